/*
 * Shows one discovery entry as a list row: a title above a bordered frame holding four clickable
 * images, in one of two mirrored arrangements chosen by the entry's type. setInfo stores the
 * entry, lays the children out for its type and loads the images. display and hide then load and
 * release the image content on demand, guarded by a shared isDisplaying flag. Clicking an image
 * logs a statistic and opens a product list page for that image's category.
 */
package com.fentavo.find.function.aiguang.discovery;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.aiguang.info.DiscoveryInfo;
import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class DiscoveryListItemView extends RelativeLayout implements
		View.OnClickListener {

	private Context mContext = null;

	// 标题
	private TextView titleTV = null;

	// 图1
	private TTSImageView image1 = null;
	// 图2
	private TTSImageView image2 = null;
	// 图3
	private TTSImageView image3 = null;
	// 图4
	private TTSImageView image4 = null;

	/**
	 * Entry being shown; set by setInfo and read by display and onClick, which both expect at
	 * least four items in its imgs list.
	 */
	private DiscoveryInfo discoveryInfo = null;

	/**
	 * Grey lines, one unit thick, drawn around and between the images; their sizes and positions
	 * depend on the entry type and are set in setLayoutParams(int).
	 */
	private View view580a = null;
	private View view580b = null;
	private View view400a = null;
	private View view400b = null;
	private View view400c = null;
	private View view360a = null;
	private View view200a = null;

	public DiscoveryListItemView(Context context) {
		super(context);

		// A row height of 476 design units covers the 72-unit title band, the frame running from
		// 72 to 475 and the bottom line at 474.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				SystemTools.getInstance().changePixels(476.0F));
		setLayoutParams(params);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		this.mContext = context;

		init();
	}

	/**
	 * True while the images hold loaded content, so display and hide can be called repeatedly
	 * without loading or releasing twice.
	 */
	private boolean isDisplaying = false;

	/**
	 * Creates the title, four images and seven lines once; nothing is positioned until setInfo
	 * calls setLayoutParams(int).
	 */
	private void init() {
		titleTV = new TextView(mContext);
		image1 = new TTSImageView(mContext);
		image2 = new TTSImageView(mContext);
		image3 = new TTSImageView(mContext);
		image4 = new TTSImageView(mContext);
		
		image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image4.setScaleType(ImageView.ScaleType.CENTER_CROP);

		addView(titleTV);
		addView(image1);
		addView(image2);
		addView(image3);
		addView(image4);

		view580a = new View(mContext);
		view580b = new View(mContext);

		view400a = new View(mContext);
		view400b = new View(mContext);
		view400c = new View(mContext);

		view360a = new View(mContext);
		view200a = new View(mContext);

		view580a.setBackgroundColor(Color.parseColor("#cccccc"));
		view580b.setBackgroundColor(Color.parseColor("#cccccc"));

		view400a.setBackgroundColor(Color.parseColor("#cccccc"));
		view400b.setBackgroundColor(Color.parseColor("#cccccc"));
		view400c.setBackgroundColor(Color.parseColor("#cccccc"));

		view360a.setBackgroundColor(Color.parseColor("#cccccc"));
		view200a.setBackgroundColor(Color.parseColor("#cccccc"));

		addView(view580a);
		addView(view580b);
		addView(view400a);
		addView(view400b);
		addView(view400c);
		addView(view360a);
		addView(view200a);

		// Only the four images listen for clicks, so onClick always receives one of them.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);

	}

	/**
	 * Loads each image at the size of its slot for the entry type: type 2 puts the wide 360x200
	 * image first and the tall 220x400 one second, and other types swap those two. setInfo must
	 * have run first, and imgs must hold at least four items.
	 */
	public void display() {
		if (isDisplaying == false) {
			if (discoveryInfo.type == 2) {
				image1.displayImage(discoveryInfo.imgs.get(0).imgUrl, 360, 200);
				image2.displayImage(discoveryInfo.imgs.get(1).imgUrl, 220, 400);
				image3.displayImage(discoveryInfo.imgs.get(2).imgUrl, 180, 200);
				image4.displayImage(discoveryInfo.imgs.get(3).imgUrl, 180, 200);
			} else {
				image1.displayImage(discoveryInfo.imgs.get(0).imgUrl, 220, 400);
				image2.displayImage(discoveryInfo.imgs.get(1).imgUrl, 360, 200);
				image3.displayImage(discoveryInfo.imgs.get(2).imgUrl, 180, 200);
				image4.displayImage(discoveryInfo.imgs.get(3).imgUrl, 180, 200);
			}
			isDisplaying = true;
		}
	}

	/**
	 * Releases the loaded image content but keeps the views, so a later display reloads the same
	 * URLs; does nothing if nothing is loaded.
	 */
	public void hide() {
		if (isDisplaying == true) {
			isDisplaying = false;
			image1.destroy();
			image2.destroy();
			image3.destroy();
			image4.destroy();
		}
	}

	/**
	 * Teardown: detaches every child and releases the images, and unlike hide it ignores
	 * isDisplaying and leaves it unchanged.
	 */
	public void destroy() {
		removeAllViews();
		image1.destroy();
		image2.destroy();
		image3.destroy();
		image4.destroy();
	}

	/**
	 * Binds a new entry: lays out the children for its type, sets the title, then clears
	 * isDisplaying to force a reload, so a row reused for another entry loads the new images even
	 * if it was already displaying.
	 */
	public void setInfo(DiscoveryInfo info) {
		discoveryInfo = info;
		setLayoutParams(discoveryInfo.type);

		titleTV.setText(discoveryInfo.title);

		isDisplaying = false;
		display();
	}

	/**
	 * Positions the title, lines and images inside a frame 583 units wide, centred on screen. This
	 * overload takes the entry type and is separate from the framework's
	 * setLayoutParams(LayoutParams) used in the constructor. Type 2 puts the wide image top-left
	 * and the tall one on the right; any other type mirrors that arrangement.
	 */
	private void setLayoutParams(int type) {

		// Left offset that centres the frame: on a 720-pixel screen where 583 converts to 583,
		// (720 - 583) / 2 = 68 after integer division.
		int left = (SystemTools.getInstance().getScreenWidth() - SystemTools
				.getInstance().changePixels(583.0F)) / 2;
		LayoutParams params;
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(72));
		params.leftMargin = left;
		titleTV.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(28));
		titleTV.setIncludeFontPadding(false);
		titleTV.setTextColor(Color.parseColor("#000000"));
		titleTV.setSingleLine(true);
		titleTV.setLayoutParams(params);

		// One-unit line thickness; images start one line width in from the left border so they sit
		// beside the border rather than under it.
		int lineWidth = SystemTools.getInstance().changePixels(1);
		params = new LayoutParams(SystemTools.getInstance()
				.changePixels(584), SystemTools.getInstance()
				.changePixels(1));
		params.leftMargin = left;
		params.topMargin = SystemTools.getInstance().changePixels(72);
		view580a.setLayoutParams(params);

		params = new LayoutParams(SystemTools.getInstance()
				.changePixels(584), SystemTools.getInstance()
				.changePixels(1));
		params.leftMargin = left;
		params.topMargin = SystemTools.getInstance()
				.changePixels(474);
		view580b.setLayoutParams(params);

		params = new LayoutParams(SystemTools.getInstance()
				.changePixels(1), SystemTools.getInstance().changePixels(
				403));
		params.leftMargin = left;
		params.topMargin = SystemTools.getInstance().changePixels(72);
		view400a.setLayoutParams(params);

		params = new LayoutParams(SystemTools.getInstance()
				.changePixels(1), SystemTools.getInstance().changePixels(
				403));
		params.leftMargin = left
				+ SystemTools.getInstance().changePixels(583);
		params.topMargin = SystemTools.getInstance().changePixels(72);
		view400b.setLayoutParams(params);

		// In type 2, a vertical divider at 362 separates the left column from the tall image at
		// 363. A horizontal line at 273 separates the 200-high top image from the two 180-wide
		// images below, which a divider at 181 splits.
		if (type == 2) {
			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(1), SystemTools.getInstance()
					.changePixels(403));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(362);
			params.topMargin = SystemTools.getInstance().changePixels(72);
			view400c.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(361), SystemTools.getInstance()
					.changePixels(1));
			params.leftMargin = left + lineWidth;
			params.topMargin = SystemTools.getInstance().changePixels(273);
			view360a.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(1), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(181);
			params.topMargin = SystemTools.getInstance().changePixels(273);
			view200a.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(361), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left + lineWidth;
			params.topMargin = SystemTools.getInstance().changePixels(73);
			image1.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(220), SystemTools.getInstance()
					.changePixels(401));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(363);
			params.topMargin = SystemTools.getInstance().changePixels(73);
			image2.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(180), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left + lineWidth;
			params.topMargin = SystemTools.getInstance().changePixels(274);
			image3.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(180), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(182);
			params.topMargin = SystemTools.getInstance().changePixels(274);
			image4.setLayoutParams(params);

		} else {
			// For other types, the tall image sits on the left up to its divider at 221. The wide
			// image and the two small ones start at 222 to its right, and a divider at 402 splits
			// the small ones.
			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(1), SystemTools.getInstance()
					.changePixels(400));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(221);
			params.topMargin = SystemTools.getInstance().changePixels(73);
			view400c.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(361), SystemTools.getInstance()
					.changePixels(1));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(222);
			params.topMargin = SystemTools.getInstance().changePixels(273);
			view360a.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(1), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(402);
			params.topMargin = SystemTools.getInstance().changePixels(274);
			view200a.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(220), SystemTools.getInstance()
					.changePixels(401));
			params.leftMargin = left + lineWidth;
			params.topMargin = SystemTools.getInstance().changePixels(73);
			image1.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(361), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(222);
			params.topMargin = SystemTools.getInstance().changePixels(73);
			image2.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(180), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(222);
			params.topMargin = SystemTools.getInstance().changePixels(274);
			image3.setLayoutParams(params);

			params = new LayoutParams(SystemTools.getInstance()
					.changePixels(180), SystemTools.getInstance()
					.changePixels(200));
			params.leftMargin = left
					+ SystemTools.getInstance().changePixels(403);
			params.topMargin = SystemTools.getInstance().changePixels(274);
			image4.setLayoutParams(params);

		}
	}

	/**
	 * Maps the clicked image to its item in imgs by position, logs that category id, and opens the
	 * product list page for that category with channel 5.
	 */
	@Override
	public void onClick(View view) {
		long category = 0;
		String name = null;
		String firstPid = null;
		
		if (view == image1) {
			category = discoveryInfo.imgs.get(0).cid;
			name = discoveryInfo.imgs.get(0).cName;
			firstPid = discoveryInfo.imgs.get(0).ttsIds;

		}
		if (view == image2) {
			category = discoveryInfo.imgs.get(1).cid;
			name = discoveryInfo.imgs.get(1).cName;
			firstPid = discoveryInfo.imgs.get(1).ttsIds;
		}
		if (view == image3) {
			category = discoveryInfo.imgs.get(2).cid;
			name = discoveryInfo.imgs.get(2).cName;
			firstPid = discoveryInfo.imgs.get(2).ttsIds;
		}
		if (view == image4) {
			category = discoveryInfo.imgs.get(3).cid;
			name = discoveryInfo.imgs.get(3).cName;
			firstPid = discoveryInfo.imgs.get(3).ttsIds;
		}

		// 统计
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("categoryid", category + "");
		StatisticsManager.getInstance().addStatistics(
				"V2_7_0_single_discover_detail_click", map, false);

		HashMap<String, Object> params = new HashMap<String, Object>();
		CategoryInfo mCategoryInfo = new CategoryInfo();
		mCategoryInfo.cateName3 = name;
		mCategoryInfo.id = category;

		params.put("category", mCategoryInfo);
		// 区分渠道
		params.put("refchannel", 5);
		// firstPid is passed only when present and non-empty, so otherwise the target page gets no
		// such key at all.
		if (firstPid != null && firstPid.equals("") == false)
			params.put("firstPid", firstPid);

		Page page = PageManager.getInstance().createPage(
				"NavigationProductListPage", params);
		PageManager.getInstance().displayPage(page);
	}

}

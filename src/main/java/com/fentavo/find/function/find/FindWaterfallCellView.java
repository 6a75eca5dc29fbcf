/*
 * Renders one card in a waterfall grid: an image sized from the item's dimensions, a round avatar,
 * a description led by a red clickable user name, and a time label. setInfo binds an
 * EveryoneFindInfo, sets the image height through the base class and fills in the text. display
 * and hide load and release the two images, and display reads mInfo, so it must follow setInfo.
 * Tapping the card opens the detail page for the job; tapping the avatar or the name opens the
 * poster's page unless the poster is the current user.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.find.info.EveryoneFindInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;

import java.util.HashMap;

/**
 * 大家找 对应的waterFallCell
 * 
 */
@SuppressLint("ViewConstructor")
public class FindWaterfallCellView extends NewWaterfallCellView implements View.OnClickListener {

	private Context mContext = null;
	private RelativeLayout mBackground = null;
	private TTSImageView mImageView = null;
	private TTSImageView mHeadImageView = null;
	private TextView mDescriText = null;
	private TextView mTimeText = null;
	// 包括图片和描述
	private EveryoneFindInfo mInfo = null;
	/**
	 * Copied from the bound info in refresh so the click handlers and MyclickSpan can use them;
	 * jobId is kept as a string.
	 */
	private long toUserId = 0;
	private String jobId = null;
	/**
	 * setInfo sets this back to false so that the next display loads the images for the new item.
	 */
	private boolean mDisplaying = false;

	public FindWaterfallCellView(Context context) {
		super(context);
		mContext = context;

		this.setOnClickListener(this);
		initView();
	}

	/**
	 * The layout depends on two ids, 10 for the image and 20 for the avatar. The avatar sits below
	 * the image, the description sits right of the avatar and below the image, and the time sits
	 * below the avatar, aligned right.
	 */
	private void initView() {
		int px14 = SystemTools.getInstance().changePixels(14f);
		int px7 = SystemTools.getInstance().changePixels(7f);

		mBackground = new RelativeLayout(mContext);
		LinearLayout.LayoutParams bg_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bg_lp.leftMargin = px7;
		bg_lp.topMargin = px14;
		bg_lp.rightMargin = px7;
		mBackground.setLayoutParams(bg_lp);
		mBackground.setBackgroundResource(R.drawable.bg_shape);
		this.addView(mBackground);

		// 图片
		mImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw 1 px values, not scaled, so the image sits just inside the edge of
		// the background.
		lp.leftMargin = 1;
		lp.rightMargin = 1;
		lp.topMargin = 1;
		mImageView.setLayoutParams(lp);
		mImageView.setId(10);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBackground.addView(mImageView);

		// 头像
		mHeadImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(60f),
				SystemTools.getInstance().changePixels(60f));
		lp1.leftMargin = SystemTools.getInstance().changePixels(18f);
		lp1.topMargin = SystemTools.getInstance().changePixels(10f);
		lp1.addRule(RelativeLayout.BELOW, 10);
		mHeadImageView.setLayoutParams(lp1);
		mHeadImageView.setId(20);
		mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBackground.addView(mHeadImageView);
		mHeadImageView.setOnClickListener(this);

		// 描述
		mDescriText = new TextView(mContext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = SystemTools.getInstance().changePixels(8f);
		lp2.topMargin = SystemTools.getInstance().changePixels(10f);
		lp2.rightMargin = SystemTools.getInstance().changePixels(18f);
		lp2.addRule(RelativeLayout.RIGHT_OF, 20);
		lp2.addRule(RelativeLayout.BELOW, 10);
		mDescriText.setLayoutParams(lp2);
		mDescriText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(22f));
		mDescriText.setTextColor(Color.parseColor("#666666"));
		   
		mDescriText.setIncludeFontPadding(false);
		mDescriText.setSingleLine(false);
		mBackground.addView(mDescriText);
		mDescriText.setGravity(Gravity.CENTER_VERTICAL);
		mDescriText.setTypeface(Typeface.DEFAULT_BOLD);
		
		// 时间
		mTimeText = new TextView(mContext);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, SystemTools.getInstance()
						.changePixels(61f));
		lp3.rightMargin = SystemTools.getInstance().changePixels(18f);
		lp3.addRule(RelativeLayout.BELOW, 20);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTimeText.setLayoutParams(lp3);
		mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changePixels(18f));
		mTimeText.setTextColor(Color.parseColor("#a1a1a1"));
		mTimeText.setIncludeFontPadding(false);
		mTimeText.setSingleLine(true);
		mTimeText.setPadding(0, SystemTools.getInstance().changePixels(24f), 0,
				0);
		mBackground.addView(mTimeText);

	}

	/**
	 * Loads the base class's scaled image URL. The old avatar bitmap is cleared first so a reused
	 * cell does not keep showing the previous user. The avatar is then loaded as a 60x60 circle
	 * with a white border, or as the default drawable when its URL is null or empty.
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			mImageView.displayImage(mScaledUrl);
			if (mHeadImageView != null) {
				mHeadImageView.setImageBitmapIsNull();
				String url = mInfo.userHeadImgUrl;
				if (url != null && !"".equals(url)) {
					mHeadImageView.displayCircleImageAlphaWithBorder(url, 60,
							60, 0, Color.WHITE);
				} else {
					mHeadImageView.displayImage(
							R.drawable.touxiang_unlogined_small, false);
				}
			}
		}
	}

	/**
	 * Releases both images only if they were displayed, which pairs each hide with one display.
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			mImageView.destroy();
			mHeadImageView.destroy();
		}
	}

	/**
	 * A null info is ignored. countImageInfo in the base class works out mImageViewHeight, which
	 * is applied only when it is nonzero; otherwise the image keeps its current layout height.
	 */
	public void setInfo(Object info) {
		if (info != null) {
			mInfo = (EveryoneFindInfo) info;
			countImageInfo(mInfo.imgUrl, mInfo.imgWidth, mInfo.imgHeight);
			if (mImageViewHeight != 0) {
				RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams) mImageView
						.getLayoutParams();
				image_lp.height = mImageViewHeight;
				mImageView.setLayoutParams(image_lp);
			}

			refresh();
			mDisplaying = false;
		}
	}

	private void refresh() {
		toUserId = mInfo.userId;
		jobId = String.valueOf(mInfo.jobId);
		if (mDescriText != null) {
			mDescriText.setTag(100);
			regexVoid(mInfo.userName, mInfo.desc);
		}
		if (mTimeText != null) {
			mTimeText.setText(mInfo.showTime);
		}
	}

	/**
	 * Builds HTML in two steps. First comes an anchor whose href and text are the HTML-encoded
	 * name, followed by a space. Then comes the content with its first name.length() characters
	 * dropped. For example, name "Ann" with content "Ann likes red" gives the link "Ann " followed
	 * by " likes red". If either string is null or empty, the description is cleared.
	 */
	private void regexVoid(String name, String content) {
		if(name!=null && !"".equals(name) && content!=null && !"".equals(content)){
			StringBuilder actionText = new StringBuilder();
			actionText.append(content.substring(0, 0));
				actionText.append("<a style=\"text-decoration:none;\"" + " href='"
						+ TextUtils.htmlEncode(name) + "' >"
						+ TextUtils.htmlEncode(name) + " </a>");
				int start = 0;
				actionText.append(content
						.substring(start + name.length()));
			
			if (actionText.toString() != null
					&& !actionText.toString().equals("")) {
				mDescriText.setText(
						Html.fromHtml(actionText.toString(), new Html.ImageGetter() {
							public Drawable getDrawable(String source) {
								Drawable drawable = null;
								return drawable;
							}
	
						}, null));
				// 很重要，必须设计textview的MovementMethod这样操作spans中的URLSpan对象时才会触发
				mDescriText.setMovementMethod(LinkMovementMethod.getInstance());
				// setMovementMethod re-sets non-spannable text as a Spannable, so the cast below
				// depends on it running before this read.
				CharSequence text = mDescriText.getText();
				int ends = text.length();
				Spannable sp = (Spannable) mDescriText.getText();
				// 获取urlSpans
				URLSpan[] urlspan = sp.getSpans(0, ends, URLSpan.class);
				// Copies the text, strips every span, and puts a MyclickSpan over each former
				// URLSpan's range. Tapping the name then runs MyclickSpan.onClick instead of
				// opening the href as a URL.
				SpannableStringBuilder style = new SpannableStringBuilder(
						text);
				// 清除所有的chanspan
				style.clearSpans();// should clear old spans
				// 解析为Mychanspan标签
				for (URLSpan url : urlspan) {
					MyclickSpan myURLSpan = new MyclickSpan(url.getURL(),
							mDescriText);
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mDescriText.setText(style);
			} else {
				mDescriText.setText(content);
			}
		}else{
			mDescriText.setText("");
		}
		
	}

	/**
	 * A tap on the card records a statistic with the jobid and opens ImageFindDetailPage with the
	 * jobId and the fixed values source 0, fid 0 and owner 4. A tap on the avatar opens MyPage
	 * with the userId as a string, and does nothing when the poster is the current user.
	 */
	@Override
	public void onClick(View v) {
		// 瀑布流点击页面
		if (v == this) {
			// 瀑布流跳转统计
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("jobid", jobId);
			StatisticsManager.getInstance().addStatistics("V2_7_0_find_others_detail_click", map, false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("jobId", jobId);
			params.put("source", 0);
			params.put("fid", 0);
			params.put("owner", 4);
			Page page = PageManager.getInstance().createPage(
					"ImageFindDetailPage", params);
			PageManager.getInstance().displayPage(page);
		} else if (v == mHeadImageView) {
			if (ConfigManager.getInstance().getCurrentUserIdLong() != toUserId) {
				StatisticsManager.getInstance().addStatistics(
						"V2_7_0_find_others_head_click", null, false);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", ""+toUserId);
				Page page = PageManager.getInstance().createPage("MyPage",
						params);
				PageManager.getInstance().displayPage(page);
			}
		}

	}

	/**
	 * Draws the name in red without an underline. It is an inner class, so onClick reads the
	 * cell's current toUserId rather than a value captured when the span was made.
	 */
	class MyclickSpan extends ClickableSpan {

		private String content;
		private TextView textview;

		MyclickSpan(String content, TextView tv) {
			this.content = content;
			this.textview = tv;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			// The colour is set on every draw, because this comparison holds for any non-null
			// content.
			if (content.equals(content)) {
				ds.setColor(Color.parseColor("#ea5250"));
			}
		}

		@Override
		public void onClick(View widget) {
			this.textview.setClickable(false);
			// Same navigation as an avatar tap, skipped for the current user's own posts.
			if (ConfigManager.getInstance().getCurrentUserIdLong() != toUserId) {
				StatisticsManager.getInstance().addStatistics(
						"V2_7_0_find_others_head_click", null, false);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", ""+toUserId);
				Page page = PageManager.getInstance().createPage("MyPage",
						params);
				PageManager.getInstance().displayPage(page);
			}
		}

	}

	/**
	 * Detaches the children, releases both images and their click listeners, and drops the
	 * background drawable by setting resource 0.
	 */
	public void destroy() {
		this.removeAllViews();
		if (mImageView != null) {
			mImageView.destroy();
			mImageView.setOnClickListener(null);
		}
		if (mHeadImageView != null) {
			mHeadImageView.destroy();
			mHeadImageView.setOnClickListener(null);
		}
		if (mBackground != null) {
			mBackground.setBackgroundResource(0);
		}
	}
}

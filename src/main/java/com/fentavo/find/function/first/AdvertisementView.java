/*
 * Shows a full-screen overlay with a circular advertisement image in the centre of the screen and
 * a close button near its top-right edge, drawn over a dimmed backdrop. setInfo stores an
 * AdvertisementInfo and calls display, which loads the images once per showing; hide and destroy
 * release them. A click on the image closes the overlay, then opens a page chosen by the ad's
 * type. A click on the close button only closes it. Closing records the ad id with ConfigManager,
 * detaches the view from its parent and releases the images. A click on the backdrop reaches
 * onClick but matches neither branch, so it only consumes the touch.
 */
package com.fentavo.find.function.first;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.first.info.AdvertisementInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.HashMap;

public class AdvertisementView extends RelativeLayout implements
		TTSCommonViewInterface, View.OnClickListener {

	private TTSImageView mImageView = null;
	private TTSImageView mCloseView = null;

	private AdvertisementInfo mInfo = null;

	/**
	 * Guards display and hide so the images load or release only once per state change.
	 */
	private boolean mDisplaying = false;

	/**
	 * onDraw paints four paint and path pairs in order, from the outer backdrop to the inner disc.
	 */
	private Paint mPaint1 = null;
	private Paint mPaint2 = null;
	private Paint mPaint3 = null;
	private Paint mPaint4 = null;

	private Path mPath1 = null;
	private Path mPath2 = null;
	private Path mPath3 = null;
	private Path mPath4 = null;

	public AdvertisementView(Context context) {
		super(context);

		// set width and height as fill_parent
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		setLayoutParams(lp);

		setBackgroundColor(Color.TRANSPARENT);
		setOnClickListener(this);

		createImageView(context);
		createCloseView(context);
		createPaint();
	}

	private void createImageView(Context context) {
		// A square of px(390) centred on the screen. With px(390) = 390 and a width of 1080, left
		// = (1080 - 390) / 2 = 345.
		int height = PxTools.px(390);
		int top = (PxTools.SCREEN_HEIGHT - height) / 2;
		int left = (PxTools.SCREEN_WIDTH - height) / 2;

		mImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				height, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		mImageView.setLayoutParams(lp);
		mImageView.setOnClickListener(this);

		addView(mImageView);
	}

	private void createCloseView(Context context) {
		// Positions the 66 px button against a centred px(482) box. With a width of 1080, right =
		// 299 and rightMargin = 233, so the button spans from the box's right edge to 66 px past
		// it. Its top margin puts it 76 px above the box's top.
		int height = PxTools.px(482);
		int top = (PxTools.SCREEN_HEIGHT - height) / 2;
		int right = (PxTools.SCREEN_WIDTH - height) / 2;

		mCloseView = new TTSImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				PxTools.px(66), PxTools.px(66));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.rightMargin = right - PxTools.px(66);
		lp.topMargin = top - PxTools.px(76);
		mCloseView.setLayoutParams(lp);
		// The close icon loads at construction, so it is visible before the first display call.
		mCloseView.displayImage(R.drawable.advertisement_close_button, false);
		mCloseView.setOnClickListener(this);

		addView(mCloseView);
	}

	@Override
	public void display() {
		if (mDisplaying == false) {
			mDisplaying = true;

			if (mCloseView != null) {
				mCloseView.displayImage(
						R.drawable.advertisement_close_button, false);
			}

			if (mImageView != null) {
				// This needs mInfo to have been set by setInfo.
				mImageView.displayCircleImageAlphaWithBorder(
						mInfo.picUrl, 200, 200, 0, Color.WHITE);
			}
		}
	}

	@Override
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			if (mCloseView != null) {
				mCloseView.destroy();
			}
			if (mImageView != null) {
				mImageView.destroy();
			}
		}
	}

	@Override
	public void destroy() {
		if (mCloseView != null) {
			mCloseView.destroy();
		}
		if (mImageView != null) {
			mImageView.destroy();
		}
	}

	@Override
	public void setInfo(Object obj) {
		if (obj != null) {
			mInfo = (AdvertisementInfo) obj;
			// Clearing the flag makes display reload the images even if the overlay is already
			// showing.
			mDisplaying = false;
			display();
		}
	}

	private void createPaint() {
		// Integer division runs before the conversion to float, so an odd screen size loses half a
		// pixel.
		float x = PxTools.SCREEN_WIDTH / 2;
		float y = PxTools.SCREEN_HEIGHT / 2;
		float radius1 = PxTools.px(218);
		float radius2 = PxTools.px(195);

		// 灰色阴影
		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.BLACK);
		mPaint1.setAlpha(100);
		mPaint1.setStyle(Paint.Style.FILL);

		// 白圈
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setColor(Color.WHITE);
		mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);

		// 底层阴影
		mPaint3 = new Paint();
		mPaint3.setAntiAlias(true);
		mPaint3.setColor(Color.BLACK);
		mPaint3.setAlpha(50);
		mPaint3.setStyle(Paint.Style.FILL);

		// 白色圆底
		mPaint4 = new Paint();
		mPaint4.setAntiAlias(true);
		mPaint4.setColor(Color.WHITE);
		mPaint4.setStyle(Paint.Style.FILL_AND_STROKE);

		mPath1 = new Path();
		mPath1.setFillType(Path.FillType.EVEN_ODD);
		// Under EVEN_ODD, the full-screen rectangle minus the circle of radius1 leaves a
		// transparent hole.
		mPath1.addRect(0, 0, PxTools.SCREEN_WIDTH, PxTools.SCREEN_HEIGHT,
				Path.Direction.CW);
		mPath1.addCircle(x, y, radius1, Path.Direction.CW);

		mPath2 = new Path();
		mPath2.setFillType(Path.FillType.EVEN_ODD);
		mPath2.addCircle(x, y, radius1, Path.Direction.CW);
		// Two circles 2 raw pixels apart make a thin white ring; this gap is not scaled by px.
		mPath2.addCircle(x, y, radius1 - 2, Path.Direction.CW);

		mPath3 = new Path();
		mPath3.setFillType(Path.FillType.EVEN_ODD);
		mPath3.addCircle(x, y, radius1 - 2, Path.Direction.CW);
		// The band between the ring and radius2 gets a lighter shadow.
		mPath3.addCircle(x, y, radius2, Path.Direction.CW);

		mPath4 = new Path();
		mPath4.setFillType(Path.FillType.WINDING);
		// px(195) is half the px(390) image, so this white disc sits directly under the image.
		mPath4.addCircle(x, y, radius2, Path.Direction.CW);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each path paints over the one before it, and the child views are drawn after onDraw, so
		// the image and button sit above all the rings.
		canvas.drawPath(mPath1, mPaint1);
		canvas.drawPath(mPath2, mPaint2);
		canvas.drawPath(mPath3, mPaint3);
		canvas.drawPath(mPath4, mPaint4);
	}

	@Override
	public void onClick(View v) {
		if (v == mImageView) {
			// Closing first removes and destroys the view, but mInfo is still held, so
			// enterAdvertisement can still read it.
			closeAdvertisement();
			enterAdvertisement();
		} else if (v == mCloseView) {
			closeAdvertisement();
		}
	}

	private void enterAdvertisement() {
		if (mInfo == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		Page page = null;
		// Types 1, 5, 6, 9 and any unlisted value leave page null, and that null is still passed
		// to displayPage.
		switch (mInfo.type) {
		case 1:
			break;
		case 2:
			params.put("subjectTitle", mInfo.adTitle);
			params.put("topicId", mInfo.ztId);
			page = PageManager.getInstance().createPage("SubjectPage", params);
			break;
		case 3:
			// Builds a category from the ad's fields and opens the product list with refchannel 3.
			CategoryInfo categoryInfo = new CategoryInfo();
			categoryInfo.cateName3 = mInfo.adTitle;
			categoryInfo.id = mInfo.cId;
			categoryInfo.type = mInfo.cType;
			if (categoryInfo != null) {
				params.put("category",categoryInfo);
				params.put("refchannel", 3);
				page = PageManager.getInstance().createPage(
						"NavigationProductListPage", params);
			}
			break;
		case 4:
			params.put("httpUrl", mInfo.url);
			params.put("name", mInfo.adTitle);
			params.put("shareUrl",mInfo.shareUrl);
			params.put("ref",1);
			page = PageManager.getInstance().createPage("BrowserPage", params);
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			// The numeric tuan and sort types are sent as strings.
			params.put("TuanGouId", "" + mInfo.tuanType);
			params.put("TuanGouSortType", "" + mInfo.sortType);
			params.put("TopId", mInfo.firstIds);
			page = PageManager.getInstance()
					.createPage("TuanGouListPage", params);
			break;
		case 9:
			break;
		}

		PageManager.getInstance().displayPage(page);
	}

	private void closeAdvertisement() {
		// This needs mInfo to be set; the id is saved before the view is detached and its images
		// released.
		ConfigManager.getInstance().saveAdvertisementId(mInfo.id);
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
		destroy();
	}
}

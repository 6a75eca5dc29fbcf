/*
 * Builds a fixed-height white bar holding three equal-width image buttons (comment, like, share)
 * and draws its separators in onDraw. Clicks are not handled here: each is forwarded as parameter
 * maps to the Page found by the tag and id given to the constructor, usually followed by a second
 * tracking map. setInfo supplies the source id sent with analytics events and the like button's
 * selected state. The like button's state changes only through setInfo, never on click.
 */
package com.fentavo.find.function.dapei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActionBar extends RelativeLayout
		implements
			View.OnClickListener {

	private TTSImageView mCommitImageView = null;
	private TTSSelectedImageView mLikeImageView = null;
	private TTSImageView mShareImageView = null;

	private String mPageTag = null;
	private int mPageId = 0;

	/**
	 * Id of the item shown, set by setInfo and sent as "pid" with the analytics events; stays 0
	 * until setInfo is called.
	 */
	private long mSourceId = 0;

	private Paint mPaint1 = null;
	private Paint mPaint2 = null;

	/**
	 * pageTag and pageId are only stored; the target Page is looked up again on every click, so a
	 * page that no longer exists simply gets no messages.
	 */
	public ActionBar(Context context, String pageTag, int pageId) {
		super(context);

		mPageTag = pageTag;
		mPageId = pageId;

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, SystemTools
						.getInstance().changePixels(110));
		setLayoutParams(lp);
		setId(10003);
		setBackgroundColor(Color.WHITE);

		// Each button takes one third of the screen width, and the horizontal padding leaves a
		// 108-unit icon centred in it; e.g. a 1080 px screen with px108 of 108 gives width 360 and
		// width3 = (360 - 108) / 2 = 126.
		int width = SystemTools.getInstance().getScreenWidth() / 3;
		int px108 = SystemTools.getInstance().changePixels(108);
		int width3 = (width - px108) / 2;
		int px30 = SystemTools.getInstance().changePixels(30);
		int px20 = SystemTools.getInstance().changePixels(20);
		int px90 = SystemTools.getInstance().changePixels(90);

		mCommitImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(
				width, px90);
		// All three buttons start px20 down, below the grey band that onDraw paints across the
		// top.
		r_lp.topMargin = px20;
		mCommitImageView.setLayoutParams(r_lp);
		mCommitImageView.displayImage(R.drawable.dapei_detail_big_commit, false);
		mCommitImageView.setPadding(width3, px30, width3, px30);
		mCommitImageView.setOnClickListener(this);
		addView(mCommitImageView);

		mLikeImageView = new TTSSelectedImageView(context);
		RelativeLayout.LayoutParams r_lp1 = new RelativeLayout.LayoutParams(
				width, px90);
		// The buttons are placed side by side with left margins of 0, width and width * 2 rather
		// than with relative layout rules.
		r_lp1.leftMargin = width;
		r_lp1.topMargin = px20;
		mLikeImageView.setLayoutParams(r_lp1);
		mLikeImageView
				.setSelectedResourceId(R.drawable.dapei_detail_big_like_r);
		mLikeImageView.setUnselectedResourceId(R.drawable.dapei_detail_big_like);
		mLikeImageView.setSelected(false);
		mLikeImageView.setOnClickListener(this);
		mLikeImageView.setPadding(width3, px30, width3, px30);
		addView(mLikeImageView);

		mShareImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams r_lp2 = new RelativeLayout.LayoutParams(
				width, px90);
		r_lp2.leftMargin = width * 2;
		r_lp2.topMargin = px20;
		mShareImageView.setLayoutParams(r_lp2);
		mShareImageView.displayImage(R.drawable.dapei_detail_big_share, false);
		mShareImageView.setOnClickListener(this);
		mShareImageView.setPadding(width3, px30, width3, px30);
		addView(mShareImageView);

		createPaints();
	}

	public void destroy() {
		removeAllViews();

		mCommitImageView.destroy();
		mLikeImageView.destroy();
		mShareImageView.destroy();

	}

	/**
	 * Only a likeType of exactly 1 shows the selected (liked) image; any other value shows the
	 * unselected one.
	 */
	public void setInfo(long sourceId, int likeType) {
		mSourceId = sourceId;

		if (likeType == 1) {
			mLikeImageView.setSelected(true);
		} else {
			mLikeImageView.setSelected(false);
		}
	}

	private void createPaints() {
		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.parseColor("#f5f5f5"));
		mPaint1.setStyle(Paint.Style.FILL);

		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setColor(Color.parseColor("#c4c4c4"));
		mPaint2.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Sizes are read from SystemTools on every draw, so they must match the values the
		// constructor used for layout.
		int length1 = SystemTools.getInstance().getScreenWidth();
		int length2 = SystemTools.getInstance().changePixels(20);
		int length3 = SystemTools.getInstance().changePixels(21);
		int length4 = SystemTools.getInstance().changePixels(109);
		int length5 = SystemTools.getInstance().changePixels(110);
		int px42 = SystemTools.getInstance().changePixels(42);
		int px86 = SystemTools.getInstance().changePixels(86);

		int length6 = length1 / 3;

		// Grey band from y 0 to px20, then hairlines along the bottom edge of that band and along
		// the bottom of the bar.
		canvas.drawRect(0, 0, length1, length2, mPaint1);
		canvas.drawLine(0, length2, length1, length3, mPaint2);
		canvas.drawLine(0, length4, length1, length5, mPaint2);

		// Short vertical separators from px42 to px86 at one, two and three thirds of the screen
		// width, the last one at the right edge.
		canvas.drawLine(length6, px42, length6 + 1, px86, mPaint2);
		canvas.drawLine(length6 * 2, px42, length6 * 2 + 1, px86, mPaint2);
		canvas.drawLine(length6 * 3, px42, length6 * 3 + 1, px86, mPaint2);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity, so only the three buttons built in the constructor are recognised.
		if (v == mCommitImageView) {
			// 友盟
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pid", "" + mSourceId);
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
					"V2_6_1_collocationdetail_comment", map);

			// Sends "writeComment" first and then a tracking map with ctype "4"; the share branch
			// does the same with "share" and ctype "5", but it sends no analytics event.
			Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
			if (page != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("writeComment", true);
				page.onReceivePageParams(params);

				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("clickMaidian", true);
				params1.put("ctype", "4");
				params1.put("targetid", "");
				page.onReceivePageParams(params1);

			}

		} else if (v == mShareImageView) {
			Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
			if (page != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("share", true);
				page.onReceivePageParams(params);

				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("clickMaidian", true);
				params1.put("ctype", "5");
				params1.put("targetid", "");
				page.onReceivePageParams(params1);

			}

		} else if (v == mLikeImageView) {
			// 友盟
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pid", "" + mSourceId);
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
					"V2_6_1_collocationdetail_favorite", map);

			Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
			if (page != null) {
				// The tracking map with ctype "2" is sent only when the button is not yet
				// selected, i.e. for a like and not for an unlike; "changeLikeStatus" is sent
				// either way.
				if (!mLikeImageView.isSelected()) {
					HashMap<String, Object> params1 = new HashMap<String, Object>();
					params1.put("clickMaidian", true);
					params1.put("ctype", "2");
					params1.put("targetid", "");
					page.onReceivePageParams(params1);
				}

				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("changeLikeStatus", true);
				page.onReceivePageParams(params);
			}
		}
	}
}

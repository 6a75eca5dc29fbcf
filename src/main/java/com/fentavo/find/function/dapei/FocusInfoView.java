/*
 * Header row on a light grey background showing a round avatar, a bold one-line name and an
 * optional multi-line description taken from a DapeiGroupDetailInfo. The avatar is loaded only
 * while the view is in the displaying state: display loads it once and hide releases it, with
 * mDisplaying stopping repeated loads or releases. setInfo fills the texts and forces a fresh
 * avatar load. Tapping anywhere opens a "DapeiSourcePage" for the same source.
 */
package com.fentavo.find.function.dapei;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class FocusInfoView extends RelativeLayout
		implements
			View.OnClickListener {

	private TTSImageView mHeadView = null;
	private TextView mNameView = null;
	private TextView mDescView = null;

	private DapeiGroupDetailInfo mInfo = null;
	/**
	 * URL stored by setInfo so that display can reload the avatar after hide has released it.
	 */
	private String mImageUrl = null;

	/**
	 * True while the avatar image is loaded; this keeps display and hide from acting twice in a
	 * row.
	 */
	private boolean mDisplaying = false;

	public FocusInfoView(Context context) {
		super(context);

		// 大小，位置，背景颜色

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		setId(10001);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		setOnClickListener(this);

		int px30 = SystemTools.getInstance().changePixels(30);
		int px15 = SystemTools.getInstance().changePixels(15);
		int px60 = SystemTools.getInstance().changePixels(60);
		int px112 = SystemTools.getInstance().changePixels(112);
		int px28 = SystemTools.getInstance().changePixels(28);
		int px16 = SystemTools.getInstance().changePixels(16);
		int px86 = SystemTools.getInstance().changePixels(86);

		mHeadView = new TTSImageView(context);
		RelativeLayout.LayoutParams head_lp = new RelativeLayout.LayoutParams(
				px60, px60);
		head_lp.leftMargin = px30;
		head_lp.topMargin = px15;
		mHeadView.setLayoutParams(head_lp);
		addView(mHeadView);

		mNameView = new TextView(context);
		RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, px60);
		// The name begins at 112 units, to the right of the 60-unit avatar that starts at 30, and
		// has the same top and height as the avatar so it is centred on it vertically.
		name_lp.leftMargin = px112;
		name_lp.topMargin = px15;
		mNameView.setLayoutParams(name_lp);
		mNameView.setIncludeFontPadding(false);
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mNameView.setTypeface(Typeface.DEFAULT_BOLD);
		mNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mNameView.setSingleLine(true);
		mNameView.setEllipsize(TextUtils.TruncateAt.END);
		mNameView.setTextColor(Color.parseColor("#333333"));
		addView(mNameView);

		mDescView = new TextView(context);
		RelativeLayout.LayoutParams desc_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The description starts 86 units down, below the avatar row that ends at 15 + 60 = 75
		// units, and is hidden until setInfo provides a group name.
		desc_lp.topMargin = px86;
		mDescView.setLayoutParams(desc_lp);
		mDescView.setIncludeFontPadding(false);
		mDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mDescView.setSingleLine(false);
		mDescView.setLineSpacing(px16, 1.0f);
		mDescView.setPadding(px30, 0, px30, 0);
		mDescView.setTextColor(Color.parseColor("#333333"));
		mDescView.setVisibility(View.GONE);
		addView(mDescView);
	}

	public void destroy() {
		removeAllViews();

		mHeadView.destroy();

		setOnClickListener(null);
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			// Loads the stored URL as a 60 × 60 circle with a border in the same grey as the
			// background.
			mHeadView.displayCircleImageAlphaWithBorder(mImageUrl, 60, 60, 0,
					Color.parseColor("#f5f5f5"));
		}
	}

	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			mHeadView.destroy();
		}
	}

	/**
	 * A null info is ignored and the current contents stay; a null or empty groupName hides the
	 * description.
	 */
	public void setInfo(DapeiGroupDetailInfo info) {
		if (info != null) {
			mInfo = info;

			mImageUrl = mInfo.focusHeadImgUrl;
			mNameView.setText(mInfo.focusName);

			if (info.groupName != null && !info.groupName.equals("")) {
				mDescView.setVisibility(View.VISIBLE);
				mDescView.setText(info.groupName);
			} else {
				mDescView.setVisibility(View.GONE);
			}

			// The flag is reset before display so the new avatar URL is loaded even if the view
			// was already displaying.
			mDisplaying = false;
			display();
		}
	}

	@Override
	public void onClick(View v) {
		// Reads mInfo, so setInfo with a non-null info must have been called before the view can
		// be tapped.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("focusId", mInfo.focusId);
		params.put("focusName", mInfo.focusName);
		params.put("focusImgUrl", mInfo.focusHeadImgUrl);
		Page page = PageManager.getInstance().createPage("DapeiSourcePage",
				params);
		PageManager.getInstance().displayPage(page);
	}
}

/*
 * A bar made of an icon and a grey hint text. Its pageTag and pageID locate the owning page
 * through PageManager. A tap records a statistics event with the topic id and then sends the page
 * writeComment = true. display and hide load and free the icon, and destory removes the listener
 * and the children.
 */
package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

/**
 * The "comment now" bar at the bottom of a topic. A tap asks the owning page to open the comment
 * input; the page itself sends a user who is not logged in to the login page.
 */
public class CommentNowView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Together with pageID, this identifies the owning page for PageManager.getPage; both are set
	 * only in the constructor.
	 */
	private String pageTag = "";
	private int pageID = 0;
	/**
	 * This stays 0 until setTopicId is called, and it is sent as "tid" with each tap.
	 */
	private long mTopicId = 0;

	private TTSImageView mImageView = null;
	private TextView textView = null;

	/**
	 * This flag stops display from loading the icon again. hide clears it, so the next display
	 * loads the icon once more.
	 */
	private boolean isDisplay = false;

	public CommentNowView(Context context, String tag, int pageId) {
		super(context);
		pageTag = tag;
		pageID = pageId;

		setBackgroundColor(Color.parseColor("#f0f0f0"));

		mImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams mImageViewParams = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(96.0F), SystemTools.getInstance().changePixels(96.0F));
		mImageViewParams.leftMargin = SystemTools.getInstance().changePixels(20.0F);
		mImageView.setLayoutParams(mImageViewParams);
		int temp = SystemTools.getInstance().changePixels(20.0F);
		// A 20-unit padding on each side leaves 56 of the 96-unit box for the icon itself.
		mImageView.setPadding(temp, temp, temp, temp);
		addView(mImageView);

		textView = new TextView(context);
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The icon starts at 20 units and is 96 wide, so it ends at 116, which is where the text
		// begins.
		textViewParams.leftMargin = SystemTools.getInstance().changePixels(116.0F);
		textView.setLayoutParams(textViewParams);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		textView.setTextColor(Color.parseColor("#999999"));
		textView.setText("我也说两句...");
		addView(textView);

		setOnClickListener(this);
	}

	public void setTopicId(long topicId) {
		mTopicId = topicId;
	}

	public void display() {
		if (!isDisplay) {
			mImageView.displayImage(R.drawable.dapei_detail_big_commit, false);
			isDisplay = true;
		}
	}

	public void hide() {
		isDisplay = false;
		// This frees the icon and resets the flag, so a later display draws it again.
		mImageView.destroy();
	}

	public void destory() {
		setOnClickListener(null);
		// Unlike hide, this does not reset isDisplay.
		removeAllViews();
		mImageView.destroy();
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tid", "" + mTopicId);
		StatisticsManager.getInstance().addStatistics("V2_6_1_topic_comment", map, false);

		// If the page is no longer found, the tap is only counted and nothing else happens.
		Page page = PageManager.getInstance().getPage(pageTag, pageID);
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("writeComment", true);
			page.onReceivePageParams(params);
		}
	}
}

/*
 * Builds one grid card in code: a square cover image on top, and below it a white panel with a
 * round avatar, a bold user name, and a fixed label followed by the find's title in red, all
 * framed by four 1‑pixel grey borders. setData fills the card from an OtherLookingResultInfo and
 * stores the job and user ids that onClick later reads. A tap on the card opens the find detail
 * page for the stored job id. A tap on the avatar or name opens that user's page, unless it is the
 * current user.
 */
package com.fentavo.find.function.findthings.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.myfind.info.OtherLookingResultInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class OtherLookingAdapterView extends RelativeLayout implements OnClickListener{
	
    /** 展示图片 */
    private TTSImageView mImageView;
	
	/**其他发现的标题*/
	private TextView findName;
	
	/**用户名*/
	private TextView userName;
	
	/**头像*/
	private TTSImageView headImageView;
	
	/**
	 * Pre-incremented at each setId, so the cover image gets 701 and the label 702. They only need
	 * to differ inside this card for the RelativeLayout rules to find them.
	 */
	private int viewId = 700;
	
	/**
	 * Stays null until setData receives a non-null job id, and a card tap is ignored while it is
	 * null.
	 */
	private String jobId;
	
	/**
	 * Same rule as jobId: a null here makes avatar and name taps do nothing.
	 */
	private String userId;

	private Context mContext; 
	 
	public OtherLookingAdapterView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init(){
		// The card is half of the screen width after taking off changePixels(60). With a 1080 px
		// screen and changePixels returning its input, width is (1080 - 60) / 2 = 510 and height
		// is 510 + 130 = 640.
		int width = (SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(60))/2;
		int height = width + SystemTools.getInstance().changePixels(130);
		
		// List-view layout parameters, because the card is meant to be a cell of an AbsListView
		// such as a GridView.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
		setLayoutParams(alp);
		this.setOnClickListener(this);
		
		// Width and height are both width, so the cover is square and the lower panel gets the
		// remaining changePixels(130).
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width);
		mImageView = new TTSImageView(mContext);
		mImageView.setLayoutParams(lp);
		// The id is required before the BELOW rule in lp1 can refer to the image.
		mImageView.setId(++viewId);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView);
		
		// MATCH_PARENT height below the image fills exactly the height left under the square
		// cover.
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.BELOW, mImageView.getId());
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.setLayoutParams(lp1);
		addView(layout);
		
		LayoutParams lp2 = new LayoutParams(SystemTools.getInstance().changePixels(60), SystemTools.getInstance().changePixels(60));
		lp2.leftMargin = SystemTools.getInstance().changePixels(20);
		lp2.topMargin = SystemTools.getInstance().changePixels(10);
		headImageView = new TTSImageView(mContext);
		headImageView.setLayoutParams(lp2);
		headImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The avatar and the user name share this listener and lead to the same profile branch in
		// onClick.
		headImageView.setOnClickListener(this);
		layout.addView(headImageView);
		
		LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = SystemTools.getInstance().changePixels(96);
		lp3.topMargin = SystemTools.getInstance().changePixels(28);
		userName = new TextView(mContext);
		userName.setTextColor(Color.parseColor("#333333"));
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changePixels(26));
		userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		userName.setIncludeFontPadding(false);
		userName.setMaxLines(1);
		userName.setLayoutParams(lp3);
		userName.setEllipsize(TextUtils.TruncateAt.END);
		userName.setOnClickListener(this);
		layout.addView(userName);
		
		LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.leftMargin = SystemTools.getInstance().changePixels(22);
		lp4.topMargin = SystemTools.getInstance().changePixels(82);
		TextView tv = new TextView(mContext);
		tv.setLayoutParams(lp4);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changePixels(26));
		tv.setIncludeFontPadding(false);
		// The id lets findName sit RIGHT_OF this label, so a long title is cut with an ellipsis
		// after the label and does not overlap it.
		tv.setId(++viewId);
		tv.setText("正在找");
		layout.addView(tv);
		
		LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp5.topMargin = SystemTools.getInstance().changePixels(82);
		lp5.addRule(RelativeLayout.RIGHT_OF, tv.getId());
		findName = new TextView(mContext);
		findName.setLayoutParams(lp5);
		findName.setTextColor(Color.parseColor("#ea5250"));
		findName.setMaxLines(1);
		findName.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changePixels(26));
		findName.setIncludeFontPadding(false);
		findName.setEllipsize(TextUtils.TruncateAt.END);
		layout.addView(findName);
		
		// The borders are added after the panel so they are drawn on top of it. This one has no
		// rule, so it sits on the top edge.
		LayoutParams lp6 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view.setLayoutParams(lp6);
		addView(view);
		
		LayoutParams lp7 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		lp7.addRule(ALIGN_PARENT_BOTTOM);
		View view1 = new View(mContext);
		view1.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view1.setLayoutParams(lp7);
		addView(view1);
		
		// A vertical line with no rule sits on the left edge. The next one is pinned to the right.
		LayoutParams lp8 = new LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
		View view2 = new View(mContext);
		view2.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view2.setLayoutParams(lp8);
		addView(view2);
		
		LayoutParams lp9 = new LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
		lp9.addRule(ALIGN_PARENT_RIGHT);
		View view3 = new View(mContext);
		view3.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view3.setLayoutParams(lp9);
		addView(view3);
	}

	/**
	 * Releases both TTSImageViews before detaching all children. After this the card has no child
	 * views left to show.
	 */
	public void destroy() {
		mImageView.destroy();
		headImageView.destroy();
		this.removeAllViews();
	}

	@Override
	public void onClick(View view) {
		// A tap that CommonTools reports as too soon after the previous one is dropped before
		// either branch runs.
		if (CommonTools.isFastDoubleClick()) {
			return;
		}
		
		// A tap on the card body records a statistics event, then opens ImageFindDetailPage with
		// the stored jobId and owner set to 3.
		if (this == view) {

			if (jobId == null) {
				return;
			}
			StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_recommend_others", null, false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("jobId", jobId);
			params.put("owner", Integer.valueOf(3));
			Page page = PageManager.getInstance().createPage(
					"ImageFindDetailPage", params);
			PageManager.getInstance().displayPage(page);
		
		} 
		
		// This branch opens MyPage only for another user's id. A tap on your own avatar or name
		// does nothing.
		if (view == userName || view == headImageView) {
			if (userId == null) {
				return;
			}
			if (!ConfigManager.getInstance().getCurrentUserIdString()
					.equals(userId)) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", userId);
				Page page = PageManager.getInstance().createPage(
						"MyPage", params);
				PageManager.getInstance().displayPage(page);
			}
		}
	}

	public void setData(OtherLookingResultInfo res) {
		// A null id leaves whatever an earlier setData call stored, so a reused card keeps the
		// previous id in that case.
		if (res.getUserID() != null) {
			userId = res.getUserID();
		}
		if (res.getJobID() != null) {
			jobId = res.getJobID();
		}
		
		// The texts and images are set even when the ids were null.
		userName.setText(res.getUserName());
		findName.setText(res.getFindName());
		mImageView.displayImage(res.getImgUrl());
		headImageView.displayCircleImageAlphaWithBorder(res.getUserHeadUrl(), 60, 60, 0, -1);
	}
}

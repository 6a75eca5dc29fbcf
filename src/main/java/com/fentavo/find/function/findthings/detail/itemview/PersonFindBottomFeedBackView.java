/*
 * Builds a white bar split into three equal tappable cells for satisfied, dissatisfied and
 * feedback, and keeps the first two icons in step with an answer's rating. setData reads the
 * answer id and its rating from a FindDetailSecondFloorInfo. A tap on either rating cell sends a
 * DissatisfiedRequest through NetworkManager with this view as listener, and onNetworkCallback
 * redraws the icons from the rating in the response. A tap on the feedback cell instead passes the
 * answer id to the page found by pageTag and pageId. destroy unregisters the listener and sets
 * isDestroy so late callbacks are ignored.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.findthings.detail.info.FindDetailSecondFloorInfo;
import com.fentavo.find.function.findthings.detail.request.DissatisfiedRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PersonFindBottomFeedBackView extends BaseRelativeLayoutView implements View.OnClickListener, NetworkListener{
	
	private RelativeLayout praiseLayout;
	private RelativeLayout noPraiseLayout;
	private RelativeLayout feedbackLayout;
	
	private TTSImageView praiseImage;
	private TTSImageView noPraiseImage;
	private TTSImageView feedbackImage;
	
	/**
	 * Ids run in order: the three cells get 1001 to 1003, then the three icons 1004 to 1006; the
	 * icon ids are what the label RIGHT_OF rules refer to.
	 */
	private int viewId = 1000;
	
	private int pointId;
	/**
	 * Set only by destroy and checked in onNetworkCallback, so a reply arriving after teardown
	 * does not touch removed views.
	 */
	private boolean isDestroy = false;
	
	private int satisfied = 0;//是否满意：0，默认（不满意也不满意）1，满意，2，不满意
	
	/**
	 * pageTag and pageId are used only to look up the host page when the feedback cell is tapped.
	 */
	private String pageTag;
	private int pageId;
	
	public PersonFindBottomFeedBackView(Context context, String pageTag, int pageId) {
		super(context);

		this.pageTag = pageTag;
		this.pageId = pageId;
		init();
	}

	private void init() {
		
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		// The bar is 90 tall with 20 margins each side, so its width is the screen width less 40,
		// the same figure tempWidth divides below.
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(90));
		layoutParam.leftMargin = SystemTools.getInstance().changePixels(20);
		layoutParam.rightMargin = SystemTools.getInstance().changePixels(20);
		
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setLayoutParams(layoutParam);
		layout.setBackgroundColor(Color.WHITE);
		addView(layout);
		
		// Four 1-pixel views draw a border around the bar: the top line and the left line have no
		// rules and sit at the top-left, and the other two are pinned bottom and right.
		LayoutParams layoutParam1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		View circleView = new View(mContext);
		circleView.setBackgroundColor(Color.parseColor("#cccccc"));
		circleView.setLayoutParams(layoutParam1);
		layout.addView(circleView);
		
		LayoutParams layoutParam2 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View circleView1 = new View(mContext);
		circleView1.setBackgroundColor(Color.parseColor("#c4c4c4"));
		circleView1.setLayoutParams(layoutParam2);
		layout.addView(circleView1);
		
		LayoutParams layoutParam3 = new LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
		View circleView2 = new View(mContext);
		circleView2.setBackgroundColor(Color.parseColor("#c4c4c4"));
		circleView2.setLayoutParams(layoutParam3);
		layout.addView(circleView2);
		
		LayoutParams layoutParam4 = new LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
		layoutParam4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		View circleView3 = new View(mContext);
		circleView3.setBackgroundColor(Color.parseColor("#c4c4c4"));
		circleView3.setLayoutParams(layoutParam4);
		layout.addView(circleView3);
		
		List<RelativeLayout> layoutList = new ArrayList<RelativeLayout>();
		
		// Integer division, e.g. a 1080 screen with changePixels(40) returning 40 gives
		// (1080-40)/3 = 346, so up to 2 pixels at the right edge stay unused.
		int tempWidth = (SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(40))/3;
		
		for(int i=0; i<3; i++){
			LayoutParams layoutParam5 = new LayoutParams(tempWidth, LayoutParams.MATCH_PARENT);
			// Cells are placed by left margin rather than relative rules, e.g. 0, 346 and 692 for
			// a 346 width.
			layoutParam5.leftMargin = tempWidth*i;
			RelativeLayout layout1 = new RelativeLayout(mContext);
			layout1.setLayoutParams(layoutParam5);
			
			layout1.setId(++viewId);
			layout.addView(layout1);
			
			layoutList.add(layout1);
			
			// Dividers go only at the left edge of the second and third cells, 1 wide and 42 tall,
			// centred vertically.
			if(i != 0){
				LayoutParams layoutParam6 = new LayoutParams(SystemTools.getInstance().changePixels(1), SystemTools.getInstance().changePixels(42));
				layoutParam6.addRule(RelativeLayout.CENTER_VERTICAL);
				View circleView4 = new View(mContext);
				circleView4.setLayoutParams(layoutParam6);
				circleView4.setBackgroundColor(Color.parseColor("#b2b2b2"));
				layout1.addView(circleView4);
				
			}
		}
	
		// The listener sits on this wrap-content group rather than on the icon or label, and
		// onClick compares v against the group.
		LayoutParams layoutParam5 = new LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(30));
		layoutParam5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam5.addRule(RelativeLayout.CENTER_VERTICAL);
		praiseLayout = new RelativeLayout(mContext);
		praiseLayout.setLayoutParams(layoutParam5);
		praiseLayout.setOnClickListener(this);
		layoutList.get(0).addView(praiseLayout);
		
		// Each icon is 30x30 and bottom-aligned in its 30-tall group, and its label sits to its
		// right with a 20 margin, also bottom-aligned.
		LayoutParams layoutParam6 = new LayoutParams(SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(30));
		layoutParam6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		praiseImage = new TTSImageView(mContext);
		praiseImage.setLayoutParams(layoutParam6);
		praiseImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The id must be set before layoutParam7 reads praiseImage.getId(); otherwise the RIGHT_OF
		// rule would get View.NO_ID.
		praiseImage.setId(++viewId);
		praiseLayout.addView(praiseImage);
		
		LayoutParams layoutParam7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam7.addRule(RelativeLayout.RIGHT_OF, praiseImage.getId());
		layoutParam7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParam7.leftMargin = SystemTools.getInstance().changePixels(20);
		
		TextView praiseTv = new TextView(mContext);
		praiseTv.setTextColor(Color.parseColor("#666666"));
		praiseTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		praiseTv.setIncludeFontPadding(false);
		praiseTv.setLayoutParams(layoutParam7);
		praiseTv.setText("满意");
		praiseLayout.addView(praiseTv);
		
		LayoutParams layoutParam8 = new LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(30));
		layoutParam8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam8.addRule(RelativeLayout.CENTER_VERTICAL);
		noPraiseLayout = new RelativeLayout(mContext);
		noPraiseLayout.setLayoutParams(layoutParam8);
		noPraiseLayout.setOnClickListener(this);
		layoutList.get(1).addView(noPraiseLayout);
		
		LayoutParams layoutParam9 = new LayoutParams(SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(30));
		layoutParam9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		noPraiseImage = new TTSImageView(mContext);
		noPraiseImage.setLayoutParams(layoutParam9);
		noPraiseImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		noPraiseImage.setId(++viewId);
		noPraiseLayout.addView(noPraiseImage);
		
		LayoutParams layoutParam10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam10.addRule(RelativeLayout.RIGHT_OF, noPraiseImage.getId());
		layoutParam10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParam10.leftMargin = SystemTools.getInstance().changePixels(20);
		
		TextView noPraiseTv = new TextView(mContext);
		noPraiseTv.setTextColor(Color.parseColor("#666666"));
		noPraiseTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		noPraiseTv.setIncludeFontPadding(false);
		noPraiseTv.setLayoutParams(layoutParam10);
		noPraiseTv.setText("不满意");
		noPraiseLayout.addView(noPraiseTv);
		
		LayoutParams layoutParam11 = new LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(30));
		layoutParam11.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam11.addRule(RelativeLayout.CENTER_VERTICAL);
		feedbackLayout = new RelativeLayout(mContext);
		feedbackLayout.setLayoutParams(layoutParam11);
		feedbackLayout.setOnClickListener(this);
		layoutList.get(2).addView(feedbackLayout);
		
		LayoutParams layoutParam12 = new LayoutParams(SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(30));
		layoutParam12.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		feedbackImage = new TTSImageView(mContext);
		feedbackImage.setLayoutParams(layoutParam12);
		feedbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		feedbackImage.setId(++viewId);
		// Only the feedback icon gets a drawable here; the two rating icons stay blank until
		// setData calls showPraiseStasus.
		feedbackImage.displayImage(R.drawable.img_detail_feedback, false);
		feedbackLayout.addView(feedbackImage);
		
		LayoutParams layoutParam13 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam13.addRule(RelativeLayout.RIGHT_OF, feedbackImage.getId());
		layoutParam13.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParam13.leftMargin = SystemTools.getInstance().changePixels(20);
		
		TextView feedbackTv = new TextView(mContext);
		feedbackTv.setTextColor(Color.parseColor("#666666"));
		feedbackTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		feedbackTv.setIncludeFontPadding(false);
		feedbackTv.setLayoutParams(layoutParam13);
		feedbackTv.setText("反馈");
		feedbackLayout.addView(feedbackTv);
	}
	
	@Override
	public void destroy() {
		// Unregisters this view as a network listener and sets the flag before the views and
		// images are torn down.
		NetworkManager.getInstance().removeNetworkListener(this);
		this.isDestroy = true;
		removeAllViews();
		if(feedbackImage != null){
			feedbackImage.destroy();
		}
		if(noPraiseImage != null){
			noPraiseImage.destroy();
		}
		if(praiseImage != null){
			praiseImage.destroy();
		}
		
	}

	@Override
	public void setData(Object obj, int position) {
		if(obj != null){
			FindDetailSecondFloorInfo mPointVO = (FindDetailSecondFloorInfo)obj;
			// pointId stays 0 until setData runs, and taps before that send dot id "0".
			pointId = mPointVO.getId();
			this.satisfied = mPointVO.getIsDotSatisfied();
			showPraiseStasus();
		}
	}
	
	private void showPraiseStasus() {
		// Case 0 shows both plain icons; 1 and 2 each swap in the r-suffixed drawable for the
		// chosen side only.
		switch(this.satisfied){
		case 0:
			praiseImage.displayImage(R.drawable.img_detail_zan, false);
			noPraiseImage.displayImage(R.drawable.img_detail_no_zan, false);
			break;
		case 1:
			praiseImage.displayImage(R.drawable.img_detail_zan_r, false);
			noPraiseImage.displayImage(R.drawable.img_detail_no_zan, false);
			break;
		case 2:
			praiseImage.displayImage(R.drawable.img_detail_zan, false);
			noPraiseImage.displayImage(R.drawable.img_detail_no_zan_r, false);
			break;
		// Any other value leaves the icons as they were.
		default:
			break;
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (!this.isDestroy) {
			// The toast uses the application context from SystemTools rather than this view's
			// context.
			if (request.isNetworkException()) {
				Toast.makeText(
						SystemTools.getInstance().getAppContext(),
						"网络不太给力呀，等会儿再试试吧~",
						Toast.LENGTH_SHORT).show();
			} else if (request instanceof DissatisfiedRequest) {
				DissatisfiedRequest response = (DissatisfiedRequest) request;
				// The icons change only when getDissatisfied() is true. Because satisfied changes
				// only on a reply, a second tap before the reply is computed from the old value.
				if (response.getDissatisfied()) {
					this.satisfied = response.getIsSatisfied();
					showPraiseStasus();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (!CommonTools.isFastDoubleClick()) {
			if (v == this.praiseLayout) {
				// The statistics event is recorded on every tap that passes the double-click
				// filter, whether or not the request later succeeds.
				StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_answer_satisfied", null, false);
				DissatisfiedRequest request = new DissatisfiedRequest(this,
						false);
				request.setUserId(ConfigManager.getInstance()
						.getCurrentUserIdLong());
				request.setDotId(String.valueOf(pointId));
				// Acts as a toggle: with satisfied at 1 the request sends 0 to clear the rating.
				// From 0 or 2 it sends 1, so a dissatisfied answer switches straight to satisfied.
				if (this.satisfied == 1) {
					request.setIsSatisfied(0);
				} else {
					request.setIsSatisfied(1);
				}

				NetworkManager.getInstance().sendNetworkRequest(request);

			} else if (v == this.noPraiseLayout) {
				StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_answer_dissatisfied", null, false);
				DissatisfiedRequest request = new DissatisfiedRequest(this,
						false);
				request.setUserId(ConfigManager.getInstance()
						.getCurrentUserIdLong());
				request.setDotId(String.valueOf(pointId));
				// Mirrors the satisfied cell: with satisfied at 2 it sends 0, otherwise it sends
				// 2.
				if (this.satisfied == 2) {
					request.setIsSatisfied(0);
				} else {
					request.setIsSatisfied(2);
				}

				NetworkManager.getInstance().sendNetworkRequest(request);

			} else if (v == this.feedbackLayout) {
				
				StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_answer_feedback", null, false);
				// The host page receives the answer id as a boxed Integer under the key
				// "feedback_click".
				HashMap<String, Object> param = new HashMap<String, Object>();// 用于传输数据的对象
				param.put("feedback_click", this.pointId);

				Page page = PageManager.getInstance().getPage(pageTag, pageId);
				// When no page matches pageTag and pageId, the tap only records the statistics
				// event.
				if (page != null) {
					page.onReceivePageParams(param);
				}
			}
		}
	}

}

/*
 * A fixed-height bottom bar for a comparison detail screen: back and refresh buttons, a
 * price-trend box, a middle summary text and a like box. The constructor builds every child in
 * code and starts with the three optional parts hidden. Callers then reveal and fill them through
 * setPriceStatus, setMiddleView and setCollectView. Taps on the five clickable children go to this
 * class's onClick, which forwards each one to the single registered Listener.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.info.SameAndMinInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;

public class BottomView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Held only for building children in init; destroy sets it to null.
	 */
	private Context mContext = null;

	private RelativeLayout bottomRelativeLayout = null;
	private TTSImageView bottomBackTTSImageView = null;
	private TTSImageView bottomRefreshTTSImageView = null;
	private RelativeLayout priceStatusRelativeLayout = null;
	private TTSImageView priceStatusTTSImageView = null;
	private TextView priceStatusTextView = null;
	private TextView middleTextView = null;
	
	private RelativeLayout collectRelativeLayout = null;
	private TTSSelectedImageView collectImage = null;
	
	public BottomView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Children are added left to right: back, refresh, price box, middle text, and the like box
	 * pinned to the right edge. RIGHT_OF and LEFT_OF rules find their anchors by the ids 200 to
	 * 204 set below.
	 */
	private void init() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PxTools.px(108));
		// ALIGN_PARENT_BOTTOM only takes effect when the bar's parent is a RelativeLayout.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(lp);
		
		bottomRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bottomRelativeLayout.setLayoutParams(lp1);
		this.addView(bottomRelativeLayout);
		bottomBackTTSImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				PxTools.px(59), PxTools.px(108));
		lp2.addRule(CENTER_VERTICAL);
		bottomBackTTSImageView.setLayoutParams(lp2);
		bottomBackTTSImageView.displayImage(R.drawable.browser_bottom_back_click, false);
		bottomRelativeLayout.addView(bottomBackTTSImageView);
		bottomBackTTSImageView.setOnClickListener(this);
		bottomBackTTSImageView.setPadding(PxTools.px(26),PxTools.px(38), PxTools.px(16), PxTools.px(38));
		// The id must be set before a later sibling's RIGHT_OF rule reads getId(); with no id set,
		// that rule would have no valid anchor.
		bottomBackTTSImageView.setId(200);
		
		bottomRefreshTTSImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				PxTools.px(29), PxTools.px(108));
		lp3.addRule(RelativeLayout.RIGHT_OF, bottomBackTTSImageView.getId());
		lp3.leftMargin = PxTools.px(16);
		lp3.addRule(CENTER_VERTICAL);
		bottomRefreshTTSImageView.setLayoutParams(lp3);
		bottomRefreshTTSImageView.displayImage(R.drawable.browser_bottom_refresh_click, false);
		bottomRelativeLayout.addView(bottomRefreshTTSImageView);
		bottomRefreshTTSImageView.setOnClickListener(this);
		bottomRefreshTTSImageView.setPadding(0,PxTools.px(38), 0, PxTools.px(38));
		bottomRefreshTTSImageView.setId(201);
		
		priceStatusRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				PxTools.px(122), PxTools.px(62));
		lp4.addRule(RelativeLayout.RIGHT_OF, bottomRefreshTTSImageView.getId());
		lp4.addRule(CENTER_VERTICAL);
		lp4.leftMargin = PxTools.px(20);
		priceStatusRelativeLayout.setLayoutParams(lp4);
		bottomRelativeLayout.addView(priceStatusRelativeLayout);
		priceStatusRelativeLayout.setBackgroundResource(R.drawable.browser_bottom_bg);
		// Sibling positions are relative, so the price box must be laid out before the middle text
		// that anchors to its id.
		priceStatusRelativeLayout.setId(202);
		priceStatusRelativeLayout.setOnClickListener(this);

		priceStatusTTSImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				PxTools.px(32), PxTools.px(28));
		lp5.leftMargin = PxTools.px(10);
		lp5.addRule(CENTER_VERTICAL);
		priceStatusTTSImageView.setLayoutParams(lp5);
		priceStatusRelativeLayout.addView(priceStatusTTSImageView);
		priceStatusTTSImageView.setId(203);
	
		priceStatusTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.addRule(CENTER_VERTICAL);
		lp6.addRule(RelativeLayout.RIGHT_OF, priceStatusTTSImageView.getId());
		lp6.leftMargin = PxTools.px(10);
		priceStatusTextView.setIncludeFontPadding(false);
		priceStatusTextView.setSingleLine(true);
		priceStatusTextView.setTextColor(Color.parseColor("#7f7f7f"));
		priceStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
		priceStatusTextView.setGravity(Gravity.CENTER);
		priceStatusTextView.getPaint().setFakeBoldText(true);
		priceStatusTextView.setLayoutParams(lp6);
		priceStatusRelativeLayout.addView(priceStatusTextView);
		
		// This box is aligned to the parent's right edge instead of chained, so the middle text
		// can anchor LEFT_OF it.
		collectRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				PxTools.px(126), PxTools.px(62));
		lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp7.addRule(CENTER_VERTICAL);
		lp7.rightMargin = PxTools.px(10);
		lp7.leftMargin = PxTools.px(10);
		collectRelativeLayout.setLayoutParams(lp7);
		bottomRelativeLayout.addView(collectRelativeLayout);
		collectRelativeLayout.setBackgroundResource(R.drawable.browser_bottom_bg);
		collectRelativeLayout.setOnClickListener(this);
		collectRelativeLayout.setId(204);
		
		collectImage = new TTSSelectedImageView(mContext);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				PxTools.px(32), PxTools.px(27));
		lp8.leftMargin = PxTools.px(24);
		lp8.addRule(CENTER_VERTICAL);
		collectImage.setLayoutParams(lp8);
		collectImage.setSelectedResourceId(R.drawable.bijia_collect1);
		collectImage.setUnselectedResourceId(R.drawable.bijia_collect2);
		collectImage.setSelected(false);
		collectRelativeLayout.addView(collectImage);
		
		TextView collectTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp9.addRule(CENTER_VERTICAL);
		// A left margin of 68 clears the icon's 24 margin plus its 32 width, with 12 to spare, so
		// the label sits right of the icon.
		lp9.leftMargin = PxTools.px(68);
		collectTextView.setIncludeFontPadding(false);
		collectTextView.setTextColor(Color.parseColor("#7f7f7f"));
		collectTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
		collectTextView.setGravity(Gravity.CENTER);
		collectTextView.getPaint().setFakeBoldText(true);
		collectTextView.setLayoutParams(lp9);
		collectRelativeLayout.addView(collectTextView);
		collectTextView.setText("喜欢");

		// Having both RIGHT_OF the price box and LEFT_OF the like box makes RelativeLayout stretch
		// this view across the gap, despite WRAP_CONTENT. Gravity CENTER then centres the text in
		// that span.
		middleTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, PxTools.px(62));
		lp10.addRule(RelativeLayout.RIGHT_OF, priceStatusRelativeLayout.getId());
		lp10.addRule(RelativeLayout.LEFT_OF, collectRelativeLayout.getId());
		lp10.addRule(CENTER_VERTICAL);
		lp10.leftMargin = PxTools.px(10);
		middleTextView.setIncludeFontPadding(false);
		middleTextView.setSingleLine(true);
		middleTextView.setTextColor(Color.parseColor("#ea5250"));
		middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(22));
		middleTextView.setGravity(Gravity.CENTER);
		middleTextView.getPaint().setFakeBoldText(true);
		middleTextView.setLayoutParams(lp10);
		middleTextView.setBackgroundResource(R.drawable.browser_bottom_bg);
		bottomRelativeLayout.addView(middleTextView);
		middleTextView.setOnClickListener(this);
		
		// This view has no placement rules, so it lies at the bar's top edge as a full-width
		// 1-unit divider.
		View bottom_split_view = new View(mContext);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				PxTools.px(1));
		bottom_split_view.setLayoutParams(lp11);
		bottom_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		bottomRelativeLayout.addView(bottom_split_view);
		
		hide();
	}
	
	/**
	 * INVISIBLE keeps each view's space, so the middle text still lays out beside the price box's
	 * reserved area while that box is hidden. The back and refresh buttons are never hidden here.
	 */
	public void hide(){
		this.priceStatusRelativeLayout.setVisibility(View.INVISIBLE);
		this.middleTextView.setVisibility(View.INVISIBLE);
		this.collectRelativeLayout.setVisibility(View.INVISIBLE);
	}
	

	/**
	 * The view is made visible first, and case 1 then hides it again. A status other than 1, 2 or
	 * 3 leaves it visible with whatever text it already had. Case 2 needs a non-null info object.
	 */
	public void setMiddleView(int status ,SameAndMinInfo mSameAndMinInfo){
		this.middleTextView.setVisibility(View.VISIBLE);
		switch (status) {
		case 1:
			middleTextView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			// For example, sameCount 5 and lowPrice 99 give red "5件", then grey "同款    ￥", red
			// "99", and grey "起". The font tags override the view's red default.
			String html = mSameAndMinInfo.sameCount
					+ "件<font color=\"#989898\">同款    ￥</font>"
					+ mSameAndMinInfo.lowPrice + "<font color=\"#989898\">起</font>";
			middleTextView.setText(Html.fromHtml(html));
			break;
		case 3:
			middleTextView.setText("猜你喜欢");
			break;
		}

	}

	/**
	 * Same pattern as setMiddleView: status 1 hides the box, and 2, 3 and 4 each set a matching
	 * icon and label. Any other value shows the box with its previous contents.
	 */
	public void setPriceStatus(int status) {
		this.priceStatusRelativeLayout.setVisibility(View.VISIBLE);
		switch (status) {
		case 1: {
			this.priceStatusRelativeLayout.setVisibility(View.INVISIBLE);
		}
			break;
		case 2:
			priceStatusTTSImageView.displayImage(R.drawable.bijia_zhangjia, false);
			priceStatusTextView.setText("涨价了");
			break;
		case 3:
			priceStatusTTSImageView.displayImage(R.drawable.bijia_jiangjia, false);
			priceStatusTextView.setText("降价了");
			break;
		case 4:
			priceStatusTTSImageView.displayImage(R.drawable.bijia_pingwen, false);
			priceStatusTextView.setText("平稳中");
			break;
		}
	}
	/**
	 * Only the website values "taobao" and "tmall" show the like box. Calling equals on the
	 * literal means a null website is simply hidden, with no exception.
	 */
	public void setCollectView(int likeType,String website){
		if( (!"taobao".equals(website)) && (!"tmall".equals(website))){
			this.collectRelativeLayout.setVisibility(View.INVISIBLE);
			return ;
		}
		this.collectRelativeLayout.setVisibility(View.VISIBLE);
		// Only likeType 1 marks the icon selected; every other value, including 0 and negatives,
		// shows it unselected.
		if(likeType==1){
			collectImage.setSelected(true);
		}else{
			collectImage.setSelected(false);
		}
	}

	/**
	 * This replaces the drawable set in init. Passing false also removes the click listener, so
	 * taps on the back button never reach onClick until true is passed again.
	 */
	public void setBottomBackView(boolean isTrue){
		if(isTrue){
			this.bottomBackTTSImageView.displayImage(R.drawable.taobao_back1, false);
			this.bottomBackTTSImageView.setOnClickListener(this);
		}else{
			this.bottomBackTTSImageView.displayImage(R.drawable.taobao_back1_r, false);
			this.bottomBackTTSImageView.setOnClickListener(null);
		}
	}
	
	public interface Listener {
		public void onClickBottomBack();

		public void onClickBottomRefresh();
		
		public void onClickPriceStatus();
		
		public void onClickMiddleStatus();
		
		public void onClickCollectStatus();
	};
	private Listener mListener = null;

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Views are matched by identity against the stored fields. A click arriving while no Listener
	 * is set is silently ignored. The refresh button keeps the listener from init for the bar's
	 * whole life.
	 */
	@Override
	public void onClick(View v) {
		if (v == bottomBackTTSImageView) {
			if (mListener != null) {
				mListener.onClickBottomBack();
			}
		} else if (v == bottomRefreshTTSImageView) {
			if (mListener != null) {
				mListener.onClickBottomRefresh();
			}
		} else  if(v== priceStatusRelativeLayout){
			if(mListener != null){
				mListener.onClickPriceStatus();
			}
		}else if(v== middleTextView){
			if(mListener != null){
				mListener.onClickMiddleStatus();
			}
		}else if(v== collectRelativeLayout){
			if(mListener!=null){
				mListener.onClickCollectStatus();
			}
		}
	}
	/**
	 * The context is cleared and the children detached before each image view's own destroy is
	 * called. The text views and containers need no extra cleanup here.
	 */
	public void destroy(){
		mContext = null;
		this.removeAllViews();
		if(bottomBackTTSImageView!= null) { bottomBackTTSImageView.destroy(); }
		if(bottomRefreshTTSImageView != null) { bottomRefreshTTSImageView.destroy(); }
		if(priceStatusTTSImageView != null) { priceStatusTTSImageView.destroy(); }
		if(collectImage != null) { collectImage.destroy(); }
	}
	
}

/*
 * Draws one product row with an image, a two-line title, a price, a sales count, a like heart and
 * up to three badges decoded from a bit field. setData binds a FindDetailThirdFloorInfo and keeps
 * the ids that the click handlers need. Tapping the row records a statistics event and opens a
 * product page. Tapping the heart flips the like state at once, sends a LikeRequest, and
 * onNetworkCallback then either keeps the change or undoes it through revertLike. sendCollectType
 * is shared by likeRequest and revertLike, so a revert always undoes the most recent request.
 * destroy sets isDestroy so that late network replies are ignored.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class SameResultView extends BaseRelativeLayoutView 
implements View.OnClickListener,TTSTouchImageView.Callback
,NetworkListener{


	private TTSSelectedImageView mLikeImage;
	private TTSImageView mProductImageView;
	private TextView mTitleTextView;
	private TextView mPriceTextView;
	private TextView mSellCount;
	private TTSImageView mLowImageView;
	private TTSImageView mHotImageView;
	private TTSImageView mTrustImageView;
	
	/**
	 * Zero until setData. When it is not above zero, a row tap opens the comparison page keyed by
	 * tbNumIid instead of the product page.
	 */
	private long ttsId = 0;
	private String tbNumIid;
	/**
	 * Set by destroy and checked first in onNetworkCallback, so a reply that arrives after
	 * teardown touches no views.
	 */
	private boolean isDestroy = false;
	
	/**
	 * Only 1, 2 and 3 map to a statistics owner label. Any other value sends the event without an
	 * "owner" key.
	 */
	private int owner = 1;
	
	
	/**
	 * Null until setData runs. likeRequest and revertLike read it without a check, so they expect
	 * setData to have been called first.
	 */
	private FindDetailThirdFloorInfo mInfo = null;
	
	// 1 = add to likes, 2 = remove from likes
	private int sendCollectType = 1;
	
	
	public SameResultView(Context context, int owner) {
		super(context);
		this.owner = owner;
		init();
	}
	
	
	private void init(){
		
		// AbsListView params let the row serve directly as a list item, 251 scaled px tall.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(251));
		this.setLayoutParams(alp);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		// The row listens to its own clicks. onClick tells a row tap from a heart tap by comparing
		// the view reference.
		this.setOnClickListener(this);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(200),
				SystemTools.getInstance().changePixels(200));
		lp.leftMargin = SystemTools.getInstance().changePixels(30);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mProductImageView = new TTSImageView(mContext);
		mProductImageView.setLayoutParams(lp);
		mProductImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(mProductImageView);
		
		lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The 252 left margin starts the title just right of the image, which ends at 30 + 200 =
		// 230.
		lp.leftMargin = SystemTools.getInstance().changePixels(252);
		lp.topMargin = SystemTools.getInstance().changePixels(22);
		lp.rightMargin = SystemTools.getInstance().changePixels(22);
		mTitleTextView = new TextView(mContext);
		mTitleTextView.setLayoutParams(lp);
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mTitleTextView.setTextColor(Color.BLACK);
		mTitleTextView.setSingleLine(false);
		mTitleTextView.setMaxLines(2);
		mTitleTextView.setLineSpacing(SystemTools.getInstance().changePixels(10), 1f);
		mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleTextView.setIncludeFontPadding(false);
		this.addView(mTitleTextView);
		
		lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = SystemTools.getInstance().changePixels(250);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = SystemTools.getInstance().changePixels(30);
		mPriceTextView = new TextView(mContext);
		mPriceTextView.setLayoutParams(lp);
		// Price and sales use changeFontPixels, while the title uses changePixels.
		mPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(24));
		mPriceTextView.setIncludeFontPadding(false);
		mPriceTextView.setSingleLine(true);
		
		mPriceTextView.setTextColor(Color.parseColor("#ea5250"));
		
		mPriceTextView.setKeepScreenOn(false);
		mPriceTextView.setCompoundDrawablePadding(0);
		this.addView(mPriceTextView);
		
		mSellCount = new TextView(mContext);
		RelativeLayout.LayoutParams sell_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sell_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sell_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sell_lp.bottomMargin = SystemTools.getInstance().changePixels(30);
		// The 165 right margin keeps the sales text clear of the heart, which sits at the bottom
		// right corner.
		sell_lp.rightMargin = SystemTools.getInstance().changePixels(165);
		mSellCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				SystemTools.getInstance().changeFontPixels(24));
		mSellCount.setIncludeFontPadding(false);
		mSellCount.setSingleLine(true);
		mSellCount.setTextColor(Color.parseColor("#999999"));
		mSellCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mSellCount.setLayoutParams(sell_lp);
		
		this.addView(mSellCount);
		
		
		mLikeImage = new TTSSelectedImageView(mContext);
		// The heart's padding shrinks the drawn icon inside a 63 by 60 touch area.
		RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(63),
				SystemTools.getInstance().changePixels(60));
		like_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		like_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		like_lp.bottomMargin = SystemTools.getInstance().changePixels(14);
		mLikeImage.setLayoutParams(like_lp);
		mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
		mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
		mLikeImage.setPadding(SystemTools.getInstance().changePixels(10),
				SystemTools.getInstance().changePixels(20),
				SystemTools.getInstance().changePixels(32),
				SystemTools.getInstance().changePixels(22));
		mLikeImage.setSelected(false);
		mLikeImage.setOnClickListener(this);
		this.addView(mLikeImage);
		
		
		// A 1 px divider runs along the bottom edge, indented 30 scaled px on the left.
		lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(1));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.leftMargin = SystemTools.getInstance().changePixels(30);
		
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view.setLayoutParams(lp);
		
		this.addView(view);
	}
	
	
	@Override
	public void setData(Object data, int position) {
		if(data != null){
			mInfo = (FindDetailThirdFloorInfo) data;
			ttsId = mInfo.getTtsId();
			tbNumIid = mInfo.getTbNumIid();
			mProductImageView.displayImage(mInfo.getImageUrl());
			mTitleTextView.setText(mInfo.getTitle());
			// A non-empty showPrice wins. Otherwise getPrice is shown, and both get the same
			// currency prefix.
			if(mInfo.showPrice != null && !"".equals(mInfo.showPrice)){
				mPriceTextView.setText("￥" + mInfo.showPrice);
			}else{
				mPriceTextView.setText("￥" + mInfo.getPrice());
			}
			mSellCount.setText("销量" + mInfo.getSales());
			mLikeImage.setSelected(mInfo.getLove());
			
			// style is a bit set: 4 = credit, 2 = hot, 1 = low price
			boolean hot = false;
			boolean low = false;
			boolean credit = false;
			// Each check subtracts its bit's value when the remainder allows. For example, style 5
			// gives credit (5 - 4 = 1), no hot (1 - 2 < 0) and low (1 - 1 = 0). A negative style
			// sets no badge.
			int style = mInfo.getStyle();
			if( style - 4 >= 0){
				style -= 4;
				credit = true;
			}
			if( style - 2 >= 0){
				style -= 2;
				hot =true;
			}
			if( style - 1 >= 0){
				style -= 1;
				low =true;
			}
			
			// Badges are laid out left to right as low, hot, credit, and each present badge pushes
			// the next one by changePixels(86). For example, with low and credit the credit badge
			// sits at changePixels(254) + changePixels(86). A badge that already exists keeps the
			// margin it was given when it was created, except the hot and credit badges, which are
			// moved to the current position.
			RelativeLayout.LayoutParams lp;
			int left = SystemTools.getInstance().changePixels(254);
			if(low){
				// A badge view is created only on the first setData that needs it and is reused on
				// later calls.
				if(mLowImageView == null){
					mLowImageView = new TTSImageView(mContext);
					lp = new RelativeLayout.LayoutParams(
							SystemTools.getInstance().changePixels(72),
							SystemTools.getInstance().changePixels(36));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(112);
					mLowImageView.setLayoutParams(lp);
					mLowImageView.displayImage(R.drawable.bijia_page_low_button,false);
					this.addView(mLowImageView);
				}
				left += SystemTools.getInstance().changePixels(86);
			}else{
				// A badge that no longer applies is destroyed, removed and nulled. A later setData
				// for an item without that badge therefore does not keep showing it.
				if(mLowImageView != null){
					mLowImageView.destroy();
					this.removeView(mLowImageView);
					mLowImageView = null;
				}
			}
			
			if(hot){
				if(mHotImageView == null){
					mHotImageView = new TTSImageView(mContext);
					lp = new RelativeLayout.LayoutParams(
							SystemTools.getInstance().changePixels(72),
							SystemTools.getInstance().changePixels(36));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(112);
					mHotImageView.setLayoutParams(lp);
					mHotImageView.displayImage(R.drawable.bijia_page_hot_button,false);
					this.addView(mHotImageView);
				}else{
					lp = (RelativeLayout.LayoutParams) mHotImageView.getLayoutParams();
					lp.leftMargin = left;
					mHotImageView.setLayoutParams(lp);
				}
				left += SystemTools.getInstance().changePixels(86);
			}else{
				if(mHotImageView != null){
					mHotImageView.destroy();
					this.removeView(mHotImageView);
					mHotImageView = null;
				}
			}
			
			if(credit){
				if(mTrustImageView == null){
					mTrustImageView = new TTSImageView(mContext);
					lp = new RelativeLayout.LayoutParams(
							SystemTools.getInstance().changePixels(72),
							SystemTools.getInstance().changePixels(36));
					lp.leftMargin = left;
					lp.topMargin = SystemTools.getInstance().changePixels(112);
					mTrustImageView.setLayoutParams(lp);
					mTrustImageView.displayImage(R.drawable.bijia_page_trust_button,false);
					this.addView(mTrustImageView);
				}else{
					lp = (RelativeLayout.LayoutParams) mTrustImageView.getLayoutParams();
					lp.leftMargin = left;
					mTrustImageView.setLayoutParams(lp);
				}
				left += SystemTools.getInstance().changePixels(86);
			}else{
				if(mTrustImageView != null){
					mTrustImageView.destroy();
					this.removeView(mTrustImageView);
					mTrustImageView = null;
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if(CommonTools.isFastDoubleClick()){
			return;
		}
		// A row tap always records the event first, with type and owner labels, whichever page
		// opens next.
		if( view == this){
			HashMap<String, String> map = new HashMap<String, String>();
	        map.put("type", "机器结果");
	        switch (owner) {
			case 1:
				map.put("owner", "我的");
				break;
			case 2:
				map.put("owner", "他人的");
				break;
			case 3:
				map.put("owner", "大家的");
				break;

			default:
				break;
			}
	        StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_answer_click", map, false);
	        // A positive ttsId opens the product page with a fixed set of source tags. Otherwise
	        // the comparison page opens with tbNumIid as "tbId".
	        if(ttsId > 0){
	        	HashMap<String, Object> params = new HashMap<String, Object>();
	    		params.put("create", true);
	    		params.put("ttsId", ttsId);
	    		params.put("scrollPage", false);
	    		params.put("refPage", "5");
	    		params.put("pageTag", "sameResultPage");
	    		params.put("pageId",0);
	    		params.put("pageKey","sameResultPage");
	    		
	    		Page page = PageManager.getInstance().createPage("ProductDetailPage", params);
	    		PageManager.getInstance().displayPage(page);
	        }else{
	        	HashMap<String, Object> params = new HashMap<String, Object>();
	    		params.put("tbId", tbNumIid);
	    		params.put("fromPageTag", 1);
	    		params.put("ref", 2);
	    		
	    		Page page = PageManager.getInstance().createPage("BijiaAndRecommendPage", params);
	    		PageManager.getInstance().displayPage(page);
	        }
		}else if(view == mLikeImage){
			// The animation runs after likeRequest in every case, including when likeRequest only
			// opened the login page.
			likeRequest();
			startLikeAnimation();
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (isDestroy) {
			return;
		}
		// On a network failure a toast is shown, and a pending like change is undone only when the
		// failed request was a LikeRequest.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			if (request instanceof LikeRequest) {
				revertLike();
			}
		} else {
			if (request instanceof LikeRequest) {
				LikeRequest mLikeRequest = (LikeRequest) request;
				// Only a "true" status shows the score message and refreshes the user info. A
				// network error or any other status puts the like state back.
				if ("true".equals(mLikeRequest.status)) {
					String toastStr = mLikeRequest.scoreMsg;
					if (null != toastStr && !"".equals(toastStr)){
						Toast.makeText(SystemTools.getInstance().getAppContext(),
								toastStr, Toast.LENGTH_SHORT).show();
					} 
					
					PageManager.getInstance().changeState(1);

					// After a confirmed like, the current user's info is requested again.
					UserManager.getInstance().requestUserInfo(
							ConfigManager.getInstance()
							.getCurrentUserIdString());

				} else {
					revertLike();
				}
			}
		}

	}

	/**
	 * Undoes the last like change by applying the opposite type. For example, after an add
	 * (sendCollectType 1), revertType is 2, so love becomes false, the heart is unselected and
	 * ConfigManager gets type 2 for this ttsId.
	 */
	private void revertLike() {
		int revertType = sendCollectType == 1 ? 2 : 1;
		mInfo.setLove(revertType == 1);
		mLikeImage.setSelected(revertType == 1);
		ConfigManager.getInstance().changeProductInfoLikeState(ttsId, revertType, 10);
	}
	
	private void likeRequest() {
		// A user who is not logged in is sent to the login page. Nothing is sent, and neither the
		// like state nor sendCollectType changes.
		if (!ConfigManager.getInstance().isUserLoginNow()) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("noRefresh", true);

			Page page = PageManager.getInstance().createPage("LoginPage",
					params);
			PageManager.getInstance().displayPage(page);
		} else {
			// The state flips before the reply arrives, and sendCollectType records the direction
			// so revertLike can undo it.
			if (mInfo.getLove()) {
				sendCollectType = 2;
				mInfo.setLove(false);
				mLikeImage.setSelected(false);
			} else if (!mInfo.getLove()) {
				sendCollectType = 1;
				mInfo.setLove(true);
				mLikeImage.setSelected(true);
			}

			// The view passes itself as the listener, so the reply comes back through
			// onNetworkCallback.
			LikeRequest request = new LikeRequest(this);
			request.setProductId(mInfo.getTbNumIid());
			request.setWebSite(mInfo.getWebSite());
			request.setTtsId(ttsId);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			request.setCollectType(sendCollectType);
			NetworkManager.getInstance().sendNetworkRequest(request);

			// The stored like state for this ttsId is updated at once with the same type, and
			// revertLike reverses it if the request fails.
			ConfigManager.getInstance().changeProductInfoLikeState(ttsId,sendCollectType,10);

		}
	}


	@Override
	public void destroy() {
		// The flag is set before the listener is removed, so a reply already on its way is still
		// dropped.
		isDestroy = true;
		NetworkManager.getInstance().removeNetworkListener(this);
		this.removeAllViews();
		if(mLikeImage != null){
			mLikeImage.destroy();
		}
		if(mProductImageView != null){
			mProductImageView.destroy();
		}
		
		if( mHotImageView != null){
			mHotImageView.destroy();
		}
		if( mLowImageView != null){
			mLowImageView.destroy();
		}
		if( mTrustImageView != null){
			mTrustImageView.destroy();
		}
	}
	
	private void startLikeAnimation(){
		// Clearing first cancels a running scale, so quick repeated taps restart the effect from
		// normal size.
		mLikeImage.clearAnimation();

		// The heart grows from 1.0 to 1.5 over 200 ms, then onAnimationEnd shrinks it back over
		// 100 ms. The pivot (20, 28), the icon's centre, is passed through changePixels.
		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20),
				Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
		animationScale.setDuration(200);
		animationScale
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1.0f,
								1.5f, 1.0f,
								Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20),
								Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
						animationScale.setDuration(100);
						
						// The shrink starts from the grow animation's end callback, so the two
						// play one after the other on the same heart.
						mLikeImage.startAnimation(animationScale);
					}
				});

		mLikeImage.startAnimation(animationScale);
	}

}

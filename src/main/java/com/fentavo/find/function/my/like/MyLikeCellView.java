/*
 * Shows one liked product as a waterfall-list card, with an image, a price, a like count and a
 * heart button, all built in code by initSubView. setInfo fills the widgets from a MyLikeInfo and
 * starts the image load, and it must run before any tap is handled, because the click paths read
 * mInfo. Tapping the card opens a product detail page or a browser page. Tapping the heart or the
 * count either asks the owning page to delete the item, opens login, or flips the like state at
 * once and sends a LikeRequest. onNetworkCallback puts that state back if the request fails.
 */
package com.fentavo.find.function.my.like;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The lint check is suppressed because the only constructor needs a page tag and a page id besides
 * the Context.
 */
@SuppressLint("ViewConstructor")
public class MyLikeCellView extends NewWaterfallCellView implements
		View.OnClickListener, NetworkListener {

	private RelativeLayout mBackground = null;
	private TTSImageView mImageView = null;

	private TTSSelectedImageView mLikeImage = null;
	private TextView mLikeText = null;
	private TextView mPriceText = null;

	/**
	 * This is null until setInfo runs, and onClick, revertLike and the click handlers all
	 * dereference it.
	 */
	private MyLikeInfo mInfo = null;

	/**
	 * The page tag and page id are passed on to pages opened from this cell, and they are used to
	 * find the owning page when an item is deleted.
	 */
	private String mPageTag = null;
	private int mPageId = 0;
	private String mUserId = null;
	/**
	 * This records whether the image is loaded, so repeated display or hide calls do not reload or
	 * release it twice.
	 */
	private boolean mDisplaying = false;

	public MyLikeCellView(Context context, String pageTag, int pageId) {
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;

		initSubView(context);
	}

	/**
	 * A null id is ignored. isLoginUser compares the stored id with the logged-in user to tell the
	 * owner's own list from another user's.
	 */
	public void setUserId(String userId) {
		if (userId != null) {
			if (mUserId == null || !mUserId.equals(userId)) {
				mUserId = userId;
			}
		}
	}

	/**
	 * Unregistering the network listener stops replies from reaching a cell that has been torn
	 * down. Clearing the background resource drops the drawable reference.
	 */
	public void destroy() {
		removeAllViews();
		NetworkManager.getInstance().removeNetworkListener(this);

		mImageView.destroy();
		mLikeImage.destroy();
		mBackground.setBackgroundResource(0);
	}

	public void setInfo(Object info) {
		if (info != null) {
			mInfo = (MyLikeInfo) info;

			countImageInfo(mInfo.imgUrl, mInfo.imgWidth, mInfo.imgHeight);

			// A zero height leaves the image height as it was: WRAP_CONTENT for a new cell, or the
			// height set by the previous setInfo for a reused cell.
			if (mImageViewHeight != 0) {
				RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams) mImageView
						.getLayoutParams();
				image_lp.height = mImageViewHeight;
				mImageView.setLayoutParams(image_lp);
			}

			mPriceText.setText("\uffe5" + mInfo.price);

			// likeType 1 means liked and 2 means not liked, as clickLikeImage shows. Any other
			// value also shows the unselected icon.
			if (mInfo.likeType == 1) {
				mLikeImage.setSelected(true);
			} else {
				mLikeImage.setSelected(false);
			}

			// A count of zero shows a word label instead of the number.
			if (mInfo.likeCount == 0) {
				mLikeText.setText("喜欢");
			} else {
				mLikeText.setText(String.valueOf(mInfo.likeCount));
			}

			// Clearing the flag first makes display() load the new image even when the cell was
			// already showing an older item.
			mDisplaying = false;
			display();
		}
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			mImageView.displayImage(mScaledUrl);
		}
	}

	/**
	 * This releases the image but keeps mInfo, so a later display() reloads from the same scaled
	 * URL.
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			mImageView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// The card itself, the heart and the count text all use this listener. The heart and the
		// count share one action.
		if (v == this) {
			onCellClicked();
		} else if (v == mLikeImage || v == mLikeText) {
			clickLikeImage();
		}
	}

	/**
	 * Scales the heart to 1.5x around pivot (20, 28), scaled through changePixels, in 200 ms, then
	 * back in 100 ms, for 300 ms in all. clearAnimation lets a quick second tap restart the effect.
	 */
	protected void startLikeAnimation() {
		mLikeImage.clearAnimation();

		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.5f, 1.0f,
				1.5f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
		animationScale.setDuration(200);
		animationScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation scaleBack = new ScaleAnimation(1.5f, 1.0f,
						1.5f, 1.0f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20),
						Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
				scaleBack.setDuration(100);
				mLikeImage.startAnimation(scaleBack);
			}
		});

		mLikeImage.startAnimation(animationScale);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A failure shows a toast. The like state already changed in clickLikeImage is put back on
		// a network error or a status other than "true".
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			if (request instanceof LikeRequest) {
				revertLike((LikeRequest) request);
			}
		} else {
			if (request instanceof LikeRequest) {
				LikeRequest response = (LikeRequest) request;
				if (!"true".equals(response.status)) {
					revertLike(response);
				}

				// The score toast depends only on the collect type and the message, so it can
				// appear even when the status was not "true" and the state was reverted.
				if (response.getCollectType() == 1 && response.scoreMsg != null
						&& !response.scoreMsg.equals("")) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							response.scoreMsg, Toast.LENGTH_SHORT).show();
				}

				// Every LikeRequest reply that is not a network error refreshes the current user's
				// info.
				UserManager.getInstance().requestUserInfo(
						ConfigManager.getInstance().getCurrentUserIdString());
			}
		}
	}

	/**
	 * This undoes the optimistic change by working from the request, not from the current model.
	 * For example, a failed like (collect type 1) on a count that went from 5 to 6 sets likeType
	 * to 2 and the count back to 5. The local record is then stored again.
	 */
	private void revertLike(LikeRequest request) {
		mInfo.likeType = request.getCollectType() == 1 ? 2 : 1;
		mInfo.likeCount += mInfo.likeType == 1 ? 1 : -1;
		mLikeImage.setSelected(mInfo.likeType == 1);
		mLikeText.setText(mInfo.likeCount == 0 ? "喜欢" : "" + mInfo.likeCount);
		ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsId,
				mInfo.likeType, mInfo.likeCount);
	}

	/**
	 * The image gets id 1000 and the count text gets id 1001. The price, the count and the heart
	 * sit below the image, the count is pinned to the right, and the heart sits to its left.
	 */
	private void initSubView(Context context) {
		this.setOnClickListener(this);

		// This margin of 7 scaled pixels on every side of the card.
		int px7 = SystemTools.getInstance().changePixels(7);

		// 卡片布局view
		mBackground = new RelativeLayout(context);
		LinearLayout.LayoutParams bg_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bg_lp.leftMargin = px7;
		bg_lp.topMargin = px7;
		bg_lp.rightMargin = px7;
		bg_lp.bottomMargin = px7;
		mBackground.setLayoutParams(bg_lp);
		mBackground.setBackgroundResource(R.drawable.bg_shape);
		addView(mBackground);

		// 图像view
		mImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These 1-pixel margins are raw pixels and are not passed through changePixels.
		image_lp.leftMargin = 1;
		image_lp.rightMargin = 1;
		image_lp.topMargin = 1;
		mImageView.setLayoutParams(image_lp);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The BELOW rules of the three widgets under the image refer to this id, so changing it
		// means changing those rules too.
		mImageView.setId(1000);
		mBackground.addView(mImageView);

		// 图像下的文字view
		mPriceText = new TextView(context);
		RelativeLayout.LayoutParams price_t_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(60));
		price_t_lp.leftMargin = SystemTools.getInstance()
				.changePixels(26);
		price_t_lp.addRule(RelativeLayout.BELOW, 1000);
		mPriceText.setLayoutParams(price_t_lp);
		// The size is already converted by changePixels, so it is given in pixels as is.
		mPriceText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
		mPriceText.setTextColor(Color.parseColor("#ea5250"));
		mPriceText.setIncludeFontPadding(false);
		mPriceText.setGravity(Gravity.CENTER_VERTICAL);
		mBackground.addView(mPriceText);

		// 图像下的指定文字view
		mLikeText = new TextView(context);
		RelativeLayout.LayoutParams like_t_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(60));
		like_t_lp.rightMargin = SystemTools.getInstance()
				.changePixels(13);
		like_t_lp.addRule(RelativeLayout.BELOW, 1000);
		like_t_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLikeText.setLayoutParams(like_t_lp);
		mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18));
		mLikeText.setTextColor(Color.parseColor("#999999"));
		mLikeText.setIncludeFontPadding(false);
		mLikeText.setGravity(Gravity.CENTER_VERTICAL);
		// The heart's LEFT_OF rule refers to this id.
		mLikeText.setId(1001);
		mLikeText.setOnClickListener(this);
		mBackground.addView(mLikeText);

		// 喜欢动作按钮
		mLikeImage = new TTSSelectedImageView(context);
		RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(41),
				SystemTools.getInstance().changePixels(60));
		like_lp.addRule(RelativeLayout.LEFT_OF, 1001);
		like_lp.addRule(RelativeLayout.BELOW, 1000);
		mLikeImage.setLayoutParams(like_lp);
		mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
		mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
		// The padding places the heart icon inside its 41-by-60 scaled box.
		mLikeImage.setPadding(
				SystemTools.getInstance().changePixels(10),
				SystemTools.getInstance().changePixels(20),
				SystemTools.getInstance().changePixels(10),
				SystemTools.getInstance().changePixels(22));
		mLikeImage.setSelected(false);
		mLikeImage.setOnClickListener(this);
		mBackground.addView(mLikeImage);
	}

	/**
	 * One of two analytics events is logged, depending on whether this is the logged-in user's own
	 * list. A positive ttsId opens the product detail page with the item's identifiers. Any other
	 * ttsId opens a browser page on mInfo.url.
	 */
	private void onCellClicked() {
		if (ConfigManager.getInstance().isLoginUser(mUserId)) {
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
					"V2_6_1_personal_favoritelist_item_click");
		} else {
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
					"V2_6_1_others_favoritelist_item_click");
		}

		// 进入商品详情页面
		long ttsId = mInfo.ttsId;

		if (ttsId > 0) {
			Page page = null;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("create", true);
			params.put("ttsId", ttsId);
			params.put("pageTag", mPageTag);
			params.put("pageId", mPageId);
			params.put("scrollPage", false);
			params.put("refPage", "6");
			params.put("pageKey", "MyLikePage");
			params.put("sourceid", mInfo.productId);
			params.put("categoryid", mInfo.cid);
			params.put("website", mInfo.webSite);
			page = PageManager.getInstance().createPage("ProductDetailPage",
					params);

			PageManager.getInstance().displayPage(page);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("httpUrl", mInfo.url);
			Page page = PageManager.getInstance().createPage("BrowserPage",
					params);

			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
		}
	}

	/**
	 * There are three paths. If the owner taps a liked item, the owning page is asked to delete
	 * it, and no request is sent here. If no user is logged in, the login page opens. Otherwise
	 * the like state toggles. A likeType other than 1 or 2 sends no request, but it still
	 * refreshes the text, stores the state and plays the animation.
	 */
	private void clickLikeImage() {
		// 我的喜欢页面下点击取消喜欢发送通知并且删掉本页面这个数据
		if (ConfigManager.getInstance().isLoginUser(mUserId)
				&& mInfo.likeType == 1) {
			Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("deleteMyLikeInfo", true);
			params.put("info", mInfo);
			params.put("isProduct", true);
			if (page != null) {
				page.onReceivePageParams(params);
			}
		} else if (!ConfigManager.getInstance().isUserLoginNow()) {
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
		} else {
			int likeStatus = mInfo.likeType;
			if (likeStatus == 2) {
				LikeRequest request = new LikeRequest(this);
				request.setProductId(mInfo.productId);
				request.setWebSite(mInfo.webSite);
				request.setTtsId(mInfo.ttsId);
				request.setUserId(ConfigManager.getInstance()
						.getCurrentUserIdLong());
				request.setCollectType(1);

				NetworkManager.getInstance().sendNetworkRequest(request);

				// The model and icon change before the reply arrives, and are put back if it
				// fails.
				mInfo.likeType = 1;
				mInfo.likeCount++;
				mLikeImage.setSelected(true);
			} else if (likeStatus == 1) {
				LikeRequest request = new LikeRequest(this);
				request.setProductId(mInfo.productId);
				request.setWebSite(mInfo.webSite);
				request.setTtsId(mInfo.ttsId);
				request.setUserId(ConfigManager.getInstance()
						.getCurrentUserIdLong());
				request.setCollectType(2);

				NetworkManager.getInstance().sendNetworkRequest(request);

				mInfo.likeType = 2;
				mInfo.likeCount--;
				mLikeImage.setSelected(false);
			}

			// The count text is refreshed only here and not in the two branches above, so both
			// toggles show the new count.
			if (mInfo.likeCount == 0) {
				mLikeText.setText("喜欢");
			} else {
				mLikeText.setText("" + mInfo.likeCount);
			}

			// 更新本地记录
			ConfigManager.getInstance().changeProductInfoLikeState(mInfo.ttsId,
					mInfo.likeType, mInfo.likeCount);

			PageManager.getInstance().changeState(1);
			startLikeAnimation();
		}
	}
}

/*
 * Renders one outfit entry as a card in a waterfall grid: cover image, author avatar and name, an
 * optional two-line description, a separator, a product-group count and a like button with its
 * count. The constructor builds the view tree once, using fixed ids 1000 to 1004 as RelativeLayout
 * anchors. setInfo binds a DapeiInfo, and refresh copies its fields into the views. display and
 * hide load and release the two remote images, and clicks open other pages or toggle the like. A
 * toggle updates the card and shared state at once, then sends an AddCollectRequest whose reply
 * arrives in onNetworkCallback; setInfo must run before display or any click, since both read
 * mInfo.
 */
package com.fentavo.find.function.dapei.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.AddCollectRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The cell is its own click listener for itself and several children, and the network listener for
 * the like requests it sends.
 */
public class DapeiWaterfallCellView extends NewWaterfallCellView implements View.OnClickListener, NetworkListener {

	private Context			mContext			= null;
	private RelativeLayout	mBackground			= null;
	private TTSImageView	mImageView			= null;
	private TTSImageView	mHeadView			= null;
	private TextView		mNameView			= null;
	private TextView		mDescriptionView	= null;
	private View			mSeparator			= null;

	// Bottom View
	private TTSImageView	mTongkuanImage		= null;
	private TextView		mTongkuanText		= null;
	private TTSSelectedImageView mLikeImage		= null;
	private TextView		mLikeText			= null;

	/**
	 * Set only by setInfo and dereferenced without null checks in display, refresh, onClick and
	 * onNetworkCallback. A like toggle changes its likeType and likeCount in place.
	 */
	private DapeiInfo		mInfo				= null;
	/**
	 * When this equals "DapeiSourcePage", taps on the avatar or name do nothing, so a card shown
	 * on the source page never opens another source page.
	 */
	private String			mPageTag			= null;
	private int				mPageId				= 0;
	/**
	 * Values below 3 send an analytics event on card tap: 1 and 2 add a refchannel label, and any
	 * other value sends an empty map. The value is also passed on to the detail page.
	 */
	private int				mDapeiId			= 0;
	private String			mKey				= null;
	

	/**
	 * True while the cover and avatar images are loaded. display and hide check it so repeated
	 * calls do nothing, and setInfo clears it so the next display loads the new entry's URLs.
	 */
	private boolean			mDisplaying			= false;

	public DapeiWaterfallCellView(Context context, String pageTag, int pageId, int dapeiId, String key) {
		super(context);
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mDapeiId = dapeiId;
		mKey = key;
		setOnClickListener(this);
		// A 7-unit margin, scaled by changePixels, on all four sides of the card, giving the gap
		// between neighbouring cards.
		int length = SystemTools.getInstance().changePixels(7);

		mBackground = new RelativeLayout(context);
		LinearLayout.LayoutParams bg_lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		bg_lp.leftMargin = length;
		bg_lp.topMargin = length;
		bg_lp.rightMargin = length;
		bg_lp.bottomMargin = length;

		mBackground.setLayoutParams(bg_lp);
		mBackground.setBackgroundColor(Color.WHITE);
		// This resource replaces the plain white colour set on the line before.
		mBackground.setBackgroundResource(R.drawable.bg_shape);
		addView(mBackground);

		mImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		image_lp.leftMargin = 1;
		image_lp.rightMargin = 1;
		image_lp.topMargin = 1;
		mImageView.setLayoutParams(image_lp);
		// Id 1000 is the anchor that the avatar and the name are both placed BELOW.
		mImageView.setId(1000);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBackground.addView(mImageView);

		mHeadView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams head_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance()
				.changePixels(60), SystemTools.getInstance().changePixels(60));
		head_lp.leftMargin = SystemTools.getInstance().changePixels(20);
		head_lp.topMargin = SystemTools.getInstance().changePixels(10);
		head_lp.addRule(RelativeLayout.BELOW, 1000);
		mHeadView.setLayoutParams(head_lp);
		mHeadView.setId(1001);
		mHeadView.setOnClickListener(this);
		mBackground.addView(mHeadView);

		mNameView = new TextView(mContext);
		RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(60));
		// The name has no RIGHT_OF rule; its 98-unit left margin equals the avatar's 20-unit
		// margin plus its 60-unit width plus an 18-unit gap, so it sits beside the avatar.
		name_lp.leftMargin = SystemTools.getInstance().changePixels(98);
		name_lp.topMargin = SystemTools.getInstance().changePixels(10);
		name_lp.addRule(RelativeLayout.BELOW, 1000);
		mNameView.setLayoutParams(name_lp);
		mNameView.setTextColor(Color.parseColor("#333333"));
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
		mNameView.setTypeface(Typeface.DEFAULT_BOLD);
		mNameView.setSingleLine();
		mNameView.setGravity(Gravity.CENTER_VERTICAL);
		mNameView.setPadding(0, 0, SystemTools.getInstance().changePixels(20), 0);
		mNameView.setEllipsize(TextUtils.TruncateAt.END);
		mNameView.setOnClickListener(this);
		mBackground.addView(mNameView);

		mDescriptionView = new TextView(mContext);
		RelativeLayout.LayoutParams d_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		d_lp.leftMargin = SystemTools.getInstance().changePixels(20);
		d_lp.topMargin = SystemTools.getInstance().changePixels(14);
		// The description is anchored below the avatar (1001), not the name, because the name sits
		// on the same row as the avatar.
		d_lp.addRule(RelativeLayout.BELOW, 1001);
		mDescriptionView.setLayoutParams(d_lp);
		mDescriptionView.setTextColor(Color.parseColor("#333333"));
		mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(20));
		mDescriptionView.setSingleLine(false);
		mDescriptionView.setMaxLines(2);
		mDescriptionView.setEllipsize(TextUtils.TruncateAt.END);
		mDescriptionView.setIncludeFontPadding(false);
		mDescriptionView.setLineSpacing(SystemTools.getInstance().changePixels(5), 1.0f);
		mDescriptionView.setPadding(0, 0, SystemTools.getInstance().changePixels(20), 0);

		mDescriptionView.setId(1002);
		mBackground.addView(mDescriptionView);

		mSeparator = new View(mContext);
		RelativeLayout.LayoutParams s_lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				SystemTools.getInstance().changePixels(1));
		s_lp.topMargin = SystemTools.getInstance().changePixels(10);
		s_lp.leftMargin = SystemTools.getInstance().changePixels(12);
		s_lp.rightMargin = SystemTools.getInstance().changePixels(12);
		// The separator normally sits below the description (1002). refresh re-anchors it to the
		// avatar (1001) when the description is removed.
		s_lp.addRule(RelativeLayout.BELOW, 1002);
		mSeparator.setLayoutParams(s_lp);
		mSeparator.setBackgroundColor(Color.parseColor("#e9e9e8"));
		mSeparator.setId(1003);
		mBackground.addView(mSeparator);

		mTongkuanImage = new TTSImageView(mContext);
		RelativeLayout.LayoutParams tk_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance()
				.changePixels(21), SystemTools.getInstance().changePixels(21));
		tk_lp.leftMargin = SystemTools.getInstance().changePixels(15);
		tk_lp.topMargin = SystemTools.getInstance().changePixels(16);
		tk_lp.addRule(RelativeLayout.BELOW, 1003);

		mTongkuanImage.setLayoutParams(tk_lp);
		mTongkuanImage.displayImage(R.drawable.dapei_icon1_r_03, false);
		mBackground.addView(mTongkuanImage);

		mTongkuanText = new TextView(mContext);
		RelativeLayout.LayoutParams tk_t_lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The 44-unit margin is the icon's 15-unit margin plus its 21-unit width plus an 8-unit
		// gap, placing the text just right of the icon.
		tk_t_lp.leftMargin = SystemTools.getInstance().changePixels(44);
		tk_t_lp.topMargin = SystemTools.getInstance().changePixels(15);
		tk_t_lp.addRule(RelativeLayout.BELOW, 1003);

		mTongkuanText.setLayoutParams(tk_t_lp);
		mTongkuanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
		mTongkuanText.setTextColor(Color.parseColor("#eb6870"));
		mTongkuanText.setIncludeFontPadding(false);
		mBackground.addView(mTongkuanText);

		mLikeText = new TextView(mContext);
		RelativeLayout.LayoutParams like_t_lp = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(60));
		like_t_lp.rightMargin = SystemTools.getInstance().changePixels(13);
		like_t_lp.addRule(RelativeLayout.BELOW, 1003);
		// The count is pinned to the right edge. The heart is LEFT_OF it, so the heart moves left
		// as the count text grows wider.
		like_t_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mLikeText.setLayoutParams(like_t_lp);
		mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18));
		mLikeText.setTextColor(Color.parseColor("#999999"));
		mLikeText.setIncludeFontPadding(false);
		mLikeText.setGravity(Gravity.CENTER_VERTICAL);
		mLikeText.setId(1004);
		mLikeText.setOnClickListener(this);
		mBackground.addView(mLikeText);

		mLikeImage = new TTSSelectedImageView(mContext);
		RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(41),
				SystemTools.getInstance().changePixels(60));
		like_lp.addRule(RelativeLayout.LEFT_OF, 1004);
		like_lp.addRule(RelativeLayout.BELOW, 1003);
		mLikeImage.setLayoutParams(like_lp);
		mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
		mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
		// A 41x60 box with 10, 18, 10 and 22 units of padding leaves 21x20 for the heart icon.
		// This enlarges the tap area around a small icon.
		mLikeImage.setPadding(SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(18), SystemTools
				.getInstance().changePixels(10), SystemTools.getInstance().changePixels(22));
		mLikeImage.setSelected(false);
		mLikeImage.setOnClickListener(this);
		mBackground.addView(mLikeImage);

	}

	/**
	 * Tears the cell down for good: nothing rebuilds the children or restores mContext afterwards.
	 * Removing the network listener stops later replies from reaching a released cell.
	 */
	public void destroy() {
		removeAllViews();
		NetworkManager.getInstance().removeNetworkListener(this);
		mContext = null;
		mBackground.setBackgroundResource(0);
		mImageView.destroy();
		mHeadView.destroy();
		mHeadView.setOnClickListener(null);

		mTongkuanImage.destroy();

		mLikeImage.destroy();
		mLikeImage.setOnClickListener(null);
		mLikeText.setOnClickListener(null);
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;

			// mScaledUrl comes from the parent class, as does mImageViewHeight in setInfo.
			mImageView.displayImage(mScaledUrl);
			// Loads the avatar as a 60x60 circle with a zero-width white border.
			mHeadView.displayCircleImageAlphaWithBorder(mInfo.focusHeadImgUrl, 60, 60, 0, Color.WHITE);
		}
	}

	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;

			// Only the two remote images are released. mInfo and the texts stay, so a later
			// display can reload the same images.
			mImageView.destroy();
			mHeadView.destroy();

		}
	}

	/**
	 * A null argument is ignored, so the cell keeps its previous data. mImageViewHeight is applied
	 * only when it is non-zero; otherwise the image keeps its earlier height, which is
	 * WRAP_CONTENT on a fresh cell.
	 */
	public void setInfo(Object info) {
		if (info != null) {
			mInfo = (DapeiInfo) info;
			countImageInfo(mInfo.imgUrl, mInfo.imgWidth, mInfo.imgHeight);
			if (mImageViewHeight != 0) {
				RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				image_lp.height = mImageViewHeight;
				mImageView.setLayoutParams(image_lp);
			}

			refresh();

			// Cleared after binding so that the next display call loads the new URLs even if the
			// previous entry's images were showing.
			mDisplaying = false;
		}
	}

	private void refresh() {
		mNameView.setText(mInfo.focusName);
		// A null or empty description removes the view entirely, so it takes up no vertical space.
		// RelativeLayout places children by their rules, so re-adding it at the end of the child
		// list still puts it in the same spot.
		if (mInfo.desc != null && !mInfo.desc.equals("")) {
			if (mDescriptionView.getParent() == null)
				mBackground.addView(mDescriptionView);
			mDescriptionView.setText(mInfo.desc);
			RelativeLayout.LayoutParams s_lp = (RelativeLayout.LayoutParams) mSeparator.getLayoutParams();
			// addRule with a verb that is already set replaces the old anchor, so switching
			// between 1002 and 1001 leaves only one BELOW rule in place.
			s_lp.addRule(RelativeLayout.BELOW, 1002);
			mSeparator.setLayoutParams(s_lp);
		} else {

			if (mDescriptionView.getParent() != null)
				mBackground.removeView(mDescriptionView);
			RelativeLayout.LayoutParams s_lp = (RelativeLayout.LayoutParams) mSeparator.getLayoutParams();
			s_lp.addRule(RelativeLayout.BELOW, 1001);
			mSeparator.setLayoutParams(s_lp);
		}
		mDescriptionView.setText(mInfo.desc);
		// The count is followed by a fixed label; for example, a count of 3 shows "3组商品".
		mTongkuanText.setText(mInfo.dapeiCount + "组商品");

		// Only likeType 1 counts as liked; any other value shows the unselected heart.
		if (mInfo.likeType == 1) {
			mLikeImage.setSelected(true);
		} else {
			mLikeImage.setSelected(false);
		}

		// A zero count shows a word label instead of "0"; the same rule is repeated after a toggle
		// in onClick.
		if (mInfo.likeCount == 0) {
			mLikeText.setText("喜欢");
		} else {
			mLikeText.setText("" + mInfo.likeCount);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view identity. Taps on children with no listener of their own, such as the
		// cover image or the description, reach the cell itself and match v == this.
		if (v == mHeadView || v == mNameView) {
			// click subject header
			if (!mPageTag.equals("DapeiSourcePage")) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("focusId", mInfo.focusId);
				params.put("focusName", mInfo.focusName);
				params.put("focusImgUrl", mInfo.focusHeadImgUrl);

				Page page = PageManager.getInstance().createPage("DapeiSourcePage", params);
				PageManager.getInstance().displayPage(page);
			}
		} else if (v == this) {
			if(mDapeiId<3){
				HashMap<String, String> map = new HashMap<String, String>();
				switch (mDapeiId) {
				case 1:
					map.put("refchannel", "潮人搭配");
					break;
				case 2:
					map.put("refchannel", "时尚教室");
					break;
				case 3:
					map.put("refchannel", "明星穿搭");
					break;
				default:
					break;
				}
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocation_click",map);
			}

			// createPage and scrollPage are always true. The page tag, id, key and dapeiId let the
			// detail page identify the list this card came from.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("createPage", true);
			params.put("currentId", mInfo.groupId);
			params.put("pageTag", mPageTag);
			params.put("pageId", mPageId);
			params.put("pageKey", mKey);
			params.put("dapeiId", mDapeiId);
			params.put("scrollPage", true);

			Page page = PageManager.getInstance().createPage("DapeiDetailPage", params);
			PageManager.getInstance().displayPage(page);
		} else if (v == mLikeImage || v == mLikeText) {
			
			// The favourite event is logged before the login check, so it is counted even when
			// only the login page opens.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pid", mInfo.groupId+"");
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_favorite", map);

			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			} else {

				AddCollectRequest request = new AddCollectRequest(this);
				request.setType(7);
				request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
				request.setGroupId(mInfo.groupId);

				// Optimistic toggle: the request type, likeType, likeCount and heart all change
				// before any reply. For example, liked with count 5 becomes likeType 2 and count 4
				// and sends collect type 2; unliking at count 1 reaches 0 and shows the word
				// label.
				if (mInfo.likeType == 1) {
					request.setCollectType(2);
					mInfo.likeType = 2;
					mInfo.likeCount--;
					mLikeImage.setSelected(false);
				} else {
					request.setCollectType(1);
					mInfo.likeType = 1;
					mInfo.likeCount++;
					mLikeImage.setSelected(true);
				}
				if (mInfo.likeCount == 0) {
					mLikeText.setText("喜欢");
				} else {
					mLikeText.setText("" + mInfo.likeCount);
				}

				startLikeAnimation();

				// Writes the new state into both ConfigManager caches, keyed by groupId, so other
				// views of the same group can show the same like state.
				ConfigManager.getInstance().changeGroupDetailInfoLikeState(mInfo.groupId, mInfo.likeType, mInfo.likeCount);
			ConfigManager.getInstance().changeGroupInfoLikeState(mInfo.groupId, mInfo.likeType, mInfo.likeCount);

				NetworkManager.getInstance().sendNetworkRequest(request);
				PageManager.getInstance().changeState(5);
			}
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A network failure only shows a toast; the local like state already applied in onClick is
		// left as it is.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof AddCollectRequest) {
				AddCollectRequest response = (AddCollectRequest) request;
				// The score message is shown only when the reply carries a non-empty one.
				if (response.scoreMsg != null && !response.scoreMsg.equals("")) {
					Toast.makeText(SystemTools.getInstance().getAppContext(), response.scoreMsg, Toast.LENGTH_SHORT).show();
				}

				// MyPage is told to refresh its like state only if that page currently exists in
				// PageManager.
				Page page = PageManager.getInstance().getPage("MyPage");
				if (page != null) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("changeMyLikeState", true);
					page.onReceivePageParams(params);
				}

				if (response.getCollectStatus() == mInfo.likeType) {

				}
			}
		}
	}

	private void startLikeAnimation() {
		// Clearing first means a rapid second tap restarts the pop from full size instead of
		// stacking onto a running animation.
		mLikeImage.clearAnimation();
		// The pivot (20, 28), scaled through changePixels, is absolute pixels within the heart
		// view. It is the centre of the padded icon at unscaled sizes: 41 / 2 ≈ 20 across, and
		// 18 + (60 - 18 - 22) / 2 = 28 down.
		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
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
				// The second half shrinks the heart from 1.5 back to 1.0 around the same pivot in
				// 100 ms, so the whole pop lasts about 300 ms.
				ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
						Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
				animationScale.setDuration(100);
				mLikeImage.startAnimation(animationScale);
			}
		});
		mLikeImage.startAnimation(animationScale);
	}

}

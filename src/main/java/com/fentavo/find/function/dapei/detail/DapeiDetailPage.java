/*
 * Shows a full-screen detail page for outfit groups: the navigation bar is built at once, while
 * the swiping pager, comment input, delete button, share panel and waiting bar are built only
 * after the entry animation ends. Other pages drive it through onReceivePageParams, whose keys
 * select creation setup, like toggling, sharing, comment input, comment deletion or click
 * statistics. Like and delete actions change the cached group detail held by ConfigManager and
 * send a request through NetworkManager, and replies to comment, delete and like requests arrive
 * in onNetworkCallback. Page turns and page exit are reported to statistics, and near the end of
 * the list the source page is asked for more groups.
 */
package com.fentavo.find.function.dapei.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.fentavo.find.function.dapei.comment.CommentInputView;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.info.ImageInfo;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.AddCollectRequest;
import com.fentavo.find.function.myfind.request.DeleteMyCommentRequest;
import com.fentavo.find.support.network.request.SendCommentRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.button.DeleteButton;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class DapeiDetailPage extends Page
	implements NavigationListener, ViewPager.OnPageChangeListener, NetworkListener, CommentInputView.Listener, DeleteButton.Listener { 

	private RelativeLayout mBaseLayout = null;
	private NavigationBar mNavigationBar = null;
	
	private DapeiDetailViewPager		mViewPager = null;
	private DapeiDetailViewPagerAdapter mAdapter = null; 
	
	private CommentInputView 	mCommentInputView 	= null; 
	private DeleteButton		mDeleteButton 		= null;
	private WaitingBarView		mWaiting			= null;
	private ShareView			mShareView			= null;
	
	/**
	 * Id of the group now shown. It is set from the creation params and, in scroll mode, replaced
	 * on each page change by the cached group at the selected position.
	 */
	private long mCurrentGroupId = 0;
	
	/**
	 * Tag and id of the page that opened this one; back and onPageSelected look it up to send
	 * scroll and next-page params to it.
	 */
	private String mFromPageTag = null;
	private int mFromPageId = 0;
	/**
	 * Key into ConfigManager's cached group lists and details; destroy clears the details stored
	 * under it.
	 */
	private String mPageKey = null;
	/**
	 * Channel number that onPageSelected maps to a label for values 1 to 3; it also becomes the
	 * first appref value.
	 */
	private int mDapeiId = 0;
	
	/**
	 * When true the pager shows all cached groups and the current id follows the selected
	 * position; when false onPageSelected is only called for position 0.
	 */
	private boolean mScrollPage = false;

	/**
	 * Comment being replied to; it is set when the input opens with a commentInfo and cleared
	 * after sending or cancelling.
	 */
	private CommentInfo mBeCommentInfo = null;
	private CommentInfo mWillDeleteCommentInfo = null;

	/**
	 * Set in onCreate and used by destroy to measure time spent on the page when it was opened
	 * from a push message.
	 */
	private long 	mStartTime 		= 0;
	private boolean isPushMessage 	= false;

	/**
	 * Only the first matching key is handled, in this order, so a map holding both createPage and
	 * share only runs the creation setup. Null params are ignored.
	 */
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if (params != null) {
			if (params.containsKey("createPage")) {
				onReceiveCreatePageParams(params);
			} else if (params.containsKey("changeLikeStatus")) {
				onReceiveChangeLikeStatusParams();
			} else if (params.containsKey("share")) {
				onReceiveShareParams(params); 
			} else if (params.containsKey("writeComment")) {
				onReceiveDisplayCommentInputViewParams(params);
			} else if (params.containsKey("deleteComment")) {
				onReceiveDeleteCommentParams(params);
			} else if (params.containsKey("clickMaidian")) {
				onReceiveMaidianParams(params);
			}
		}
	}

	/**
	 * When the user is logged out, clickMaidianInfo calls equals on mCtype, so a ctype must have
	 * been supplied by this or an earlier message.
	 */
	private void onReceiveMaidianParams(HashMap<String, Object> params) {
		if (params.containsKey("ctype")) {
			mCtype = (String) params.get("ctype");
		}
		
		if (params.containsKey("targetid")) {
			mTargetId = (String) params.get("targetid");
		}
		
		clickMaidianInfo();
	}

	/**
	 * Copies whichever creation keys are present; the casts need a Long currentId, Integer pageId
	 * and dapeiId, and Boolean flags. The starting group and channel are also kept in mRefId and
	 * mRef so statistics tag the first group with its source.
	 */
	private void onReceiveCreatePageParams(HashMap<String, Object> params) {
		if (params.containsKey("currentId")) {
			mCurrentGroupId = (Long) params.get("currentId");
			mRefId = mCurrentGroupId;
		}
		if (params.containsKey("pageTag")) {
			mFromPageTag = (String) params.get("pageTag");
		}
		if (params.containsKey("pageId")) {
			mFromPageId = (Integer) params.get("pageId");
		}
		if (params.containsKey("pageKey")) {
			mPageKey = (String) params.get("pageKey");
		}
		if (params.containsKey("dapeiId")) {
			mDapeiId = (Integer) params.get("dapeiId");
			
			mRef = mDapeiId;
		}
		
		if (params.containsKey("scrollPage")) {
			mScrollPage = (Boolean) params.get("scrollPage");
		}

		if (params.containsKey("isPushMessage")) {
			isPushMessage = (Boolean) params.get("isPushMessage");
		}
	}
 
	/**
	 * Logged-out users are sent to the login page instead. Otherwise the cached like state is
	 * flipped before the reply, and both the cached detail and the list entry are changed so other
	 * views read the new state.
	 */
	private void onReceiveChangeLikeStatusParams() {
		if (!ConfigManager.getInstance().isUserLoginNow()) {
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
		} else {
			DapeiGroupDetailInfo info = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mCurrentGroupId); 
			if (info != null) { 
				AddCollectRequest request = new AddCollectRequest(this);
				request.setType(7);
				request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
				request.setGroupId(mCurrentGroupId);
				// Status 1 means liked, so the request asks for collect type 2 and the count
				// drops; for example status 1 with count 10 becomes status 2 with count 9. Any
				// other status asks for type 1 and adds one.
				if (info.collectStatus == 1) {
					request.setCollectType(2);
					info.collectStatus = 2;
					info.collectCount--;
					info.deleteLikeUserInfo();
				} else {
					request.setCollectType(1);
					info.collectStatus = 1;
					info.collectCount++;
					info.addLikeUserInfo();
				}
				ConfigManager.getInstance().changeGroupDetailInfoLikeState(info.groupId, info.collectStatus, info.collectCount);
				ConfigManager.getInstance().changeGroupInfoLikeState(info.groupId, info.collectStatus, info.collectCount);
				NetworkManager.getInstance().sendNetworkRequest(request);
				
				PageManager.getInstance().changeState(5);
			}
		}
	}
	
	/**
	 * Loads the first image of the current group and opens the share panel only after loading
	 * completes with a bitmap. The detail is read again in the callback because destroy may have
	 * cleared the cache in the meantime.
	 */
	private void onReceiveShareParams(HashMap<String, Object> params) {
		DapeiGroupDetailInfo info = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mCurrentGroupId); 
		if (info != null) { 
			ImageInfo imageInfo = info.imgs.getFirst();
			ImageLoader  loader = ImageLoader.getInstance();
			
			loader.loadImage(imageInfo.scaledImgUrl, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
					DapeiGroupDetailInfo info = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mCurrentGroupId);
					if (info != null) {
						String shareTitle = info.groupName;
						if (shareTitle == null) {
							shareTitle = "";
						}
						shareTitle = "我喜欢这套搭配！" + shareTitle;
						
						String shareIntro = info.imgs.getFirst().imgDesc;
						if (shareIntro == null) {
							shareIntro = "";
						}
						
						if (loadedImage != null) {
							// Height-to-width ratio handed to the share panel; a 600 by 900 pixel
							// image gives 1.5.
							float scale = (float)loadedImage.getHeight() / (float)loadedImage.getWidth();
							mShareView.displayNow(mBaseLayout, info.imgs.getFirst().shareUrl, shareTitle, shareIntro, loadedImage, 2, scale);
						}
					}
				}
			});
		}
	}

	/**
	 * Replying to a comment pre-fills the input with a reply prefix and the author's name. Without
	 * a commentInfo the reply target is cleared, so the comment goes to the group itself.
	 * Logged-out users get the login page, and the reply target stays set.
	 */
	private void onReceiveDisplayCommentInputViewParams(
			HashMap<String, Object> params) {
		String defaultComment = "";
		if (params.containsKey("commentInfo")) {
			mBeCommentInfo = (CommentInfo) params.get("commentInfo");
			defaultComment = "回复 " + mBeCommentInfo.commentUserName;
		} else {
			mBeCommentInfo = null;
		}
		if (ConfigManager.getInstance().isUserLoginNow()){
			mCommentInputView.displayNow(mBaseLayout, defaultComment);			
		} else {
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
		}
	}

	/**
	 * The delete button is shown only when the comment's author is the current user, but the
	 * chosen comment is stored either way.
	 */
	private void onReceiveDeleteCommentParams(HashMap<String, Object> params) {
		if (params.containsKey("info")) {
			mWillDeleteCommentInfo = (CommentInfo) params.get("info");
			if (mWillDeleteCommentInfo != null) {
				long commentUserId = mWillDeleteCommentInfo.commentUserId;
				if (commentUserId == ConfigManager.getInstance().getCurrentUserIdLong()) {
					mDeleteButton.display(mBaseLayout);
				}
			}
		}
	}

	/**
	 * On success the comments of the current pager item are redrawn and the page manager is
	 * notified. A set filterStatus shows a failure toast whatever the success flag says.
	 */
	private void onReceiveSendCommentResponse(SendCommentRequest response) {
		if (response.getSuccess()) {
			updateCommentDisplay();
			PageManager.getInstance().changeState(2);
		}
		
		if (response.filterStatus) {
			Toast.makeText(getActivity(), "评论失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The comment was already removed locally in onDeleteConfirmed; on success the comments are
	 * drawn again from the server side state change.
	 */
	private void onReceiveDeleteCommentResponse(DeleteMyCommentRequest response) {
		if (response.isSuccess()) {
			Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
			PageManager.getInstance().changeState(2);
			updateCommentDisplay();
		} else {
			Toast.makeText(getActivity(), "删除失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The server's status and count replace the values set locally in
	 * onReceiveChangeLikeStatusParams. The current item is then redrawn, and MyPage, if it exists,
	 * is told to refresh its liked state.
	 */
	public void onReceiveCollectRequest(AddCollectRequest response) {
		if (response.scoreMsg != null && !response.scoreMsg.equals("")) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), response.scoreMsg, Toast.LENGTH_SHORT).show();
		}
		DapeiGroupDetailInfo info = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mCurrentGroupId); 
		if (info != null) {
			info.collectStatus = response.getCollectStatus();
			info.collectCount = response.getCollectCount();
			
			updateCurrentDisplay();
			
			Page page = PageManager.getInstance().getPage("MyPage");
			if (page != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("changeMyLikeState", true);
				page.onReceivePageParams(params);
			}
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Network failures only show a toast; the type-specific handlers below run only for
		// requests that completed.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), 
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} 
		//评论
		else if (request instanceof SendCommentRequest) {
			onReceiveSendCommentResponse((SendCommentRequest)request);
		} 
		// 删除评论
		else if (request instanceof DeleteMyCommentRequest) {
			onReceiveDeleteCommentResponse((DeleteMyCommentRequest)request);
		}
		// 喜欢或者取消喜欢返回
		else if (request instanceof AddCollectRequest) {
			onReceiveCollectRequest((AddCollectRequest)request);
		}
	}

	@Override
	public void onDestroy() {
		// Destruction only starts the exit animation; views are released in destroy once
		// onAnimationOutFinished fires.
		super.onDestroy();
		
		startAnimationOut();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 整体
		mBaseLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams base_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		{
			mBaseLayout.setBackgroundColor(Color.WHITE);
			mBaseLayout.setLayoutParams(base_lp);
		}
		
		// 导航条
		NavigationState state = new NavigationState();
		{
			state.setLeftButtonType(1);
			state.setTitle("搭配详情");
			if(isDisplayHomeButton()){
				state.setDisplayHomeButton(true);
			}
		}
		mNavigationBar = new NavigationBar(getActivity(), state);
		RelativeLayout.LayoutParams nav_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		{
			mNavigationBar.setLayoutParams(nav_lp);
			mNavigationBar.setListener(this);
		}
		mBaseLayout.addView(mNavigationBar);
		
		startAnimationIn();
		
		return mBaseLayout;
	}
	
	@Override
	public void onAnimationOutFinished() { 
		destroy();
	}

	@Override
	public void onAnimationInFinished() { 
		// initViews creates the adapter, so onDisplay and onHide do nothing until the entry
		// animation has ended.
		initViews();
		if (mAdapter != null) {
			mAdapter.display();
		}
	}
	
	@Override
	public void onDisplay() {
		if (mAdapter != null) {
			mAdapter.display();
		}
	}
	
	@Override
	public void onHide() {
		if (mAdapter != null) {
			mAdapter.hide();
		}
	}

	/**
	 * Returns true when an overlay was closed, consuming the back press; overlays close one per
	 * press in the order comment input, delete button, share panel. Otherwise it tells the source
	 * page which group to scroll to and returns false so the page itself can close.
	 */
	@Override
	public boolean back() { 
		boolean result = true;
		if (mCommentInputView != null && mCommentInputView.isDisplaying()) {
			mCommentInputView.hideNow();
		} else if (mDeleteButton != null && mDeleteButton.isDisplaying()) {
			mDeleteButton.hide();
		} else if (mShareView != null && mShareView.isDisplaying()) {
			mShareView.hideNow();
		} else {
			Page page = PageManager.getInstance().getPage(mFromPageTag, mFromPageId);
			if (page != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("scrollToGroup", true);
				params.put("currentDisplayGroupId", mCurrentGroupId);
				page.onReceivePageParams(params);
			}
			result = false;
		}
		return result;
	}
	
	private void initViews() { 
		Activity activity = getActivity();
		// 左右滑动的图片
		mViewPager = new DapeiDetailViewPager(activity);
		// The pager fills the screen below the navigation bar; for example a 1920 pixel display
		// with a 100 pixel bar gives a 1820 pixel pager at top margin 100.
		RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().getDisplayHeight() - NavigationBar.NAVIGATION_BAR_HEIGHT);
		{
			list_lp.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
			mViewPager.setLayoutParams(list_lp);	
			mViewPager.setOnPageChangeListener(this);
		}
		mBaseLayout.addView(mViewPager);
		
		mAdapter = new DapeiDetailViewPagerAdapter(
				activity, getPageTag(), getPageId(), mPageKey, mScrollPage, mCurrentGroupId);
		mViewPager.setAdapter(mAdapter);
		// In scroll mode the pager jumps to the cached position of the starting group. ViewPager
		// fires no page change when the item is already the selected one, so for index 0, and
		// always outside scroll mode, onPageSelected is called by hand.
		if (mScrollPage) {
			int index = ConfigManager.getInstance().getGroupInfoPosition(mPageKey, mCurrentGroupId);
			mViewPager.setCurrentItem(index);
			if (index == 0) {
				onPageSelected(0);
			} 
		} else {
			onPageSelected(0);
		}
		
		// These overlays are created here but not attached; each one is shown later on top of
		// mBaseLayout.
		mWaiting 			= new WaitingBarView(activity);
		mShareView 			= new ShareView(activity);
		
		mCommentInputView 	= new CommentInputView(activity);
		mCommentInputView.setListener(this);
		
		mDeleteButton	= new DeleteButton(activity);
		mDeleteButton.setListener(this);
	}

	/**
	 * Releases child views and listeners, drops the cached group details for mPageKey, and for
	 * push-opened pages logs how long the page stayed open.
	 */
	private void destroy() {
		if (mBaseLayout != null) {
			mBaseLayout.removeAllViews();
		}
		if (mNavigationBar != null) {
			mNavigationBar.destroy();
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		if (mAdapter != null) {
			mAdapter.destroy();
		}
		if (mCommentInputView != null) {
			mCommentInputView.destroy();
		}
		if (mDeleteButton != null) {
			mDeleteButton.destroy();
		}
		if (mWaiting != null) {
			mWaiting.destroy();
		}
		if (mShareView != null) {
			mShareView.destroy();
		}
		
		ConfigManager.getInstance().clearGroupDetailInfo(mPageKey);
		
		// 在打开push信息页面的时候，记录页面停顿时间 
		if (isPushMessage) {
			long endTime = System.currentTimeMillis();
			// Whole seconds, truncated: 12.9 seconds gives 12 and falls in the 10 to 30 second
			// bucket. A negative interval matches no range and leaves the time value null.
			long interval = (endTime - mStartTime) / 1000;
			
			String date = null;
			if (interval >= 0 && interval < 3) {
				date = "停留时间在3秒之内";
			} else if (interval >= 3 && interval < 10) {
				date = "停留时间在3秒到10秒之内";
			} else if (interval >= 10 && interval < 30) {
				date = "停留时间在10秒到30秒之内";
			} else if (interval >= 30 && interval < 60) {
				date = "停留时间在30秒到一分钟之内";
			} else if (interval >= 60 && interval < 300) {
				date = "停留时间在一分钟到5分钟之内";
			} else if (interval >= 300) {
				date = "停留时间在5分钟以上";
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cid", String.valueOf(mCurrentGroupId));
			map.put("time", date);
			
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), 
					"V2_6_1_notify_push_collocation", map);
		}
	}

	@Override
	public void onLeftButtonClicked() {
		back();
	}

	@Override
	public void onRightButton1Clicked() {
		
	}

	@Override
	public void onRightButton2Clicked() {
		
	}

	@Override
	public void onRightButton3Clicked() {
		
	}

	@Override
	public void onFenLeiViewClicked() {
		
	}

	@Override
	public void onTitleViewClicked() {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Logs the page turn with a channel label only for mDapeiId 1, 2 or 3; other values send the
	 * event with no refchannel.
	 */
	@Override
	public void onPageSelected(int position) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		switch(mDapeiId){
		case 1:
			map.put("refchannel", "潮人搭配");
			break;
		case 2:
			map.put("refchannel", "时尚教室");
			break;
		case 3:
			map.put("refchannel", "明星穿搭");
			break;
		}
		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
				"V2_6_1_collocationdetail_nextpage", map);

		if (mScrollPage) {
			mCurrentGroupId = ConfigManager.getInstance().getGroupId(mPageKey, position);
		}
		
		// Once a different group is shown, mRefId no longer matches, so this and later show events
		// carry appref 0 instead of the source channel.
		if (mCurrentGroupId != mRefId) {
			mRef = 0;
			mRefId = 0;
		}
		
		displayMaidianInfo();
		
		//此处处理加载下一个页面数据需要
		int size = ConfigManager.getInstance().getGroupInfoSize(mPageKey);
		if (size > 4 && position < size-4) {
			return;
		}
		Page page = PageManager.getInstance().getPage(mFromPageTag, mFromPageId);
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("getNextPage", true);
			params.put("currentDisplayGroupId", mCurrentGroupId);
			page.onReceivePageParams(params);
		} 
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mCurrentGroupId is already set here because createPage applies the params right after
		// construction, before the fragment's onCreate runs.
		mStartTime = System.currentTimeMillis();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cid", "" + mCurrentGroupId);
		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),
				"V2_6_1_collocationdetail_call", map);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() { 
		super.onPause();
	}
	
	/**
	 * Builds the page and applies the creation params before any lifecycle callback runs.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new DapeiDetailPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	/**
	 * Both helpers use the adapter and pager, so they need initViews to have run.
	 */
	private void updateCommentDisplay() {
		mAdapter.updateCommentDisplay(mViewPager.getCurrentItem());
	}
	
	private void updateCurrentDisplay() {
		mAdapter.updateCurrentDisplay(mViewPager.getCurrentItem());
	}

	@Override
	public void onDeleteConfirmed() {
		if(isDestroyed()){
			return ;
		}
		if (!ConfigManager.getInstance().isUserLoginNow()) {
			Toast.makeText(getActivity(), "无法删除，需要先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mWillDeleteCommentInfo != null) {
			if (mWillDeleteCommentInfo.commentUserId != ConfigManager.getInstance().getCurrentUserIdLong() &&
				mWillDeleteCommentInfo.beCommentUserId != ConfigManager.getInstance().getCurrentUserIdLong()) {
				Toast.makeText(getActivity(), "无法删除该条评论", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			return;
		}
		
		DeleteMyCommentRequest request = new DeleteMyCommentRequest(this);
		request.setType(7);
		request.setCommentId(mWillDeleteCommentInfo.commentId);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		NetworkManager.getInstance().sendNetworkRequest(request);
		//本地删除
		if(mWillDeleteCommentInfo != null){
			DapeiGroupDetailInfo info = ConfigManager.getInstance().getGroupDetailInfo(mPageKey, mCurrentGroupId);
			if(info == null){
				return;
			}
			
			info.deleteCommentInfo(mWillDeleteCommentInfo);
			info.commentCount --;
			updateCurrentDisplay();
		}
		mWillDeleteCommentInfo = null;
	}

	@Override
	public void onCancelConfirmed() { 
		// Clearing the pending comment means a later confirm without a new selection does nothing.
		mWillDeleteCommentInfo = null;
	}

	@Override
	public void onCommentCancelled() { 
		mBeCommentInfo = null;
	}

	@Override
	public void onCommentConfirmed(String text) { 
		SendCommentRequest request = new SendCommentRequest(this);
		{
			request.setType(7);
			request.setGroupId(mCurrentGroupId);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			try {
				text = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (text != null) {
				request.setContent(text);
			}
			if (mBeCommentInfo != null) {
				request.setCommentId(mBeCommentInfo.commentId);
				request.setBeCommentUserId(mBeCommentInfo.commentUserId);
				mBeCommentInfo = null;
			} else {
				request.setCommentId(0);
				request.setBeCommentUserId(0);
			}
		}
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	/**
	 * Source channel and group of the first shown group, plus the last click type and target; only
	 * the two statistics methods read them.
	 */
	private int mRef = 0;
	private long mRefId = 0;
	private String mCtype = null;

	private String mTargetId = null;
	/**
	 * Logs a show event for the current group with timestamp, user id and appref.
	 */
	public void displayMaidianInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", CommonTools.stringDate());
		map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
		map.put("dapeiid", ""+mCurrentGroupId);
		map.put("appref", ""+mRef);
		StatisticsManager.getInstance().addStatistics("yd_dapei_show_log", map, true);
	}
	
	/**
	 * For logged-out users, click types 2, 3 and 4 log nothing. Other types, or any type when
	 * logged in, log a click event that includes the type and target.
	 */
	public void clickMaidianInfo() {
		
		// 不登录的情况下不上传具体位置信息
		if (!ConfigManager.getInstance().isUserLoginNow() && 
			(mCtype.equals("2") || mCtype.equals("3") || mCtype.equals("4"))) {
			
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("time", CommonTools.stringDate());
			map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			map.put("dapeiid", ""+mCurrentGroupId);
			map.put("appref", ""+mRef);
			map.put("ctype", mCtype);
			map.put("targetid", mTargetId);
			StatisticsManager.getInstance().addStatistics("yd_dapei_click_log", map, true);
		}
	}
}

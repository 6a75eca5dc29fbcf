/*
 * Builds and drives the detail screen for one find job: a navigation bar with a share button, a
 * list fed by ImageFindDetailAdapter, and comment input, share, waiting and no-data overlays
 * created on demand. display() sends the detail request, and onNetworkCallback passes the result
 * to callbackSetData. That method swaps in a fresh adapter and caches each point's comment by
 * point id. displayInputView records which point is being commented on, and a confirmed comment is
 * sent as a DissatisfiedRequest for that point. destroy() records a statistics event from the job
 * status, the owner and a bucket of the time spent on screen. It then unregisters from the network
 * and releases the child views. After that, mIsDestroyed turns any late callback into a no-op.
 */
package com.fentavo.find.function.findthings.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.fentavo.find.function.dapei.dadian.DadianImageView;
import com.fentavo.find.function.findthings.FindThingsInputView;
import com.fentavo.find.function.findthings.adapter.ImageFindDetailAdapter;
import com.fentavo.find.function.findthings.detail.info.FindDetailFirstFloorInfo;
import com.fentavo.find.function.findthings.detail.info.FindDetailSecondFloorInfo;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.function.findthings.detail.request.DissatisfiedRequest;
import com.fentavo.find.function.findthings.detail.request.FindThingsDetailtRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.NoDataView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"ViewConstructor", "UseSparseArrays"})
public class ImageFindDetailPageView extends RelativeLayout
		implements NetworkListener, NavigationListener,
		FindThingsInputView.CallbackListener, DadianImageView.Listener{

	private Activity mActivity = null;
	private Context mContext = null;
	private WaitingBarView mWaitingBarView = null;
	// Set in destroy and checked first in onNetworkCallback, so a response arriving after teardown
	// touches no released views.
	private boolean mIsDestroyed = false;
	private String jobId = null;
	private int fid = 0;
	private int source = 0;
	// View id counter, pre-incremented: the navigation bar gets 301 and the list 302, which the
	// list's BELOW rule relies on.
	private int viewId = 300;
	private NavigationBar mNavigationBar = null;
	private ListView mListView = null;
	private ImageFindDetailAdapter mImageFindDetailAdapter = null;
	private FindThingsInputView mFindThingsInputView = null;
	// Point whose comment the input view is editing; -1 means none. It is set by displayInputView
	// and reset by destroy.
	private int commentPointId = -1;
	private ShareView shareView = null;
	private NoDataView noDataView = null;
	private boolean isMPage = false;
	
	// Last non-null job info from a detail response. Sharing, comment sending and the statistics
	// in destroy read it.
	private FindDetailFirstFloorInfo mJobInfo = null;
	
	private int owner = 0;
	// Construction time in milliseconds, used by destroy to work out how long the view was open.
	private long startTime = 0;
	private int pageId;
	private String pageTag;
	
	// Maps point id to comment text. It is filled from each response and overwritten when the user
	// submits a comment.
	private HashMap<Integer, String> commentList;
	
	public ImageFindDetailPageView(Activity activity, Page page, String jobId, int fid, int source, boolean isMPage, int owner){
		super(activity);

		startTime = System.currentTimeMillis();//获取系统时间
		
		mActivity = activity;
		mContext = activity;
		// Page id and tag must be read before initView, which passes them to the adapter and the
		// input view.
		pageId = page.getPageId();
		pageTag = page.getPageTag();
		
		this.isMPage = isMPage;
		this.jobId = jobId;
		this.fid = fid;
		this.source = source;
		this.owner = owner;
		
		commentList = new HashMap<Integer, String>();
		
		initView(page.isDisplayHomeButton());
	}
	
	private void initView(boolean isDisplayHomeButton){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		setLayoutParams(lp);
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setRightButton1Type(5);
		
		if(isDisplayHomeButton){
			state.setDisplayHomeButton(true);
		}
		
		state.setTitle("找物详情");
		mNavigationBar = new NavigationBar(mContext, state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		mNavigationBar.setId(++viewId);
		mNavigationBar.setListener(this);
		addView(mNavigationBar);
		// This first adapter is never attached to the list; callbackSetData replaces and destroys
		// it once data arrives.
		mImageFindDetailAdapter = new ImageFindDetailAdapter(mContext, pageTag, pageId, source, owner, this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.BELOW, mNavigationBar.getId());
		mListView = new ListView(mContext);
		mListView.setLayoutParams(lp1);
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setId(++viewId);
		addView(mListView);
		
		// The input, share and waiting views are not added here; each one attaches itself to this
		// layout when shown.
		mFindThingsInputView = new FindThingsInputView(mActivity, pageTag, pageId);
		mFindThingsInputView.setListener(this);
		
		shareView = new ShareView(mActivity);
		mWaitingBarView = new WaitingBarView(mContext);
	}
	
	public void display(){
		// Shown before the request is sent and hidden in onNetworkCallback whatever the outcome,
		// unless the view is destroyed by then.
		mWaitingBarView.displayNow(this);
		FindThingsDetailtRequest request = new FindThingsDetailtRequest(this);
		request.setType(7);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		request.setTypeId(jobId);
		request.setSource(String.valueOf(source));
		request.setFid(String.valueOf(fid));
		request.setVersion(SystemTools.getInstance().getVersionName());
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	// Reads an asset file line by line into one string. Line breaks are dropped, so the lines are
	// joined with no separator. If nothing is read, the result is the empty string.
	public String getJsonData(){
		String Result = "";
		InputStream fil = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		
		try {
			fil=mActivity.getAssets().open("first_guide_find_detail.json");
		} catch (IOException e) {
			Log.e("TAG", e.toString());
		}
		
		try {
			br = new BufferedReader(new InputStreamReader(fil, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e("TAG", e.toString());
		}
		
		String temp;
		// Ends at end of stream or at the first read error, keeping the lines already read.
		while (br != null) {
			try {
				temp = br.readLine();
			} catch (IOException e) {
				Log.e("TAG", e.toString());
				break;
			}
			if (temp == null) {
				break;
			}
			sb.append(temp);
		}
		Result = sb.toString();
		try {
			// Closing the reader also closes the underlying stream, so fil is closed directly only
			// when no reader was created.
			if (br != null) {
				br.close();
			} else if (fil != null) {
				fil.close();
			}
		} catch (IOException e) {
			Log.e("TAG", e.toString());
		}
		return Result;
	}
	
	public void destroy(){
		
		
		HashMap<String, String> map = new HashMap<String, String>();
		// "type" depends on the job status: 1 and 3 have their own labels. Any other status is
		// labelled by whether the first point has same-product results, non-empty giving one label
		// and null or empty the other. No "type" entry is added when mJobInfo is null or has no
		// points.
		if(mJobInfo != null){
			if(mJobInfo.getStatus() == 1){
				map .put("type", "正在找");
			}else if(mJobInfo.getStatus() == 3){
				map.put("type", "找不到");
			}else{
				if(mJobInfo.getPointList() != null && !mJobInfo.getPointList().isEmpty()){
					List<FindDetailSecondFloorInfo> poList = mJobInfo.getPointList();
					if( poList != null &&  !poList.isEmpty()){
						List<FindDetailThirdFloorInfo> list = poList.get(0).getSameProducts();
						if(list != null && !list.isEmpty()){
						map.put("type", "机器结果");
						}else{
							map.put("type", "人工结果");
						}
					}
				}
			}
		}
		
		// Owners 1 to 5 map to labels; any other value, including the default 0, adds no "owner"
		// entry.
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
		case 4:
			map.put("owner", "找找大家正在找");
			break;
		case 5:
			map.put("owner", "消息推送");
			break;
		default:
			break;
		}
		long currentTime = System.currentTimeMillis();//获取系统时间
		// Integer division truncates: a stay of 9,999 ms gives 9 and falls in the 3 to 10 second
		// bucket. A negative difference matches no branch, so "time" is stored as null.
		long nowTime = (currentTime - startTime) / 1000;//时间差
		String date = null;
		if(nowTime >= 0 && nowTime < 3)
		{
			date = "停留时间在3秒之内";
		}else if(nowTime >= 3 && nowTime < 10){
			date = "停留时间在3秒到10秒之内";
		}else if(nowTime >= 10 && nowTime < 30){
			date = "停留时间在10秒到30秒之内";
		}else if(nowTime >= 30 && nowTime < 60){
			date = "停留时间在30秒到一分钟之内";
		}else if(nowTime >= 60 && nowTime < 300){
			date = "停留时间在一分钟到5分钟之内";
		}else if(nowTime >= 300){
			date = "停留时间在5分钟以上";
		}
		
		map.put("time", date);
		
		StatisticsManager.getInstance().addStatistics(
				"V2_6_1_finddetail_call", map, false);
		// The flag is set and the listener removed before the views are released, so no callback
		// can reach them mid-teardown.
		mIsDestroyed = true;
		NetworkManager.getInstance().removeNetworkListener(this);
		removeAllViews();
		if(noDataView != null){
			noDataView.destroy();
		}
		if(mNavigationBar != null){
			mNavigationBar.destroy();
		}
		if(mFindThingsInputView != null){
			mFindThingsInputView.destroy();
		}
		if(mImageFindDetailAdapter != null){
			mImageFindDetailAdapter.destroy();
		}
		if(shareView != null){
			shareView.destroy();
		}
		if(mWaitingBarView != null){
			mWaitingBarView.destroy();
		}
		// Clearing the map and resetting the point id leaves no stale target for a later comment.
		commentList.clear();
		commentPointId = -1;
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (mIsDestroyed) {
			return;
		}
		// Hidden for every response type, including the result of a comment request.
		if(mWaitingBarView != null){
			mWaitingBarView.hideNow();
		}
		// On a network failure only a toast is shown, and the data already on the list stays as it
		// is.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}
		else {
			if (request instanceof FindThingsDetailtRequest) {
				FindThingsDetailtRequest response = (FindThingsDetailtRequest) request;
				if(response != null){
					callbackSetData(response.getJobInfo());
				}
			}else if(request instanceof DissatisfiedRequest){
				DissatisfiedRequest response = (DissatisfiedRequest) request;
				if(response.getDissatisfied()){
					Toast.makeText(SystemTools.getInstance().getAppContext(), "反馈成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// A non-null result replaces the displayed data. A null result shows the no-data view and
	// hides the share button only when isMPage is set; otherwise the list keeps whatever it showed
	// before.
	private void callbackSetData(FindDetailFirstFloorInfo jobInfo){
		if(jobInfo != null){
			mJobInfo = jobInfo;
			if(mJobInfo == null){
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~!", Toast.LENGTH_SHORT).show();
			}
			else{
				ImageFindDetailAdapter oldAdapter = mImageFindDetailAdapter;
				// A new adapter is built for every response. The list switches to it before the
				// old one is destroyed, so the list never holds a destroyed adapter.
				mImageFindDetailAdapter = new ImageFindDetailAdapter(mContext, pageTag, pageId, source, owner, this);
				mListView.setAdapter(mImageFindDetailAdapter);
				if(oldAdapter != null){
					oldAdapter.destroy();
				}
				if(mJobInfo.getPointList() != null && !mJobInfo.getPointList().isEmpty()){
					for(FindDetailSecondFloorInfo vo : mJobInfo.getPointList()){
						// Entries are added to the map without clearing it: a repeated point id
						// overwrites the earlier text, and ids from an earlier response stay in
						// it.
						commentList.put(vo.getId(), vo.getDotComment());
					}
				}
				mImageFindDetailAdapter.setJobInfo(mJobInfo);
			}
		}else{
			if(isMPage){
				noDataView = new NoDataView(mContext);
				noDataView.displayNow(this);
				mNavigationBar.hideShareButton();
			}
		}
	}

	@Override
	public void onRightButton1Clicked() {
		// Sharing needs both the bitmap and its aspect ratio, so the image is loaded first. For an
		// 800 by 600 image, scale is 800 / 600 = 1.333.
		if(mJobInfo != null && mJobInfo.getImageUrl() != null && !"".equals(mJobInfo.getImageUrl())){
			ImageLoader.getInstance().loadImage(mJobInfo.getImageUrl(), new SimpleImageLoadingListener(){
	        	@Override
				public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
					//图片高宽比
					float scale = (float) loadedImage.getHeight() / loadedImage.getWidth();
					shareView.displayNow(ImageFindDetailPageView.this, mJobInfo.getMShareUrl(), mJobInfo.getMShareText(), mJobInfo.getMShareText(), loadedImage, 5, scale);
				}
	        	@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
	        		Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~!", Toast.LENGTH_SHORT).show();
				}
	        });
		}
	}

	@Override
	public void onCommentConfirmed(String text) {
		getInfoDissatisfiedRequest(text);
		
	}

	public void displayInputView(int pointId) {
		// Only point ids cached from a response open the input; an unknown id is ignored and
		// commentPointId keeps its old value.
		if(commentList.containsKey(pointId)){
			String comment = commentList.get(pointId);
			mFindThingsInputView.displayNow(this, comment);
			commentPointId = pointId;
		}
		
	}

	public boolean hideInputView() {
		// Returns true only if it hid the input, which lets the page consume the back press.
		if(mFindThingsInputView != null){
			if(mFindThingsInputView.isDisplaying()){
				mFindThingsInputView.hideNow();
				return true;
			}
		}
		return false;
	}
	
	public void getInfoDissatisfiedRequest(String text){
		// The text is cached before the request is sent, so reopening the input shows it even if
		// sending fails. mJobInfo must be non-null here, because its id is read.
		commentList.put(commentPointId, text);
		DissatisfiedRequest dissatisfiedRequest = new DissatisfiedRequest(this,true);
		dissatisfiedRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		dissatisfiedRequest.setDotId(String.valueOf(commentPointId));
		dissatisfiedRequest.setJobId(String.valueOf(mJobInfo.getId()));
		try {
			// The keyword is URL-encoded as UTF-8. If encoding throws, the keyword is left unset
			// but the request is still sent.
			dissatisfiedRequest.setKeyword(URLEncoder.encode(text, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkManager.getInstance().sendNetworkRequest(dissatisfiedRequest);
	}
	
	public boolean hideShareView() {
		if(shareView.isDisplaying()){
			shareView.hideNow();
			return true;
		}
		return false;
	}
	@Override
	public void onDianClicked(int index) {
		// The adapter maps a dot index to a list row. A negative result means there is no row for
		// it, and the list then jumps to fixed position 2.
		int p = mImageFindDetailAdapter.getListViewPosition(index);
		if(p < 0){
			p = 2;
		}
		mListView.setSelection(p);
	}
	@Override
	public void onLeftButtonClicked() {
	}
	@Override
	public void onRightButton2Clicked() {
		
	}
	@Override
	public void onRightButton3Clicked() {
		
	}
	@Override
	public void onTitleViewClicked() {
		
	}
	@Override
	public void onFenLeiViewClicked() {
		
	}
}

/*
 * Hosts the main tabbed screen. It builds up to four tab pages through PageManager, stacks their
 * views under a MenuBar, and shows whichever page the bar reports as selected. The tab pages are
 * registered outside the page stack and are driven directly from here: this page forwards
 * onCreate, onCreateView, onDisplay, onHide and teardown to them. onCreate fires an advertisement
 * request and, for a logged-in user, a score request, and both replies arrive in
 * onNetworkCallback. Each tab change logs the time spent on the tab being left, and camera or
 * gallery picks return through onActivityResult to open an AddTagPage with the image.
 */
package com.fentavo.find.function.first;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.first.request.AddScoreRequest;
import com.fentavo.find.function.first.request.AdvertisementRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.image.ImageConfig;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class FirstPage extends Page implements MenuBar.Listener, NetworkListener{

	
	private RelativeLayout  mBaseLayout = null;
	private MenuBar         mMenuBar    = null;
	
	/**
	 * Tab pages in creation order: bijia, find, category, then my. A menu index selects the page
	 * at that position, so indexes line up with the bar only when all four were created.
	 */
	private LinkedList<Page>	mPageList        = null;
	
	
	/**
	 * Tab to select once the enter animation ends. It is set from the "currentMenuIndex" page
	 * param and defaults to 0.
	 */
	private int currentMenuIndex = 0;
	
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
        // Only the first matching key is acted on, checked in this order: currentMenuIndex, then
        // isHideMenuBar, then isCameraMenuBarView.
        if (params != null) {
            if (params.containsKey("currentMenuIndex")) {
            	currentMenuIndex = (Integer) params.get("currentMenuIndex");
            } else if (params.containsKey("isHideMenuBar")) {
            	// mMenuBar is only assigned in onCreateView, so this branch expects the view to
            	// have been built already.
            	if ((Boolean) params.get("isHideMenuBar")){
            	    mMenuBar.setVisibility(View.GONE);
            	} else {
            	    mMenuBar.setVisibility(View.VISIBLE);
            	}
            }else if (params.containsKey("isCameraMenuBarView")){
            	this.onReceiveCameraMenuBarViewParams(params);
            }
        }       
    }
	
	/**
	 * Params are applied before any lifecycle call, so a requested currentMenuIndex is already in
	 * place when onAnimationInFinished selects the tab.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		final Page page = new FirstPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideStartPage();
		super.onCreate(savedInstanceState);
		
		// Starting the dwell timer here means the first tab selection logs the time since
		// creation, with mLastIndex still -1.
		mStartTime = System.currentTimeMillis();
		
		this.requestAdvertisement();
		this.addScore();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The tab pages, menu bar and advertisement view are torn down in onAnimationOutFinished,
		// not here.
		this.startAnimationOut();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Activity activity =  getActivity();  
		mBaseLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		mBaseLayout.setLayoutParams(lp);	
		
		mMenuBar = new MenuBar(activity);
		mMenuBar.setListener(this);	
		
		// Each tab page is created, registered outside the page stack, given onCreate with this
		// page's saved state, and appended. List positions therefore follow creation order.
		mPageList = new LinkedList<Page>();
		
		Page bijiaPage = PageManager.getInstance().createPage("HomePageBiJiaPage", null);
		if (bijiaPage != null){
			PageManager.getInstance().addPageNotInStack(bijiaPage);
			bijiaPage.onCreate(savedInstanceState);
			mPageList.add(bijiaPage);
		}
		
		Page findPage = PageManager.getInstance().createPage("FindPage", null);
		if (findPage != null){
			PageManager.getInstance().addPageNotInStack(findPage);
			findPage.onCreate(savedInstanceState);
			mPageList.add(findPage);
		}
		
		Page categoryPage = PageManager.getInstance().createPage("CategoryPage", null);
		if (categoryPage != null){
			PageManager.getInstance().addPageNotInStack(categoryPage);
			categoryPage.onCreate(savedInstanceState);
			mPageList.add(categoryPage);
		}
		
		// MyPage receives the current user's id and the myPage flag.
		HashMap<String, Object> myparams = new HashMap<String, Object>();
		myparams.put("userId", ConfigManager.getInstance().getCurrentUserIdString());
		myparams.put("myPage", true);
		Page myPage = PageManager.getInstance().createPage("MyPage", myparams);
		if (myPage != null){
			PageManager.getInstance().addPageNotInStack(myPage);
			myPage.onCreate(savedInstanceState);
			mPageList.add(myPage);
		}
		
		// Child order sets drawing order: myPage is lowest and bijiaPage is highest among the
		// pages. The menu bar, added after all of them, draws on top along the bottom.
		mBaseLayout.addView(myPage.onCreateView(inflater, container, savedInstanceState),0);
		mBaseLayout.addView(categoryPage.onCreateView(inflater, container, savedInstanceState),1);
		mBaseLayout.addView(findPage.onCreateView(inflater, container, savedInstanceState),2); 
		mBaseLayout.addView(bijiaPage.onCreateView(inflater, container, savedInstanceState),3);
		
		mBaseLayout.addView(mMenuBar);	

		// The enter animation's finish callback is what selects the initial tab.
		startAnimationIn();

		return mBaseLayout;
	}

	@Override
	public void onAnimationInFinished() {
		// MenuBar starts at -1, so any other index differs and triggers onMenuItemClicked, which
		// shows that page and hides the rest. For example, the default 0 shows mPageList[0] and
		// logs the first statistic.
		mMenuBar.setCurrentMenuItem(currentMenuIndex);
	}
	
	@Override
	public void onAnimationOutFinished() {
		mBaseLayout.removeAllViews();
		mMenuBar.destroy();
		// The tab pages were never attached as fragments, so they get their teardown step, not
		// Fragment.onDestroy.
		for (Page page : mPageList){
			page.onAnimationOutFinished();
		}
		mPageList.clear();
		
		// The advertisement view exists only if a network callback created one.
		if (mAdvertisementView != null){
			mAdvertisementView.destroy();
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean back() {
		return false;
	}
	
	@Override
	public void onDisplay() {
		if (mMenuBar != null){
			int index = mMenuBar.getCurrentMenuIndex();
			// Only the tab currently selected in the bar is forwarded to. The range check skips
			// the -1 state before any selection and any index beyond a shorter page list.
			if (index >= 0 && index < mPageList.size()){
				Page page = mPageList.get(index);
				page.onDisplay();
			}
		}		
	}
	
	@Override
	public void onHide() {
		// Mirrors onDisplay, for the selected tab only.
		if (mMenuBar != null){
			int index = mMenuBar.getCurrentMenuIndex();
			if (index >= 0 && index < mPageList.size()){
				Page page = mPageList.get(index);
				page.onHide();
			}
		}	
	}
	
	private void hideStartPage(){
		Page startPage = PageManager.getInstance().getPage("StartPage");
		if(startPage != null){			
			PageManager.getInstance().hidePage(startPage);
		}
	}
	/**
	 * Index of the tab whose dwell time is being measured; -1 until the first selection.
	 */
	private int mLastIndex     = -1;
	/**
	 * Time the current tab became visible; 0 means no timing has started.
	 */
	private long mStartTime    = 0;
	@Override
	public void onMenuItemClicked(int index){
		// Exactly one page gets onDisplay and every other page gets onHide.
		for (int i = 0 ; i < mPageList.size(); i ++){
			if (i == index){
				Page page = mPageList.get(i);
				page.onDisplay();
			} else {
				Page page = mPageList.get(i);
				page.onHide();
			}
		}
		// The statistic is recorded for the tab being left (mLastIndex), not for the one being
		// opened.
		if (mLastIndex != index){
			
			if (mStartTime != 0){
				String typeValue = null;
				// An index outside -1 to 4 leaves typeValue null, and the event is still sent with
				// that id.
				switch(mLastIndex){
				case -1:
					typeValue = "V2_8_0_single_show";
					break;
				case 0:
					typeValue = "V2_8_0_single_show";
					break;
				case 1:
					typeValue = "V2_8_0_category_show";
					break;
				case 2:
					typeValue = "V2_8_0_bijia_show";
					break;
				case 3:
					typeValue = "V2_8_0_tuan_show";
					break;
				case 4:
					typeValue = "";
					break;
				}
					long endTime = System.currentTimeMillis();
					// Whole seconds spent on the previous tab. For example, 45,300 ms becomes 45,
					// which falls in the 30 to 60 second bucket.
					long interval = (endTime - mStartTime)/1000;
					String date = null;
					// Buckets are half-open ranges [low, high). A negative interval matches none
					// of them and leaves date null.
					if (interval >= 0 && interval < 3){
						date = "停留时间在3秒之内";
					} else if (interval >= 3 && interval < 10){
						date = "停留时间在3秒到10秒之内";
					} else if (interval >= 10 && interval < 30){
						date = "停留时间在10秒到30秒之内";
					} else if (interval >= 30 && interval < 60){
						date = "停留时间在30秒到一分钟之内";
					} else if (interval >= 60 && interval < 300){
						date = "停留时间在一分钟到5分钟之内";
					} else if (interval >= 300){
						date = "停留时间在5分钟以上";
					}
					
					HashMap<String,String> hashMap = new HashMap<String,String>();  
					hashMap.put("time", date);
					String id = typeValue;
					StatisticsManager.getInstance().addStatistics(id, hashMap, false);  

			}
			
			// The timer restarts for the newly selected tab.
			mLastIndex = index;
			mStartTime = System.currentTimeMillis();
		}
	}
	
	private void onReceiveCameraMenuBarViewParams(HashMap<String, Object> params){
		// isCamera and clickCamera both open the camera. If several keys are present, the first
		// one in this order wins.
		if (params.containsKey("isCamera")){
			startCamera();
		} else if (params.containsKey("clickGallery")){
			startGallery();
		} else if (params.containsKey("clickCamera")){
			startCamera();
		}
	}
	
	private void startCamera(){
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is written to temp.jpg under ImageConfig.CUT_FILE, replacing any earlier
        // one. onActivityResult reads that file back when request code 998 returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File((ImageConfig.CUT_FILE), "temp.jpg")));
        startActivityForResult(intent, 998);
	}
	private void startGallery(){
		// Request code 996 marks a gallery pick in onActivityResult.
		Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 启动系统相册     
		startActivityForResult(getImageFromGalleryIntent, 996);
	}
	/**
	 * Opens AddTagPage with the image uri passed under image_uri.
	 */
	private void startPhotoCrop(Uri u, final String flag) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("image_uri", u);
		Page page = PageManager.getInstance().createPage("AddTagPage", params);
		PageManager.getInstance().displayPage(page);
	}
	
	/**
	 * Last image uri returned from the camera or the gallery.
	 */
	private Uri crop_uri = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK
		if (resultCode == -1) {
			if (requestCode == 996) {
				// 从相册返回的数据   
				if (data != null) {
					// 得到图片的全路径
					crop_uri = data.getData();
					if (crop_uri != null) {
						readLocalImage(crop_uri,"Albums");
					}
				}
			} else if (requestCode == 998) {
				// 从相机返回的数据
				crop_uri = FileTools.getFileUri((ImageConfig.CUT_FILE) + "temp.jpg");
			    // The tag page opens only when a uri was resolved.
			    if (crop_uri != null){
			    	readLocalImage(crop_uri,"Camera");
			    }
			} 
		}
		
	}
	
	private void readLocalImage(Uri uri,final String flag){
		if (uri != null){
			startPhotoCrop(uri,flag);
		}
	}
	
	private void addScore(){
		// Only a logged-in user triggers the score request; its reply is handled in
		// onNetworkCallback.
		if (ConfigManager.getInstance().isUserLoginNow()){
			AddScoreRequest request = new AddScoreRequest(this);
			request.setId(ConfigManager.getInstance().getCurrentUserIdString());
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}
	
	private AdvertisementView mAdvertisementView = null;
	
	/**
	 * The advertisement view is added after the menu bar, so it draws above all tabs and the bar.
	 */
	private void createAdvertisementView(Object info){
		mAdvertisementView = new AdvertisementView(getActivity());
		mAdvertisementView.setInfo(info);
		mBaseLayout.addView(mAdvertisementView);
	}
	
	
	/**
	 * Sent on every onCreate. The reply arrives in onNetworkCallback, which may add an
	 * AdvertisementView.
	 */
	private void requestAdvertisement(){
		AdvertisementRequest request = new AdvertisementRequest(this);
		request.setType(7);
		NetworkManager.getInstance().sendNetworkRequest(request);
		
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// The two type checks run independently, so each callback is handled by whichever branch
		// matches its request type.
		if (request instanceof AddScoreRequest){
			AddScoreRequest addScoreRequest = (AddScoreRequest) request;
			// The toast is shown only when the request's status is true.
			if (addScoreRequest.status){
				Toast.makeText(SystemTools.getInstance().getAppContext(), "每日登陆送5积分", Toast.LENGTH_SHORT).show();
			}
		}
		if (request instanceof AdvertisementRequest){
			AdvertisementRequest advertisementRequest = (AdvertisementRequest)request;
			if (advertisementRequest.info != null){
				// An advertisement whose id ConfigManager already holds is not shown again.
				if (!ConfigManager.getInstance().hasAdvertisementId(advertisementRequest.info.id)){
					this.createAdvertisementView(advertisementRequest.info);
				}
			}
		}
	}
}

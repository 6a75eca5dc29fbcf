/*
 * Runs the app's start screen. It builds a full-screen layout that shows either a downloaded or
 * bundled loading image, or, when the saved version code differs from the running one, a
 * three-page swipe guide. A MyHandler drives the sequence with timed messages: a version check
 * first (unless the params carry a non-empty "noUpdate"), then the temporary user id check, the
 * loading-image refresh and the switch to "FirstPage". Network replies return through
 * onNetworkCallback, which updates shared flags such as mGetTempUserId and stores ids and urls in
 * ConfigManager. onAnimationOutFinished releases queued messages, the listener and the images.
 */
package com.fentavo.find.function.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.UpdateManager;
import com.fentavo.find.function.personal.request.VersionCheckRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.DownloadFileRequest;
import com.fentavo.find.support.network.request.GetTempUserIdRequest;
import com.fentavo.find.support.network.request.WelcomeBackgroundRequest;
import com.fentavo.find.support.system.SystemTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The page is its own network listener and click listener, so every request reply and every guide
 * image click lands back on this instance.
 */
@SuppressLint("DrawAllocation")
public class StartPage extends Page implements NetworkListener, android.view.View.OnClickListener{

    /**
     * Root view returned by onCreateView; its onLayout keeps the shared display height in step
     * with the real height.
     */
    private StartPage.MyFirstStartLayout mFirstStartLayout;
    private FrameLayout mFrameLayout;
    /**
     * Holds the static background image, or on the guide path the ViewPager and dot row; on the
     * loading path it is removed to reveal mLoading drawn beneath it.
     */
    private RelativeLayout mBackground;
    private TTSImageView mBackgroundImage1;
    /**
     * Created only on the loading path when a bitmap decodes, otherwise it stays null, which is
     * why later code checks it.
     */
    private TTSImageView mLoading;
    /**
     * Dot indicators, one per guide page, filled in addViewPager and redrawn by
     * GuidePageChangeListener.
     */
    private TTSImageView [] imageViews = null;
    private TTSImageView imageView = null;
    private ViewPager advPager = null;
    /**
     * Holds the index of the last selected guide page, written in onPageSelected.
     */
    private AtomicInteger whatAtomicInteger = new AtomicInteger(0);
    private TTSImageView viewPaperImg1 = null;
    private TTSImageView viewPaperImg2 = null;
    private TTSImageView viewPaperImg3 = null;
    private AdvAdapter mAdapter = null;
    private RelativeLayout bottom_relative = null;
    private UpdateManager mUpdateView = null;
    /**
     * True once a temp user id is known or a reply has arrived; GET_TEMP_USER_ID sets it false
     * while a request is pending, which holds back LOADING_PAGE_FINISHED2 and jumpFirstPage.
     */
    private boolean mGetTempUserId = true;
    /**
     * Set in onCreate: true when the saved version code differs from the running one, which
     * selects the guide instead of the loading image.
     */
    private boolean mDisplayFirstStartPage = false;
    /**
     * Where a downloaded loading image is saved, and where createFirstStartPage looks first on
     * later starts.
     */
    private String mLoadingFileName = FileTools.PHONE_DIR + "loadingfile";
    /**
     * Keeps the failure toast in LOADING_PAGE_FINISHED2 to one showing while that message keeps
     * retrying.
     */
    private boolean mDisplayNotificationAlready = false;
    /**
     * Copied from the page params; any non-empty value skips the version check in onCreateView.
     */
    private String noUpdate = null;
    /**
     * imgUrl and imgId hold the welcome-image reply until its download finishes, so the
     * DownloadFileRequest reply can store both together.
     */
    String imgUrl = null;
    long imgId = -1 ;
    
    private MyHandler mMainHandler = null;

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        // With a non-empty noUpdate the loading image fetch is queued at 1500 ms and the end of
        // loading at 1000 ms, the same timings as the no-update branch of the version check, but
        // GET_TEMP_USER_ID is not sent, so mGetTempUserId keeps its initial true.
        if(params!=null && params.containsKey("noUpdate")){
            noUpdate = (String)params.get("noUpdate");
            if(noUpdate != null && !"".equals(noUpdate)){
                // Params arrive before onCreate, so the handler may not exist yet
                if(mMainHandler == null){
                    mMainHandler = new MyHandler();
                }
                mMainHandler.sendEmptyMessageDelayed(MyHandler.GET_LOADING_IMAGE,1500);
                mMainHandler.sendEmptyMessageDelayed(MyHandler.LOADING_PAGE_FINISHED1, 1000);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Compares the version code saved by jumpFirstPage with the running one; any mismatch
        // selects the guide path.
        String versionCode = ConfigManager.getInstance().getKeepVersionCode();
        if(versionCode.equals(SystemTools.getInstance().getVersionCode())){
            mDisplayFirstStartPage = false;
        }else{
            mDisplayFirstStartPage = true;
        }
        // createPage may already have made the handler in onReceivePageParams, so a second one is
        // only built when none exists.
        if(mMainHandler == null){
            mMainHandler = new MyHandler();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    
    @Override
    public void onPause(){
        super.onPause();
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Teardown of views and messages is left to destroy(), which onAnimationOutFinished calls.
        startAnimationOut();
    }

    @Override
    public void onAnimationInFinished(){
    }

    @Override
    public void onAnimationOutFinished(){
        // We need to destroy all cached UI view
        destroy();
    }
    
    /**
     * Scales a length from a 640-wide design to the screen width. The multiplication comes first
     * so integer division loses less, e.g. width 1080 and index 1136 give 1080*1136/640 = 1917.
     */
    public int getHeightPixels(int index){
    	return SystemTools.getInstance().getScreenWidth() * index/640; 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before the version check is sent, and the rest of the start chain is
        // queued from that check's reply.
        View returnView = createFirstStartPage(getActivity());
        if(noUpdate == null || "".equals(noUpdate)){
            mMainHandler.sendEmptyMessage(MyHandler.UPDATE_APK);
        }
        return returnView;
    }
    
    private View createFirstStartPage(Context context){
        mFirstStartLayout = new MyFirstStartLayout(context);
        RelativeLayout.LayoutParams base_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mFirstStartLayout.setLayoutParams(base_lp);
        
        mFrameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frame_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mFrameLayout.setLayoutParams(frame_lp);
        mFirstStartLayout.addView(mFrameLayout);
        // Only the loading path gets the mLoading view; the guide path goes straight to the
        // background layer.
        if(!mDisplayFirstStartPage){ // Same version as last run: show the loading image
            File file = new File(mLoadingFileName);            
            Bitmap bitmap;
            // A previously downloaded image wins over the bundled resource.
            if(file.exists()){
                bitmap = BitmapFactory.decodeFile(mLoadingFileName);            
            }else{
                InputStream in = context.getResources().openRawResource(R.drawable.start_page_bg_1);
                // The resource stream is closed in finally so it is released even if decoding
                // throws; a close failure is ignored.
                try{
                    bitmap = BitmapFactory.decodeStream(in);
                }finally{
                    try{
                        in.close();
                    }catch(IOException e){
                    }
                }
            }
            // Decoding yields null for an unreadable file, in which case no loading view is added.
            if(bitmap != null){
                int height = bitmap.getHeight();
            	mLoading = new TTSImageView(context);
                // Height comes from the bitmap scaled through the 640 base;
                // MyFirstStartLayout.onLayout later replaces it with the display height if the
                // measured height differs from the stored one.
                FrameLayout.LayoutParams loading_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,getHeightPixels(height));
                mLoading.setLayoutParams(loading_lp);
                mLoading.setScaleType(ScaleType.FIT_XY);                
                mFrameLayout.addView(mLoading);
                mLoading.setImageBitmap(bitmap);
            }
        }
        // Added after mLoading so it draws on top and hides the loading image until
        // LOADING_PAGE_FINISHED1 removes it.
        mBackground = new RelativeLayout(context);
        FrameLayout.LayoutParams background_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mBackground.setLayoutParams(background_lp);
        mFrameLayout.addView(mBackground);
        
        mBackgroundImage1 = new TTSImageView(context);
        // Height comes from the display height held by SystemTools, which onLayout keeps current.
        RelativeLayout.LayoutParams background1_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,SystemTools.getInstance().getDisplayHeight());
        mBackgroundImage1.setLayoutParams(background1_lp);
        mBackgroundImage1.setScaleType(ScaleType.FIT_XY);        
        mBackgroundImage1.displayImage(R.drawable.start_page_bg_1, false);        
        mBackground.addView(mBackgroundImage1);
        return mFirstStartLayout;
    }
    
    /**
     * Called from the handler on the guide path only; it returns when the page has no activity,
     * since every view here needs one.
     */
    private void addViewPager(){
		 if(getActivity()==null){ 
			 return ;
		 } 
	     advPager = new ViewPager(getActivity());
	     mBackground.addView(advPager);
	     // White shows behind the pages once the handler has removed the static background image.
	     mBackground.setBackgroundColor(Color.WHITE);
	     bottom_relative = new RelativeLayout(getActivity());
	     mBackground.addView(bottom_relative);
	    
        LinearLayout.LayoutParams params;
        ViewGroup group = new LinearLayout(getActivity());
        bottom_relative.addView(group);
	    List<RelativeLayout> advPics = new ArrayList<RelativeLayout>();
	     
		RelativeLayout.LayoutParams viewLayout = null;
		
		viewLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        advPager.setLayoutParams(viewLayout);
	     
	     // Each of the three guide pages is a RelativeLayout wrapping one centered image sized in
	     // PxTools units; only pages 2 and 3 get click listeners.
	     RelativeLayout relativeLayout1 = new RelativeLayout(getActivity());
	     advPics.add(relativeLayout1);
	     viewPaperImg1 = new TTSImageView(getActivity());
	     viewPaperImg1.displayImage(R.drawable.start_viewpaper1, false);
	     relativeLayout1.addView(viewPaperImg1);
	     viewLayout = new RelativeLayout.LayoutParams(PxTools.px(529),PxTools.px(727));
	     viewLayout.topMargin = PxTools.px(138);
	     viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
	     viewPaperImg1.setLayoutParams(viewLayout);
	     
	     RelativeLayout relativeLayout2 = new RelativeLayout(getActivity());
	     advPics.add(relativeLayout2);
	     viewPaperImg2 = new TTSImageView(getActivity());
	     viewPaperImg2.displayImage(R.drawable.start_viewpaper2, false);
	     relativeLayout2.addView(viewPaperImg2);
	     viewLayout = new RelativeLayout.LayoutParams(PxTools.px(529),PxTools.px(727));
	     viewLayout.topMargin = PxTools.px(138);
	     viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
	     viewPaperImg2.setLayoutParams(viewLayout);
	     viewPaperImg2.setOnClickListener(this);
	    
	     RelativeLayout relativeLayout3 = new RelativeLayout(getActivity());
	     advPics.add(relativeLayout3);
	     viewPaperImg3 = new TTSImageView(getActivity());
	     viewPaperImg3.displayImage(R.drawable.start_viewpaper3, false);
	     relativeLayout3.addView(viewPaperImg3);
	     viewLayout = new RelativeLayout.LayoutParams(PxTools.px(529),PxTools.px(829));
	     viewLayout.topMargin = PxTools.px(122);
	     viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
	     viewPaperImg3.setLayoutParams(viewLayout);
	     viewPaperImg3.setOnClickListener(this);
	     
	     // The dot row is n dots 26 wide with n-1 gaps of 35; for the three pages that is
	     // 2*px(35)+3*px(26), i.e. 148 design units.
	     int width =PxTools.px(35)*( advPics.size()-1)+PxTools.px(26)*(advPics.size()) ;
	     viewLayout = new RelativeLayout.LayoutParams(width,PxTools.px(126));
	     viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
	     viewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	     bottom_relative.setLayoutParams(viewLayout);
	     
	     // The dots sit in a 26-high strip centered at the top of the 126-high bottom area.
	     viewLayout = new RelativeLayout.LayoutParams(width,PxTools.px(26));
	     viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
	     group.setLayoutParams(viewLayout);  
	     
	     
	     imageViews = new TTSImageView[advPics.size()];
	     for(int i = 0;i < advPics.size();i++){
	    	 imageView = new TTSImageView(getActivity());
	    	 params = new LinearLayout.LayoutParams(PxTools.px(26),PxTools.px(26));
	    	 params.setMargins(0, 0, PxTools.px(35), 0);
	    	 imageView.setLayoutParams(params);
	         imageViews[i] = imageView;
	         // Page 0 is shown first, so its dot starts in the selected solid_r image.
	         if(i==0){
	        	 imageViews[i].displayImage(R.drawable.solid_r, false);
	         }else{
	        	 imageViews[i].displayImage(R.drawable.solid,false);
	         }
	         group.addView(imageViews[i]);
	     }

	     mAdapter = new AdvAdapter(advPics);
	     advPager.setAdapter(mAdapter);
	     advPager.setOnPageChangeListener(new GuidePageChangeListener());
    }
    
    /**
     * Params are delivered before onCreate runs, which is why onReceivePageParams may need to
     * create the handler itself.
     */
    public static Page createPage(HashMap<String, Object> params) {
            Page page = new StartPage();
            page.onReceivePageParams(params);
            return page;
    }
    
    private void getTempUserId(){
        // Sends the device GUID; the reply sets mGetTempUserId and stores the id in
        // onNetworkCallback.
        GetTempUserIdRequest request = new GetTempUserIdRequest(this);
        request.setTmpuserid(SystemTools.getInstance().getGUID());
        NetworkManager.getInstance().sendNetworkRequest(request);
    }
    
    private void getLoadingImage(){
        // Sends fixed type values together with the id of the loading image stored now; the reply
        // is compared with that id in onNetworkCallback.
        WelcomeBackgroundRequest request = new WelcomeBackgroundRequest(this);
        request.setType(7);
        request.setImgType("android");
        request.setIndexId(ConfigManager.getInstance().getLoadingImageId());
        NetworkManager.getInstance().sendNetworkRequest(request);
    }
    
    private void updateApk(){
        VersionCheckRequest request = new VersionCheckRequest(this);
        NetworkManager.getInstance().sendNetworkRequest(request);        
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // Replies can arrive after teardown, and they are ignored then because the views are
        // already released.
        if(isDestroyed())
            return;
        
        if(request instanceof VersionCheckRequest){
            VersionCheckRequest response = (VersionCheckRequest)request;
            String downloadUrl = response.getDownloadURL();
            String enforceUpdate = response.getEnforceUpdate();
            String needUpdate = response.getNeedUpdate();
            ConfigManager.getInstance().setIsNeedFindBtn(response.isNeedFind());
            // A forced update takes precedence over an optional one, and both need a download url.
            // Neither of these two branches queues the start messages.
            if(enforceUpdate!=null && enforceUpdate.equals("true") && downloadUrl!=null){
                HashMap<String, String> mHashMap = new HashMap<String, String>();
                mHashMap.put("name", getActivity().getPackageName());
                mHashMap.put("url", downloadUrl);
                mHashMap.put("enforceUpdate", enforceUpdate);
                mUpdateView = new UpdateManager(getActivity());
                mUpdateView.showNoticeDialog(mHashMap);
            }else if(needUpdate!=null && needUpdate.equals("true") && downloadUrl!=null){
                HashMap<String, String> mHashMap = new HashMap<String, String>();
                mHashMap.put("name", getActivity().getPackageName());
                mHashMap.put("url", downloadUrl);
                mHashMap.put("needUpdate", needUpdate);
                mUpdateView = new UpdateManager(getActivity());
                mUpdateView.showNoticeDialog(mHashMap);
            }else{
                // The temp id check runs at once; loading ends at 1000 ms, before the image
                // request goes out at 1500 ms.
                mMainHandler.sendEmptyMessage(MyHandler.GET_TEMP_USER_ID);
                mMainHandler.sendEmptyMessageDelayed(MyHandler.GET_LOADING_IMAGE,1500);
                mMainHandler.sendEmptyMessageDelayed(MyHandler.LOADING_PAGE_FINISHED1, 1000);
                
            } 
        }else if(request instanceof GetTempUserIdRequest){
            GetTempUserIdRequest response = (GetTempUserIdRequest) request;
            String tempUserId = null;
            // Any response lets the start go on. A non-positive id is stored as "", so
            // GET_TEMP_USER_ID asks for it again on the next start.
            if(response.getId() > 0){
                tempUserId = String.valueOf(response.getId());
            }else{
                tempUserId = "";
            }  
            mGetTempUserId= true;
            // Cancels any queued GET_TEMP_USER_ID so it cannot set the flag back to false after
            // this reply.
            mMainHandler.removeMessages(MyHandler.GET_TEMP_USER_ID);
            ConfigManager.getInstance().setTempUserId(tempUserId);
            return;
        }else if(request instanceof WelcomeBackgroundRequest){
            WelcomeBackgroundRequest response = (WelcomeBackgroundRequest) request;
            if(response.getImgUrl()!=null){
                imgUrl = response.getImgUrl();//获取网络图片地址
                imgId = response.getIndexId();//获取图片id值，用来与本地上一次保存图片id匹配
                // Downloads only for a new non-zero id: stored 12 and reply 12 means no download,
                // while reply 13 downloads to mLoadingFileName.
                if(imgUrl != null && imgId!=0 && ConfigManager.getInstance().getLoadingImageId()!=imgId ){
                   DownloadFileRequest downloadRequest = new DownloadFileRequest(this);
                   downloadRequest.setUrl(response.getImgUrl());
                   downloadRequest.setDownloadFilePath(mLoadingFileName);
                   NetworkManager.getInstance().sendNetworkRequest(downloadRequest);
                }
            }
        }else if(request instanceof DownloadFileRequest){
            DownloadFileRequest response = (DownloadFileRequest) request;
            // The url and id are stored only on success, so after a failed download the ids still
            // differ and the next start downloads again.
            if(response.isSuccess()){
                ConfigManager.getInstance().setLoadingImageUrl(imgUrl);
                ConfigManager.getInstance().setLoadingImageId(imgId);
            }
        }
    }

    private void jumpFirstPage() {
        // Saving the running version code makes later starts take the loading path instead of the
        // guide.
        ConfigManager.getInstance().setKeepVersionCode(SystemTools.getInstance().getVersionCode());
        // The combined value is a plain string join, e.g. "0" and "1" from onClick give "01".
        ConfigManager.getInstance().setPredilectionSexAndAge(ConfigManager.getInstance().getPredilectionSex()+ConfigManager.getInstance().getPredilectionAge());
        // Without a temp user id the page stays here and only a toast is shown.
        if(mGetTempUserId){
            HashMap<String, Object>params = new HashMap<String, Object>();
            Page page = PageManager.getInstance().createPage("FirstPage", params);
            PageManager.getInstance().displayPage(page);
        }else{
            Toast.makeText(SystemTools.getInstance().getAppContext(), "系统初始化失败，请检查网络~", Toast.LENGTH_SHORT).show();            
        }
    }
    
    private void destroyGuideView(){
    	// Removes the pager and dot row, then releases their images, empties the adapter's page
    	// list and detaches the page listener.
    	mBackground.removeView(advPager);
    	mBackground.removeView(bottom_relative);
    	if(imageViews!=null){
    		for(int i=0;i<imageViews.length;i++){
    			imageViews[i].destroy();
    		}
    	}
    	if(viewPaperImg1!=null){
    		viewPaperImg1.destroy();
    	}
    	
    	if(viewPaperImg2!=null){
    		viewPaperImg2.destroy();
    	}
    	
    	if(viewPaperImg3!=null){
    		viewPaperImg3.destroy();
    	}
    	
    	if(mAdapter!=null){
    		mAdapter.destroy();
    	}
    	
    	if(advPager!=null){
    		advPager.destroyDrawingCache();
    		advPager.setOnPageChangeListener(null);
    	}
    }
    
    @Override
    public void onClick(View v){
    	// Pages 2 and 3 route here. Only page 3 removes the guide views first, and only when the
    	// id is ready; both set the default predilections and then call jumpFirstPage.
    	if(v == viewPaperImg3 && mGetTempUserId){
    		destroyGuideView();
    	}
    	ConfigManager.getInstance().setPredilectionSex("0");
    	ConfigManager.getInstance().setPredilectionAge("1");
    	jumpFirstPage();
    }
    
    private void destroy(){
        // The listener is removed and the queued messages are cleared before the views are
        // released, so no late reply or timed step touches released views.
        NetworkManager.getInstance().removeNetworkListener(this);
        if(mMainHandler!=null){
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if(mFirstStartLayout!=null){
            mFirstStartLayout.removeAllViews();
        }
        if(mLoading!=null){
            mLoading.setImageBitmap(null);     
            mLoading.destroy();
        }
        if(mBackgroundImage1!=null){
            mBackgroundImage1.destroy();
        }
        if(viewPaperImg1!=null){
    		viewPaperImg1.destroy();
    	}
    	
    	if(viewPaperImg2!=null){
    		viewPaperImg2.destroy();
    	}
    	
    	if(viewPaperImg3!=null){
    		viewPaperImg3.destroy();
    	}
    }
    
    /**
     * Message codes for the start sequence; the handler is bound to the looper of the thread that
     * creates it, in onCreate or onReceivePageParams.
     */
    @SuppressLint("HandlerLeak") private class MyHandler extends Handler {
        public static final int LOADING_PAGE_FINISHED1 = 0;
        public static final int LOADING_PAGE_FINISHED2 = 1;
        public static final int SHOW_FOCUS_VIEW = 2;
        public static final int GET_TEMP_USER_ID = 3;
        public static final int GET_LOADING_IMAGE = 4;
        public static final int UPDATE_APK = 5;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Messages that fire before onCreateView has built the layers are dropped.
            if( mFrameLayout==null ||  mBackground==null){
                return;
            }
            if(what==LOADING_PAGE_FINISHED1){
                // Loading path: removes the background layer to reveal mLoading, then moves on
                // after 1 s. Guide path: replaces the static image with the pager and then waits
                // for a click.
                if(!mDisplayFirstStartPage){
                    mFrameLayout.removeView(mBackground);
                    this.sendEmptyMessageDelayed(LOADING_PAGE_FINISHED2, 1000);
                }else{
                	mDisplayFirstStartPage = true;
                	mBackground.removeView(mBackgroundImage1);
                	addViewPager();
                }
            }else if(what==LOADING_PAGE_FINISHED2){
                // While no id is ready this retries every 3000 ms, with the toast shown only on
                // the first try.
                if(!mGetTempUserId){
                    if(!mDisplayNotificationAlready){
                     Toast.makeText(SystemTools.getInstance().getAppContext(), "系统初始化失败，请检查网络~", Toast.LENGTH_SHORT).show();
                     mDisplayNotificationAlready = true;
                    }
                    this.sendEmptyMessageDelayed(LOADING_PAGE_FINISHED2, 3000);
                }else{
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    Page page = PageManager.getInstance().createPage("FirstPage", params);
                    PageManager.getInstance().displayPage(page);
                }
            }else if(what==SHOW_FOCUS_VIEW){
                // nothing to do
            }else if(what==GET_TEMP_USER_ID){
                // A non-empty id stored on an earlier start counts as ready without a network
                // request.
                if(ConfigManager.getInstance().getTempUserId()!=null && !ConfigManager.getInstance().getTempUserId().equals("")){
                    mGetTempUserId = true;
                }else{
                    mGetTempUserId = false;
                    getTempUserId();
                }
            }else if(what ==GET_LOADING_IMAGE){
                getLoadingImage();
            }else if(what == UPDATE_APK){
                updateApk();
            }  
        }
    }
    
    private class MyFirstStartLayout extends RelativeLayout{
        public MyFirstStartLayout(Context context){
            super(context);
        }
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom){
            super.onLayout(changed, left, top, right, bottom);
            int height = bottom-top;
            if(height!=SystemTools.getInstance().getDisplayHeight()){
                SystemTools.getInstance().setDisplayHeight(height);
                
                if(mLoading!=null){
                    FrameLayout.LayoutParams loading_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,SystemTools.getInstance().getDisplayHeight());
                    mLoading.setLayoutParams(loading_lp);
                }
            }
        }
    }
     
    /**
     * Serves the fixed list of guide pages; instantiateItem adds the stored view itself and
     * returns it as the key, so isViewFromObject is an identity check. destroy empties the list,
     * so getCount then returns 0.
     */
    private final class AdvAdapter extends PagerAdapter {
    	
    	private List<RelativeLayout> views = null;
    	
    	public AdvAdapter(List<RelativeLayout>views){
    		this.views = views;
    	}
    	
    	public void destroy(){
    		views.clear();
    	}
    	
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			
			
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position); 
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			 return view==(object);   
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
			
		}

		@Override
		public Parcelable saveState() {
			
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
			
		}
    }
    
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    	/**
    	 * Set true when a swipe settles and false when a new drag starts.
    	 */
    	boolean isScrolled = false;

		@Override
		public void onPageScrollStateChanged(int status) {
			 switch (status){
				  case ViewPager.SCROLL_STATE_IDLE://对应 pager的空闲状态
					if ((advPager.getCurrentItem() == advPager.getAdapter().getCount() - 1) && !isScrolled) {
		              }else if ((advPager.getCurrentItem() == 0) && !isScrolled) {

		              }
					break;
				  case ViewPager.SCROLL_STATE_DRAGGING://对应pager的拖动状态 
					isScrolled = false;
					break;
				  case ViewPager.SCROLL_STATE_SETTLING://对应pager的滚状态
					isScrolled = true;	
					break;
				  default:
					break;
			 }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(final int what) {
			// Marks the selected dot solid_r and every other dot solid, e.g. selecting 2 leaves
			// dots 0 and 1 solid and dot 2 solid_r.
			whatAtomicInteger.getAndSet(what);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[what]
						.displayImage(R.drawable.solid_r, false);
				if (what != i) {
					imageViews[i]
							.displayImage(R.drawable.solid, false);

				}

			}
		}

	}
}

/*
 * Shows the app's version screen and checks a server for a newer build. Opening the view builds a
 * scrolling layout with an icon, the current version text, an update button and a footer image. It
 * then sends a version check request if the network is up, or records the status "CONFALSE" if it
 * is not. The reply comes back through onNetworkCallback, which stores the download details,
 * writes the update status to ConfigManager and switches the button images. A tap on the button
 * checks again and acts on the stored status. Closing plays the exit animation and only then
 * releases the views.
 */
package com.fentavo.find.function.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.request.VersionCheckRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class VersionInfoPage extends Page implements NetworkListener , TTSTouchImageView.Callback{
	
	private ScrollView mScrollView = null;
	private RelativeLayout mBaseRelativeLayout = null;
	private TTSImageView souImageView = null;
	private TTSTouchImageView versionTTSTouchImageView = null;
	private TTSImageView bottomImageView = null;
	/**
	 * Set only by destroy; network replies that arrive after it is set are ignored, so they never
	 * touch released views.
	 */
	private boolean mIsDestroyed = false;
	/**
	 * Copy of the ConfigManager update status, read on each tap: "true", "2G", "CONFALSE" or any
	 * other value.
	 */
	private String networkStatus = "";
	/**
	 * Update details from the last version reply, with keys name, url and needUpdate. It stays
	 * null until a reply arrives, and while it is null a tap cannot open the update dialog.
	 */
	private HashMap<String, String> mHashMap = null;
	public static Page createPage(HashMap<String,Object> params){
		Page page = new VersionInfoPage();
		page.onReceivePageParams(params);		
		return page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown waits for the out animation; onAnimationOutFinished then calls destroy.
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() {
		destroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must exist before the request goes out, because the reply handler changes
		// versionTTSTouchImageView.
		initView();
		checkUpdate();
		return mScrollView;
	}

	@Override
	public void onAnimationInFinished() {
		
	}
	private void initView(){
		//init scrollview
		mScrollView = new ScrollView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(lp);
		mScrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		mBaseRelativeLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp1);
		mBaseRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mScrollView.addView(mBaseRelativeLayout);
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("版本信息");
		NavigationBar mNavigationBar = new NavigationBar(getActivity(), state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setId(100);
		mNavigationBar.setLayoutParams(nav_lp);
		mBaseRelativeLayout.addView(mNavigationBar);
		
		souImageView = new TTSImageView(getActivity());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(249), SystemTools.getInstance().changePixels(250));
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The icon has no BELOW rule, so this top margin alone keeps it clear of the navigation
		// bar.
		lp2.topMargin = SystemTools.getInstance().changePixels(182);
		souImageView.setLayoutParams(lp2);
		mBaseRelativeLayout.addView(souImageView);
		souImageView.displayImage(R.drawable.version_icon, false);
		// Id 10 anchors the version text below the icon. Ids 20 and 30 chain the button and the
		// footer in turn, so changing an id means changing the BELOW rule that points at it.
		souImageView.setId(10);
		
		TextView versionTextView = new TextView(getActivity());
		versionTextView.setText("当前版本"+SystemTools.getInstance().getVersionName());
		versionTextView.setTextColor(Color.parseColor("#545454"));
		// The unit is pixels, so the size is in the same scaled pixels as the margins.
		versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.BELOW, 10);
		lp3.topMargin = SystemTools.getInstance().changePixels(27);
		lp3.leftMargin = SystemTools.getInstance().changePixels(48);
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		versionTextView.setLayoutParams(lp3);
		mBaseRelativeLayout.addView(versionTextView);
		versionTextView.setId(20);
		
		versionTTSTouchImageView = new TTSTouchImageView(getActivity());
		// No images are set here; the button has none until a version reply picks them.
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(580), SystemTools.getInstance().changePixels(78));
		lp4.topMargin = SystemTools.getInstance().changePixels(83);
		lp4.addRule(RelativeLayout.BELOW, 20);
		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		versionTTSTouchImageView.setLayoutParams(lp4);
		mBaseRelativeLayout.addView(versionTTSTouchImageView);
		versionTTSTouchImageView.setId(30);
		
		bottomImageView = new TTSImageView(getActivity());
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(227), SystemTools.getInstance().changePixels(21));
		lp5.topMargin = SystemTools.getInstance().changePixels(306);
		lp5.addRule(RelativeLayout.BELOW, 30);
		lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomImageView.setLayoutParams(lp5);
		mBaseRelativeLayout.addView(bottomImageView);
		bottomImageView.displayImage(R.drawable.version_bottom_text, false);
	}
	
	@Override
	public void onClick(View v) {
		// The tap is counted in statistics, then a fresh check starts, and then the status already
		// stored in ConfigManager is read. When the network is down, checkUpdate writes "CONFALSE"
		// first, so that case toasts at once.
		if(v == versionTTSTouchImageView){
			StatisticsManager.getInstance().addStatistics("V2_6_1_setting_version_update", null, false);
			checkUpdate();
			networkStatus = ConfigManager.getInstance().getIsUpdateStatus();
			// The dialog needs both the map and the status "true". The status "2G" gets a toast
			// suggesting a faster network, while "CONFALSE" and any other value get the same
			// poor-network toast.
			if(mHashMap != null && "true".equals(networkStatus)){
				UpdateManager manager = new UpdateManager(getActivity());
				manager.showNoticeDialog(mHashMap);
			}else if("2G".equals(networkStatus)){
				Toast.makeText(getActivity(), "当前网络是在2G状态下，切换到WIFI或者3G速度会更快~", Toast.LENGTH_SHORT).show();
			}else if("CONFALSE".equals(networkStatus)){
				Toast.makeText(getActivity(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Replies after destroy and null requests are dropped. Any other request is cast to
		// VersionCheckRequest, the only type this page sends.
		if(!mIsDestroyed && request != null){
			getVersionCheckRequest((VersionCheckRequest)request);
		}
	}
	
	private void getVersionCheckRequest(VersionCheckRequest versionCheckRequest) {
		String downloadURL = versionCheckRequest.getDownloadURL();
		String needUpdate = versionCheckRequest.getNeedUpdate();
		// Also saves the server's flag for showing the find button.
		ConfigManager.getInstance().setIsNeedFindBtn(versionCheckRequest.isNeedFind());
		mHashMap = new HashMap<String, String>();
		mHashMap.put("name", getActivity().getPackageName()+".apk");
		mHashMap.put("url", downloadURL);
		mHashMap.put("needUpdate", needUpdate);
		// An update counts only when needUpdate is exactly "true" and the URL is non-blank; a URL
		// of only spaces falls to the else branch.
		if("true".equals(needUpdate)&&downloadURL!=null&&!downloadURL.trim().equals("")){
			ConfigManager.getInstance().setIsUpdateStatus("true");
			versionTTSTouchImageView.setSelectedResourceId(R.drawable.new_version1);
			versionTTSTouchImageView.setUnselectedResourceId(R.drawable.new_version);
			// Only the update state registers this page as the button's listener. In the
			// up-to-date state both images are the same picture.
			versionTTSTouchImageView.setListener(this);
		}else{
			ConfigManager.getInstance().setIsUpdateStatus("false");
			versionTTSTouchImageView.setSelectedResourceId(R.drawable.is_new);
			versionTTSTouchImageView.setUnselectedResourceId(R.drawable.is_new);
		}
	}

	private void destroy(){
		// Removing the children detaches the layout; each image view then frees its own resources.
		if(mScrollView != null){
			mScrollView.removeAllViews();
		}
		if(souImageView != null)
			souImageView.destroy();
		if(versionTTSTouchImageView != null)
			versionTTSTouchImageView.destroy();
		if(bottomImageView != null)
			bottomImageView .destroy();
		mIsDestroyed = true;
	}
	private void checkUpdate() {
		// With no network, no request is sent and no callback follows, so the status written here
		// is what the next tap reads.
		if(NetworkManager.getInstance().networkAvailable()){
			VersionCheckRequest versionCheckRequest = new VersionCheckRequest(this);
			NetworkManager.getInstance().sendNetworkRequest(versionCheckRequest);
		}else{
			ConfigManager.getInstance().setIsUpdateStatus("CONFALSE");
		}
			
	}

}

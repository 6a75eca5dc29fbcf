/*
 * Lets the logged-in user replace their head image: a tap on the change button opens the gallery,
 * and the chosen picture is scaled to the screen, turned upright, saved as a JPEG file and
 * uploaded with a ChangeUserHeadImageRequest. The waiting bar is shown from the upload until the
 * reply arrives. On a non-empty URL in the reply, the URL is stored in ConfigManager and the head
 * image is redrawn from it. Teardown has two steps: onDestroy unregisters the network listener and
 * starts the out animation, and onAnimationOutFinished then frees the views.
 */
package com.fentavo.find.function.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.request.ChangeUserHeadImageRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageConfig;
import com.fentavo.find.support.image.ImageInfo;
import com.fentavo.find.support.image.ImageTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

/**
 * 修改头像: a picture chosen from the gallery is uploaded as the user's new head image.
 */
public class UserEditPage extends Page implements NetworkListener, View.OnClickListener{
	/**
	 * Root of the page: onCreateView returns it, and the waiting bar is shown on it while an
	 * upload runs.
	 */
	private RelativeLayout mBaseRelativeLayout = null;
	private TTSImageView headImageView = null;
	private TTSImageView changeHeadView = null;
	/**
	 * Set to null in onAnimationOutFinished, and onNetworkCallback treats that null as a sign the
	 * page is gone.
	 */
	private WaitingBarView mWaitingBarView = null;
	
	/**
	 * The page is constructed and receives its params here; its views are built later, in
	 * onCreateView.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new UserEditPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView builds a new view tree on every call, so the fields always point at the latest
		// views.
		initView();
		return mBaseRelativeLayout;
	}
	
	private void initView(){
		mBaseRelativeLayout = new RelativeLayout(getActivity());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp);
		mBaseRelativeLayout.setBackgroundColor(Color.WHITE);
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("编辑资料");
		NavigationBar mNavigationBar = new NavigationBar(getActivity(), state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		mBaseRelativeLayout.addView(mNavigationBar);
		
		// 当前头像
		int headSize = SystemTools.getInstance().changePixels(122f);
		LayoutParams lp1 = new LayoutParams(headSize, headSize);
		// The head image starts 60 scaled units below the navigation bar and is 122 units tall, so
		// it ends 182 units below the bar.
		lp1.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT + SystemTools.getInstance().changePixels(60f);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headImageView = new TTSImageView(getActivity());
		headImageView.setLayoutParams(lp1);
		headImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mBaseRelativeLayout.addView(headImageView);
		// This must come after headImageView is created, because showHeadImage draws into it.
		showHeadImage();
		
		// 更换头像
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// At 212 units below the bar, the button starts 30 units under the head image's bottom
		// edge (60 + 122 = 182).
		lp2.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT + SystemTools.getInstance().changePixels(212f);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		changeHeadView = new TTSImageView(getActivity());
		changeHeadView.setLayoutParams(lp2);
		changeHeadView.displayImage(R.drawable.change_head_pic, false);
		changeHeadView.setOnClickListener(this);
		mBaseRelativeLayout.addView(changeHeadView);
		
		// The bar is created here but not added to the layout; it is only given the root layout
		// when an upload starts.
		mWaitingBarView = new WaitingBarView(getActivity());
		
		// This pairs with startAnimationOut in onDestroy, whose end runs the teardown in
		// onAnimationOutFinished.
		startAnimationIn();
	}
	
	private void showHeadImage() {
		String url = ConfigManager.getInstance().getUserHeadImage();
		// A missing or empty URL shows the built-in default picture; any other URL is drawn as a
		// circle.
		if (url == null || url.equals("")) {
			headImageView.displayImage(R.drawable.touxiang_unlogined, false);
		} else {
			headImageView.displayCircleImageAlphaWithBorder(url, 0, 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the change button opens the gallery; taps on any other view are ignored.
		if (v == changeHeadView) {
			// Request code 996 marks the gallery result, as on FirstPage.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 996);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK
		if (resultCode == -1 && requestCode == 996 && data != null) {
			// A cancelled pick, a different request code, or a result without data or without a
			// uri sends nothing.
			Uri uri = data.getData();
			if (uri != null) {
				uploadHeadImage(uri);
			}
		}
	}
	
	private void uploadHeadImage(Uri uri) {
		ImageInfo imageInfo = new ImageInfo(uri);
		// The picture is decoded at screen size and then rotated upright. If that yields null, the
		// method returns before any file is written, any request is sent or the waiting bar is
		// shown.
		Bitmap bitmap = imageInfo.rotateBitmapToDegreeZero(imageInfo.getScaledBitmapAccordingToScreen());
		if (bitmap == null) {
			return;
		}
		// The same file is written on every upload, and it must be written before the request that
		// names it is sent.
		ImageTools.saveCompressionBitmapToFile(bitmap, ImageConfig.CUT_FILE_NAME);
		
		ChangeUserHeadImageRequest request = new ChangeUserHeadImageRequest(this);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		request.setHeadImageFilePath(ImageConfig.CUT_FILE_NAME);
		NetworkManager.getInstance().sendNetworkRequest(request);
		// The bar is shown after sending; onNetworkCallback hides it.
		mWaitingBarView.displayNow(mBaseRelativeLayout);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// After teardown the bar is null, so a reply that arrives after the page has closed
		// changes nothing.
		if (mWaitingBarView == null) {
			return;
		}
		// The bar is hidden for any request type that calls back, but only a head image reply is
		// handled after that.
		mWaitingBarView.hideNow();
		if (request instanceof ChangeUserHeadImageRequest) {
			String url = ((ChangeUserHeadImageRequest) request).getHeadImageUrl();
			// An empty URL in the reply is treated the same as no URL, so the failure toast is
			// shown.
			if (url == null || url.equals("")) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), "头像修改失败", Toast.LENGTH_SHORT).show();
			} else {
				// The URL is stored first, because showHeadImage reads it from ConfigManager.
				ConfigManager.getInstance().setUserHeadImage(url);
				showHeadImage();
				Toast.makeText(SystemTools.getInstance().getAppContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregistering stops further callbacks before the views are freed at the end of the out
		// animation.
		NetworkManager.getInstance().removeNetworkListener(this);
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {

	}

	@Override
	public void onAnimationOutFinished() {
		// Clearing this field also makes any late onNetworkCallback return early.
		if (mWaitingBarView != null) {
			mWaitingBarView.destroy();
			mWaitingBarView = null;
		}
		if (headImageView != null) {
			headImageView.destroy();
		}
		if (changeHeadView != null) {
			changeHeadView.destroy();
			// Removing the listener drops the button's reference back to this page.
			changeHeadView.setOnClickListener(null);
		}
	}
}

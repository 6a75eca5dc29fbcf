/*
 * Builds the capture screen's bottom menu, with a camera button, a gallery button, their labels
 * and a thumbnail of the latest photo, and routes each tap through a login check and a points
 * check before navigating. A tap records which action was chosen in jumptStaus and sends an
 * IntegralRequest. onNetworkCallback then reads jumptStaus to decide whether to forward to the
 * existing FirstPage, open FirstComeInPage or open AddTagPage. The thumbnail is reloaded at
 * construction and each time display() moves the view from hidden to shown. destroy() releases the
 * views and the source bitmap.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.find.request.IntegralRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.io.File;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class CameraMenuBarView extends RelativeLayout implements View.OnClickListener, TTSTouchImageView.Callback, NetworkListener{
	
	/**
	 * Holds every child view, so destroy() can detach them all with one removeAllViews call.
	 */
	private RelativeLayout mBaseRelativeLayout = null;
	private TTSImageView mBgTTSImageView = null;
	private TTSImageView topTTSImageView = null;
	private TTSTouchImageView mGalleryTTSTouchImageView = null;
	private TTSTouchImageView mCameraTTSTouchImageView = null;
	/**
	 * Frame that holds the thumbnail and its border image; hiding it hides the whole latest-photo
	 * shortcut.
	 */
	private RelativeLayout mLastRelative = null;
	private TTSImageView mLastImgView = null;
	private TTSImageView mLastImgViewBg = null;

	private Context mContext = null;
	/**
	 * Unscaled bitmap returned by GetSdCardFileTools; it is kept only so destroy() can recycle it,
	 * because the view shows a scaled copy.
	 */
	private Bitmap mLastImgViewBitmap = null;
	/**
	 * Pending action for the next points reply: 1 gallery, 2 camera, 3 latest photo. onClick sets
	 * it before the request is sent, and a later tap overwrites it before an earlier reply
	 * arrives.
	 */
	private int jumptStaus = 1;
	
	/**
	 * Guards display() and hide() so they act only when the state actually changes.
	 */
	private boolean mDisplaying = false;
	
	public CameraMenuBarView(Context context) {
		super(context);
		mContext = context;
		
		initView();
		getLastImageUri();
	}

	private void initView(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		
		mBaseRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp1);
		mBaseRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
		this.addView(mBaseRelativeLayout);
		
		mBgTTSImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBgTTSImageView.setLayoutParams(lp2);
		
		mBgTTSImageView.displayImage(R.drawable.find_bg, true);
		mBgTTSImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBgTTSImageView.setBackgroundColor(Color.WHITE);
		mBaseRelativeLayout.addView(mBgTTSImageView);
		
		topTTSImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(536), 
				SystemTools.getInstance().changePixels(100));
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp3.topMargin = SystemTools.getInstance().changePixels(100);
		topTTSImageView.setLayoutParams(lp3);
		topTTSImageView.displayImage(R.drawable.find_top_icon, false);
		mBaseRelativeLayout.addView(topTTSImageView);

		// Splits the width left over after the two buttons into three equal gaps. With a screen
		// width of 1080 and a scaled button width of 180, (1080 - 360) / 3 = 240, so the layout is
		// gap, button, gap, button, gap, with each gap 240 wide.
		int leftMargin = (SystemTools.getInstance().getScreenWidth()-SystemTools.getInstance().changePixels(180*2))/3;
		
		//相机按钮
		mCameraTTSTouchImageView = new TTSTouchImageView(mContext);
		
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(180), 
				SystemTools.getInstance().changePixels(180));
		
		// The camera button sits at the bottom left, inset by one gap. The gallery button mirrors
		// it on the right.
		lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp4.bottomMargin = SystemTools.getInstance().changePixels(150);
		lp4.leftMargin = leftMargin;
		
		mCameraTTSTouchImageView.setLayoutParams(lp4);
		mCameraTTSTouchImageView.setSelectedResourceId(R.drawable.find_camera2);
		mCameraTTSTouchImageView.setUnselectedResourceId(R.drawable.find_camera1);
		mCameraTTSTouchImageView.setListener(this);
		mBaseRelativeLayout.addView(mCameraTTSTouchImageView);

		//相册按钮
		mGalleryTTSTouchImageView = new TTSTouchImageView(mContext);
		
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(180), 
				SystemTools.getInstance().changePixels(180));
		lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp5.bottomMargin = SystemTools.getInstance().changePixels(150);
		lp5.rightMargin = leftMargin;
		
		mGalleryTTSTouchImageView.setLayoutParams(lp5);
		mGalleryTTSTouchImageView.setSelectedResourceId(R.drawable.gallery2);
		mGalleryTTSTouchImageView.setUnselectedResourceId(R.drawable.gallery1);
		mGalleryTTSTouchImageView.setListener(this);
		mBaseRelativeLayout.addView(mGalleryTTSTouchImageView);
		
		TextView cameraTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(180), 
				LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The labels share the button width and left or right margin, so they line up centred
		// under the buttons. Their bottom margin (98 scaled) is smaller than the buttons' margin
		// (150), which puts them below the buttons.
		lp6.bottomMargin = SystemTools.getInstance().changePixels(62+36);
		lp6.leftMargin = leftMargin;
		
		cameraTextView.setLayoutParams(lp6);
		cameraTextView.setIncludeFontPadding(false);
		cameraTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(34));
		cameraTextView.setText("拍照");
		cameraTextView.setTextColor(Color.parseColor("#666666"));
		cameraTextView.setGravity(Gravity.CENTER);
		mBaseRelativeLayout.addView(cameraTextView);
		
		TextView galleryTextView = new TextView(mContext);

		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(180), 
				LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp7.bottomMargin = SystemTools.getInstance().changePixels(62+36);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp7.rightMargin = leftMargin;
		
		galleryTextView.setLayoutParams(lp7);
		galleryTextView.setIncludeFontPadding(false);
		galleryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(34));
		galleryTextView.setText("相册");
		galleryTextView.setTextColor(Color.parseColor("#666666"));
		galleryTextView.setGravity(Gravity.CENTER);
		mBaseRelativeLayout.addView(galleryTextView);
		
		mLastRelative = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(160), 
				SystemTools.getInstance().changePixels(170 + 2));
		lp8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp8.bottomMargin = SystemTools.getInstance().changePixels(344);
		lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp8.rightMargin = SystemTools.getInstance().changePixels(10) + leftMargin;
		mLastRelative.setLayoutParams(lp8);
		
		mBaseRelativeLayout.addView(mLastRelative);
		
		mLastImgViewBg = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(160), 
				SystemTools.getInstance().changePixels(170 + 2));
		mLastImgViewBg.setLayoutParams(lp9);
		mLastImgViewBg.displayImage(R.drawable.xiangcekuang_background, false);
		mLastRelative.addView(mLastImgViewBg);
		
		mLastImgView = new TTSImageView(mContext);
		// The 150-square photo sits 5 down from the top of the 160x172 frame and is centred
		// horizontally, so the frame image shows around it.
		RelativeLayout.LayoutParams lpmLastImgView = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(150), 
				SystemTools.getInstance().changePixels(150));
		lpmLastImgView.topMargin = SystemTools.getInstance().changePixels(5);
		lpmLastImgView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLastImgView.setLayoutParams(lpmLastImgView);
		mLastImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the thumbnail uses a plain click listener. The two touch buttons report through
		// setListener(this), and onClick tells them apart by identity.
		mLastImgView.setOnClickListener(this);
		mLastRelative.addView(mLastImgView);
	}
	
	/**
	 * Reloads the thumbnail on every hidden-to-shown transition, so a photo taken while the view
	 * was away appears when it returns.
	 */
	public void display(){
		if(!mDisplaying){
			mDisplaying = true;
			getLastImageUri();
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide(){
		if(mDisplaying){
			mDisplaying = false;
			this.setVisibility(View.GONE);
		}
	}
	
	private void getLastImageUri(){
		
		
		
		//获取最后一张相片的图片
		mLastImgViewBitmap = GetSdCardFileTools.getLastBitmap(mContext);
		if (mLastImgViewBitmap != null) {
			if (mLastImgViewBitmap.getHeight() != 0 && mLastImgViewBitmap.getWidth() != 0) {
				// Keeps the aspect ratio at a fixed scaled width of 150. For example, a 400x300
				// bitmap gives 150 * 300 / 400 = 112 high. CENTER_CROP then fits the result into
				// the 150-square view.
				int bitmapHeight = (int) ((float) SystemTools.getInstance().changePixels(150) * mLastImgViewBitmap.getHeight() / mLastImgViewBitmap.getWidth());
				mLastImgView.setImageBitmap(null);
				mLastImgView.setImageBitmap(Bitmap.createScaledBitmap(mLastImgViewBitmap, SystemTools.getInstance().changePixels(150), bitmapHeight, true));				
				mLastRelative.setVisibility(View.VISIBLE);
			}
		}else {
			mLastRelative.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The reply arrives asynchronously in onNetworkCallback. This method only starts the check and
	 * does not navigate.
	 */
	private void getIntegral(){
		IntegralRequest integralRequest = new IntegralRequest(this);
		integralRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		NetworkManager.getInstance().sendNetworkRequest(integralRequest);
	}
	
	/**
	 * Does not open the gallery itself. It passes marker parameters to the already-created
	 * FirstPage, and if no such page is registered the tap does nothing.
	 */
	private void gotoGallery(){
		//相册
		StatisticsManager.getInstance().addStatistics("V2_6_find_choose_album", null, false);
		if(!FileTools.sdCardAvailable()){
			Toast.makeText(mContext, getResources().getText(R.string.str_err_nosd).toString(), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("isCameraMenuBarView", "isCameraMenuBarView");
			params.put("clickGallery", "clickGallery");
			Page page = PageManager.getInstance().getPage("FirstPage");
			if(page != null)
				page.onReceivePageParams(params);
		}
	}
	
	
	private void gotoCamera(){
		//相机
		StatisticsManager.getInstance().addStatistics("V2_6_find_choose_camera", null, false);
		if(!FileTools.sdCardAvailable()){
			Toast.makeText(mContext, getResources().getText(R.string.str_err_nosd).toString(), Toast.LENGTH_SHORT).show();
		}else{
			String versionStr = SystemTools.getInstance().getVersionCode();
			// When the current app version code differs from the stored one, FirstComeInPage is
			// opened with the camera choice. Otherwise the request goes to FirstPage in the same
			// way as the gallery path.
			if (!versionStr.equals(ConfigManager.getInstance().getKeepCameraVersionCode())){
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("isGalleryOrCamera", "camera");
				Page page = PageManager.getInstance().createPage("FirstComeInPage", params);
				PageManager.getInstance().displayPage(page);	
			}else{
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("isCameraMenuBarView", "isCameraMenuBarView");
				params.put("clickCamera", "clickCamera");
				Page page = PageManager.getInstance().getPage("FirstPage");
				if(page != null)
					page.onReceivePageParams(params);
			}
		}
	}
	
	/**
	 * Uses the static path last stored in GetSdCardFileTools.imageUri, wrapped as a file Uri. When
	 * it is null, no page opens.
	 */
	private void gotoTagPage(){
		if (GetSdCardFileTools.imageUri != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("image_uri", Uri.fromFile(new File(GetSdCardFileTools.imageUri)));
			Page page = PageManager.getInstance().createPage("AddTagPage", params);
			PageManager.getInstance().displayPage(page);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps that CommonTools judges too rapid are dropped before any login check or request.
		if (CommonTools.isFastDoubleClick()) {
			return;
		}
		if(v == mGalleryTTSTouchImageView){
			// Each of the three targets shows LoginPage to a logged-out user and sends no points
			// request.
			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			}else{
				jumptStaus = 1;
				getIntegral();				
			}

		}else if(v == mCameraTTSTouchImageView){
			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			}else{
				jumptStaus = 2;
				getIntegral();				
			}
			
		}else if(v == mLastImgView){
			//点击最后一张相片图标
			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			}else{
				jumptStaus = 3;
				getIntegral();
				// For the latest photo, the statistic is logged at tap time, before the points
				// reply. The gallery and camera statistics are logged only after approval, inside
				// gotoGallery and gotoCamera.
				StatisticsManager.getInstance().addStatistics("V2_6_find_choose_album_newly", null, false);
			}
		}
		
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A network failure shows a generic toast and leaves jumptStaus unchanged. Replies of
		// other request types are ignored.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}else if (request instanceof IntegralRequest) {
			IntegralRequest integralRequest = (IntegralRequest) request;
			if (!integralRequest.getIsTrue()) {
				String tmpStr = integralRequest.getToastStr();
				// A missing or empty server message falls back to the built-in insufficient-points
				// text.
				if (tmpStr == null || "".equals(tmpStr)) {
					tmpStr = "您的积分不足，你可以去赚取积分之后重新发起找";
				}
				Toast.makeText(SystemTools.getInstance().getAppContext(),  tmpStr, Toast.LENGTH_SHORT).show();
			}else {
				// The value tested is the one set by the most recent tap, not necessarily the tap
				// that sent this request.
				switch (jumptStaus) {
				case 1:
					gotoGallery();
					break;
				case 2:
					gotoCamera();
					break;
				case 3:
					gotoTagPage();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * After this call the view has no children and its thumbnail source is recycled, so it must
	 * not be displayed again.
	 */
	public void destroy() {
		if(mBaseRelativeLayout != null){
			mBaseRelativeLayout.removeAllViews();
		}
		if(mBgTTSImageView != null){
			mBgTTSImageView.destroy();
		}
		if (mGalleryTTSTouchImageView != null) {
			mGalleryTTSTouchImageView.destroy();
			mGalleryTTSTouchImageView.setOnClickListener(null);
		}
		if (mLastImgView != null) {
			mLastImgView.setImageBitmap(null);
			mLastImgView.setOnClickListener(null);
		}
		// The isRecycled check and the reset to null make a second destroy() call skip the
		// recycle.
		if (mLastImgViewBitmap != null && !mLastImgViewBitmap.isRecycled()) {
			mLastImgViewBitmap.recycle();
			mLastImgViewBitmap = null;
			System.gc();
		}
	}

}

/*
 * Shows a picked image fitted to the screen and lets the user place up to three tag markers on it,
 * drag them, long-press them to delete, and then submit their positions in a search request.
 * onReceivePageParams stores the image URI before onCreateView builds the views, loads the bitmap
 * and may refresh the cached tag list. The markers live both in tagsViewList and as children of
 * the addTagView overlay, in the same order, so that index-based removal stays aligned. showStatus
 * (1 to 3) drives the title texts and the confirm button through updateText. On a successful
 * search the page hides itself and opens a detail page with the returned job id.
 */
package com.fentavo.find.function.addtag;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.addtag.request.GetTagsRequest;
import com.fentavo.find.function.addtag.request.TagImageSearchRequest;
import com.fentavo.find.function.waitingbar.UploadPictersWaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageConfig;
import com.fentavo.find.support.image.ImageInfo;
import com.fentavo.find.support.image.ImageTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.button.DeleteButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class AddTagPage extends Page implements
		NetworkListener,
		View.OnClickListener,
		TTSTouchImageView.Callback,
		View.OnTouchListener, DeleteButton.Listener {
	/**
	 * Only stores the params; no view exists yet, so an "image_uri" given here is in place before
	 * displayImage reads intentUri.
	 */
	public static Page createPage(HashMap<String, Object> params){
		Page page = new AddTagPage();
		page.onReceivePageParams(params);
		return page;
	}

	/**
	 * Root view returned by onCreateView; every other view, the chooser, the delete prompt and the
	 * waiting bar are attached under it.
	 */
	private RelativeLayout mBaseRelativeLayout = null;

	/**
	 * Top bar 88 units high, given id 10 so the hint bar, the image and the tag overlay can be
	 * placed BELOW it.
	 */
	private RelativeLayout topRelativeLayout = null;
	private TTSTouchImageView back_imageview = null;
	private TextView title_textview = null;
	private TextView title_textview2 = null;
	private TextView sureTextView = null;
	private View top_split_view = null;
	
	private TTSImageView addTagImageView = null;
	private TTSTouchImageView mHomeButton = null;
	private TextView topTextView = null;
	/**
	 * Transparent overlay sized exactly like the displayed image; its children are the TagsView
	 * markers, in the same order as tagsViewList.
	 */
	private RelativeLayout addTagView = null;
	private TagsView tagsView = null; 
	private ChoooseTagsView choooseTagsView = null;
	private DeleteButton mDeleteButton = null;
	private UploadPictersWaitingBarView uploadPictersWaitingBarView = null;
	private Uri intentUri = null;
	/**
	 * Created in displayImage only when a bitmap was decoded; entry i must stay the same view as
	 * child i of addTagView, because removals use removeViewAt with a list index.
	 */
	private ArrayList<TagsView> tagsViewList = null;

	
	/**
	 * Displayed image size in pixels; despite its name screenWidth is shrunk below the screen
	 * width when the image is height-limited.
	 */
	private int imageHeight = 0;
	private int screenWidth = 0;
	/**
	 * List index of the tag touched most recently; onDeleteConfirmed removes this index once the
	 * delete prompt is confirmed.
	 */
	private int tagsViewindex = 0;
	/**
	 * Touch coordinates shared by the overlay and tag listeners: xInScreen/yInScreen are raw
	 * positions moved into overlay space, xInView/yInView are offsets inside the touched view.
	 */
	private float mDownX = 0;
	private float mDownY = 0;
	private float xInScreen;
	private float yInScreen;
	private float xInView;
	private float yInView;
	private long mDownTime = 0;
	private boolean mDowning = false;
	
	/**
	 * Displayed size divided by bitmap size, used to turn marker positions back into bitmap pixels
	 * when the request is built.
	 */
	private float mWidthscale = 0;
	private float mHeightscale = 0;
	/**
	 * Current step: 1 no tags, 2 first tag placed, 3 ready to submit; back() and onClick read it
	 * to decide whether back clears the tags.
	 */
	private int showStatus = 1;
	private float firstDownX = 0;
	private float firstDownY = 0;
	
	
	/**
	 * Message 0 is the long-press check posted 500 ms after a tag is pressed; message 6 hides the
	 * waiting bar after the one-second notice in onClick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				// long press on a tag without moving opens the delete prompt
				if(mDowning
						&&Math.abs(xInScreen - firstDownX) < 50
						&&Math.abs(yInScreen - firstDownY) < 50)
				{
					// Zeroing mDownTime makes upTime - mDownTime huge at the next ACTION_UP, so
					// the same gesture is not also read as a short tap that opens the chooser.
					mDownTime = 0;
					mDownX = 0;
					mDownY = 0;
					xInScreen = 0;
					yInScreen = 0;
					mDowning = false;
					removeTagsView();
				}
				break;
				
			case 6:
				uploadPictersWaitingBarView.hide();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Teardown is deferred: the out animation runs first and onAnimationOutFinished then calls
	 * destroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		startAnimationOut();
	}
 
	@Override
	public void onAnimationOutFinished() {
		destroy();
	}
	
	/**
	 * Mirrors the back-button branch of onClick: close an open chooser first, else in step 2 or 3
	 * clear every tag and return to step 1; false lets the caller leave the page. The second
	 * branch also needs choooseTagsView to exist, which happens only after a tag has been tapped.
	 */
	@Override
	public boolean back() {
		if(choooseTagsView!=null&&choooseTagsView.isDisplaying()){
			choooseTagsView.hideNow();
			mBaseRelativeLayout.removeView(choooseTagsView);
			return true;
		}else if(choooseTagsView!=null&&addTagView!=null
				&&(showStatus==2||showStatus==3) && !choooseTagsView.isDisplaying()){
			addTagView.removeAllViews();
			tagsViewList.clear();
			updateText(1,true);
			return true;
		}
		return false;
	}

	/**
	 * Order matters: displayImage sizes views that initView creates, and keepTimes may send a
	 * request whose callback touches the waiting bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initView();
		displayImage();
		keepTimes();
		return mBaseRelativeLayout;
	}

	@Override
	public void onAnimationInFinished() {
	}

	/**
	 * "isText" carries edited tag text back from another page and is routed to
	 * onReceiveTextParams.
	 */
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if(params != null){
			if(params.containsKey("image_uri")){
				intentUri = (Uri)params.get("image_uri");
			}
			
			if(params.containsKey("isText")){
				onReceiveTextParams(params);
			}
		}
	}
	
	/**
	 * Builds the whole hierarchy in code; all sizes pass through SystemTools.changePixels or
	 * changeFontPixels, and ids 10 and 20 are the anchors for the relative rules below.
	 */
	private void initView() {

		mBaseRelativeLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp);
		mBaseRelativeLayout.setBackgroundColor(0xFFFFFFFF);
		
		topRelativeLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(88));
		topRelativeLayout.setLayoutParams(lp1);
		topRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		topRelativeLayout.setId(10);
		
		back_imageview = new TTSTouchImageView(getActivity());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(88));
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		back_imageview.setLayoutParams(lp2);
		back_imageview.setPadding(SystemTools.getInstance().changePixels(22), 
				SystemTools.getInstance().changePixels(26), 
				SystemTools.getInstance().changePixels(14), 
				SystemTools.getInstance().changePixels(26));
		back_imageview.setSelectedResourceId(R.drawable.navigation_back_button);
		back_imageview.setUnselectedResourceId(R.drawable.navigation_back_button_r);
		topRelativeLayout.addView(back_imageview);
		back_imageview.setListener(this);
		
		final RelativeLayout titleRelativeLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleRelativeLayout.setLayoutParams(lp3);
		topRelativeLayout.addView(titleRelativeLayout);
		
		sureTextView = new TextView(getActivity());
		sureTextView.setText("确定");
		sureTextView.setTextColor(Color.parseColor("#ea5250"));
		sureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(28));
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
		sureTextView.setLayoutParams(lp4);
		topRelativeLayout.addView(sureTextView);
		sureTextView.setOnClickListener(this);
		// Hidden until updateText enters step 3.
		sureTextView.setVisibility(View.GONE);
		sureTextView.setGravity(Gravity.CENTER_VERTICAL);
		sureTextView.setPadding(SystemTools.getInstance().changePixels(30), 0, SystemTools.getInstance().changePixels(30), 0);
		
		
		title_textview = new TextView(getActivity());
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_textview.setIncludeFontPadding(false);
		title_textview.setSingleLine(true);
		title_textview.setTextColor(Color.parseColor("#808080"));
		title_textview.setBackgroundColor(0x0);
		title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changeFontPixels(34));
		title_textview.setGravity(Gravity.CENTER);
		title_textview.setLayoutParams(lp5);
		titleRelativeLayout.addView(title_textview);
		// Id 20 anchors title_textview2 to its right through the RIGHT_OF rule.
		title_textview.setId(20);
		
		title_textview2 = new TextView(getActivity());
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.RIGHT_OF,20);
		lp6.leftMargin =  SystemTools.getInstance().changePixels(18);
		title_textview2.setIncludeFontPadding(false);
		title_textview2.setSingleLine(true);
		title_textview2.setTextColor(Color.parseColor("#ea5250"));
		title_textview2.setBackgroundColor(0x0);
		title_textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changeFontPixels(34));
		title_textview2.setGravity(Gravity.CENTER);
		title_textview2.getPaint().setFakeBoldText(true);
		title_textview2.setLayoutParams(lp6);
		titleRelativeLayout.addView(title_textview2);
		
		top_split_view = new View(getActivity());
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,SystemTools.getInstance().changePixels(1));
		lp7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		top_split_view.setLayoutParams(lp7);
		top_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		topRelativeLayout.addView(top_split_view);
		
		mBaseRelativeLayout.addView(topRelativeLayout);
		
		
		// Added before the hint bar and the overlay so both draw above the image; its size and
		// position are set later in displayImage.
		addTagImageView = new TTSImageView(getActivity());
		mBaseRelativeLayout.addView(addTagImageView);
		
		topTextView = new TextView(getActivity());
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,SystemTools.getInstance().changePixels(88));
		lp8.addRule(RelativeLayout.BELOW,10);
		topTextView.setLayoutParams(lp8);
		topTextView.setIncludeFontPadding(false);
		topTextView.setSingleLine(true);
		topTextView.setTextColor(Color.parseColor("#808080"));
		topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changeFontPixels(28));
		topTextView.setGravity(Gravity.CENTER);
		// Half-transparent white, because this bar sits BELOW id 10 just like the image and so
		// covers the top of the picture.
		topTextView.setBackgroundColor(Color.argb(128, 255,255,255));
		mBaseRelativeLayout.addView(topTextView);
		// Must run after the title views and sureTextView exist, since it writes to them. It
		// leaves the page in status 1.
		updateText(1,false);
	 
		// Added after the hint bar so the markers draw above it and get touches first.
		addTagView = new RelativeLayout(getActivity());
		mBaseRelativeLayout.addView(addTagView);
		// setOnClickListener marks the root clickable even with a null listener, so taps on empty
		// parts of the page are consumed by it.
		mBaseRelativeLayout.setOnClickListener(null);
		
		// Not attached here; removeTagsView shows it on the root when a tag is long-pressed.
		mDeleteButton = new DeleteButton(getActivity());
		mDeleteButton.setListener(this);
		
		// Added last so it draws above every other view.
		uploadPictersWaitingBarView = new UploadPictersWaitingBarView(getActivity());
		mBaseRelativeLayout.addView(uploadPictersWaitingBarView);
		
		startAnimationIn();
	}
	
	/**
	 * Worked example, taking changePixels(88) as 88: bitmap 1000x2000, screen 1080 wide, display
	 * 1920 high gives max height 1832 and scale 0.5; 1080/0.5 = 2160 is too tall, so imageHeight =
	 * 1832 and screenWidth = 916, and both scale factors become 0.916.
	 */
	private void displayImage() {
	Bitmap bitmap = null;
	ImageInfo mImageInfo = new ImageInfo(intentUri);
	if(mImageInfo != null){
		bitmap = mImageInfo.getScaledBitmapAccordingToScreen();
		
		bitmap = mImageInfo.rotateBitmapToDegreeZero(bitmap);
	  }
		if(bitmap != null) {
			// Writes a compressed copy of the rotated bitmap to the file named by
			// ImageConfig.CUT_FILE_NAME before showing it.
			ImageTools.saveCompressionBitmapToFile(bitmap, ImageConfig.CUT_FILE_NAME);
			addTagImageView.setImageBitmap(bitmap);
			
			int addTagImageViewWidth = bitmap.getWidth();
			int addTagImageViewHeight = bitmap.getHeight();
			float scale = (float)addTagImageViewWidth/addTagImageViewHeight;
			
			// fit the image to the screen width, shrinking it if it is taller than the space below the title bar
			screenWidth = SystemTools.getInstance().getScreenWidth();
			int imageMaxShowHeight = SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(88);
			imageHeight = (int) ((float)screenWidth/scale);
			 if(imageHeight > imageMaxShowHeight){
				 imageHeight = imageMaxShowHeight;
				 screenWidth = (int) ((float)imageHeight * scale);
			 }
			 
			mWidthscale = (float) screenWidth/addTagImageViewWidth;
			mHeightscale = (float) imageHeight/addTagImageViewHeight;
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, imageHeight);
			lp.addRule(RelativeLayout.BELOW,10);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addTagImageView.setLayoutParams(lp);
			addTagImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// Same size and rules as the image, so a point in the overlay is the same point on the
			// visible picture.
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(screenWidth, imageHeight);
			lp1.addRule(RelativeLayout.BELOW,10);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addTagView.setLayoutParams(lp1);
			
			// The list and the overlay touch listener are set up only here, so no tag can be
			// placed if no bitmap was produced.
			tagsViewList = new ArrayList<TagsView>();
			addTagViewOnTouchListener();
		}
	}
	
	/**
	 * Counts whole elapsed days by integer division: 30 hours gives 1 and refreshes the tags, 23
	 * hours gives 0 and skips; a stored time of 0 means never fetched and always refreshes.
	 */
	private void keepTimes() {
		long nowTime = System.currentTimeMillis();
		long sharePrefer = (nowTime - ConfigManager.getInstance().getTagsTime()) / (24 * 60 * 60 * 1000);
		if(sharePrefer >= 1 || ConfigManager.getInstance().getTagsTime() == 0){
			getRequest();
		}
	}
	
	
	/**
	 * All clicks pass through isFastDoubleClick first, so rapid repeats are dropped.
	 */
	public void onClick(View v) {
		if(!CommonTools.isFastDoubleClick()){
			if(back_imageview == v){
				if(choooseTagsView!=null&&choooseTagsView.isDisplaying()){
					choooseTagsView.hideNow();
					mBaseRelativeLayout.removeView(choooseTagsView);
				}else if(choooseTagsView!=null&&addTagView!=null
					&&(showStatus==2||showStatus==3) && !choooseTagsView.isDisplaying()){
					addTagView.removeAllViews();
					tagsViewList.clear();
					updateText(1,true);
				}else{
					// Nothing to close or clear, so back leaves the page.
					PageManager.getInstance().back();
				}
			}else if (sureTextView == v){
				// Searches are spaced at least 15 seconds apart, counted from the time the last
				// successful search response stored through setFindTimes. Example: last search 10
				// s ago gives 10 < 15, so the bar is shown in mode 3 and message 6 hides it a
				// second later without sending anything.
				StatisticsManager.getInstance().addStatistics("V2_6_1_find_request", null, false);
				long nowDate = System.currentTimeMillis();
				long lastDate = ConfigManager.getInstance().getFindTimes();
				if((nowDate - lastDate) / 1000 < 15){
					uploadPictersWaitingBarView.display(3);
					mHandler.sendEmptyMessageDelayed(6, 1000);
				}else{
					uploadPictersWaitingBarView.display(2);
					sendTagImageSearchRequest();
				}
			}else if(mHomeButton == v){
				PageManager.getInstance().jumpToHome();
			}
		}
	}
	
	/**
	 * Puts a home button in the top bar; its left margin of 78 is just past the 72-wide back
	 * button.
	 */
	public void displayHomeButton() {
		mHomeButton = new TTSTouchImageView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(80), SystemTools.getInstance().changePixels(80));
		lp.leftMargin = SystemTools.getInstance().changePixels(78);
		lp.topMargin = SystemTools.getInstance().changePixels(4);
		mHomeButton.setLayoutParams(lp);
		mHomeButton.setPadding(SystemTools.getInstance().changePixels(22), 
				SystemTools.getInstance().changePixels(22), 
				SystemTools.getInstance().changePixels(22), 
				SystemTools.getInstance().changePixels(22));
		mHomeButton.setSelectedResourceId(R.drawable.home_button);
		mHomeButton.setUnselectedResourceId(R.drawable.home_button_r);
		mHomeButton.setListener(this);
	    topRelativeLayout.addView(mHomeButton);
	}
	
	/**
	 * Sets showStatus and the step texts; step 3 sets only the red title and leaves the grey title
	 * and the hint empty. isClick decides whether the visible confirm button is full red with a
	 * listener or half-transparent with none; steps 1 and 2 hide it.
	 */
	private void updateText(int status,boolean isClick) {
		showStatus = status;
		String text1 = "";
		String text2 = "";
		String text3 = "";
		boolean isShow = false;
		switch (status) {
		case 1:
			text1 = "步骤1";
			text2 = "标记商品";
			text3 = "点击图片，标出你想找的商品";
			isShow = false;
			break;
		case 2:
			text1 = "步骤2";
			text2 = "描述商品";
			text3 = "点击标签，简要描述你想要找的商品";
			isShow = false;
			break;
		case 3:
			text2 = "上传图片";
			isShow = true;
			break;

		default:
			break;
		}
		
		title_textview.setText(text1);
		title_textview2.setText(text2);
		topTextView.setText(text3);
		
		if(isShow){
			if(isClick){
				sureTextView.setTextColor(Color.parseColor("#ea5250"));
				sureTextView.setOnClickListener(this);
			}else{
				sureTextView.setTextColor(Color.argb(127, 234, 82, 80));
				sureTextView.setOnClickListener(null);
			}
			
			sureTextView.setVisibility(View.VISIBLE);
		}else{
			sureTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the tag at index with the given text. The anchor comes from the old tag's dot
	 * margins: left-facing tags add 19 to the left margin, right-facing ones add the tag width and
	 * subtract 19, and 24 is added to the top. Removal followed by appending moves that tag to the
	 * end of both the list and the overlay, so later tags shift down one index. The confirm button
	 * is then enabled.
	 */
	private void onReceiveTextParams(HashMap<String, Object> params){
		String text = (String)params.get("searchEditText");
		int index = (Integer)params.get("index");
		tagsView = tagsViewList.get(index);
		int left = 0;
		if(!tagsView.isRightOrLeft()){
			left = tagsView.getDadianViewLeftMargin() + SystemTools.getInstance().changePixels(19);
		}else{
			left = tagsView.getDadianViewLeftMargin() + tagsView.getTagsViewWidth() - SystemTools.getInstance().changePixels(19);
		}
		if(addTagView.getChildCount() > index){
			addTagView.removeViewAt(index);
		}
		tagsViewList.remove(index);
		addTagsView(left, tagsView.getDadianViewTopMargin() + SystemTools.getInstance().changePixels(24), true, text);
		updateText(3,true);
	} 
	
	private void addTagViewOnTouchListener() {
		// Returning true claims the whole gesture, so the move and up events of a touch reach this
		// listener.
		addTagView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				addTagViewOnTouchListener(event);
				return true;
			}
		});
	}
	
	/**
	 * Converts raw screen positions into overlay coordinates by removing half the unused width and
	 * the status bar plus top bar heights. Example: screen 1080 and image 916 give a difference of
	 * 82, so raw x 500 becomes 418.
	 */
	private void addTagViewOnTouchListener(MotionEvent event) {
		int screenDifference = (SystemTools.getInstance().getScreenWidth() - screenWidth) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			yInView = event.getY();
			xInScreen = event.getRawX() - screenDifference;
			yInScreen = event.getRawY() - SystemTools.getInstance().getStatusBarHeight() - SystemTools.getInstance().changePixels(88);
			
			mDownX = xInScreen;
			mDownY = yInScreen;
			
			break;

		case MotionEvent.ACTION_UP:
			// Movement under 10 pixels on both axes counts as a tap; only taps place a marker.
			if (Math.abs(xInScreen - mDownX) < 10
					&& Math.abs(yInScreen - mDownY) < 10) {
				// The first tag moves to step 2; a second or third is added only if the newest tag
				// reports isFirst() false, and then the step is 3 with confirm disabled.
				if (tagsViewList.size() < 3) {
					if (tagsViewList.size() == 0) {
						updateText(2,false);
						addTagsView((int)xInScreen,(int) yInScreen,false,null);
					}else{
						tagsView = tagsViewList.get(tagsViewList.size()-1);
						if(!tagsView.isFirst()){
							updateText(3,false);
							addTagsView((int)xInScreen,(int) yInScreen,false,null);
						}
					}
				}else{
					// Shown when three tags already exist.
					Toast.makeText(SystemTools.getInstance().getAppContext(), "每次最多只能找三件商品哦~", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX() - screenDifference;
			yInScreen = event.getRawY() - SystemTools.getInstance().getStatusBarHeight() - SystemTools.getInstance().changePixels(88);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Tags are found by their position in tagsViewList; a view that is not in the list is ignored.
	 */
	private void tagsViewOnTouchListener(View v,MotionEvent event){
		long upTime = System.currentTimeMillis();
		
		tagsViewindex = tagsViewList.indexOf(v);
		if(tagsViewindex >= 0){
			TagsView tagsView = tagsViewList.get(tagsViewindex);
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					xInView = event.getX();
					yInView = event.getY();
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - SystemTools.getInstance().getStatusBarHeight() - SystemTools.getInstance().changePixels(88);
					
					firstDownX = xInScreen;
					firstDownY = yInScreen;
					
					mDownTime = System.currentTimeMillis();
					mDowning = true;
					// After 500 ms the handler opens the delete prompt only if mDowning is still
					// true, so a lift or a drag beforehand cancels it.
					mHandler.sendEmptyMessageDelayed(0, 500);
					break;
				
				case MotionEvent.ACTION_UP:
					// A short tap (under 10 pixels and under 300 ms) on a tag that reports
					// isFirst() opens the chooser for that list index.
					if(Math.abs(xInScreen - firstDownX) < 10 && Math.abs(yInScreen - firstDownY) < 10
							&& upTime - mDownTime < 300){
						if(tagsView.isFirst()){
							choooseTagsView = new ChoooseTagsView(getActivity());
							choooseTagsView.displayNow(mBaseRelativeLayout,tagsViewList.indexOf(v));
						}
					}
					mDowning = false;
			    	break;
			    	
				case MotionEvent.ACTION_MOVE:
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - SystemTools.getInstance().getStatusBarHeight() - SystemTools.getInstance().changePixels(88);
					
					// The drag starts only after more than 10 pixels on both axes; the new margins
					// keep the finger's offset inside the tag, and clearing mDowning stops the
					// long-press prompt.
					if(Math.abs(xInScreen - firstDownX) > 10 && Math.abs(yInScreen - firstDownY) > 10){
						int leftMargin = (int) (xInScreen - xInView);
						int topMargin = (int) (yInScreen - yInView);
						tagsView.setMargin(leftMargin,topMargin, screenWidth, imageHeight,false,false,null);
						mDowning = false;
					}
					break;
					
				case MotionEvent.ACTION_CANCEL:
					mDowning = false;
					break;
					
				default:
			}
		}
	}
	
	/**
	 * Sends the statistics event, then adds the marker to the overlay and to the list together so
	 * both keep the same order; each marker gets its own touch listener.
	 */
	private void addTagsView(int leftMargin,int topMargin,boolean isUpdateText,String tagText) {
		 
		StatisticsManager.getInstance().addStatistics("V2_6_1_find_dot", null, false);
		
		tagsView = new TagsView(getActivity());
		tagsView.setMargin(leftMargin,topMargin, screenWidth, imageHeight,true,isUpdateText,tagText);
		addTagView.addView(tagsView);
		tagsViewList.add(tagsView);
		
		tagsView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tagsViewOnTouchListener(v, event);
				return true;
			}
		});
	}
	
	/**
	 * Only shows the confirm prompt; the removal happens in onDeleteConfirmed, and cancelling just
	 * hides the prompt.
	 */
	private void removeTagsView() {
		StatisticsManager.getInstance().addStatistics("V2_6_1_find_dot_delete", null, false);
		mDeleteButton.display(mBaseRelativeLayout);
	}
	

	
	/**
	 * The result comes back to onNetworkCallback, which caches the tags and their fetch time for
	 * keepTimes.
	 */
	private void getRequest(){
		GetTagsRequest getTagsRequest = new GetTagsRequest(this,false);
		getTagsRequest.setType(7);
		NetworkManager.getInstance().sendNetworkRequest(getTagsRequest);
	}
	
	/**
	 * Concatenates every tag's dot string in list order, scaled back to bitmap pixels, then
	 * URL-encodes it and the user name as UTF-8. If encoding fails the trace is printed and the
	 * request is still sent.
	 */
	private void sendTagImageSearchRequest() {
		String dotStr = "";
		TagImageSearchRequest imageSearchRequest = new TagImageSearchRequest(this);
		try {
			imageSearchRequest.setTtsId(ConfigManager.getInstance().getCurrentUserIdLong());
			imageSearchRequest.setName(URLEncoder.encode(ConfigManager.getInstance().getUserName(),
					"utf-8"));
			imageSearchRequest.setType(7);
			imageSearchRequest.setSerialize(ConfigManager.getInstance().getserialize());
			imageSearchRequest.setVersion("a"+SystemTools.getInstance().getVersionName());
			
			for(int i=0;i<tagsViewList.size();i++){
				tagsView = tagsViewList.get(i);
				dotStr += tagsView.getDadianMarginStr(mWidthscale,mHeightscale);
			}
			
			imageSearchRequest.setDotStr(URLEncoder.encode(dotStr,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		NetworkManager.getInstance().sendNetworkRequest(imageSearchRequest);
	}

	/**
	 * The waiting bar is hidden before the destroyed check, so it closes on every callback.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		
		uploadPictersWaitingBarView.hide();
		
		if(!isDestroyed()){
			if(request.isNetworkException()){
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			}else{
				if (request instanceof TagImageSearchRequest) {
					// Recording this time starts the 15-second gap checked in onClick.
					ConfigManager.getInstance().setFindTimes(System.currentTimeMillis());
					sendPamrasToFirstPage();
					hidePage();
					jumpFindDetailPage(((TagImageSearchRequest) request).getJobId());
				}
				if(request instanceof GetTagsRequest){
	 					GetTagsRequest response = (GetTagsRequest)request;
	 					ConfigManager.getInstance().setTags(response.getTagsString());
	 					ConfigManager.getInstance().setTagsTime(System.currentTimeMillis());
	 			}
			}
		}
	}

	/**
	 * Removes the tag at tagsViewindex from the overlay and the list. With none left it returns to
	 * step 1; otherwise confirm is enabled only if no remaining tag reports isFirst(), so two tags
	 * with one still first leave it disabled.
	 */
	@Override
	public void onDeleteConfirmed() {
		addTagView.removeViewAt(tagsViewindex);
		tagsViewList.remove(tagsViewindex);
		if(tagsViewList.size() == 0){
			updateText(1,false);
		}else if(tagsViewList.size() > 0){
			boolean isSure = true;
			for(int i=0;i<tagsViewList.size();i++){
				tagsView = tagsViewList.get(i);
				if(tagsView.isFirst()){
					isSure = false;
				}
			}  
			updateText(3,isSure);
		}
	}

	@Override
	public void onCancelConfirmed() {
		mDeleteButton.hide();
	}
	
	/**
	 * Looks up the page registered under "AddTagPage" and hides it when it is found.
	 */
	private void hidePage() {
		Page fristComeInPage = PageManager.getInstance().getPage("AddTagPage");
		if(fristComeInPage != null){
			PageManager.getInstance().hidePage(fristComeInPage);
		}
	}
	
	/**
	 * Opens ImageFindDetailPage for the returned job id, with source and fid both 0, and shows a
	 * toast.
	 */
	private void jumpFindDetailPage(String jobId){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("jobId", jobId);
		params.put("source", 0);
		params.put("fid", 0);
		Page page = PageManager.getInstance().createPage("ImageFindDetailPage",params);
		PageManager.getInstance().displayPage(page);
		
		Toast.makeText(SystemTools.getInstance().getAppContext(), "帮我找发起成功~", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Asks MyPage, if it exists, to refresh its user info on its next params.
	 */
	private void sendPamrasToFirstPage() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("refreshUserInfo", true);

		Page firstPage = PageManager.getInstance().getPage("MyPage");
		if(firstPage != null){
			firstPage.onReceivePageParams(params);
		}
	}
	
	/**
	 * Unregisters from the network manager, empties the root and destroys each custom widget; the
	 * null checks cover widgets that are created only on demand, such as the home button and the
	 * chooser.
	 */
	private void destroy(){
		NetworkManager.getInstance().removeNetworkListener(this);
		
		if(mBaseRelativeLayout != null){
			mBaseRelativeLayout.removeAllViews();
		}
		
		if(back_imageview != null){
			back_imageview.destroy();
		}

		if(mHomeButton != null){
			mHomeButton.destroy();
		}
		
		if(choooseTagsView != null){
			choooseTagsView.destroy();
		}
		
		if(mDeleteButton != null){
			mDeleteButton.destroy();
		}
		
		if(uploadPictersWaitingBarView != null){
			uploadPictersWaitingBarView.destroy();
		}
		
		if(addTagImageView != null){
			addTagImageView.destroy();
		}

	}
}

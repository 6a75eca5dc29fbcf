/*
 * Draws one 114-pixel list row for a Weibo friend: a round head image, two stacked names with a
 * Sina logo, a follow button on the right and a bottom divider. setInfo binds a WeiboFriendsInfo
 * and shows its focusStatus on the button. display() loads the images once per binding, and hide()
 * releases them. Tapping the button changes focusStatus in the bound info object at once and sends
 * an AttentionRequest. onNetworkCallback then either rolls the change back on a network failure or
 * notifies the page manager on success, and tapping the head opens the friend's page.
 */
package com.fentavo.find.function.personal.findfriends.weibo.friendslist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.focus.AttentionRequest;
import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class PersonItemView extends RelativeLayout implements View.OnClickListener, NetworkListener
{
	private TTSImageView mHeadImage = null;
	private TextView ttsNameTV = null;
	private TextView sinaNameTV = null;	
	private TTSImageView mRightImage = null;
	private TTSImageView mSinaLogoImage = null;
	private View view = null;

	private AttentionRequest attentionRequest   = null;
	private WeiboFriendsInfo weiboFriendsInfo = null;
	/**
	 * Status and info as they were before the last button tap, kept so that a failed request can
	 * restore them.
	 */
	private int lastFocusStatus = 0;
	private WeiboFriendsInfo lastFocusInfo = null;
	
	
	private boolean isDisplaying = false;
	
	
	public PersonItemView(Context context) 
	{
		super(context);
		//主容器
		AbsListView.LayoutParams this_params = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
				SystemTools.getInstance().changePixels(114));
		setLayoutParams(this_params);
		setBackgroundColor(Color.parseColor("#ffffff"));
		
		//头像
		mHeadImage = new TTSImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(60),SystemTools.getInstance().changePixels(60));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = SystemTools.getInstance().changePixels(28);
		mHeadImage.setLayoutParams(params);
		// Id 1000 is the anchor for every RIGHT_OF rule below, so the names and logo start to the
		// right of the head image.
		mHeadImage.setId(1000);
		mHeadImage.setOnClickListener(this);
		addView(mHeadImage);
		
		//淘淘搜NAME		
		ttsNameTV = new TextView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF,1000);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// In the 114-pixel row the name ends 62 above the bottom, which is 52 from the top. The
		// logo and Sina nick start 62 from the top, leaving a 10-pixel gap between the two lines
		// (all scaled).
		params1.bottomMargin = SystemTools.getInstance().changePixels(62);
		params1.leftMargin = SystemTools.getInstance().changePixels(20);
		ttsNameTV.setLayoutParams(params1);
		ttsNameTV.setIncludeFontPadding(false);
		ttsNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		ttsNameTV.setTextColor(Color.parseColor("#333333"));
		ttsNameTV.setId(1001);
		addView(ttsNameTV);
		
		//新浪logo
		mSinaLogoImage = new TTSImageView(context);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(26),SystemTools.getInstance().changePixels(21));
		params2.addRule(RelativeLayout.RIGHT_OF,1000);
		params2.topMargin = SystemTools.getInstance().changePixels(62);
		params2.leftMargin = SystemTools.getInstance().changePixels(20);
		mSinaLogoImage.setLayoutParams(params2);
		mSinaLogoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mSinaLogoImage);
		
		//微博NAME		
		sinaNameTV = new TextView(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.RIGHT_OF,1000);
		params3.topMargin = SystemTools.getInstance().changePixels(62);
		// 52 = 20 (the logo's own left margin) + 26 (logo width) + 6, so the nick sits just right
		// of the logo.
		params3.leftMargin = SystemTools.getInstance().changePixels(52);
		sinaNameTV.setLayoutParams(params3);
		sinaNameTV.setIncludeFontPadding(false);
		sinaNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18));
		sinaNameTV.setTextColor(Color.parseColor("#999999"));
		sinaNameTV.setId(1002);
		addView(sinaNameTV);
		
		//右图片
		mRightImage = new TTSImageView(context);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(110),SystemTools.getInstance().changePixels(60));
		params4.rightMargin = SystemTools.getInstance().changePixels(20);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightImage.setLayoutParams(params4);
		mRightImage.setOnClickListener(this);
		addView(mRightImage);
		
		view = new View(context);
		// The divider runs from 28 scaled pixels in, matching the head image's left margin, to the
		// right screen edge.
		LayoutParams params5 = new LayoutParams(SystemTools.getInstance().getScreenWidth()
				-SystemTools.getInstance().changePixels(28),SystemTools.getInstance().changePixels(1));
		
		params5.leftMargin = SystemTools.getInstance().changePixels(28);
		params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params5.bottomMargin = 0;
		
		view.setLayoutParams(params5);
		view.setBackgroundColor(Color.parseColor("#dadada"));
		addView(view);
		
	}

	/**
	 * A null info is ignored. Clearing isDisplaying makes display() reload the head image for the
	 * new item. showLine false hides the divider, and true shows it again.
	 */
	public void setInfo(WeiboFriendsInfo weiBoFriendsInfo,boolean showLine)
	{		
		if (weiBoFriendsInfo != null) 
		{	
			if(!showLine){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
			
			weiboFriendsInfo = weiBoFriendsInfo;	
			ttsNameTV.setText(weiBoFriendsInfo.nick);
			sinaNameTV.setText(weiBoFriendsInfo.sinaNick);
			showStatus(weiboFriendsInfo.focusStatus);
			
			isDisplaying = false;
			display();
		}
	}

	/**
	 * Statuses 1 and 4 show the same image, and values outside 1 to 4 leave the current image in
	 * place.
	 */
	private void showStatus(int showStatus)
	{
		switch(showStatus)
		{
			case 1:
				mRightImage.displayImage(R.drawable.jiaguanzhu, false);				
				break;
			case 2:
				mRightImage.displayImage(R.drawable.yiguanzhu, false);				
				break;
			case 3:
				mRightImage.displayImage(R.drawable.huxiangguanzhu, false);				
				break;
			case 4:
				mRightImage.displayImage(R.drawable.jiaguanzhu, false);				
				break;
		}
	}
	
	public void display() 
	{
		// Guarded so that repeated calls for the same binding do not reload images; setInfo and
		// hide clear the flag.
		if (!isDisplaying) 
		{
			isDisplaying = true;
			if(weiboFriendsInfo != null )
			{
				// Draws the head from headUrl as a 60 by 60 circle with a white border.
				mHeadImage.displayCircleImageAlphaWithBorder(weiboFriendsInfo.headUrl, 60, 60, 0, Color.parseColor("#ffffff"));
				
				mSinaLogoImage.displayImage(R.drawable.img_sina_logo, false);
			}
		}
	}

	public void hide() 
	{
		// Releases the images but keeps the bound info, so the next display() can load them again.
		mHeadImage.destroy();
		mRightImage.destroy();
		mSinaLogoImage.destroy();
	
		isDisplaying = false;
	}

	public void destroy()
	{
		this.removeAllViews();
		// Detaches the children and stops receiving network replies before releasing the head and
		// button images.
		NetworkManager.getInstance().removeNetworkListener(this);
		
		mHeadImage.destroy();
		mRightImage.destroy();
		
	}

	@Override
	public void onClick(View v) {
		
		// Both branches read weiboFriendsInfo, so setInfo must have bound a non-null info before
		// the row is clicked.
		if(v == mRightImage){
			changeStatus();
		}else if(v==mHeadImage){//点击头像		
			HashMap<String, Object> params = new HashMap<String, Object>();
			// ttsUid is passed as a string under "userId" to the page created as "MyPage".
			params.put("userId", ""+weiboFriendsInfo.ttsUid);
			Page page = PageManager.getInstance().createPage("MyPage", params);
			PageManager.getInstance().displayPage(page);
		}
	}
	
	/**
	 * Toggles 1 and 2, and 3 and 4; any other status becomes 0. The model and image change before
	 * the request, and a network failure restores them.
	 */
	private void changeStatus(){
		int temp = 0;
		
		switch(weiboFriendsInfo.focusStatus)
		{
			case 1:
				temp = 2;
				break;
			case 2:
				temp = 1;
				break;
			case 3:
				temp = 4;
				break;
			case 4:
				temp = 3;
				break;
		}
		
		// For example, status 3 becomes 4 in the model and on the button right away, and 3 is
		// saved here for a rollback.
		lastFocusStatus = weiboFriendsInfo.focusStatus;
		lastFocusInfo = weiboFriendsInfo;
		showStatus(temp);
		weiboFriendsInfo.focusStatus=temp;
		// A second tap before the first reply overwrites the saved status and attentionRequest, so
		// only the latest request can be rolled back.
		getRequest(temp);
	}
	
	private void getRequest(int _status)
	{
		// Each tap creates a new request carrying the new status, from the current user to the
		// friend's ttsUid, with type 7.
		attentionRequest = new AttentionRequest(this);
		attentionRequest.setType(7);
		attentionRequest.setFromUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		attentionRequest.setToUserId(weiboFriendsInfo.ttsUid);
		attentionRequest.setFocusStatus(_status);
		
		NetworkManager.getInstance().sendNetworkRequest(attentionRequest);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) 
	{	
		if(request.isNetworkException())
		{
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			// The row may show another friend by now, so the tapped friend is restored and the
			// image only while it still shows that friend.
			if(request == attentionRequest && lastFocusInfo != null)
			{
				lastFocusInfo.focusStatus = lastFocusStatus;
				if(lastFocusInfo == weiboFriendsInfo)
					showStatus(lastFocusStatus);
			}
		}
		else if(request instanceof AttentionRequest)
		{
			// Any successful AttentionRequest leads to this state change, not only the latest one;
			// the button already shows the new status.
			PageManager.getInstance().changeState(8);
		}
	}
}

/*
 * Draws one 114-pixel list row for a Weibo friend who can be invited: a round head image, the Sina
 * nick and a selectable invite button, above a divider. The button's state is kept in the bound
 * info's focusStatus, 5 when selected and 0 once deselected, so display() can rebuild it whenever
 * the row is rebound. Each toggle passes the info to the page registered as "FindFriendsPage"
 * under an add key or a remove key.
 */
package com.fentavo.find.function.personal.findfriends.weibo.friendslist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class WaitInvitePersonItemView extends RelativeLayout implements View.OnClickListener
{
	private TTSImageView mHeadImage = null;
	private TextView mNameTV = null;
	private TTSSelectedImageView inviteImageView = null;
	private View view = null;
	
	private WeiboFriendsInfo weiboFriendsInfo = null;
	
	
	private boolean isDisplaying = false;
	
	
	public WaitInvitePersonItemView(Context context) 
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
		// Id 1000 is the anchor for the nick's RIGHT_OF rule.
		mHeadImage.setId(1000);
		mHeadImage.setOnClickListener(this);
		addView(mHeadImage);
		
		//微博NAME		
		mNameTV = new TextView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF,1000);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.leftMargin = SystemTools.getInstance().changePixels(20);
		mNameTV.setLayoutParams(params1);
		mNameTV.setIncludeFontPadding(false);
		mNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mNameTV.setTextColor(Color.parseColor("#333333"));
		mNameTV.setId(1001);
		mNameTV.setOnClickListener(this);
		addView(mNameTV);
		
		
		inviteImageView = new TTSSelectedImageView(context);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(59),SystemTools.getInstance().changePixels(59));
		params4.rightMargin = SystemTools.getInstance().changePixels(45);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		inviteImageView.setLayoutParams(params4);
		inviteImageView.setSelectedResourceId(R.drawable.invitation_friends_bg_r);
		inviteImageView.setUnselectedResourceId(R.drawable.invitation_friends_bg_not);
		// Starts unselected; display() sets the real state from the bound info.
		inviteImageView.setSelected(false);
		inviteImageView.setOnClickListener(this);
		addView(inviteImageView);
		
		view = new View(context);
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
	 * A null info is ignored. A showLine of false hides the divider, and clearing isDisplaying
	 * makes display() run for the new info.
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

			mNameTV.setText(weiBoFriendsInfo.sinaNick);
			
			isDisplaying = false;
			display();
		}
	}
	
	public void display() 
	{
		if (!isDisplaying) 
		{
			isDisplaying = true;
			if(weiboFriendsInfo != null )
			{
				mHeadImage.displayCircleImageAlphaWithBorder(weiboFriendsInfo.headUrl, 60, 60, 0, Color.parseColor("#ffffff"));
				// Only status 5 shows as selected, so a reused row never keeps the previous
				// friend's selection.
				if(weiboFriendsInfo.focusStatus == 5)
					inviteImageView.setSelected(true);
				else{
					inviteImageView.setSelected(false);
				}
			}
		}
	}

	public void hide() 
	{
		// Only the head image is released, and the invite button keeps its state until the next
		// display().
		mHeadImage.destroy();		 	
		isDisplaying = false;
	}

	public void destroy()
	{
		this.removeAllViews();
		
		mHeadImage.destroy();
		
	}

	@Override
	public void onClick(View v) 
	{
		if(v == mHeadImage)
		{
		}
		
		// Needs a bound info, since both branches write weiboFriendsInfo.
		if(v == inviteImageView)
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			
			// For example, an unselected row becomes selected, focusStatus becomes 5 and the map
			// holds only addInvitedPersonInfo. Tapping again sets 0 and sends
			// subInvitedPersonInfo.
			if(inviteImageView.isSelected())
			{
				inviteImageView.setSelected(false);
				weiboFriendsInfo.focusStatus = 0;
				
				//去除被邀请人
				params.put("subInvitedPersonInfo",weiboFriendsInfo);
				
				
			}else{
				
				inviteImageView.setSelected(true);
				weiboFriendsInfo.focusStatus = 5;
				
				//添加被邀请人
				params.put("addInvitedPersonInfo",weiboFriendsInfo);
				
			}
			
			// Without a page of that name, the image and status still change and no page is told.
			Page page = PageManager.getInstance().getPage("FindFriendsPage");
			if(page != null)
			{
				page.onReceivePageParams(params);
			}			
		}		
	}
	
}

/*
 * Builds, entirely in code, a scrolling personal-info screen: a header with back and edit
 * controls, a centred avatar, seven fixed-height rows (two group titles, nickname and sex values,
 * three push-notification switches) and a logout button. The constructor runs init() to create
 * every view and then setLintener() to attach handlers to the fields init() filled. Switch changes
 * are saved to ConfigManager and also sent to the server by sendMsgRequest. Logout clears the
 * stored user fields and leaves through PageManager. Callers fill in name, sex and avatar with
 * setUserInto and release image and switch resources with onDestroy.
 */
package com.fentavo.find.function.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.request.ChangeUserMsgRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.button.SlipButton;

@SuppressLint("HandlerLeak")
public class UserLogoutView extends RelativeLayout
implements
NetworkListener
{
	/**
	 * Used to build every child view and to show the logout toast; onDestroy sets it to null.
	 */
	private Context mContext;
	private TextView exitLoginButton;
	private TTSImageView bgImageView;
	private TTSImageView backImageView;//个人信息----返回
	private TTSImageView userHeadXImageView;
	private SlipButton systemMsgButton;//消息推送
	private SlipButton jobMsgButton;
	private SlipButton commentMsgButton;
	private TextView userNameTextView;
	private TextView sexTextView;
	private TextView editUserTv;//个人信息----编辑
	
	public UserLogoutView(Context context) {
		super(context);
		mContext = context;
		
		// Must follow init(): setLintener dereferences exitLoginButton, editUserTv, backImageView
		// and the three switches, which only init() assigns.
		init();
		setLintener();
	}
	
	/**
	 * Detaches all children, drops the context and asks each image and switch view to release
	 * itself; the null checks let it run even when a field was never assigned. The logout button
	 * only has its background drawable cleared, since it is a plain TextView.
	 */
	public void onDestroy()
	{
		removeAllViews();
		mContext = null;
		
		if (bgImageView != null) 
		{
			bgImageView.destroy();
		}
		if (backImageView != null) 
		{
			backImageView.destroy();
		}
		if (userHeadXImageView != null) 
		{
			userHeadXImageView.destroy();
		}
		if (systemMsgButton != null) 
		{
			systemMsgButton.destroy();
		}
		if (jobMsgButton != null) 
		{
			jobMsgButton.destroy();
		}
		if (commentMsgButton != null) 
		{
			commentMsgButton.destroy();
		}
		if (exitLoginButton != null) 
		{
			exitLoginButton.setBackgroundResource(0);
		}
	}
	
	private void init() 
	{
		// Every size below is a design value passed through changePixels before use; paddingX and
		// paddingEdit also double as text sizes in px.
		int paddingIcon		=        SystemTools.getInstance().changePixels(130);
		int padding 		= 		 SystemTools.getInstance().changePixels(30);
		int paddingX 		= 		 SystemTools.getInstance().changePixels(34);
		int jinqixing		=		 SystemTools.getInstance().changePixels(190);
		int heightRow		=		 SystemTools.getInstance().changePixels(88);
		int paddingEdit		=		 SystemTools.getInstance().changePixels(28);
		int lineHeight		=		SystemTools.getInstance().changePixels(1);
		int exitButtonWidth =		 SystemTools.getInstance().changePixels(210);
		int exitButtonHeight =		 SystemTools.getInstance().changePixels(60);
		int exitMarginTop=		 SystemTools.getInstance().changePixels(674);
		int onSize	=		 SystemTools.getInstance().changePixels(18);
		int userH_WH	=		 SystemTools.getInstance().changePixels(122);
		int jaingxiYiGeXiangsu	=		 SystemTools.getInstance().changePixels(26);//间隔一个相同像素值分割值
		int sendJanbuButtonWidth	=		 SystemTools.getInstance().changePixels(200);
		int jianxi	=		 SystemTools.getInstance().changePixels(32);
		//总布局
		LayoutParams lp = new LayoutParams
									(
										LayoutParams.MATCH_PARENT, 
										LayoutParams.MATCH_PARENT
									);
		// The same lp instance is reused for this view, the scroll view and the inner layout, so
		// all three fill their parent.
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// The content sits in a ScrollView so the rows and the logout button stay reachable when
		// the screen is shorter than the layout.
		ScrollView mScrollView=new ScrollView(mContext);
		mScrollView.setLayoutParams(lp);
		this.addView(mScrollView);
		
		RelativeLayout layout=new RelativeLayout(mContext);
		layout.setLayoutParams(lp);
		mScrollView.addView(layout);
		
		//导航条背景
		LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(220));
	    bgImageView = new TTSImageView(mContext);
		bgImageView.setLayoutParams(lp1);
		// FIT_XY stretches the header drawable to the full width and the 220-unit height, ignoring
		// its aspect ratio.
		bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bgImageView.displayImage(R.drawable.navigation_background, true);
	    layout.addView(bgImageView);
	      
		//导航--返回按钮
	    LayoutParams left_button_lp = new RelativeLayout.LayoutParams(
   			 SystemTools.getInstance().changePixels(80),
   			 SystemTools.getInstance().changePixels(88));
        backImageView = new TTSImageView(mContext);
        backImageView.setLayoutParams(left_button_lp);
        backImageView.displayImage(R.drawable.navigation_back_button_w, false);
        backImageView.setBackgroundColor(0);
        int leftbuttonPadd = SystemTools.getInstance().changePixels(22);
        // Horizontal padding of 22 and vertical padding of 26 shrink the drawn arrow inside the
        // 80x88 view, so the touch area stays larger than the icon.
        backImageView.setPadding(leftbuttonPadd,jaingxiYiGeXiangsu,leftbuttonPadd,jaingxiYiGeXiangsu);
        layout.addView(backImageView);   
        
      //编辑按钮
		lp1 = new RelativeLayout.LayoutParams
   					(
   						RelativeLayout.LayoutParams.WRAP_CONTENT, 
   						RelativeLayout.LayoutParams.WRAP_CONTENT
   					);
		// Right-aligned with the same 26-unit top offset as the back arrow, so both sit on one
		// line; white text is drawn over the header image.
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp1.topMargin = jaingxiYiGeXiangsu;
		lp1.rightMargin = onSize;
	    editUserTv = new TextView(mContext);
	    editUserTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,paddingX);
	    editUserTv.setTextColor(Color.parseColor("#ffffff"));
	    editUserTv.setIncludeFontPadding(false);
	    editUserTv.setLayoutParams(lp1);
	    editUserTv.setText("编辑");
	    layout.addView(editUserTv);
		
//		登录头像
		lp1 = new RelativeLayout.LayoutParams
   					(
   					   paddingIcon, 
   					   paddingIcon
   					);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp1.topMargin = padding;
	    // Default avatar placed underneath the user picture; it is a local variable, so onDestroy
	    // never calls destroy on it.
	    TTSImageView headImageView = new TTSImageView(mContext);
	    headImageView.setLayoutParams(lp1);
	    headImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    headImageView.displayImage(R.drawable.touxiang_unlogined, false);
	    layout.addView(headImageView);
	    
	    lp1 = new RelativeLayout.LayoutParams
			(
				userH_WH, 
				userH_WH
			);
	    // Both avatars are horizontally centred: the 122 picture inside the 130 placeholder is
	    // inset (130-122)/2 = 4 on each side, and its top margin 34 against 30 gives the same 4 at
	    // the top, so it appears framed by the placeholder.
	    lp1.topMargin = paddingX;
	    lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    userHeadXImageView = new TTSImageView(mContext);
	    userHeadXImageView.setLayoutParams(lp1);
	    userHeadXImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    // Starts with no image; setUserInto either loads the URL or hides this view.
	    layout.addView(userHeadXImageView);
	    
		
//		下面整个布局
		lp1 = new RelativeLayout.LayoutParams
   					(
   						RelativeLayout.LayoutParams.MATCH_PARENT, 
   						RelativeLayout.LayoutParams.MATCH_PARENT
   					);
		// The panel starts at 190 while the header is 220 tall; it is added later, so its white
		// background covers the header's last 30 units. The avatars end at 30+130 = 160 and stay
		// visible above it.
		lp1.topMargin = jinqixing;
	    RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
	    mRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
	    mRelativeLayout.setLayoutParams(lp1);
	    layout.addView(mRelativeLayout);
//		这里一个循环加载行
	    for(int i=0;i<7;i++)
	    {
	    	lp1 = new RelativeLayout.LayoutParams
					(
					   RelativeLayout.LayoutParams.MATCH_PARENT, 
					   heightRow
					);
	    	// Rows are stacked by top margin rather than layout rules; for example row 4 starts at
	    	// 4*88 = 352.
	    	lp1.topMargin = heightRow*i;
	    	RelativeLayout mRelativeLayout1 = new RelativeLayout(mContext);
	    	mRelativeLayout1.setLayoutParams(lp1);
	    	mRelativeLayout.addView(mRelativeLayout1);
	    	
//	    	加上一个条线
	    	if(i<6)
	    	{
		    	lp1 = new RelativeLayout.LayoutParams
						(
						   RelativeLayout.LayoutParams.MATCH_PARENT, 
						   lineHeight
						);
	    		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    		lp1.leftMargin = padding;
		    	View view1 = new View(mContext);
		    	view1.setBackgroundColor(Color.parseColor("#cccccc"));
		    	view1.setLayoutParams(lp1);
		    	mRelativeLayout1.addView(view1);
	    	}
	    	
//	    	上面2排文字代码
	    	
	    	if(i>0&&i<3)
	    	{
	    		 lp1 = new RelativeLayout.LayoutParams
								(
									RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        						RelativeLayout.LayoutParams.WRAP_CONTENT
	        					);
	    		 lp1.leftMargin = padding;
	    	 	 lp1.addRule(RelativeLayout.CENTER_VERTICAL);
	    	     TextView showTv = new TextView(mContext);
	    	     if(i==1){showTv.setText("昵称");}
	    	     else{showTv.setText("性别");}
	    	     showTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,paddingEdit);
	    	     showTv.setTextColor(Color.parseColor("#999999"));
	    	     showTv.setIncludeFontPadding(false);
	    	     showTv.setLayoutParams(lp1);
	    	     mRelativeLayout1.addView(showTv);
	    	     
	    	     lp1 = new RelativeLayout.LayoutParams
								(
									RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        						RelativeLayout.LayoutParams.WRAP_CONTENT
	        					);
	    	     lp1.rightMargin = paddingEdit;
	    	     // A left margin on a right-aligned view caps its width at the row width minus 122
	    	     // and 28, so a long nickname is cut to one line with an ellipsis instead of
	    	     // covering the label.
	    	     lp1.leftMargin = userH_WH;
	    	     lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	 	 lp1.addRule(RelativeLayout.CENTER_VERTICAL);
	    	 	if(i==1)
	    	 	{
	    	 		userNameTextView = new TextView(mContext);
	    	 		userNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,paddingX);
	    	 		userNameTextView.setTextColor(Color.parseColor("#000000"));
	    	 		userNameTextView.setIncludeFontPadding(false);
	    	 		userNameTextView.setLayoutParams(lp1);
	    	 		userNameTextView.setMaxLines(1);
					userNameTextView.setEllipsize(TextUtils.TruncateAt.END);
	    	 		mRelativeLayout1.addView(userNameTextView);
	    	 	}
	    	 	else
	    	 	{
	    	 		sexTextView = new TextView(mContext);
	    	 		sexTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,paddingX);
	    	 		sexTextView.setTextColor(Color.parseColor("#000000"));
	    	 		sexTextView.setIncludeFontPadding(false);
	    	 		sexTextView.setLayoutParams(lp1);
	    	 		mRelativeLayout1.addView(sexTextView);
	    	 	}
	    	     
	    	}
	    	
//	    	这里是放消息推送开关
	    	if(i>3)
	    	{
	    		
	    		lp1 = new RelativeLayout.LayoutParams
								(
									RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        						RelativeLayout.LayoutParams.WRAP_CONTENT
	        					);
	    		lp1.leftMargin = padding;
	    	 	lp1.addRule(RelativeLayout.CENTER_VERTICAL);
	    	     TextView showTv = new TextView(mContext);
	    	     showTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,paddingEdit);
	    	     showTv.setTextColor(Color.parseColor("#999999"));
	    	     showTv.setIncludeFontPadding(false);
	    	     showTv.setLayoutParams(lp1);
	    	     mRelativeLayout1.addView(showTv);
	    	 	
	    	 	
	    		lp1 = new RelativeLayout.LayoutParams
						(
							SystemTools.getInstance().changePixels(102), 
							SystemTools.getInstance().changePixels(62)
						);
	    		lp1.rightMargin = padding;
	    		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
	    		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    		
	    		// Rows 4, 5 and 6 map to request types 0, 1 and 2 in the listeners that
	    		// setLintener attaches.
	    		switch (i) {
					case 4:
						showTv.setText("系统消息推送");
						systemMsgButton = new SlipButton(mContext);
						systemMsgButton.setLayoutParams(lp1);
						// The saved state is applied before setLintener attaches OnChanged
						// listeners, so no listener is registered yet when the initial value is
						// set.
						systemMsgButton.setCheck(ConfigManager.getInstance().getIsReceiveSystemMsg());
						mRelativeLayout1.addView(systemMsgButton);
						break;
					case 5:
						showTv.setText("答案消息推送");
						jobMsgButton = new SlipButton(mContext);
						jobMsgButton.setLayoutParams(lp1);
						jobMsgButton.setCheck(ConfigManager.getInstance().getIsReceiveJobMsg());
						mRelativeLayout1.addView(jobMsgButton);
						break;
					case 6:
						showTv.setText("评论消息推送");
						commentMsgButton = new SlipButton(mContext);
						commentMsgButton.setLayoutParams(lp1);
						commentMsgButton.setCheck(ConfigManager.getInstance().getIsReceiveCommentMsg());
						mRelativeLayout1.addView(commentMsgButton);
						break;
				}
	    	}
//	    	分组标题
	    	if(i==0||i==3)
	    	{
	    		lp1 = new RelativeLayout.LayoutParams
						(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
	        				RelativeLayout.LayoutParams.WRAP_CONTENT
	        			);
	    		 lp1.leftMargin = padding;
	    		 // Title rows are placed at a 32-unit top margin instead of being centred
	    		 // vertically like the data rows.
	    		 lp1.topMargin = jianxi;
	    	     TextView showTv = new TextView(mContext);
	    	     showTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,paddingEdit);
	    	     showTv.setTextColor(Color.parseColor("#4f4f4f"));
	    	     showTv.setIncludeFontPadding(false);
	    	     showTv.setLayoutParams(lp1);
	    	     mRelativeLayout1.addView(showTv);
	    	 	if(i==0){
	    	 		 showTv.setText("个人信息");
	    		}else{
	    			showTv.setText("消息提醒设置");
	    		}
	    	}
	    	
	    }
	    
//	    退出登录按钮
	    lp1 = new RelativeLayout.LayoutParams
				(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					sendJanbuButtonWidth
				);
	    // The seven rows end at 7*88 = 616, so a top margin of 674 leaves a 58-unit gap above the
	    // logout area; the container's height comes from sendJanbuButtonWidth (200).
	    lp1.topMargin = exitMarginTop;
	    lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    RelativeLayout sendJanbutton = new RelativeLayout(mContext);
	    sendJanbutton.setLayoutParams(lp1);
	    mRelativeLayout.addView(sendJanbutton);
	    
//	    -------退出登录----登录----------
		 lp1 = new RelativeLayout.LayoutParams
				(
					exitButtonWidth, 
					exitButtonHeight
				);
		// The 210x60 button is centred horizontally at the top of its container.
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		exitLoginButton = new TextView(mContext);
		exitLoginButton.setBackgroundResource(R.drawable.tuichudenglu_click);
	    exitLoginButton.setText("退出登录");
	    exitLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, paddingEdit);
	    exitLoginButton.setTextColor(Color.parseColor("#ffffff"));
	    exitLoginButton.setIncludeFontPadding(false);
	    exitLoginButton.setGravity(Gravity.CENTER);
	    exitLoginButton.setLayoutParams(lp1);
	    sendJanbutton.addView(exitLoginButton);
	}
	
	
	//设置监听
	private void setLintener(){
		exitLoginButton.setOnClickListener(new OnClickListener() 
        {
      		@Override
      		public void onClick(View v)
      		{
      			// All four stored user fields are set to null before the page state changes, so
      			// pages shown after back() read a logged-out user.
      			ConfigManager.getInstance().setUserId(null);
      			ConfigManager.getInstance().setUserName(null);
      			ConfigManager.getInstance().setUserHeadImage(null);
      			ConfigManager.getInstance().setUserSex(null);
      			
      			Toast.makeText(UserLogoutView.this.mContext, "退出登录", Toast.LENGTH_SHORT).show();
    			
      			// Switches PageManager to state 0 and then pops this page.
      			PageManager.getInstance().changeState(0);
    			PageManager.getInstance().back();
      		}
         });
		
		editUserTv.setOnClickListener(new android.view.View.OnClickListener() 
        {
			@Override
			public void onClick(View v) {
				// Opens the page registered under "UserEditPage" with no parameters.
				Page page = PageManager.getInstance().createPage("UserEditPage", null);
				PageManager.getInstance().displayPage(page);
			}
        });
		
		backImageView.setOnClickListener(new OnClickListener() 
        {
      		@SuppressWarnings("static-access")
			@Override
      		public void onClick(View v) 
      		{
    			PageManager.getInstance().back();
    		}
         });
		
		systemMsgButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean checkState) {
				ConfigManager.getInstance().setIsReceiveSystemMsg(checkState);
				// The local setting is written first, then the same value is sent to the server
				// with type 0; the answer and comment switches use types 1 and 2.
				sendMsgRequest(0, checkState);
			}
		});
		
		jobMsgButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean checkState) {
				ConfigManager.getInstance().setIsReceiveJobMsg(checkState);
				sendMsgRequest(1, checkState);
			}
		});
		
		commentMsgButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean checkState) {
				ConfigManager.getInstance().setIsReceiveCommentMsg(checkState);
				sendMsgRequest(2, checkState);
			}
		});
	}
	
	/**
	 * Needs init() to have run, since it writes to views created there. A null or empty URL hides
	 * the avatar so the default placeholder beneath shows; any other URL is shown as a circular
	 * image with border arguments 0 and 0.
	 */
	public void setUserInto(String userName,String sex,String userHeadImageUrl)
	{
		userNameTextView.setText(userName);
		sexTextView.postInvalidate();
		sexTextView.setText(sex);
		if (userHeadImageUrl == null||userHeadImageUrl.equals(""))
		{
			userHeadXImageView.setVisibility(View.INVISIBLE);
		}
		else
		{
			userHeadXImageView.setVisibility(View.VISIBLE);
			userHeadXImageView.displayCircleImageAlphaWithBorder
			(
					userHeadImageUrl, 
					0, 
					0
			);
		}
	}

	/**
	 * Responses to the settings requests are ignored; ConfigManager already holds the new value
	 * whatever the server answers.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
				
	}
	
	/**
	 * Builds a settings request for the current user id with this view as its listener, and hands
	 * it to NetworkManager without waiting for a result.
	 */
	private void sendMsgRequest(int type, boolean checkState){
		ChangeUserMsgRequest msgRequest = new ChangeUserMsgRequest(this);
		msgRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		msgRequest.setValue(checkState);
		msgRequest.setType(type);
		NetworkManager.getInstance().sendNetworkRequest(msgRequest);
	}
}

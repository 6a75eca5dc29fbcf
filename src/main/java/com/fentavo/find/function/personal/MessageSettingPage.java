/*
 * Builds a settings screen with a navigation bar and three rows over a light grey background, each
 * row holding a SlipButton toggle and a label. Each toggle starts from a flag stored in
 * ConfigManager. Flipping a toggle writes the new flag back to ConfigManager and then sends a
 * ChangeUserMsgRequest whose type is the row's position, 0 to 2. initView builds the whole view
 * tree in code when onCreateView runs and starts the enter animation at the end. The exit
 * animation starts on destroy.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fentavo.find.function.personal.request.ChangeUserMsgRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.button.SlipButton;
import com.fentavo.find.widget.button.SlipButton.OnChangedListener;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class MessageSettingPage extends Page implements NetworkListener{
	/**
	 * Root of the page's views. It is created by initView and returned from onCreateView, so it is
	 * null until onCreateView has run.
	 */
	private RelativeLayout mBaseRelativeLayout = null;
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		
	}
	
	/**
	 * 创建消息提醒设置页面
	 */
	public static Page createPage(HashMap<String, Object> params) {
		// Factory used to open the page: the new instance receives params through
		// onReceivePageParams before it is returned to the caller.
		Page page = new MessageSettingPage();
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
		
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before the return because it is what assigns mBaseRelativeLayout; each
		// call builds a fresh view tree.
		initView();
		return mBaseRelativeLayout;
	}
	
	@Override
	public void onAnimationInFinished() {

	}
	
	/** 初始化界面控件 */
	private void initView(){
		/** 设置父布局为相对布局 并添加到页面 */
		mBaseRelativeLayout = new RelativeLayout(getActivity());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp);
		mBaseRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("消息提醒设置");
		NavigationBar mNavigationBar = new NavigationBar(getActivity(), state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setId(100);
		mNavigationBar.setLayoutParams(nav_lp);
		mBaseRelativeLayout.addView(mNavigationBar);
		
		// Rows are placed by top margin, not by relative rules. Row i starts at changePixels(30) +
		// (i + 1) * changePixels(88), so in those units row 0 starts at 118, row 1 at 206 and row
		// 2 at 294. Each row is 88 tall, so the rows touch without gaps.
		for(int i = 0; i < 3; i++){
			LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(88f));
			lp1.topMargin = SystemTools.getInstance().changePixels(30f) + (i + 1)*SystemTools.getInstance().changePixels(88f);
			RelativeLayout relLayout = new RelativeLayout(getActivity());
			relLayout.setLayoutParams(lp1);
			relLayout.setBackgroundColor(Color.WHITE);
			mBaseRelativeLayout.addView(relLayout);
			
			SlipButton rightSlipButton = new SlipButton(getActivity()); 
			LayoutParams lp2 = new LayoutParams(SystemTools.getInstance().changePixels(102f), SystemTools.getInstance().changePixels(62f));
			lp2.addRule(RelativeLayout.CENTER_VERTICAL);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.rightMargin = SystemTools.getInstance().changePixels(38f);
			rightSlipButton.setLayoutParams(lp2);
			relLayout.addView(rightSlipButton);
			
			String text = "";
			boolean isCheck = false;
			// i picks each row's label, its initial flag and its ConfigManager setter, and the
			// same i is passed as the request type, so row order and request types must stay in
			// step.
			switch (i) {
			case 0:
				text = "系统消息推送";
				isCheck = ConfigManager.getInstance().getIsReceiveSystemMsg();
				rightSlipButton.setOnChangedListener(new OnChangedListener() {
					
					@Override
					public void OnChanged(boolean checkState) {
						// The new state is stored in ConfigManager first, then reported through
						// sendMsgRequest with type 0 for this row.
						ConfigManager.getInstance().setIsReceiveSystemMsg(checkState);
						sendMsgRequest(0, checkState);
					}
				});
				break;
			case 1:
				text = "答案消息推送";
				isCheck = ConfigManager.getInstance().getIsReceiveJobMsg();
				rightSlipButton.setOnChangedListener(new OnChangedListener() {
					
					@Override
					public void OnChanged(boolean checkState) {
						ConfigManager.getInstance().setIsReceiveJobMsg(checkState);
						sendMsgRequest(1, checkState);
					}
				});
				break;
			case 2:
				text = "评论消息推送";
				isCheck = ConfigManager.getInstance().getIsReceiveCommentMsg();
				rightSlipButton.setOnChangedListener(new OnChangedListener() {
					
					@Override
					public void OnChanged(boolean checkState) {
						ConfigManager.getInstance().setIsReceiveCommentMsg(checkState);
						sendMsgRequest(2, checkState);
					}
				});
				break;
			}
			// The saved flag is applied after the listener is attached, so the button shows the
			// stored state each time the page is built.
			rightSlipButton.setCheck(isCheck);
			
			TextView textView = new TextView(getActivity());
			textView.setText(text);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
			LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp3.leftMargin = SystemTools.getInstance().changePixels(48f);
			lp3.addRule(RelativeLayout.CENTER_VERTICAL);
			textView.setLayoutParams(lp3);
			relLayout.addView(textView);
		}
		
		for(int i = 0; i < 4; i++){
			LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1f));
			View lineView = new View(getActivity());
			lp1.topMargin = SystemTools.getInstance().changePixels(30f) + (i + 1)*SystemTools.getInstance().changePixels(88f);
			// The two lines between rows start at 48, the labels' left margin, while the outer top
			// and bottom lines span the full width.
			if(i == 1 || i == 2){
				lp1.leftMargin = SystemTools.getInstance().changePixels(48f);
			}
			lineView.setLayoutParams(lp1);
			lineView.setBackgroundColor(Color.parseColor("#cccccc"));
			mBaseRelativeLayout.addView(lineView);
		}
		
		// The enter animation starts as soon as the views exist, while still inside onCreateView.
		startAnimationIn();
	}
	
	/**
	 * Builds one ChangeUserMsgRequest for the current user with the new flag and row type and
	 * hands it to NetworkManager. This page is passed as the request's NetworkListener.
	 */
	private void sendMsgRequest(int type, boolean checkState){
		ChangeUserMsgRequest msgRequest = new ChangeUserMsgRequest(this);
		msgRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		msgRequest.setValue(checkState);
		msgRequest.setType(type);
		NetworkManager.getInstance().sendNetworkRequest(msgRequest);
	}
}

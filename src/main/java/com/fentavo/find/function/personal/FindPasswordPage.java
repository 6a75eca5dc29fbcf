/*
 * Builds its screen in code: a navigation bar, an email field, and a centred submit button, both
 * placed by top margins below the bar. A tap with a non-blank email sends FindPasswordRequest and
 * shows a waiting bar over the layout. onNetworkCallback hides the bar, shows the server's message
 * or a fallback text, and goes back on success. The listener is removed in onDestroy, and the
 * waiting bar and the button are released after the out animation.
 */
package com.fentavo.find.function.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.request.FindPasswordRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

/**
 * 找回密码: the user's email is sent to the server, which mails a reset link.
 */
public class FindPasswordPage extends Page implements NetworkListener, View.OnClickListener{
	private RelativeLayout mBaseRelativeLayout = null;
	private EditText mailEditText = null;
	private TextView submitButton = null;
	/**
	 * Made once in initView and reused for every submit; onAnimationOutFinished sets it to null,
	 * which onNetworkCallback uses to ignore replies that come after teardown.
	 */
	private WaitingBarView mWaitingBarView = null;
	
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new FindPasswordPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		state.setTitle("找回密码");
		NavigationBar mNavigationBar = new NavigationBar(getActivity(), state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		mNavigationBar.setLayoutParams(nav_lp);
		mBaseRelativeLayout.addView(mNavigationBar);
		
		// 邮箱输入行
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(88f));
		lp1.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT + SystemTools.getInstance().changePixels(30f);
		lp1.leftMargin = SystemTools.getInstance().changePixels(30f);
		lp1.rightMargin = SystemTools.getInstance().changePixels(30f);
		mailEditText = new EditText(getActivity());
		mailEditText.setLayoutParams(lp1);
		mailEditText.setHint("请输入注册邮箱");
		mailEditText.setSingleLine(true);
		mailEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		mBaseRelativeLayout.addView(mailEditText);
		
		// 提交按钮
		LayoutParams lp2 = new LayoutParams(SystemTools.getInstance().changePixels(581f), SystemTools.getInstance().changePixels(78f));
		// The field starts 30 units below the bar and is 88 high, so a button at 178 leaves 178 -
		// 30 - 88 = 60 units between them.
		lp2.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT + SystemTools.getInstance().changePixels(178f);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitButton = new TextView(getActivity());
		submitButton.setLayoutParams(lp2);
		submitButton.setBackgroundResource(R.drawable.find_password_button1);
		submitButton.setText("找回密码");
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setOnClickListener(this);
		mBaseRelativeLayout.addView(submitButton);
		
		// Not added to the layout here; onClick shows it over mBaseRelativeLayout only when a
		// request is sent.
		mWaitingBarView = new WaitingBarView(getActivity());
		
		startAnimationIn();
	}
	
	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// Trimmed, so input of only spaces counts as empty and gets the toast without any
			// request.
			String mail = mailEditText.getText().toString().trim();
			if (mail.equals("")) {
				Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
			} else {
				FindPasswordRequest request = new FindPasswordRequest(this);
				request.setMail(mail);
				// The button stays active, so each further tap sends another request and shows the
				// waiting bar again.
				NetworkManager.getInstance().sendNetworkRequest(request);
				mWaitingBarView.displayNow(mBaseRelativeLayout);
			}
		}
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Null only after onAnimationOutFinished, so a reply that arrives after teardown changes
		// nothing.
		if (mWaitingBarView == null) {
			return;
		}
		mWaitingBarView.hideNow();
		// A network failure is checked first; a reply of any other request type only hides the
		// bar.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (request instanceof FindPasswordRequest) {
			FindPasswordRequest findPasswordRequest = (FindPasswordRequest) request;
			String msg = findPasswordRequest.getReturnStatus();
			// The server's text wins; only when it is null or empty is the fallback picked by
			// getIsSuccess, e.g. an empty status with success true shows "重置密码的邮件已发送".
			if (msg == null || msg.equals("")) {
				msg = findPasswordRequest.getIsSuccess() ? "重置密码的邮件已发送" : "找回密码失败";
			}
			Toast.makeText(SystemTools.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
			// Only success closes the page; after a failure the field keeps its text so the user
			// can correct it and try again.
			if (findPasswordRequest.getIsSuccess()) {
				PageManager.getInstance().back();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removed before the out animation, so a reply arriving while the page animates out or
		// afterwards is not delivered here.
		NetworkManager.getInstance().removeNetworkListener(this);
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {

	}

	@Override
	public void onAnimationOutFinished() {
		if (mWaitingBarView != null) {
			mWaitingBarView.destroy();
			mWaitingBarView = null;
		}
		if (submitButton != null) {
			// Drops the background drawable and the click listener, so the button no longer refers
			// back to this page.
			submitButton.setBackgroundResource(0);
			submitButton.setOnClickListener(null);
		}
	}
}

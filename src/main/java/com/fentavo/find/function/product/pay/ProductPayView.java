/*
 * Builds the payment-method screen for one order and runs its payment flow against the server.
 * setParas stores the product id, order number and return URL, then fetches the order details.
 * setInfo fills the list from those details. A row tap requests either WeChat or UnionPay payment
 * parameters and hands them to the matching SDK. Every response comes back through
 * onNetworkCallback. When a result is reported through setPayResultView, the outcome is posted to
 * the server and the app returns to the browser page, passing a success or fail status.
 */
package com.fentavo.find.function.product.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.function.product.pay.info.PayProductInfo;
import com.fentavo.find.function.product.pay.info.WeixinPayInfo;
import com.fentavo.find.function.product.pay.info.YinLianPayInfo;
import com.fentavo.find.function.product.pay.request.PayProductInfoRequest;
import com.fentavo.find.function.product.pay.request.PayStatusCallBackRequest;
import com.fentavo.find.function.product.pay.request.WeixinPayRequest;
import com.fentavo.find.function.product.pay.request.YinLianPayRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.WeixinAndCircleOfFriendsShare;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ProductPayView extends RelativeLayout implements AdapterView.OnItemClickListener,
		NetworkListener {

	private Activity mActivity = null;

	private ListView mListView = null;
	private ProductPayViewAdapter mProductPayViewAdapter = null;

	private WaitingBarView mWaitingBarView = null;

	/**
	 * orderNum, pid and mUrl are set only by setParas. Every request and the browser-page return
	 * depend on them, so setParas must run before any row tap or payment result arrives.
	 */
	private String orderNum = null;
	private String pid = null;
	private String mUrl = null;

	/**
	 * Holds the last status given to setPayResultView. onPayStatusToM reads it to decide between
	 * success and fail.
	 */
	private String sendStatus = null;

	/**
	 * Lets display skip setVisibility when the view is already shown; hide clears it.
	 */
	private boolean isDisplay = false;

	public ProductPayView(Activity pActivity) {
		super(pActivity);
		mActivity = pActivity;
		init();
	}

	/**
	 * Stacks the navigation bar above a list that starts hidden. The list appears only once order
	 * details arrive in setInfo.
	 */
	private void init() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);

		setBackgroundColor(Color.parseColor("#f5f5f5"));

		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("支付方式");
		NavigationBar mNavigationBar = new NavigationBar(mActivity, state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
		// The fixed id 100 lets the list's BELOW rule find the bar inside this RelativeLayout.
		mNavigationBar.setId(100);
		mNavigationBar.setLayoutParams(nav_lp);
		addView(mNavigationBar);

		mListView = new ListView(mActivity);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.topMargin = PxTools.px(18);
		lp1.addRule(RelativeLayout.BELOW, 100);
		mListView.setLayoutParams(lp1);
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(0));
		// The footer is added before setAdapter because older Android versions reject footers
		// added after an adapter is set.
		mListView.addFooterView(addFooterView());
		mListView.setOnItemClickListener(this);
		addView(mListView);
		mListView.setVisibility(View.GONE);

		mProductPayViewAdapter = new ProductPayViewAdapter(mActivity);
		mListView.setAdapter(mProductPayViewAdapter);

		// Shown over this view while a request is in flight. Every network callback hides it,
		// whatever the request type.
		mWaitingBarView = new WaitingBarView(mActivity);
	}

	/**
	 * Returns a centred two-line footer of grey 24px text. The second line's 92px top margin
	 * places it below the first line's 50px margin.
	 */
	private View addFooterView() {
		RelativeLayout mRelativeLayout = new RelativeLayout(mActivity);
		AbsListView.LayoutParams mlp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRelativeLayout.setLayoutParams(mlp);

		TextView topTextView = new TextView(mActivity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = PxTools.px(50);
		topTextView.setLayoutParams(lp);
		mRelativeLayout.addView(topTextView);
		topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PxTools.px(24));
		topTextView.setIncludeFontPadding(false);
		topTextView.setSingleLine(true);
		topTextView
				.setTextColor(Color.parseColor("#999999"));
		topTextView.setText("遇到任何问题，请联系淘淘搜客服");

		TextView bottomTextView = new TextView(mActivity);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.topMargin = PxTools.px(92);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomTextView.setLayoutParams(lp1);
		mRelativeLayout.addView(bottomTextView);
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PxTools.px(24));
		bottomTextView.setIncludeFontPadding(false);
		bottomTextView.setSingleLine(true);
		bottomTextView
				.setTextColor(Color.parseColor("#999999"));
		bottomTextView.setText("QQ:123456789");

		return mRelativeLayout;
	}

	/**
	 * Passes six strings to the adapter as one item: title, count, total fee, a heading, then two
	 * payment labels. The click positions handled in onItemClick assume this order.
	 */
	private void setInfo(PayProductInfo mPayProductInfo) {
		List<String> mList = new ArrayList<String>();
		mList.add(mPayProductInfo.title);
		mList.add(String.valueOf(mPayProductInfo.count));
		mList.add(mPayProductInfo.totalFee);
		mList.add("选择支付方式");
		mList.add("微信支付");

		mList.add("新浪微博支付");

		mProductPayViewAdapter.addItem(mList);
		mProductPayViewAdapter.notifyDataSetChanged();
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Repeated calls do nothing until hide has been called.
	 */
	public void display() {
		if (!isDisplay) {
			isDisplay = true;
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		isDisplay = false;
		setVisibility(View.GONE);
	}

	/**
	 * Saves the order context, then starts the product-info request. The list stays hidden until
	 * that request succeeds.
	 */
	public void setParas(String pid, String orderNum, String url) {
		this.pid = pid;
		this.orderNum = orderNum;
		this.mUrl = url;

		getProdctInfoRequest(orderNum);
	}

	/**
	 * Shows the waiting bar before sending. The bar is hidden again in onNetworkCallback.
	 */
	public void getProdctInfoRequest(String orderNum) {
		mWaitingBarView.displayNow(ProductPayView.this);
		PayProductInfoRequest mPayProductInfoRequest = new PayProductInfoRequest(
				this);
		mPayProductInfoRequest.setOrderNum(orderNum);
		NetworkManager.getInstance().sendNetworkRequest(
				mPayProductInfoRequest);
	}

	/**
	 * The request carries the current user id and the order signature. A 200 reply with a tn and a
	 * model starts the UnionPay plugin.
	 */
	public void getYinLianPayRequest(String orderNum) {
		YinLianPayRequest mYinLianPayRequest = new YinLianPayRequest(this);
		mYinLianPayRequest.setOrderNum(orderNum);
		mYinLianPayRequest.setUserId(ConfigManager.getInstance()
				.getCurrentUserIdString());
		mYinLianPayRequest.setSign(sign(orderNum));
		NetworkManager.getInstance().sendNetworkRequest(mYinLianPayRequest);
	}

	public void sendWeixinPayRequest(String orderNum) {
		WeixinPayRequest mWeixinPayRequest = new WeixinPayRequest(this);
		mWeixinPayRequest.setOrderNum(orderNum);
		mWeixinPayRequest.setUserId(ConfigManager.getInstance()
				.getCurrentUserIdString());
		mWeixinPayRequest.setSign(sign(orderNum));
		NetworkManager.getInstance().sendNetworkRequest(mWeixinPayRequest);
	}

	/**
	 * isWeixinOrYinlian is passed to the request's constructor. No response handling follows,
	 * because the callback branch for this type does nothing.
	 */
	public void sendPayStatusCallBackRequest(String orderNum, String status,
			boolean isWeixinOrYinlian) {
		PayStatusCallBackRequest mPayStatusCallBackRequest = new PayStatusCallBackRequest(
				this, isWeixinOrYinlian);
		mPayStatusCallBackRequest.setOrderNum(orderNum);
		mPayStatusCallBackRequest.setStatus(status);
		mPayStatusCallBackRequest.setSign(sign(orderNum));
		NetworkManager.getInstance()
				.sendNetworkRequest(mPayStatusCallBackRequest);
	}

	// upper-case MD5 of the order number joined with the shared signing key
	@SuppressLint("DefaultLocale")
	private String sign(String orderNum) {
		String sign = "orderNum=" + orderNum + "&key=SIGN_KEY_PLACEHOLDER";
		return CommonTools.stringToMD5(sign.toString()).toUpperCase();
	}

	/**
	 * Only statuses "1" and "2" act: the status is posted to the server first, then the app
	 * navigates away. Any other status is only stored. A null status throws at equals.
	 */
	public void setPayResultView(String status, boolean isWeixinOrYinlian) {
		sendStatus = status;
		if (status.equals("1") || status.equals("2")) {
			sendPayStatusCallBackRequest(orderNum, status, isWeixinOrYinlian);
			onPayStatusToM();
		}
	}

	/**
	 * One handler serves all four request types. After hiding the waiting bar it checks the
	 * request type in turn, so each request reaches only its own branch.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (mWaitingBarView != null) {
			mWaitingBarView.hideNow();
		}

		// A network exception shows a generic toast and returns before any type-specific handling.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			return;
		}

		if (request instanceof PayProductInfoRequest) {
			PayProductInfoRequest mPayProductInfoRequest = (PayProductInfoRequest) request;
			PayProductInfo mPayProductInfo = mPayProductInfoRequest.mPayProductInfo;

			// Both a parsed info object and code "200" are required. Otherwise the server's msg is
			// toasted, or nothing is shown if msg is null or empty.
			if (mPayProductInfo != null
					&& "200".equals(mPayProductInfoRequest.code)) {
				setInfo(mPayProductInfo);
			} else {
				String str = mPayProductInfoRequest.msg;
				if (str != null && !"".equals(str)) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							str, Toast.LENGTH_SHORT).show();
				}
			}
		}

		if (request instanceof WeixinPayRequest) {
			WeixinPayRequest mWeixinPayRequest = (WeixinPayRequest) request;
			WeixinPayInfo mWeixinPayInfo = mWeixinPayRequest.mWeixinPayInfo;

			if (mWeixinPayInfo != null
					&& "200".equals(mWeixinPayRequest.code)) {
				// Hands the server-built parameters to the WeChat helper to launch payment.
				WeixinAndCircleOfFriendsShare.getInstance(mActivity)
						.sendPayReq(mWeixinPayInfo);
			} else {
				String str = mWeixinPayRequest.msg;
				if (str != null && !"".equals(str)) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							str, Toast.LENGTH_SHORT).show();
				}
			}
		}

		if (request instanceof YinLianPayRequest) {
			YinLianPayRequest mYinLianPayRequest = (YinLianPayRequest) request;
			YinLianPayInfo mYinLianPayInfo = mYinLianPayRequest.mYinLianPayInfo;

			// The UnionPay launch also needs tn and model to be non-null. If either is missing,
			// the same msg toast path as a failed reply is used.
			if (mYinLianPayInfo != null
					&& "200".equals(mYinLianPayRequest.code)
					&& mYinLianPayInfo.model != null && mYinLianPayInfo.tn != null) {
				UPPayAssistEx.startPayByJAR(mActivity,
						PayActivity.class, null, null,
						mYinLianPayInfo.tn, mYinLianPayInfo.model);
			} else {
				String str = mYinLianPayRequest.msg;
				if (str != null && !"".equals(str)) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							str, Toast.LENGTH_SHORT).show();
				}
			}
		}

		if (request instanceof PayStatusCallBackRequest) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// rows 4 and 5 are the payment method entries added in setInfo
		switch (position) {
		// Position 4 starts WeChat payment. The waiting bar is shown here because the send methods
		// do not show it themselves.
		case 4:
			mWaitingBarView.displayNow(ProductPayView.this);
			sendWeixinPayRequest(orderNum);
			break;
		// Position 5 sends the UnionPay request.
		case 5:
			mWaitingBarView.displayNow(ProductPayView.this);
			getYinLianPayRequest(orderNum);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides any existing BrowserPage, then creates a new one from mUrl, pid and the mapped status,
	 * and finally hides this payment page.
	 */
	private void onPayStatusToM() {
		Page page = PageManager.getInstance().getPage(
				"BrowserPage");
		if (page != null) {
			PageManager.getInstance().hidePage(page);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only "1" maps to success. For example, "2" passed from setPayResultView is reported as
		// fail.
		String status = "fail";
		if (sendStatus.equals("1")) {
			status = "success";
		}
		params.put("httpUrl", mUrl);
		params.put("pid", pid);
		params.put("status", status);
		page = PageManager.getInstance().createPage(
				"BrowserPage", params);
		PageManager.getInstance().displayPage(page);
		hidePage();
	}

	/**
	 * Looks the page up by name and hides it only if it exists.
	 */
	private void hidePage() {
		Page page = PageManager.getInstance().getPage(
				"ProductPayPage");
		if (page != null) {
			PageManager.getInstance().hidePage(page);
		}
	}

	/**
	 * Drops the activity reference and child views, and releases the adapter. A network callback
	 * arriving after this has no activity to launch payment with.
	 */
	public void destroy() {
		mActivity = null;
		removeAllViews();
		if (mProductPayViewAdapter != null) {
			mProductPayViewAdapter.destroy();
		}
	}

}

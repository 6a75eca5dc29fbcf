/*
 * Main activity that hosts the app's page stack and routes incoming intents to pages. onCreate
 * picks a home page from the launch action, sets up shared singletons and shows the home page. It
 * then passes its own launch intent through onNewIntent, the same router that later intents use.
 * Router branches open notification targets, hand Weibo share results to onResponse, or turn VIEW
 * links into pages through openView. onActivityResult forwards Weibo login and UnionPay payment
 * results to pages that PageManager currently holds.
 */
package com.fentavo.find.function.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.fentavo.find.management.application.ApplicationManager;
import com.fentavo.find.management.notification.NotificationCenter;
import com.fentavo.find.management.page.Module;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareAll;
import com.fentavo.find.support.third.SinaShare;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainActivity extends Module implements
		IWeiboHandler.Response {

	/* ******************************************************************** */
	// overrides
	/* ******************************************************************** */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A launcher start (MAIN) opens StartPage; any other action, such as a notification or a
		// VIEW link, opens FirstPage directly. Tag and home page are set before super.onCreate, so
		// they are already in place when the superclass setup runs.
		String action = getIntent().getAction();
		setTag("Main");
		if ("android.intent.action.MAIN".equals(action)) {
			setHomePage("StartPage");
		} else {
			setHomePage("FirstPage");
		}
		super.onCreate(savedInstanceState);

		MobclickAgent.setDebugMode(true);

		// Creates the shared ApplicationManager only when none exists, so a recreated activity
		// reuses the first instance.
		if (null == ApplicationManager.getInstance()) {
			ApplicationManager.createInstance(this);
		}

		// 获取屏幕信息
		SystemTools.getInstance().setScreenParams(this);

		// 创建文件路径
		FileTools.createDirectories(this);

		// 请求统计上报
		StatisticsManager.getInstance().systemDcLog();

		// getStringExtra yields null when the launch intent has no jobId extra, so the home page
		// receives a null value in that case.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("jobId", getIntent().getStringExtra("jobId"));
		displayHomePage(params);

		// Sends the launch intent through the same action router as later intents. An activity
		// started cold by a notification or link therefore still opens the target page after the
		// home page is shown.
		onNewIntent(getIntent());

		// setPackage limits the implicit action to this app; Android rejects implicit service
		// intents from API 21 on.
		Intent service = new Intent("com.fentavo.find.service");
		service.setPackage(getPackageName());
		startService(service);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Each listed action selects one handler; any other action, including MAIN, is ignored.
		String action = intent.getAction();
		if ("com.fentavo.jumpToCommentAction".equals(action)) {

			NotificationCenter.getInstance().openCommentNotification(intent);

		} else if ("com.fentavo.jumpToMyJobAction".equals(action)) {

			NotificationCenter.getInstance().openMyJobNotification(intent);

		} else if ("com.fentavo.jumpToBannerAction".equals(action)) {

			NotificationCenter.getInstance().openBannerNotification(intent);

		} else if ("com.fentavo.jumpToFansAction".equals(action)) {

			NotificationCenter.getInstance().openFansNotification(intent);

		} else if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY"
				.equals(action)) {
			// Hands the intent to the Weibo SDK with this activity as handler, which leads to
			// onResponse below.
			SinaShare.getInstance(this).getWeiboShareAPI()
					.handleWeiboResponse(intent, this);

		} else if ("android.intent.action.VIEW".equals(action)) {
			openView(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// PageManager display and hide follow the activity's visibility, paired with the push and
		// analytics resume and pause calls.
		PageManager.getInstance().display();
		JPushInterface.onResume(this);
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageManager.getInstance().hide();
		JPushInterface.onPause(this);
		// 友盟
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* ******************************************************************** */
	// private methods
	/* ******************************************************************** */

	@SuppressWarnings("unchecked")
	private void openView(Intent intent) {

		Uri uri = intent.getData();
		Log.e("tag", "uri---" + uri);
		// A VIEW intent without data does nothing.
		if (uri != null) {

			String fromeweb = uri.getQueryParameter("fromweb");
			// A missing or empty fromweb parameter marks a payment return link. Any other value
			// selects a content page by name, and unknown names open nothing.
			if (fromeweb == null || "".equals(fromeweb)) {
				// 微信和银联支付
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Payment links open ProductPayPage with pid, orderNum and url copied from the
				// query; absent parameters become null values.
				params.put("isPay", true);
				params.put("pid", uri.getQueryParameter("pid"));
				params.put("orderNum", uri.getQueryParameter("orderNum"));
				params.put("url", uri.getQueryParameter("url"));

				Page page = PageManager.getInstance().createPage(
						"ProductPayPage", params);

				// createPage may return null, in which case nothing is shown; every branch below
				// repeats this check.
				if (null != page) {
					PageManager.getInstance().displayPage(page);
				}

			} else {
				String ids = uri.getQueryParameter("id");
				HashMap<String, Object> params = new HashMap<String, Object>();

				// isMPage is set for every fromweb branch, including dapei, aiguang and tuangou,
				// which add nothing else.
				params.put("isMPage", true);

				// An id that is missing or not a valid long becomes 0, and ids is reset to "0" as
				// well, because bijia and finddetail pass the string while the other branches pass
				// the long. Example: id=123 gives 123L and "123"; id=abc gives 0L and "0".
				long id = 0;

				if (true == isValidLong(ids)) {
					id = Long.parseLong(ids);
				} else {
					ids = "0";
				}

				if ("imgdetail".equals(fromeweb)) {
					params.put("createPage", true);
					params.put("currentId", id);
					params.put("pageTag", "main");
					params.put("pageId", 0);
					params.put("pageKey", "");
					params.put("dapeiId", -1);
					params.put("scrollPage", false);

					Page page = PageManager.getInstance().createPage(
							"DapeiDetailPage", params);

					if (null != page) {
						PageManager.getInstance().displayPage(page);
					}

				} else if ("productdetail".equals(fromeweb)) {

					params.put("create", true);
					params.put("ttsId", id);
					params.put("scrollPage", false);
					params.put("pageTag", "messagePage");
					params.put("pageId", 0);
					params.put("pageKey", "messagePage");

					Page page = PageManager.getInstance().createPage(
							"ProductDetailPage", params);

					if (null != page) {
						PageManager.getInstance().displayPage(page);
					}

				} else if ("bijia".equals(fromeweb)) {
					params.put("tbId", ids);
					params.put("fromPageTag", 0);

					Page page = PageManager.getInstance().createPage(
							"BijiaAndRecommendPage", params);

					if (null != page) {
						PageManager.getInstance().displayPage(page);
					}

				} else if ("finddetail".equals(fromeweb)) {
					params.put("jobId", ids);

					Page page = PageManager.getInstance().createPage(
							"ImageFindDetailPage", params);

					if (null != page) {
						PageManager.getInstance().displayPage(page);
					}
				} else if ("dapei".equals(fromeweb)) {
					Page page = PageManager.getInstance().createPage(
							"DapeiFirstPage", params);

					if (null != page) {
						PageManager.getInstance().displayPage(page);
					}
				} else if ("aiguang".equals(fromeweb) || "tuangou".equals(fromeweb)) {
					Page page = PageManager.getInstance().createPage(
							"aiguang".equals(fromeweb) ? "AiGuangPage" : "TuanGouPage", params);

					if (null != page) {
						PageManager.getInstance().displayPage(page);
					}
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新浪微博登录回调
		if (requestCode == 32973) {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("weibologin", true);
			params.put("requestCode", requestCode);
			params.put("resultCode", resultCode);
			params.put("data", data);

			// Weibo login results go to each of LoginPage, UserRegisterPage and FindFriendsPage
			// that PageManager currently holds, and all three share one params map.
			Page page = PageManager.getInstance().getPage("LoginPage");
			if (page != null) {
				page.onReceivePageParams(params);
			}

			Page page1 = PageManager.getInstance()
					.getPage("UserRegisterPage");
			if (page1 != null) {
				page1.onReceivePageParams(params);
			}

			Page page2 = PageManager.getInstance().getPage("FindFriendsPage");
			if (page2 != null) {

				page2.onReceivePageParams(params);
			}

		}

		// 银联支付回调
		if (requestCode == 10) {

			if (data != null) {
				String str = data.getExtras().getString("pay_result");
				Log.d("tag", "银联支付----------------------" + " " + str);
				String returnStatus = null;

				// pay_result is matched case-insensitively: success gives "1", fail gives "2",
				// cancel gives "3". Any other value leaves returnStatus null, and nothing is
				// forwarded.
				if (str.equalsIgnoreCase("success")) {

					returnStatus = "1";

				} else if (str.equalsIgnoreCase("fail")) {

					returnStatus = "2";

				} else if (str.equalsIgnoreCase("cancel")) {

					returnStatus = "3";
				}

				if (null != returnStatus && !"".equals(returnStatus)) {
					HashMap<String, Object> params = new HashMap<String, Object>();

					params.put("returnStatus", returnStatus);
					// Set to false on this UnionPay path, for ProductPayPage to read alongside the
					// status.
					params.put("isWeixinOrYinlian", false);

					Page page = PageManager.getInstance().getPage(
							"ProductPayPage");
					if (page != null) {
						page.onReceivePageParams(params);
					}
				}

			}
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 records a successful share in ShareAll; 1 (cancel) and 2 (failure) record false.
		// Any other code leaves ShareAll untouched.
		switch (baseResp.errCode) {
		case 0:

			FindLog.print("TAG", "新浪微博分享成功-------------");

			ShareAll.getInstance(this).setSinaResponse(true);

			break;
		case 1:
			FindLog.print("TAG", "新浪微博用户取消-------------");

			ShareAll.getInstance(this).setSinaResponse(false);
			break;
		case 2:

			FindLog.print("TAG", "新浪微博-------------" + baseResp.errMsg + ":失败！！");

			ShareAll.getInstance(this).setSinaResponse(false);
			break;
		}
	}

	private boolean isValidLong(String str) {
		// True only when parseLong succeeds. null, "", "12a" and out-of-range values such as
		// "9223372036854775808" all give false, because parseLong throws NumberFormatException for
		// each.
		boolean bReturn = false;
		try {
			Long.parseLong(str);
			bReturn = true;
		} catch (NumberFormatException exception) {
		}
		return bReturn;
	}
}

/*
 * A WebView with JavaScript enabled that exposes a ttsExtentionObj bridge to pages and, once
 * setBijiaProductResultView is called, tracks page loads. On each page start it records the URL
 * and tells the page registered as PriceVerifyBrowserPage whether the URL looks like a product
 * detail page. On each page finish it reports back and forward availability to the result view and
 * the listener, then injects a remote script. Through the bridge, pages pass data for the result
 * view; pages on one fixed host or its subdomains can also pass login details, which are stored in
 * ConfigManager before the app returns to the previous page.
 */
package com.fentavo.find.function.priceverify.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavo.find.function.homepage.bijia.detail.view.BijiaProductResultView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

import org.json.JSONObject;

public class PriceVerifyWebView  extends WebView {
	
	/**
	 * noAddJs is never changed here, so the script is injected after every finished load.
	 */
	private boolean noAddJs = true;//为true时，在页面加载完成后注入脚本
	
	private BijiaProductResultView mBijiaProductResultView = null;
	/**
	 * Created while the view is constructed, so it handles messages on that thread's looper rather
	 * than on the bridge thread that JavaScript calls arrive on.
	 */
	private MyHandler mHandler = new MyHandler();
	/**
	 * Url of the page currently loading or loaded in this web view.
	 */
	private volatile String mCurrentUrl = null;

	@SuppressLint("SetJavaScriptEnabled")
	public PriceVerifyWebView(Context context) {
		super(context);
		
		setBackgroundColor(Color.parseColor("#eeeeee"));
		requestFocus();

		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setSupportZoom(false);
		// Page scripts reach this object under the name ttsExtentionObj, and only its
		// @JavascriptInterface methods are callable.
		addJavascriptInterface(new TtsExtentionObj(), "ttsExtentionObj");
	}

	public void setBijiaProductResultView(
			BijiaProductResultView biJiaview) {
		this.mBijiaProductResultView = biJiaview;
		// Page callbacks and storage settings are installed only here, so without this call the
		// view loads pages with default handling.
		WebSettings settings = getSettings();
		// 开启 DOM storage API 功能
		settings.setDomStorageEnabled(true);
		// 开启 database storage API 功能
	
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		
		settings.setDatabaseEnabled(true);
		// The app cache is limited to 10 × 1024 × 1024 bytes, that is 10 MiB.
		settings.setAppCacheMaxSize(10*1024*1024);
		String db_dir = SystemTools.getInstance().getAppContext()
		.getDir("database", Context.MODE_PRIVATE)   
		.getPath(); 
		settings.setDatabasePath(db_dir);
		String app_dir = SystemTools.getInstance().getAppContext().getCacheDir().getAbsolutePath();
		// Falls back from the cache directory to an appcache app directory and then a cache one,
		// and sets the path only if one of them is non-null.
		if(app_dir==null){
			app_dir = SystemTools.getInstance().getAppContext().getDir("appcache", 0).getPath();  
			
			if(app_dir==null){
				app_dir = SystemTools.getInstance().getAppContext().getDir("cache", 0).getPath();
			}
		}
		if(app_dir!=null){
			settings.setAppCachePath(app_dir);
		}
		String userAgent = getSettings().getUserAgentString();
		// An empty or missing user agent is replaced with the plain string Android.
		if(userAgent == null || userAgent.equals("")){
			getSettings().setUserAgentString("Android");
		}
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

			}

		});

		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mCurrentUrl = url;
				
				if(mBijiaProductResultView!=null){
					mBijiaProductResultView.setCurrentUrl(url);
				}
				
				// A URL counts as a product page if it matches any listed pattern; the first
				// pattern also excludes cart and favourites paths, and one host pattern excludes a
				// login host. Both branches send SelectBottomView to the registered page, true for
				// product pages and false otherwise, and nothing is sent if that page isn't found.
				if((url.contains("h5.m.taobao.com/") && url.contains("detail.htm") && !url.contains("cart.htm") && !url.contains("fav/")) ||
						url.contains("a.m.tmall.com") || (url.contains("detail.m.tmall.com") && !url.contains("login.m.taobao.com")) ||
						url.contains("/m.meilishuo.com/share/item/") || url.contains("/m.vip.com/product") || url.contains("/m.mogujie.com/x6/detail/") ||
						url.contains("/m.jd.com/product/")){
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("SelectBottomView", true);
					Page page = PageManager.getInstance().getPage("PriceVerifyBrowserPage");
					if (page != null) {
						page.onReceivePageParams(params);
					}
					
				}else{
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("SelectBottomView", false);
					Page page = PageManager.getInstance().getPage("PriceVerifyBrowserPage");
					if (page != null) {
						page.onReceivePageParams(params);
					}
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this web view instead of handing it to
				// another app.
				return false;
			}
			


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				//判断是否是第一条，如果不是，向native返回，显示底部底部
				if(mBijiaProductResultView!=null)
					mBijiaProductResultView.setBottomViewStatus(canGoBack());
				
				// canGoBack and canGoForward are read after the load completes, so the button
				// states match the updated history.
				if(listener!=null){
					listener.setBackButtonState(canGoBack());
					listener.setNextButtonState(canGoForward());
				}
				
				addJsFunction();

			}
			

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				if ((failingUrl != null && failingUrl.equals(view.getUrl()))){
					
				}
			}

		});
		
	}


	private void addJsFunction() {
		if(noAddJs){
			 
			// The script is appended to the page body as a new script element, and the timestamp
			// query makes each script URL distinct, so each load fetches it afresh instead of
			// reusing a cached copy.
			loadUrl("javascript:(function(){var body = document.getElementsByTagName(\"body\")[0];var js = document.createElement(\"script\");js.type = \"text/javascript\";js.charset = \"utf-8\";js.src = \"http://script.pricecheck.example/class/detail/app_load_script.js?t="+System.currentTimeMillis()+"\";body.appendChild(js);}())");
		}
	}
	
	
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Runs after login data is stored: it resets the page state to 0 and goes back to the
			// previous page.
			PageManager.getInstance().changeState(0);
			PageManager.getInstance().back();
			
		}
	}
	
	/**
	 * Reads the URL recorded at the last page start, which bridge calls read from another thread;
	 * a null URL or host fails. The host must equal the fixed name or end with a dot followed by
	 * it, so a subdomain passes but a host that merely ends in the same letters does not.
	 */
	private boolean isTrustedPage() {
		String url = mCurrentUrl;
		if (url == null) {
			return false;
		}
		// Only the app's own pages may set the logged-in user.
		String host = Uri.parse(url).getHost();
		return host != null && (host.equals("shopsearch.example") || host.endsWith(".shopsearch.example"));
	}
	
	/**
	 * Returns false only for 1, so 1 means do not receive, while 0, 2 or any other value means
	 * receive.
	 */
	public boolean getMsgFlag(int num){
		return 1 != num;	
	}
	
	private class TtsExtentionObj {
		
		public TtsExtentionObj() {
			
		}
		@JavascriptInterface
		public void setWebInfo(String value){
			// Non-null JSON is handed to the result view unchanged.
			if(value!=null){
				mBijiaProductResultView.setWebInfoJson(value);
			}
		}
		
		
		@JavascriptInterface
		public void setLoginUserInfo(String jsonValue){
			
			
			// Nothing happens for null or empty text or when the current page's host fails
			// isTrustedPage; a parse error is printed and skips both storing and going back.
			if(jsonValue!=null && !jsonValue.equals("") && isTrustedPage()){
				try {
					JSONObject jobj = new JSONObject(jsonValue);
					
					long id = JsonOperations.getLong(jobj, "id");
					String nick = JsonOperations.getString(jobj, "nick");
					String headImage = JsonOperations.getString(jobj, "headImage");
					int sex = JsonOperations.getInt(jobj, "sex");
					int sysMsg = JsonOperations.getInt(jobj, "sysMsg");
					int ansMsg = JsonOperations.getInt(jobj, "ansMsg");
					int comMsg = JsonOperations.getInt(jobj, "comMsg");
					
					//值为1表示不接收该类消息
					boolean receiveSystemMsg = getMsgFlag(sysMsg);
					boolean receiveJobMsg = getMsgFlag(ansMsg);
					boolean receiveCommentMsg = getMsgFlag(comMsg);
					
					// A sex value of 0 selects the second label, and any other value keeps the
					// first.
					String sexString = "男";
					if(sex==0){
						sexString = "女";
					}
					
					ConfigManager.getInstance().setUserId(id+"");
					ConfigManager.getInstance().setUserName(nick);
					ConfigManager.getInstance().setUserHeadImage(headImage);
					ConfigManager.getInstance().setUserSex(sexString);
					
					ConfigManager.getInstance().setIsReceiveSystemMsg(receiveSystemMsg);
					ConfigManager.getInstance().setIsReceiveJobMsg(receiveJobMsg);
					ConfigManager.getInstance().setIsReceiveCommentMsg(receiveCommentMsg);
					
					// The page change is posted to mHandler rather than run here, because this
					// method runs on the bridge thread.
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
		public String getJsUserInfo(){
			// Joins the user id, name, head image, guid and kept version code with commas, so a
			// comma inside any value would shift the fields that follow.
			return ConfigManager.getInstance().getUserId() + "," +
					ConfigManager.getInstance().getUserName() + "," +
					ConfigManager.getInstance().getUserHeadImage() + "," +
					ConfigManager.getInstance().getGuid() + "," +
					ConfigManager.getInstance().getKeepVersionCode();
		}
	}
	
	
	
	/**
	 * Receives back and forward availability after each finished load, and may be null.
	 */
	private BottomBarButtonStateListener listener = null;
	
	public void setBottomBarButtonStateListener(BottomBarButtonStateListener listener) {
		this.listener = listener;
	}
	
	public interface BottomBarButtonStateListener {
		public void setBackButtonState(boolean clicekState);
		public void setNextButtonState(boolean clicekState);
	}

}

/*
 * Hosts a full-screen WebView page with a top bar, a share panel and a bottom result view, driven
 * by parameters passed in when the page is created. createPage feeds the parameter map to
 * onReceivePageParams, onCreateView builds the views through init, and refresh then rewrites
 * httpUrl with device and user query fields and loads it, or opens the login page first when the
 * URL needs a signed-in user. While browsing, the WebViewClient applies the same rewriting to
 * in-page navigation and turns pay links into a separate pay page. The ttsExtentionObj bridge lets
 * page scripts read user info, store login data and pass web info to the result view, with the
 * host check based on mCurrentUrl. Leaving the page records dwell-time statistics and releases
 * every view.
 */
package com.fentavo.find.function.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.detail.view.BijiaProductResultView;
import com.fentavo.find.function.test.AppConstants;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareAll;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.support.third.ThirdResponseListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BrowserPage, a common web browser page.
 */

@SuppressLint({ "HandlerLeak" })
public class BrowserPage extends Page implements View.OnClickListener,ThirdResponseListener, BijiaProductResultView.Listener {
    /**
     * the webview.
     */
    private WebView webView;
    /**
     * base layout.
     */
    private RelativeLayout mBaseLayout = null;
    /**
     * top relative layout.
     */
    private RelativeLayout topRelativeLayout = null;
    /**
     * top back button.
     */
    private TTSImageView topBackView = null;
    /**
     * top share button.
     */
    private TTSImageView topShareView = null;
    /**
     * title of a web page.
     */
    private TextView title_textview = null;
    /**
     * bijia ResultView.
     */
    private BijiaProductResultView mBijiaProductResultView = null;
    /**
     * Tag for entrance from banner or not.
     */
    private boolean mFromBanner = false;
    /**
     * Tag for entrance from banner mssage or not.
     */
    private boolean isBannerMessage = false;
    /**
     * Title of a web page.
     */
    private String mName = null;
    /**
     * Image url used in share page.
     */
    private String mImageUrl = null;
    /**
     * ShareView of mshare page .
     */
    private ShareView shareView = null;
    /**
     * Start time of a page.
     */
    private long mStartTime = 0;
    /**
     * End time of a page.
     */
    private long mEndTime = 0;
    /**
     * Url address of a web page.
     */
    private String httpUrl = "";
    /**
     * Url address used in mshare page.
     */
    private String shareHttpUrl = "";
    /**
     * Tag for login request.
     */
    private boolean isNeedLogin = false;
    /**
     * Type of a banner.
     */
    private int bannerType = 0;
    // Shown over the base layout when a page starts loading; hidden at 100% progress, on page
    // finish, or when the main URL fails.
    private WaitingBarView mWaitingView = null;
    /**
     * Tag for loading a script to add functions to web page.
     */
    private boolean noAddJs = true;
    /**
     * Tag for not refresh a page.
     */
    private boolean noRefresh = false;
    // Appended as pid and status query values to payment-result URLs; when never passed, string
    // concatenation writes them as the text null.
    private String pid = null;
    private String status = null;
    /**
     * Url of the page currently loading or loaded in the webview.
     */
    private volatile String mCurrentUrl = null;

    /**
     * Static function to create a browser page.
     * @param receivedParams HashMap, contains parameters.
     * @return page. a browser page.
     */
    public static Page createPage(HashMap<String, Object> receivedParams) {
        // Parameters are applied before onCreateView, so init and its views do not exist yet at
        // this point.
        BrowserPage page = new BrowserPage();
        page.onReceivePageParams(receivedParams);
        return page;
    }
    /**
     * 类似构造函数，用于页面实例化的时候传递参数.
     * @param receivedParams HashMap.
     */

    @Override
    public void onReceivePageParams(HashMap<String, Object> receivedParams){
        // A null or empty map leaves every field at its default value.
        if (receivedParams != null && !receivedParams.isEmpty()){
            if (receivedParams.containsKey("httpUrl")){
                httpUrl = receivedParams.get("httpUrl").toString();
                if (httpUrl != null){
                    // URLs with this fixed link prefix are made to end with an ampersand, so
                    // "a.do?x=1" becomes "a.do?x=1&".
                    if (httpUrl.startsWith("http://www.shopsearch.example/cps/mCPSLink.do")){
                        if (!httpUrl.endsWith("&")) {
                            httpUrl = httpUrl + "&";
                        }
                    }
                }
               // checkUrl trims the text and adds an http scheme when neither http nor https is
               // present.
               httpUrl = checkUrl(httpUrl);
            }
            if (receivedParams.containsKey("name")) {
                mName = (String)(receivedParams.get("name"));
            }
            if (receivedParams.containsKey("image")) {
                mImageUrl = (String)(receivedParams.get("image"));
            }
            if (receivedParams.containsKey("shareUrl")) {
                shareHttpUrl = receivedParams.get("shareUrl").toString();
            }
            // Only the presence of the key matters: a "banner" entry sets the flag even if its
            // value is false or null.
            if (receivedParams.containsKey("banner")) {
                mFromBanner = true;
            }
            if (receivedParams.containsKey("isBannerMessage")) {
                isBannerMessage = true;
            }
            if (receivedParams.containsKey("bannerType")) {
                // The value must be a boxed Integer; the cast and unboxing fail on any other type.
                bannerType =  (Integer)receivedParams.get("bannerType");
            }
            if (receivedParams.containsKey("noAddJs")) {
                noAddJs = (Boolean)receivedParams.get("noAddJs");
            }
            // This is the path by which the bridge method setWebInfo reaches the result view. It
            // requires init to have created mBijiaProductResultView already.
            if (receivedParams.containsKey("webInfoValue")){
                mBijiaProductResultView.setWebInfoJson((String)receivedParams.get("webInfoValue"));
            }
            // A true value suppresses the refresh on the next onDisplay only, because onDisplay
            // clears it afterwards.
            if (receivedParams.containsKey("noRefresh")) {
                noRefresh = (Boolean)receivedParams.get("noRefresh");
            }
            if (receivedParams.containsKey("pid")) {
                pid = (String)receivedParams.get("pid");
            }
            if (receivedParams.containsKey("status")) {
                status = (String)receivedParams.get("status");
            }
        }
    }
    /**
     * 页面系统调用到这里作为生命周期起始标志.
     * @param savedInstanceState Bundle.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the dwell time that destroy converts into a duration bucket for statistics.
        mStartTime = System.currentTimeMillis();
    }
    /**
     * 页面生命周期内onCreate后调用该函数，可以在此进行view初始化或者是view初始化.
     * @param inflater - LayoutInflater.
     * @param container - ViewGroup.
     * @param savedInstanceState Bundle.
     * @return the base layout.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // init builds the whole view tree, including the WebView and its clients, and returns its
        // root layout.
        init();
        return mBaseLayout;
    }
    /**
     * 页面第一次进入屏幕内的调用该函数，在此可以写刷新页面的代码或者是统计的contunue.
     */
    @Override
    public void onAnimationInFinished() {
        // First load of httpUrl, which runs once the entry animation that init started has
        // finished.
        refresh();
    }
    /**
     * 页面每次进入屏幕内的调用该函数，在此可以写返回页面中进行刷新的相关代码.
     */
    @Override
    public void onDisplay() {
        // On later displays the page reloads when the login state changed or the network is
        // available, unless noRefresh asks to skip this display.
        if (isUserLoginStateChanged() || isNetworkAvailable()){
            if (!noRefresh){
                refresh();
            }
        }
        if (noRefresh){
            noRefresh = false;
        }
        // refresh runs first and may clear isNeedLogin when the user has since logged in. If the
        // flag is still set, the user came back from the login page without logging in, and this
        // page is popped.
        if (isNeedLogin) {
            PageManager.getInstance().back();
        }
    }

    // Builds the final URL from httpUrl in place, then loads it. Because each step checks for text
    // it already added, repeated calls do not append the same fields twice.
    public void refresh() {
        String userName;
        // The user name is URL-encoded as UTF-8 for the userNick parameter. If encoding throws,
        // the raw name is used instead.
        try {
            userName = URLEncoder.encode(ConfigManager.getInstance().getUserName(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            userName = ConfigManager.getInstance().getUserName();
        }
        if (httpUrl != null) {
            // Activity pages get the device GUID, a version and apk=app once. Example:
            // ".../app/activity/x" becomes ".../app/activity/x?id=G&version=2.4&apk=app". The
            // "id=G" check stops later refreshes from adding the fields again.
            if (httpUrl.indexOf("/app/activity/")!=-1 && httpUrl.indexOf("id=" + SystemTools.getInstance().getGUID()) == -1){
                if (!httpUrl.contains("?")) {
                    httpUrl += "?";
                } else {
                    httpUrl += "&";
                }
                httpUrl += "id=" + SystemTools.getInstance().getGUID() + "&" + "version=" + "2.4";
                if (!httpUrl.contains("apk=app")){
                    httpUrl += "&apk=app";
                }
            }
            // For payment-result pages a logged-out user is sent to the login page and nothing is
            // loaded. The early return also skips the loginActivity block below.
            if (httpUrl.indexOf("loginActivity/miaosha/payment/result")!=-1){
                if (!ConfigManager.getInstance().isUserLoginNow()) {   
                    Page page =  PageManager.getInstance().createPage("LoginPage", null);
                    PageManager.getInstance().displayPage(page);
                    return;
                } else {
                    // The presence of "userId" marks that the identity fields were already added
                    // on an earlier refresh.
                    if (!httpUrl.contains("userId")){
                        if (!httpUrl.contains("?")) {
                            httpUrl += "?";
                        } else {
                            httpUrl += "&";
                        } 
                        if (!ConfigManager.getInstance().isUserLoginNow()){
                            httpUrl += "id=" +SystemTools.getInstance().getGUID()+"&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                          + "&userNick=" + userName
                                          + "&userAvatarPath=" + "0" + "&" + "version=" + "2.4";
                        } else {
                            httpUrl += "id=" +SystemTools.getInstance().getGUID()+"&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                          + "&userNick=" + userName
                                          + "&userAvatarPath=" + ConfigManager.getInstance().getUserHeadImage() + "&" + "version=" + "2.4";
                        }
                    }
                    // pid and status are added only when this exact pair is not already present in
                    // the URL.
                    if (!httpUrl.contains("&pid="+pid+"&status="+status)){
                        httpUrl += "&pid="+pid+"&status="+status; 
                    }
                    if (!httpUrl.contains("apk=app")){
                        httpUrl += "&apk=app";
                    }
                }
            }
            // Payment-result URLs also contain "loginActivity" and pass through here as well.
            // Because userId and apk=app are already present, the only effect for them is clearing
            // isNeedLogin.
            if (httpUrl.indexOf("loginActivity")!=-1){
                 if (!ConfigManager.getInstance().isUserLoginNow()) {   
                     // With isNeedLogin set, onDisplay pops this page when the user returns from
                     // the login page.
                     isNeedLogin = true;
                     Page page =  PageManager.getInstance().createPage("LoginPage", null);
                     PageManager.getInstance().displayPage(page);
                     return;
                 }
                 else {isNeedLogin = false;
                     if (!httpUrl.contains("userId")){
                         if (!httpUrl.contains("?")) {
                             httpUrl += "?";
                         } else {
                             httpUrl += "&";
                         } 
                         if (!ConfigManager.getInstance().isUserLoginNow()){
                             httpUrl += "id=" +SystemTools.getInstance().getGUID()+"&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                           + "&userNick=" + userName
                                           + "&userAvatarPath=" + "0" + "&" + "version=" + "2.4";
                         } else {
                             httpUrl += "id=" +SystemTools.getInstance().getGUID()+"&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                           + "&userNick=" + userName
                                           + "&userAvatarPath=" + ConfigManager.getInstance().getUserHeadImage() + "&" + "version=" + "2.4";
                         }
                     }
                     if (!httpUrl.contains("apk=app")){
                         httpUrl += "&apk=app";
                     }
                 }
            }
            
            // Pages of the app's own domain get the user id and token cookies before they are
            // loaded.
            if (httpUrl.contains("shopsearch.example")) {
                addCookie(httpUrl);
            }
            if (httpUrl != null) {
                FindLog.print(null, "load url 2 " + httpUrl);
                if (webView != null){
                    // The keyword checks run in order, so a URL that contains both keywords gets
                    // the first Referer header. Any other URL loads with no extra headers.
                    if (httpUrl.contains("tmall")){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Referer", "http://www.tmall.com/?from=m");
                        webView.loadUrl(httpUrl, map);
                    } else if (httpUrl.contains("taobao")){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Referer", "http://m.taobao.com/");
                        webView.loadUrl(httpUrl, map);
                    } else {
                        webView.loadUrl(httpUrl);
                    }
                }
            }          
        }
    }
    /**
     * add Accept Cookie to attain Http request.
     */
    @SuppressWarnings("deprecation")
    public void addAcceptCookie() {
        // The sync manager instance must be created before getInstance is called, and sync flushes
        // the accept-cookie setting to storage.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

    // Writes two cookies for the given URL, the user id and the user token from ConfigManager,
    // then syncs. refresh calls it only for the app domain.
    public void addCookie(String url){
        CookieSyncManager.createInstance(getActivity());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(url, "tts_userId=" + ConfigManager.getInstance().getUserId());
        cm.setCookie(url, "tuc_token=" + ConfigManager.getInstance().getUserToken());
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 页面在屏幕消失时调用该函数.
     */
    @Override
    public void onDestroy() {
        // Only the exit animation starts here. The views are released later in
        // onAnimationOutFinished through destroy.
        super.onDestroy();
        startAnimationOut();
    }
    /**
     * 页面在屏幕消失动画结束后调用该函数.
     */
    @Override
    public void onAnimationOutFinished() {
        destroy();
    }
    /**
     * 当此页面是栈顶时，对于返回键系统会调用此函数，可以在此进行返回时要进行的操作.
     * @return the return value.
     */
    @Override
    public boolean back() {
        // Returns true when an overlay consumed the key: the share panel is checked first, then
        // the result view. Otherwise the page is hidden and false is returned.
        boolean ret = true;
        if (shareView != null && shareView.isDisplaying()){
            shareView.hideNow();
        } else if (mBijiaProductResultView != null && mBijiaProductResultView.isDisplaying()) {
            mBijiaProductResultView.hideBijiaResultView();
        } else {
            hidePage();
            ret = false;
        }
        return ret;
    }
    /**
     * back()中处理返回事件，调用此函数隐藏页面.
     */
    private void hidePage(){
        // The page is looked up by its registered name, so the call hides whichever page
        // PageManager holds under "BrowserPage".
        Page browserPage = PageManager.getInstance().getPage("BrowserPage");
        if (browserPage != null) {
            PageManager.getInstance().hidePage(browserPage);
        }
    }
    /**
     * trim the url and prepend http:// if it has no http or https scheme.
     * @param url String, url address.
     * @return the url address
     */
    private String checkUrl(String url){
        if (url != null && url.length() >0) {
            url = url.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")){
                url = "http://" + url;
            }          
        }
        return url;
    }
    /**
     * callback function after QQ share completed.
     * @param iscomplete - boolean
     */
    @Override
    public void doCompleteQQ(boolean iscomplete) {
        // Tells the page a share finished by calling its shareAdd function. The try/catch inside
        // the script ignores pages that do not define it, and iscomplete is not used.
        if (webView != null) 
        {
            webView.loadUrl("javascript:try{window.shareAdd();}catch(e){};");
        }
    }
    /**
     * callback function after sina micro blog share completed.
     * @param iscomplete - boolean
     */
    @Override
    public void doCompleteSina(boolean iscomplete) {
        if (webView != null) 
        {
            webView.loadUrl("javascript:try{window.shareAdd();}catch(e){};");
        }
    }
    /**
     * callback function to after Weixin share completed.
     * @param iscomplete - boolean.
     */
    @Override
    public void doCompleteWeixin(boolean iscomplete) {
        if (webView != null) 
        {
            webView.loadUrl("javascript:try{window.shareAdd();}catch(e){};");
        }
    }
    /**
     * check whether the url address is to a taobao client or not.
     * @param url String.
     * @return true if url address is to taobao client, otherwise false.
     */
    private boolean is2TaobaoClient(String url){
        // Returns true as soon as url begins with one of the prefixes in
        // AppConstants.IS_TO_TAOBAO_URLS, and false if none match.
        boolean result = false;
        for (String u : AppConstants.IS_TO_TAOBAO_URLS) {
            if (url.startsWith(u)){
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * get message flag.
     * @param type int
     * @return true: need receive msg from APP; false: not.
     */
    public boolean getMsgFlag(int type){
        // A value of 1 means the user does not receive that message type; every other value means
        // they do.
        if (1 == type){
            return false;
        }
        return true;
    }

    private boolean isTrustedPage() {
        // Reads the volatile field once. Bridge methods run on a WebView background thread while
        // onPageStarted writes this field on the UI thread.
        String url = mCurrentUrl;
        if (url == null) {
            return false;
        }
        // The app's own pages: its domain, or the host of the page it was asked to open.
        String host = Uri.parse(url).getHost();
        // Accepts the domain itself, any subdomain with a leading dot, or exactly the host of
        // httpUrl. A host that only ends with the domain text, without the dot, does not match.
        return host != null && (host.equals("shopsearch.example") || host.endsWith(".shopsearch.example")
                || host.equals(Uri.parse(httpUrl).getHost()));
    }

    private void addJsFunction() {
        // The script is injected while noAddJs is true, its default; passing noAddJs false in the
        // parameters turns injection off. The t timestamp changes on every call, so the script URL
        // is never the same twice.
        if (noAddJs){
            webView.loadUrl("javascript:(function(){"
                    + "var body = document.getElementsByTagName(\"body\")[0]" + ";"
                    + "var js = document.createElement(\"script\")" + ";"
                    + "js.type = \"text/javascript\"" + ";"
                    + "js.charset = \"utf-8\"" + ";"
                    + "js.src = \"" + "http://dapei.shopsearch.example/class/detail"  +"/app_load_script.js?t=" + System.currentTimeMillis() + "\";"
                    + "body.appendChild(js);"
                    + "}())");
        }
    }

    /**
     * initialize function, to init some views.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Builds the view tree in stacking order: WebView first, then the top bar, then the result
        // view on top. The clients are set before any load, which happens later in refresh.
        mBaseLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mBaseLayout.setLayoutParams(lp);
        mBaseLayout.setBackgroundColor(Color.WHITE);
      
        shareView = new ShareView(getActivity());
        shareView.setListener(this);
  
        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The margins keep the WebView clear of the 88-unit top bar and the 108-pixel bottom area
        // of the result view.
        lp1.topMargin = SystemTools.getInstance().changePixels(88);
        lp1.bottomMargin = PxTools.px(108);
        webView.setLayoutParams(lp1);
        
        mBaseLayout.addView(webView);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);  
        webView.getSettings().setUseWideViewPort(true);  
        webView.getSettings().setSupportZoom(false);
        // Exposes TtsExtentionObj to page scripts under the name ttsExtentionObj. This works only
        // because JavaScript was enabled above.
        webView.addJavascriptInterface(new TtsExtentionObj(), "ttsExtentionObj");
        
        WebSettings settings = webView.getSettings();  
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // enable cache, click back, last position not change.
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // App cache limit of 10 MB (1024 * 1024 * 10 bytes).
        settings.setAppCacheMaxSize(1024*1024*10);// 设置10M缓存  
        // global cache
        String db_dir = SystemTools.getInstance().getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(db_dir);
        String app_dir = SystemTools.getInstance().getAppContext().getCacheDir().getAbsolutePath();
        // Falls back from the cache directory to an "appcache" app directory, then to a "cache"
        // directory, and sets a path only when one was found.
        if (app_dir == null) {
            app_dir = SystemTools.getInstance().getAppContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
            if (app_dir == null) {
                app_dir = SystemTools.getInstance().getAppContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            }
        }
        if (app_dir != null) {
            settings.setAppCachePath(app_dir);
        } 
        
        addAcceptCookie();

        String userAgent = webView.getSettings().getUserAgentString();
        // A null or empty user agent is replaced with the plain string "Android".
        if (userAgent == null || userAgent.equals("")){
        	webView.getSettings().setUserAgentString("Android");
        }
        
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                // At 100% the title shows the name passed in, or the page's own title when no name
                // was given.
                if (progress == 100 && webView != null)
                {
                	 if (mName != null){
                     	title_textview.setText(mName);
                     } else {
                          title_textview.setText(webView.getTitle());
                     }
                     mWaitingView.hideNow();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
        	
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon){
        		super.onPageStarted(view, url, favicon);  
        		if (mBijiaProductResultView != null)
        		{
        			mBijiaProductResultView.setCurrentUrl(url);
        		}
        		mCurrentUrl = url;
        		mWaitingView.displayNow(mBaseLayout);
        	}
        	
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pay links are not loaded. Their pid, orderNum and url query values open a pay
                // page, and the final return true consumes the navigation.
                if (url.contains("goto.shopsearch.thirdpay")) {
                	Uri uri = Uri.parse(url);
                	HashMap<String, Object> params = new HashMap<String, Object>();
                	params.put("isPay", true);
                	params.put("pid", uri.getQueryParameter("pid"));
                	params.put("orderNum", uri.getQueryParameter("orderNum"));
                	params.put("url", uri.getQueryParameter("url"));
                	Page page = PageManager.getInstance().createPage("ProductPayPage", params);
    				if (page != null)
    				{
    					PageManager.getInstance().displayPage(page);
    				}
                } else {
                	if (mBijiaProductResultView != null)
            		{
            			// Updates the result view's bottom back state from the WebView history
            			// before the navigation happens.
            			mBijiaProductResultView.setBottomViewStatus(webView.canGoBack());
            		}
            		// Only http, https, ftp and app-scheme links are handled, and only while the
            		// page is alive. Any other URL, or any URL after destroy, reaches the final
            		// return true and is blocked.
            		if (!isDestroyed() && (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp") || url.startsWith("shopsearch"))) {
            			// Same rewriting as in refresh, followed by a manual load. The reloaded
            			// URL then contains "id=GUID", so it takes the return false path instead
            			// of being rewritten again.
            			if (url.indexOf("/app/activity/")!=-1 && url.indexOf("id=" + SystemTools.getInstance().getGUID()) == -1){
            				if (!url.contains("?")) {
            					url += "?";
            				} else {
            					url += "&";
            				}
            				url += "id=" + SystemTools.getInstance().getGUID() + "&"+ "version=" + "2.4";
            				if (!url.contains("apk=app")){
            					url += "&apk=app";
            				}
            				view.loadUrl(url);
                        } else if (url.indexOf("loginActivity/miaosha/payment/result")!=-1 && url.indexOf("id=" + SystemTools.getInstance().getGUID()) == -1){
                        	String userName;
                        	try {
                                userName = URLEncoder.encode(ConfigManager.getInstance().getUserName(), "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                userName = ConfigManager.getInstance().getUserName();
                            }
                        	// For a logged-out user the login page opens and the original
                        	// navigation is dropped. isNeedLogin makes onDisplay pop this page
                        	// later.
                        	if (!ConfigManager.getInstance().isUserLoginNow()) {
                                  isNeedLogin = true; 
                                  Page page =  PageManager.getInstance().createPage("LoginPage", null);
                                  PageManager.getInstance().displayPage(page);
                            } else {
                                  isNeedLogin = false; 
                                  if (!url.contains("userId")){
                                      if (!url.contains("?")) {
                                          url += "?";
                                      } else {
                                    	  url += "&";
                                      }
                                      if (!ConfigManager.getInstance().isUserLoginNow()){
                                    	  url += "id=" +SystemTools.getInstance().getGUID()+ "&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                                        + "&userNick=" + userName
                        			                    + "&userAvatarPath=" + "0" + "&"+ "version=" + "2.4";
                                      } else {
                                    	  url += "id=" +SystemTools.getInstance().getGUID()+ "&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                                        + "&userNick=" + userName
                            			                + "&userAvatarPath=" + ConfigManager.getInstance().getUserHeadImage() + "&"+ "version=" + "2.4";
                                      }
                                  }
                                  url += "&pid="+pid+"&status="+status; 
                                  if (!url.contains("apk=app")){
                				  	  url += "&apk=app";
                                  }
                                  view.loadUrl(url);
                            }
                        } else if (url.indexOf("loginActivity")!=-1 && url.indexOf("id=" + SystemTools.getInstance().getGUID()) == -1){
                        	String userName;
                        	try {
                                userName = URLEncoder.encode(ConfigManager.getInstance().getUserName(), "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                userName = ConfigManager.getInstance().getUserName();
                            }
                        	if (!ConfigManager.getInstance().isUserLoginNow()) {
                                  isNeedLogin = true; 
                                  Page page =  PageManager.getInstance().createPage("LoginPage", null);
                                  PageManager.getInstance().displayPage(page);
                            } else {
                                  isNeedLogin = false; 
                                  if (!url.contains("userId")){
                                      if (!url.contains("?")) {
                                          url += "?";
                                      } else {
                                    	  url += "&";
                                      }
                                      if (!ConfigManager.getInstance().isUserLoginNow()){
                                    	  url += "id=" +SystemTools.getInstance().getGUID()+ "&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                                        + "&userNick=" + userName
                        			                    + "&userAvatarPath=" + "0" + "&"+ "version=" + "2.4";
                                      } else {
                                    	  url += "id=" +SystemTools.getInstance().getGUID()+ "&userId=" + ConfigManager.getInstance().getCurrentUserIdLong() 
                                                        + "&userNick=" + userName
                            			                + "&userAvatarPath=" + ConfigManager.getInstance().getUserHeadImage() + "&"+ "version=" + "2.4";
                                      }
                                  }
                                  if (!url.contains("apk=app")){
                				  	  url += "&apk=app";
                                  }
                                  view.loadUrl(url);
                            }
                        } else {
            				// Returning false lets the WebView load the URL unchanged.
            				return false;
            			}
            			return true;
            		}   
                }
                    
                // Reached by pay links, blocked schemes and navigation after destroy; true stops
                // the WebView from loading them.
                return true;
            }
            
            @Override  
            public void onPageFinished(WebView view, String url) {  
                // After each page finishes, the bottom back state is refreshed, the helper script
                // is injected and the waiting bar is hidden.
                super.onPageFinished(view, url);
                if (mBijiaProductResultView != null){
                    mBijiaProductResultView.setBottomViewStatus(webView.canGoBack());
                }
                addJsFunction();
                mWaitingView.hideNow();
            } 
            
            @Override
            public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a failure of the main URL hides the waiting bar. Errors for other resources
                // leave it showing.
                if (failingUrl != null && failingUrl.equals(view.getUrl())){
                    mWaitingView.hideNow();
                }
            }
        });
        // Created after the clients are set but before any load starts, so the callbacks that use
        // it find it ready.
        mWaitingView = new WaitingBarView(getActivity());
        // The top bar is added after the WebView, so it draws above the WebView's top margin area.
        initTopView(mFromBanner);
        
        // Added last so it sits above the WebView. As listener, this page receives its bottom back
        // and refresh clicks.
        mBijiaProductResultView = new BijiaProductResultView(getActivity());
        mBijiaProductResultView.setListener(this);
        mBaseLayout.addView(mBijiaProductResultView);
        // The entry animation ends in onAnimationInFinished, which starts the first load.
        startAnimationIn();
    }
    
    /**
     * function to initialize and display top views.
     */
    private void initTopView(boolean isFromBanner) {
    	// Builds the top bar: a back button on the left, a centered title, an optional share
    	// button on the right and a 1-unit divider along the bottom.
    	topRelativeLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(88));

		topRelativeLayout.setLayoutParams(lp);
		topRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

		mBaseLayout.addView(topRelativeLayout);

		topBackView = new TTSImageView(getActivity());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(70),
				SystemTools.getInstance().changePixels(88));
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		topBackView.setLayoutParams(lp1);
		topBackView.displayImage(R.drawable.browser_top_back_click, false);
		topBackView.setPadding(PxTools.px(17), PxTools.px(26),PxTools.px(17), PxTools.px(26));
		topRelativeLayout.addView(topBackView);
		topBackView.setOnClickListener(this);

		title_textview = new TextView(getActivity());

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		title_textview.setIncludeFontPadding(false);
		title_textview.setSingleLine(true);
		title_textview.setTextColor(Color.parseColor("#ea5250"));
		title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changeFontPixels(34));
		title_textview.setGravity(Gravity.CENTER);
		title_textview.getPaint().setFakeBoldText(true);
		title_textview.setEllipsize(TextUtils.TruncateAt.END);
		title_textview.setLayoutParams(lp2);
		topRelativeLayout.addView(title_textview);
		// Padding of 70 units on each side equals the back button width, so long titles are cut
		// off with an ellipsis before reaching either button.
		title_textview.setPadding(
				SystemTools.getInstance().changePixels(70), 0,
				SystemTools.getInstance().changePixels(70), 0);

		topShareView = new TTSImageView(getActivity());
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(31),
				SystemTools.getInstance().changePixels(36));
		lp3.rightMargin = SystemTools.getInstance().changePixels(22);
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topShareView.setLayoutParams(lp3);
		topShareView.displayImage(R.drawable.share_click, false);
		// The share button is only placed in the bar for banner entries. Its click listener is set
		// in either case.
		if(mFromBanner){
		    topRelativeLayout.addView(topShareView);
		}
		topShareView.setOnClickListener(this);

		View top_split_view = new View(getActivity());
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(1));
		lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		top_split_view.setLayoutParams(lp4);
		top_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		topRelativeLayout.addView(top_split_view);
    }
    /**
     * 页面接受点击事件的回调函数.
     * @param v - view
     */
    @Override
    public void onClick(View v) {
        // Back acts like the system back key. Share opens the share panel with either a bundled
        // image or a downloaded one.
        if (v == topBackView)
        {
                back();
        } else if (v == topShareView)
        {
            if (mName == null){
            	// A default share title is used when no name was passed in. It also becomes the
            	// title used in statistics.
            	mName = "好物发现";
            }
            // Banner messages share the bundled image with a fixed scale of 1.
            if (isBannerMessage){
            	Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_iamge);
            	shareView.displayNow(mBaseLayout, shareHttpUrl, 
            					 mName, "",
            					 bmp, 2,1);
            } else {
            	if (mImageUrl != null) {
                    // Otherwise the image is loaded asynchronously, and the panel opens only if
                    // loading succeeds and shareHttpUrl is not empty. Scale is height over width,
                    // so a 200x300 image gives 1.5. With no image URL, nothing happens.
                    ImageLoader.getInstance().loadImage(mImageUrl, new   SimpleImageLoadingListener() {
                        
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                           if (loadedImage != null){
                               if (shareView != null && mBaseLayout != null && shareHttpUrl != null && !"".equals(shareHttpUrl) && mName != null){
                                    float scale = (float)loadedImage.getHeight()/loadedImage.getWidth();
                                    shareView.displayNow(mBaseLayout, shareHttpUrl, 
                                                 mName, "",
                                                 loadedImage, 2, scale);
                                }
                           }
                        }
                    });
                }
            }
        }      
    }
    /**
     * 页面底部左键点击回调函数.
     */
	@Override
	public void onBottomBack() {
		// Steps the WebView back one entry in its history.
		webView.goBack();
	}
	/**
	 * 页面底部刷新键点击回调函数.
	 */
	@Override
	public void onBottomRefresh() {
		// Reloads the current WebView page, which may differ from httpUrl after in-page
		// navigation.
		webView.reload();
	}
    /**
     * destroy function, to recycle memory used on the page.
     */
    private void destroy() {
    	// Clears the share listener, records dwell-time statistics for banner and push entries,
    	// then releases all views.
    	ShareAll.getInstance(getActivity()).setListener(null);
    	String date = null;
    	mEndTime =  System.currentTimeMillis();
    	// Whole seconds by integer division. The buckets are 0-2, 3-9, 10-29, 30-59, 60-299 and
    	// 300 or more, so 45 s falls in the fourth bucket. A negative interval matches no bucket
    	// and leaves date null.
    	long interval = (mEndTime - mStartTime)/1000;
    	if (interval >= 0 && interval < 3){
    		date = "停留时间在3秒之内";
    	} else if (interval >= 3 && interval < 10){
    		date = "停留时间在3秒到10秒之内";
    	} else if (interval >= 10 && interval < 30){
    		date = "停留时间在10秒到30秒之内";
    	} else if (interval >= 30 && interval < 60){
    		date = "停留时间在30秒到一分钟之内";
    	} else if (interval >= 60&& interval < 300){
    		date = "停留时间在一分钟到5分钟之内";
    	} else if (interval >= 300){
    		date = "停留时间在5分钟以上";
    	}
    	// Banner visits record name, duration bucket and a type label for bannerType 1 to 3. Any
    	// other type adds no type entry.
    	if (mFromBanner){

    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("content", mName);
    		map.put("time", date);
    		switch(bannerType){
    		    case 1: map.put("type", "m版链接");
    		    break;
    		    case 2: map.put("type", "类目list");
                break;    
    		    case 3: map.put("type", "专题detail");
                break; 
    		}
    		StatisticsManager.getInstance().addStatistics("V2_6_1_banner_part", map, false);
    	} 
    	// Entries from a push message are recorded under a separate event with the title and
    	// duration bucket.
    	if (isBannerMessage){
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("title", mName);
    		map.put("time", date);
    		StatisticsManager.getInstance().addStatistics("V2_6_1_notify_push_url", map, false);
    	}
        if (shareView != null) {
            shareView.destroy();
            shareView = null;
        }
        if (webView != null)
        {
            // The clients are cleared before stopLoading, so no late callback touches views that
            // are about to be destroyed. The WebView is removed from its parent before being
            // destroyed.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.stopLoading();
            if (mBaseLayout != null) {
                mBaseLayout.removeView(webView);
            }
            webView.destroy();
        }
        if (topBackView != null) {
        	topBackView.destroy();
        }
        if (topShareView != null) {
        	topShareView.destroy();
        }	
        if (mWaitingView != null)
        {
            mWaitingView.destroy();
        }
        if (mBijiaProductResultView != null){
            mBijiaProductResultView.destroy();
        }
    }
    
    // Methods of this object are callable from page scripts and run on a WebView background
    // thread, not the UI thread.
    private class TtsExtentionObj {
       
        public TtsExtentionObj() {
            
        }

        @JavascriptInterface
        public void setWebInfo(String value) {
            // Routes a non-null value through onReceivePageParams of the page registered as
            // "BrowserPage", which passes it to that page's result view. This method applies no
            // host check.
            if(null != value) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("webInfoValue", value);
                
                Page page = PageManager.getInstance().getPage("BrowserPage");
                page.onReceivePageParams(params);
            }
        }

        //js get user info
        @JavascriptInterface
        public String getJsUserInfo(){
            // Returns an empty string unless the current page passes the host check. Otherwise it
            // returns five values joined by commas: id, name, head image, GUID and kept version
            // code.
            if (!isTrustedPage()) {
                return "";
            }
            String userinfo = ConfigManager.getInstance().getUserId()+ "," + 
                              ConfigManager.getInstance().getUserName() + "," +
                              ConfigManager.getInstance().getUserHeadImage() + "," +
                              ConfigManager.getInstance().getGuid() + "," +               
                              ConfigManager.getInstance().getKeepVersionCode();
            return userinfo;
        }

        @JavascriptInterface
        public void setLoginUserInfo(String jsonValue){
            // Accepts only non-empty JSON from a page that passes the host check. All values are
            // read before the first setter runs.
            if (jsonValue != null && !jsonValue.equals("") && isTrustedPage()){
                try {
                    JSONObject jobj = new JSONObject(jsonValue);

                    long id = JsonOperations.getLong(jobj,"id");
                    String nick = JsonOperations.getString(jobj,"nick");
                    String headImage = JsonOperations.getString(jobj,"headImage");
                    int sex = JsonOperations.getInt(jobj,"sex");
                    int sysMsg = JsonOperations.getInt(jobj,"sysMsg");
                    int ansMsg = JsonOperations.getInt(jobj,"ansMsg");
                    int comMsg = JsonOperations.getInt(jobj,"comMsg");

                    boolean receiveSystemMsg = getMsgFlag(sysMsg);
                    boolean receiveJobMsg = getMsgFlag(ansMsg);
                    boolean receiveCommentMsg = getMsgFlag(comMsg);

                    // A sex value of 0 selects one label; every other value selects the other.
                    String sexString = "男";
                    if (sex == 0) {
                        sexString = "女";
                    }

                    ConfigManager.getInstance().setUserId(id + "");
                    ConfigManager.getInstance().setUserName(nick);
                    ConfigManager.getInstance().setUserHeadImage(headImage);
                    ConfigManager.getInstance().setUserSex(sexString);
                    ConfigManager.getInstance().setIsReceiveSystemMsg(receiveSystemMsg);
                    ConfigManager.getInstance().setIsReceiveJobMsg(receiveJobMsg);
                    ConfigManager.getInstance().setIsReceiveCommentMsg(receiveCommentMsg);
                
                    // send message
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    // Any parse or read failure happens before the first ConfigManager setter, so
                    // nothing is stored and no message is sent.
                    e.printStackTrace();
                } 
            }
        }
    }

    // Handler() binds to the Looper of the thread that constructs the page, so handleMessage runs
    // there rather than on the bridge thread that sends the message.
    private MyHandler mHandler = new MyHandler();
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        public MyHandler() {
        }
        @Override
        public void handleMessage(Message msg) {          
            // After login data from the page is stored, the state change is applied first and then
            // the current page is popped.
            PageManager.getInstance().changeState(0);
            //hide current page
            PageManager.getInstance().back();
        }
    }
}

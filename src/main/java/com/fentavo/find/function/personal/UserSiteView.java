/*
 * Builds the settings screen as a view: a navigation bar, then a scroll view whose inner relative
 * layout holds tappable rows and 1-unit separator lines. Every row and line is placed by an
 * absolute top margin computed from a scaled 88-unit row height and a 22-unit group gap. The rows
 * depend on whether a user is logged in when the list is built: ten rows (nine entries plus a
 * logout button) when logged in, seven when not. Clicks are routed by each row's "site"+index tag,
 * so onClick must use the same index-to-entry mapping as setUI. Share completions reported through
 * the share listener send a score request, and its reply comes back to onNetworkCallback.
 */
package com.fentavo.find.function.personal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.findfriends.request.AddScoresRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareAll;
import com.fentavo.find.support.third.ThirdResponseListener;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:我的设置页面
 */
public class UserSiteView extends RelativeLayout implements View.OnClickListener, NavigationListener, ThirdResponseListener, NetworkListener {

	/**
	 * Set by the constructor and used to build every child view; destroy sets it to null.
	 */
	private Context mContext = null;

	/**
	 * Holds the rows and separators, each placed by its own top margin, and is emptied at the
	 * start of every setUI.
	 */
	private RelativeLayout mBaseRelativeLayout = null;

	private ScrollView mScrollView = null;
	
	/**
	 * Rows in build order; the row at index i carries the tag "site"+i.
	 */
	private List<RelativeLayout> relLayoutList = null;
	
	/**
	 * Overwritten for each entry row, so it holds the icon of the last entry row built, which
	 * destroy releases.
	 */
	private TTSImageView leftImageView = null;
	
	/**
	 * Built only in the logged-in layout; onClick identifies a logout tap by comparing the clicked
	 * view with this reference.
	 */
	private TTSImageView quitImageView = null;
    
	/**
	 * Holds the last row created by the first loop of setUI; destroy clears its background.
	 */
	private RelativeLayout relLayout = null;
	/**
	 * 
	 * @Description:构造函数，用于代码创建View
	 * 
	 * @param context
	 *            传入上下文
	 */
	public UserSiteView(Context context, Activity mActivity) {
		super(context);
		// mContext must be set before init runs, because init and setUI build every child view
		// from it.
		mContext = context;
		init();
	}

	/**
	 * Releases the logout image and the last left icon, empties the row list, clears the share
	 * listener set in init, and drops the background of the last row built.
	 */
	public void destroy() {
		mContext = null;
		if (leftImageView != null){
			leftImageView.destroy();
		}
		if (quitImageView != null){
			quitImageView.destroy();
		}

		if (relLayoutList != null){
			relLayoutList.clear();
		}
		
		ShareAll.getInstance(mContext).setListener(null);

		if (relLayout != null){
			relLayout.setBackgroundResource(0);
		}
	}

	/**
	 * Rebuilds the whole list from scratch, so calling it after the login state changes switches
	 * between the ten-row and seven-row layouts.
	 */
	public void refresh() {
		setUI();
	}
	
	/**
	 * 
	 * @Description:创建设置列表UI
	 */
	private void setUI() {
		// 移除所有view！
		mBaseRelativeLayout.removeAllViews();
		// A fresh list for each build; its index matches the number in each row's tag.
		relLayoutList = new ArrayList<RelativeLayout>();
		int size=0,lineSize=0,temp = 0;
		// Logged in: ten rows and thirteen separators; logged out: seven rows and ten separators.
		// Each group gets a line above every row plus one under its last row, e.g. logged-in
		// groups of 3, 3, 2 and 1 rows give 4+4+3+2 = 13.
		if (ConfigManager.getInstance().isUserLoginNow()){
			size=10;
			lineSize = 13;
		}else {
			size=7;
			lineSize=10;
		}
		for (int i = 0; i < size; i++) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,SystemTools.getInstance().changePixels(88));
			relLayout = new RelativeLayout(mContext);
			
			// 分组间距的个数
			if (ConfigManager.getInstance().isUserLoginNow()){
				// temp counts the group gaps above row i. Logged in, the groups are rows 0-2, 3-5,
				// 6-7, 8, and the logout row 9; logged out, they are rows 0-3, 4-5 and 6.
				if (i > 2 && i <= 5) {
					temp = 1;
				} else if (i > 5 && i <= 7) {
					temp = 2;
				} else if (i > 7 && i <= 8) {
					temp = 3;
				} else if (i == 9){
					temp = 4;
				}else {
					temp = 0;
				}
			}else {
				if (i < 4) {
					temp = 0;
				} else if (i >= 4 && i < 6) {
					temp = 1;
				} else if (i == 6) {
					temp = 2;
				}
			}
			// Example, logged in, row 4: temp is 1, so the top is 88*4 + 22 = 374 design units,
			// with each term scaled by changePixels.
			lp.topMargin = (SystemTools.getInstance().changePixels(88)*i) + (SystemTools.getInstance().changePixels(22))*temp;
			// Row 9 holds the logout button, so it gets no pressed-state background; it still
			// receives its tag and the click listener like every other row.
			if (i != 9){
				relLayout.setClickable(true);
				relLayout.setBackgroundResource(R.drawable.site_layout_click);
			}
			relLayout.setTag("site"+i);
			relLayout.setOnClickListener(this);
			relLayout.setLayoutParams(lp);
			mBaseRelativeLayout.addView(relLayout);
			relLayoutList.add(relLayout);
		}
		
		// Separators are added after the rows, so they draw on top of them. Each one sits at a
		// row's top edge or at the bottom edge of a group's last row.
		for (int j = 0; j < lineSize; j++) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,SystemTools.getInstance().changePixels(1));
			View lineView = new View(mContext);
			if (ConfigManager.getInstance().isUserLoginNow()){
				// Logged in, j 0-3 cover group one (tops of rows 0, 1 and 2, then the bottom of
				// row 2), j 4-7 cover group two, j 8-10 group three, and j 11-12 row 8.
				// Subtracting 1, 2 or 3 from j skips the extra bottom lines counted earlier.
				// Example: j = 8 gives 6*88 + 44 = 572, the top of row 6.
				if (j > 3 && j <= 7) {
					lp.topMargin = ((j-1) * SystemTools.getInstance().changePixels(88))
							+ (SystemTools.getInstance().changePixels(22));
				} else if (j > 7 && j <= 10) {
					lp.topMargin = ((j-2) * SystemTools.getInstance().changePixels(88))
							+ (SystemTools.getInstance().changePixels(22) * 2);
				} else if (j > 10) {
					lp.topMargin = ((j-3) * SystemTools.getInstance().changePixels(88))
							+ (SystemTools.getInstance().changePixels(22) * 3);
				} else {
					lp.topMargin = ((SystemTools.getInstance().changePixels(88)) * j);
				}
				// Lines between rows inside a group are indented 30 units to line up with the
				// icons; the first and last line of each group span the full width.
				if (j == 1 || j == 2 || j == 5 || j == 6 || j == 9){
					lp.leftMargin = SystemTools.getInstance().changePixels(30);
				}
			}else {
				 // Logged out, j 0-4 cover rows 0-3, j 5-7 cover rows 4-5, and j 8-9 cover row 6.
				 // Example: j = 8 gives 6*88 + 44 = 572, the top of row 6 after two gaps.
				 if (j < 5) {
	                    lp.topMargin = ((SystemTools.getInstance().changePixels(88)) * j);
	                } else if (j >= 5 && j <= 7) {
	                    lp.topMargin = ((j-1) * SystemTools.getInstance().changePixels(88))
	                            + (SystemTools.getInstance().changePixels(22));
	                } else if (j > 7) {
	                    lp.topMargin = ((j-2) * SystemTools.getInstance().changePixels(88))
	                            + (SystemTools.getInstance().changePixels(22) * 2);
	                }
				 // Same indent rule: j 1-3 and j 6 are the inner lines of the two multi-row
				 // groups.
				 if (j == 1 || j == 2 || j == 3 || j == 6){
						lp.leftMargin = SystemTools.getInstance().changePixels(30);
					}
			}
			lineView.setLayoutParams(lp);
			lineView.setBackgroundColor(Color.parseColor("#cccccc"));
			mBaseRelativeLayout.addView(lineView);
		}
		
		// Logged out, the order is the logged-in order without the profile and message rows, with
		// find friends moved to the top. Index 9 matches no case and keeps the defaults, because
		// that row gets the logout button instead.
		for (int i = 0; i < relLayoutList.size(); i++) {
			int resId=0;
			String text="";
			
			switch (i) {
			case 0:
				if (ConfigManager.getInstance().isUserLoginNow()) {
					resId = R.drawable.person;
					text = "个人资料修改";
				} else {
					resId = R.drawable.search;
					text = "找朋友";
				}
				break;
			case 1:
				resId = R.drawable.predilection;
				text = "个人偏好选择";
				break;
				
			case 2:
				if (ConfigManager.getInstance().isUserLoginNow()) {
					resId = R.drawable.message;
					text = "消息提醒设置";
				} else {
					resId = R.drawable.weixin;
					text = "推荐给微信好友";
				}
				break;
				
			case 3:
				if (ConfigManager.getInstance().isUserLoginNow()) {
					resId = R.drawable.search;
					text = "找朋友";
				} else {
					resId = R.drawable.qq;
					text = "推荐给QQ好友";
				}
				break;
				
			case 4:
				if (ConfigManager.getInstance().isUserLoginNow()) {
					resId = R.drawable.weixin;
					text = "推荐给微信好友";
				} else {
					resId = R.drawable.feedback;
					text = "意见反馈";
				}
				break;
				
			case 5:
				if (ConfigManager.getInstance().isUserLoginNow()) {
					resId = R.drawable.qq;
					text = "推荐给QQ好友";
				} else {
					resId = R.drawable.version;
					text = "版本信息";
				}
				break;

			case 6:
				if (ConfigManager.getInstance().isUserLoginNow()) {
					resId = R.drawable.feedback;
					text = "意见反馈";
				} else {
					resId = R.drawable.clear;
					text = "清除图片缓存";
				}
				break;

			case 7:
				resId = R.drawable.version;
				text = "版本信息";
				break;
				
			case 8:
				resId = R.drawable.clear;
				text = "清除图片缓存";
				break;
			}
			
			RelativeLayout relLayout = relLayoutList.get(i);
			
			// Each entry row gets a left icon at 30 units, its label at 88 units and a right arrow
			// against the right edge, all centred vertically.
			if (i>=0 && i<9){
				leftImageView = new TTSImageView(mContext);
				leftImageView.displayImage(resId, false);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(30),SystemTools.getInstance().changePixels(30));
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.leftMargin = SystemTools.getInstance().changePixels(30);
				leftImageView.setLayoutParams(lp);
				relLayout.addView(leftImageView);
				
				TextView textView = new TextView(mContext);
				textView.setText(text);
				textView.setTextColor(Color.parseColor("#5d5d5d"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.leftMargin = SystemTools.getInstance().changePixels(88);
				lp1.addRule(RelativeLayout.CENTER_VERTICAL);
				textView.setLayoutParams(lp1);
				relLayout.addView(textView);
				
				TTSImageView rightImageView = new TTSImageView(mContext);
				rightImageView.displayImage(R.drawable.right, false);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(16),SystemTools.getInstance().changePixels(25));
				lp2.addRule(RelativeLayout.CENTER_VERTICAL);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp2.rightMargin = SystemTools.getInstance().changePixels(30);
				rightImageView.setLayoutParams(lp2);
				relLayout.addView(rightImageView);
				
				
			}else {
				// 退出登录按钮
				quitImageView = new TTSImageView(mContext);
				// Only reached when logged in, for row 9; its tap is matched by reference in
				// onClick, not by tag.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(579),SystemTools.getInstance().changePixels(78));
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				quitImageView.setLayoutParams(lp);
				quitImageView.displayImage(R.drawable.quit_login_click, false);
				quitImageView.setOnClickListener(this);
				relLayout.addView(quitImageView);
			}
		}
	}
	
	/**
	 * 
	 * @Description:初始化
	 */
	private void init() {
		// Lays out the fixed frame once: the navigation bar, the scroll view below it, and the
		// inner container that setUI refills on every build.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		// 创建一个 title bar
		NavigationState state = new NavigationState();
		state.setLeftButtonType(1);
		state.setTitle("设置");
		NavigationBar mNavigationBar = new NavigationBar(mContext, state);
		FrameLayout.LayoutParams nav_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				NavigationBar.NAVIGATION_BAR_HEIGHT);
		// A fixed id lets the scroll view's BELOW rule refer to the bar.
		mNavigationBar.setId(100);
		mNavigationBar.setLayoutParams(nav_lp);
		addView(mNavigationBar);

		mScrollView = new ScrollView(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.BELOW, mNavigationBar.getId());
		lp1.topMargin = SystemTools.getInstance().changePixels(20);
		mScrollView.setLayoutParams(lp1);
		addView(mScrollView);

		mBaseRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp2);
		mScrollView.addView(mBaseRelativeLayout);

		// Registers this view for share completion callbacks before setUI creates the rows that
		// start shares.
		ShareAll.getInstance(mContext).setListener(this);
		setUI();
	}

	/**
	 * @Description:点击处理：退出登录及各设置项
	 */
	@Override
    public void onClick(View v) {
        // 双击判断
        if (!CommonTools.isFastDoubleClick()) {
            // Taps that CommonTools reports as fast repeats are ignored entirely. The logout image
            // carries no tag, so it is checked by reference before any getTag comparison.
            if (v == quitImageView) {
            	// Logout records the event, clears the stored identity and the Sina login data,
            	// asks the page manager to change state, and then notifies the settings page
            	// through hidePage.
            	StatisticsManager.getInstance().addStatistics("V2_6_1_setting_logout_button_click", null, false);
                // 退出登录的时候，清空用户的一些configmanager的信息
                ConfigManager.getInstance().setUserId(null);
                ConfigManager.getInstance().setUserName(null);
                ConfigManager.getInstance().setUserHeadImage(null);
                ConfigManager.getInstance().setUserSex(null);
                ConfigManager.getInstance().setLoginChannels("6");
                ConfigManager.getInstance().setSinaUserId(0L);
                ConfigManager.getInstance().setSinaWeiBoToken("");
                ConfigManager.getInstance().setSinaUserName("");
                StatisticsManager.getInstance().systemDcLog();
                Toast.makeText(mContext, "退出登录", Toast.LENGTH_SHORT).show();
                PageManager.getInstance().changeState(0);
                hidePage();
            } else if (v.getTag().equals("site0")){
            	if (ConfigManager.getInstance().isUserLoginNow()){//如果是登录的
            		Page page = PageManager.getInstance().createPage("PersonInfoSettingPage", null);
    				PageManager.getInstance().displayPage(page);
            	}else {
            		StatisticsManager.getInstance().addStatistics("V2_6_1_setting_findfriends", null, false);
    				Page page = PageManager.getInstance().createPage("FindFriendsPage", null);
    				PageManager.getInstance().displayPage(page);
            	}
            } else if (v.getTag().equals("site1")){
            	Page page = PageManager.getInstance().createPage("PredilectionSettingPage", null);
				PageManager.getInstance().displayPage(page);
            } else if (v.getTag().equals("site2")){
            	if (ConfigManager.getInstance().isUserLoginNow()){
					Page page = PageManager.getInstance().createPage("MessageSettingPage", null);
				    PageManager.getInstance().displayPage(page);
            	} else {
					StatisticsManager.getInstance().addStatistics("V2_6_1_setting_recommend_wechat", null, false);
					  // Sharing loads the bundled share image; whether the share finishes is
					  // reported later through doCompleteWeixin or doCompleteQQ.
					  Bitmap bitmap = ImageTools.getResourceBitmap(R.drawable.share_iamge, false);
					  ShareAll.getInstance(mContext).shareToWeixinOrPengyouquan("http://www.shopfinder.example/mobile/app.html",
					                    "我发现一个神奇的APP！", "好物汇------逛搭配、找同款，移动比价神器！", bitmap, false);
				}
            } else if(v.getTag().equals("site3")){
            	if (ConfigManager.getInstance().isUserLoginNow()){
            		StatisticsManager.getInstance().addStatistics("V2_6_1_setting_findfriends", null, false);
    				Page page = PageManager.getInstance().createPage("FindFriendsPage", null);
    				PageManager.getInstance().displayPage(page);
            	}else{
    				// 推荐给qq好友
    				// 打点
    				StatisticsManager.getInstance().addStatistics("V2_6_1_setting_recommend_qq", null, false);
    				// 分享
    				  Bitmap bitmap = ImageTools.getResourceBitmap(R.drawable.share_iamge, false);
    				  ShareAll.getInstance(mContext).shareToQQ("http://www.shopfinder.example/mobile/app.html",
    				  "我发现一个神奇的APP！", "好物汇------逛搭配、找同款，移动比价神器！", bitmap);
    			}
            } else if (v.getTag().equals("site4")){
            	if (ConfigManager.getInstance().isUserLoginNow()){
				  StatisticsManager.getInstance().addStatistics("V2_6_1_setting_recommend_wechat", null, false);
				  Bitmap bitmap = ImageTools.getResourceBitmap(R.drawable.share_iamge, false);
				  ShareAll.getInstance(mContext).shareToWeixinOrPengyouquan("http://www.shopfinder.example/mobile/app.html",
						  "我发现一个神奇的APP！", "好物汇------逛搭配、找同款，移动比价神器！", bitmap, false);
            } else {
            	feedback();
            }
            } else if (v.getTag().equals("site5")){
            	if (ConfigManager.getInstance().isUserLoginNow()){
            		StatisticsManager.getInstance().addStatistics("V2_6_1_setting_recommend_qq", null, false);
					  Bitmap bitmap = ImageTools.getResourceBitmap(R.drawable.share_iamge, false);
					  ShareAll.getInstance(mContext).shareToQQ("http://www.shopfinder.example/mobile/app.html",
							  "我发现一个神奇的APP！", "好物汇------逛搭配、找同款，移动比价神器！", bitmap);
            	} else {
            		StatisticsManager.getInstance().addStatistics("V2_6_1_setting_version", null, false);
    				HashMap<String, Object> params = new HashMap<String, Object>();
    				Page page = PageManager.getInstance().createPage("VersionInfoPage", params);
    				PageManager.getInstance().displayPage(page);
            	}
			} else if (v.getTag().equals("site6")){
				if (ConfigManager.getInstance().isUserLoginNow()){
					feedback();
				} else {
					// The cache-clear entry records the event and shows a success toast.
					StatisticsManager.getInstance().addStatistics("V2_6_1_setting_cacheclean", null, false);
					Toast toast = Toast.makeText(mContext, "缓存清除成功",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			} else if (v.getTag().equals("site7")){
				StatisticsManager.getInstance().addStatistics("V2_6_1_setting_version", null, false);
				HashMap<String, Object> params = new HashMap<String, Object>();
				Page page = PageManager.getInstance().createPage("VersionInfoPage", params);
				PageManager.getInstance().displayPage(page);
			} else if (v.getTag().equals("site8")){
				StatisticsManager.getInstance().addStatistics("V2_6_1_setting_cacheclean", null, false);
				Toast toast = Toast.makeText(mContext, "缓存清除成功",
						Toast.LENGTH_SHORT);
				toast.show();
			}
        }
    }
	
	/**
	 * @Description: 意见反馈
	 */
	private void feedback() {
		// Reuses any existing user info and contact map, or creates empty ones. It then puts the
		// user name and id, joined by a comma, under the "plain" key, syncs, and opens the
		// feedback screen.
		FeedbackAgent agent = new FeedbackAgent(mContext);
		UserInfo info = agent.getUserInfo();
		if (info == null) {// 必须检测下info
			info = new UserInfo();
		}
		String userName;
		Map<String, String> contact = info.getContact();
		if (contact == null) {// 必须检测下contact
			contact = new HashMap<String, String>();
		}
		userName = ConfigManager.getInstance().getUserName();
		// A null or empty name falls back to the guest label; e.g. no name and the id string 42
		// give "游客,42".
		if (ConfigManager.getInstance().getUserName() == null || "".equals(ConfigManager.getInstance().getUserName())) {
			userName = "游客";
		}
		String userId = "," + ConfigManager.getInstance().getCurrentUserIdString();
		String contact_info = userName + userId;	
		contact.put("plain", contact_info);
		info.setContact(contact);
		agent.setUserInfo(info);
		agent.sync();
		agent.startFeedbackActivity();

	}
	
	/**
	 * 
	 * @Description:隐藏View
	 */
	private void hidePage() {
		// Does not remove this view; it hands a quitLogin flag to the page registered as
		// UserSitePage, if one exists, and leaves the response to that page.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("quitLogin", "quitLogin");
		Page page = PageManager.getInstance().getPage("UserSitePage");
		if (page != null) {
			page.onReceivePageParams(params);
		}
	}
	/**
	 * 
	 * @Description:左边按钮回调
	 */
	@Override
	public void onLeftButtonClicked() {
		// The back button takes the same path as logout and passes the same quitLogin params.
		hidePage();
	}
	/**
	 * 
	 * @Description:右边按钮回调
	 */
	@Override
	public void onRightButton1Clicked() {

	}
	/**
	 * 
	 * @Description:右边按钮回调
	 */
	@Override
	public void onRightButton2Clicked() {

	}
	/**
	 * 
	 * @Description:右边按钮回调
	 */
	@Override
	public void onRightButton3Clicked() {

	}
	/**
	 * 
	 * @Description:titlebar回调
	 */
	@Override
	public void onTitleViewClicked() {

	}
	/**
	 * 
	 * @Description:分类按钮回调
	 */
	@Override
	public void onFenLeiViewClicked() {

	}
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Toasts use the application context, so they do not depend on mContext, which destroy
		// clears.
		if (request.isNetworkException()) {
		    Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~",
					Toast.LENGTH_SHORT).show();
		} else if (request instanceof AddScoresRequest){
			AddScoresRequest response = (AddScoresRequest)request;
			// An empty state shows nothing. A state containing the success word makes a logged-in
			// user's info be requested again.
			if (!response.getState().equals("")) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), response.getState(),Toast.LENGTH_SHORT).show();
				if (ConfigManager.getInstance().isUserLoginNow()){
					if (response.getState().contains("成功")){
						UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
					}
					
				}
			}
		}
	}
	@Override
	public void doCompleteWeixin(boolean iscomplete) {
		if (iscomplete) {
			// A finished WeChat share sends a score request for the stored user id with this view
			// as listener, so the reply arrives in onNetworkCallback.
			AddScoresRequest addScoresRequest = new AddScoresRequest(this);
		    addScoresRequest.setUid(ConfigManager.getInstance().getUserId());
			NetworkManager.getInstance().sendNetworkRequest(addScoresRequest);
		} 
	}
	@Override
	public void doCompleteQQ(boolean iscomplete) {
		// Sends the same request after a finished QQ share; an unfinished share sends nothing.
		if (iscomplete) {
			AddScoresRequest addScoresRequest = new AddScoresRequest(this);
		    addScoresRequest.setUid(ConfigManager.getInstance().getUserId());
			NetworkManager.getInstance().sendNetworkRequest(addScoresRequest);
		} 
	}
	/**
	 * Sina completions are ignored.
	 */
	@Override
	public void doCompleteSina(boolean iscomplete) {
		
	}
}

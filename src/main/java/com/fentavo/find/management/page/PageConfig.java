/*
 * Builds, in one constructor pass, a fixed registry that maps string tags to module and page
 * descriptors, and then answers lookups by tag. The constructor creates a single ModuleInfo for
 * the main module, keeps it both as the home module and in the module map, and fills the page map
 * with one PageInfo per declared page tag. Every page entry carries MODULE_TAG_MAIN as its module
 * tag, so a page's owning module can be found by passing its getModuleTag() to getModuleInfo.
 * Nothing is added or removed after construction, and lookups only read the two maps.
 */
package com.fentavo.find.management.page;

import java.util.HashMap;

/**
 * Each page is described by its tag, owning module, single-instance flag and class name, and the
 * page tag is also the map key. To add a page, declare a tag constant and register a matching
 * entry in the constructor; a tag with no entry makes getPageInfo return null.
 */
public class PageConfig {

	/**
	 * Used both as the module map key and as the module tag stored on every page entry, so
	 * changing its value moves all pages together.
	 */
	public static final String MODULE_TAG_MAIN = "Main"; // 融合主页面模块
	
	/* 仅限申明在module下的page, 其它page请自行维护，防止重复 */
	public static final String PAGE_TAG_START_PAGE = "StartPage";
	/**
	 * The string value, not the constant's name, is what goes into the map, so two constants with
	 * equal values would collide and the later put would replace the earlier entry. Every tag
	 * declared here has an entry in the constructor, and all the values are distinct.
	 */
	public static final String PAGE_TAG_FIRST_COME_IN_PAGE = "FirstComeInPage";
	public static final String PAGE_TAG_JOIN_FIND_TEAM_PAGE = "JoinFindGroupPage";
	public static final String PAGE_TAG_LEVEL_EXPLAIN_PAGE = "LevelExplainPageView";	
	public static final String PAGE_TAG_POINTS_RULE_PAGE = "PointsRulePage";
	public static final String PAGE_TAG_FIRST_PAGE = "FirstPage";
	public static final String PAGE_TAG_FOCUS_CENTER_PAGE = "FocusCenterPage";
	public static final String PAGE_TAG_PROUDCT_DETAIL_PAGE = "ProductDetailPage";
	public static final String PAGE_TAG_MY_PAGE = "MyPage";
	public static final String PAGE_TAG_REQUEST_PRODUCTION_PAGE = "RequestProductionPage";
	public static final String PAGE_TAG_MY_FIND_DETAIL = "MyFindPageDetail";
	public static final String PAGE_TAG_BIJIA_PAGE = "BijiaAndRecommendPage";
	public static final String PAGE_TAG_MESSAGE_PAGE = "MessagePage";
	public static final String PAGE_TAG_BIJIA_LIST_PAGE = "TongkuanListPage";
	public static final String PAGE_TAG_BROWSER_PAGE = "BrowserPage";
	public static final String PAGE_TAG_LOGIN = "LoginPage";
	public static final String PAGE_TAG_TAOBAO_LOGIN_PAGE = "TaobaoLogin";
	public static final String PAGE_TAG_BIG_IMAGE = "BitImagePage";
	public static final String PAGE_TAG_USER_INFO_LIST_PAGE = "UserInfoListPage";
	public static final String PAGE_TAG_DAPEI_SOURCE_PAGE = "DapeiSourcePage";
	public static final String PAGE_TAG_DAPEI_FIRST_PAGE = "DapeiFirstPage";
	public static final String PAGE_TAG_IMAGE_FIND_DETAIL_PAGE = "ImageFindDetailPage";
	public static final String PAGE_TAG_SUBJECT_PAGE = "SubjectPage";
	
	/**
	 * These tags are registered the same way as the group above; the blank-line grouping has no
	 * effect on lookup.
	 */
	public static final String PAGE_TAG_MESSAGE_SETTING_PAGE = "MessageSettingPage";
	public static final String PAGE_TAG_PERSON_INFO_SETTING_PAGE = "PersonInfoSettingPage";
	public static final String PAGE_TAG_USER_REGISTER_PAGE = "UserRegisterPage";
	public static final String PAGE_TAG_USER_EDIT = "UserEditPage";
	public static final String PAGE_TAG_USER_LOGOUT = "UserLogoutPage";
	public static final String PAGE_TAG_USER_SITE = "UserSitePage";
	public static final String PAGE_TAG_ABOUT = "AboutTtsPage";
	public static final String PAGE_TAG_VERSION_INFO_PAGE = "VersionInfoPage";
	public static final String PAGE_TAG_FIND_FRIENDS_PAGE = "FindFriendsPage";
	public static final String PAGE_TAG_ADD_TAG_PAGE = "AddTagPage";
	public static final String PAGE_TAG_DETAIL_SAME_LIST_PAGE = "DetailSameListPage";
	public static final String PAGE_TAG_CATEGORY_PAGE = "CategoryPage";
	public static final String PAGE_TAG_CATEGORY_PRODUCT_LIST_PAGE = "NavigationProductListPage";
	public static final String PAGE_TAG_INVITION_FRIENDS_WEIBO_PAGE = "SinaInvitionFriendsPage";
	public static final String PAGE_TAG_SEARCH_PRODUCT_LIST_PAGE = "SearchProductListPage";
	public static final String PAGE_TAG_AI_GUANG_PAGE = "AiGuangPage";
	public static final String PAGE_TAG_FIND_PASSWORD_PAGE = "FindPasswordPage";
	public static final String PAGE_TAG_HOME_PAGE_BIJIA_PAGE_PAGE = "HomePageBiJiaPage";
	public static final String PAGE_TAG_FIND_PAGE = "FindPage";
	public static final String PAGE_TAG_DAPEI_LIST_PAGE = "DapeiListPage";
	public static final String PAGE_TAG_DUIBA_PAGE = "DuibaPage";
	public static final String PAGE_TAG_TUANGOU_PAGE = "TuanGouPage";
	public static final String PAGE_TAG_DAPEI_DETAIL_PAGE = "DapeiDetailPage";
	public static final String PAGE_TAG_TUANGOULIST_PAGE = "TuanGouListPage";
	public static final String PAGE_TAG_PREDILECTION_SETTING_PAGE = "PredilectionSettingPage";
	
	/**
	 * Also registered under the main module; only the product pay tag in this group is marked
	 * single-instance.
	 */
	public static final String PAGE_TAG_PRICE_VERIFY_PAGE = "PriceVerifyPage";
	public static final String PAGE_TAG_PRICE_VERIFY_BROWSER_PAGE = "PriceVerifyBrowserPage";
	public static final String PAGE_TAG_PRODUCT_PAY_PAGE = "ProductPayPage";
	
	/**
	 * Points to the same object stored under MODULE_TAG_MAIN, so a change made through either
	 * reference is seen through both.
	 */
	private ModuleInfo mHomeModuleInfo = null;
	// @param key - module tag
	private HashMap<String, ModuleInfo> mModuleInfoMap = null;
	// @param key - page tag
	private HashMap<String, PageInfo> mPageInfoMap = null;
	
	/**
	 * All entries are created here, so the maps are complete as soon as the object exists, and no
	 * lookup depends on the order of the puts below.
	 */
	public PageConfig() {
		mModuleInfoMap = new HashMap<String, ModuleInfo>();
		mPageInfoMap = new HashMap<String, PageInfo>();
		
		// Both variables are reused for every entry; what keeps entries apart is the fresh new
		// before each block, because configuring without it would change the object already stored
		// under the previous key.
		ModuleInfo moduleInfo = null;
		PageInfo pageInfo = null;
		
		// 融合主模块 START
		moduleInfo = new ModuleInfo();
		// template code
		moduleInfo.setTag(MODULE_TAG_MAIN);
		// The module is marked single-instance; what that flag triggers is left to the code that
		// reads ModuleInfo.
		moduleInfo.setSingleInstance(true);
		// The class name is held as a plain string, so the compiler does not check it against a
		// real class, and a moved or renamed class goes unnoticed until the string is used.
		moduleInfo.setClassName("com.fentavo.find.function.test.MainActivity");
		// The main module is given no action value.
		moduleInfo.setAction(null);
		// The home page tag StartPage is registered further down. A lookup chain such as
		// getPageInfo(getHomeModuleInfo().getHomePage()) therefore finds an entry once
		// construction has finished.
		moduleInfo.setHomePage(PAGE_TAG_START_PAGE);
		
		// Kept in its own field so the home module can be fetched without knowing its tag.
		mHomeModuleInfo = moduleInfo;
		mModuleInfoMap.put(MODULE_TAG_MAIN, moduleInfo);
		
		pageInfo = null;
		// template code
		pageInfo = new PageInfo();
		// Each block follows the same pattern: the tag passed to setTag is the same constant used
		// as the map key, so getPageInfo(x).getTag() equals x for every registered x.
		pageInfo.setTag(PAGE_TAG_BROWSER_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.browser.BrowserPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_BROWSER_PAGE, pageInfo);
		
		pageInfo = null;
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_LEVEL_EXPLAIN_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.rule.levelexplain.LevelExplainPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_LEVEL_EXPLAIN_PAGE, pageInfo);
		
		pageInfo = null;
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_FIRST_COME_IN_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.firstcomein.FirstComeInPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		// Marked single-instance. Pages that never call setSingleInstance keep false from the
		// PageInfo constructor, so leaving the call out means the same as passing false.
		pageInfo.setSingleInstance(true);
		mPageInfoMap.put(PAGE_TAG_FIRST_COME_IN_PAGE, pageInfo);
		
		// No reset to null here. That is harmless, because the new PageInfo replaces the reference
		// before any setter runs.
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_FIRST_PAGE);
		// Apart from the module, only three pages are set to true: FirstComeInPage, FirstPage and
		// ProductPayPage. Every other page is false, either explicitly or by default.
		pageInfo.setSingleInstance(true);
		pageInfo.setClassName("com.fentavo.find.function.first.FirstPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_FIRST_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_START_PAGE);
		// StartPage is the home module's home page, yet it is registered as not single-instance,
		// unlike the module itself.
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.focus.StartPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_START_PAGE, pageInfo);
		
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_FOCUS_CENTER_PAGE);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.focus.FocusCenterPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_FOCUS_CENTER_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_DAPEI_DETAIL_PAGE);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.dapei.detail.DapeiDetailPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_DAPEI_DETAIL_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_REQUEST_PRODUCTION_PAGE);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.focus.RequestProductionPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_REQUEST_PRODUCTION_PAGE, pageInfo);
		
		// No setSingleInstance call, so this entry stays false by default, the same as the entries
		// above that set false explicitly.
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_MY_FIND_DETAIL);
		pageInfo.setClassName("com.fentavo.find.function.myfind.MyFindPageDetail");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_MY_FIND_DETAIL, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_LOGIN);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.login.LoginPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_LOGIN, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_USER_SITE);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.personal.UserSitePage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_USER_SITE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_ABOUT);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.personal.AboutTtsPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_ABOUT, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_USER_LOGOUT);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.personal.UserLogoutPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_USER_LOGOUT, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_USER_EDIT);
		pageInfo.setSingleInstance(false);
		pageInfo.setClassName("com.fentavo.find.function.personal.UserEditPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_USER_EDIT, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_TAOBAO_LOGIN_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.login.TaobaoLogin");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		pageInfo.setSingleInstance(false);
		mPageInfoMap.put(PAGE_TAG_TAOBAO_LOGIN_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_BIG_IMAGE);
		// The map key and tag come from PAGE_TAG_BIG_IMAGE. Its string value, like the class name,
		// is "BitImagePage", and the string is what callers must pass to getPageInfo.
		pageInfo.setClassName("com.fentavo.find.function.focus.BitImagePage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		pageInfo.setSingleInstance(false);
		mPageInfoMap.put(PAGE_TAG_BIG_IMAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_USER_INFO_LIST_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.userinfolists.UserInfoListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_USER_INFO_LIST_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_MESSAGE_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.myfind.MessagePage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_MESSAGE_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_BIJIA_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.bijia.BijiaAndRecommendPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_BIJIA_PAGE, pageInfo);
		
		pageInfo = null;
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_BIJIA_LIST_PAGE);
		// Registered under PAGE_TAG_BIJIA_LIST_PAGE, whose value is "TongkuanListPage". Callers
		// that look up by the literal string must use that value, not the constant's name.
		pageInfo.setClassName("com.fentavo.find.function.productdetail.TongkuanListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_BIJIA_LIST_PAGE, pageInfo);
		
		pageInfo = null;
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_PROUDCT_DETAIL_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.productdetail.ProductDetailPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_PROUDCT_DETAIL_PAGE, pageInfo);

		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_USER_REGISTER_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.UserRegisterPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_USER_REGISTER_PAGE, pageInfo);

		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_DAPEI_SOURCE_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.dapei.source.DapeiSourcePage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_DAPEI_SOURCE_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_MESSAGE_SETTING_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.MessageSettingPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_MESSAGE_SETTING_PAGE, pageInfo);

		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_PERSON_INFO_SETTING_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.UserLogoutPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_PERSON_INFO_SETTING_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_VERSION_INFO_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.VersionInfoPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_VERSION_INFO_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_FIND_FRIENDS_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.findfriends.page.FindFriendsPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_FIND_FRIENDS_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_IMAGE_FIND_DETAIL_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.findthings.detail.ImageFindDetailPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		pageInfo.setSingleInstance(false);
		mPageInfoMap.put(PAGE_TAG_IMAGE_FIND_DETAIL_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_ADD_TAG_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.addtag.AddTagPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_ADD_TAG_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_DETAIL_SAME_LIST_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.findthings.detail.DetailSameListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_DETAIL_SAME_LIST_PAGE, pageInfo);

		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_CATEGORY_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.category.page.CategoryPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_CATEGORY_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_CATEGORY_PRODUCT_LIST_PAGE);
		// Registered under the string "NavigationProductListPage", which is the value of
		// PAGE_TAG_CATEGORY_PRODUCT_LIST_PAGE.
		pageInfo.setClassName("com.fentavo.find.function.category.products.category.NavigationProductListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_CATEGORY_PRODUCT_LIST_PAGE, pageInfo);		
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_SEARCH_PRODUCT_LIST_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.category.products.textsearch.SearchProductListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_SEARCH_PRODUCT_LIST_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_DAPEI_FIRST_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.dapei.DapeiFirstPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_DAPEI_FIRST_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_AI_GUANG_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.aiguang.waterfall.AiGuangPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_AI_GUANG_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_SUBJECT_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.subject.page.SubjectPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_SUBJECT_PAGE, pageInfo);

		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_FIND_PASSWORD_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.FindPasswordPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_FIND_PASSWORD_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_HOME_PAGE_BIJIA_PAGE_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.homepage.bijia.HomePageBiJiaPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_HOME_PAGE_BIJIA_PAGE_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_FIND_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.find.FindPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_FIND_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_INVITION_FRIENDS_WEIBO_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.findfriends.weibo.invition.SinaInvitionFriendsPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_INVITION_FRIENDS_WEIBO_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		// The key is the constant's value, "JoinFindGroupPage", so a lookup with the text of the
		// constant's name would not find this entry.
		pageInfo.setTag(PAGE_TAG_JOIN_FIND_TEAM_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.rule.joinfindteam.JoinFindGroupPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_JOIN_FIND_TEAM_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_POINTS_RULE_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.rule.pointsrule.PointsRulePage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_POINTS_RULE_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_MY_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.my.MyPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_MY_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_DAPEI_LIST_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.dapei.list.DapeiListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_DAPEI_LIST_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_DUIBA_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.my.duiba.DuibaPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_DUIBA_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_TUANGOU_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.tuangou.page.TuanGouPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_TUANGOU_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_TUANGOULIST_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.tuangou.tuangoulistpage.TuanGouListPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_TUANGOULIST_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_PREDILECTION_SETTING_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.personal.PredilectionSettingPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_PREDILECTION_SETTING_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_PRICE_VERIFY_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.priceverify.page.priceverify.PriceVerifyPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_PRICE_VERIFY_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_PRICE_VERIFY_BROWSER_PAGE);
		pageInfo.setClassName("com.fentavo.find.function.priceverify.page.priceverifybrower.PriceVerifyBrowserPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_PRICE_VERIFY_BROWSER_PAGE, pageInfo);
		
		pageInfo = new PageInfo();
		pageInfo.setTag(PAGE_TAG_PRODUCT_PAY_PAGE);
		// Set to true before the other setters run; the order of setter calls within a block does
		// not matter, because each one writes a separate field.
		pageInfo.setSingleInstance(true);
		pageInfo.setClassName("com.fentavo.find.function.product.pay.ProductPayPage");
		pageInfo.setModuleTag(MODULE_TAG_MAIN);
		mPageInfoMap.put(PAGE_TAG_PRODUCT_PAY_PAGE, pageInfo);
		// 融合主模块 END
		
	}
	
	/**
	 * The body is empty, so after this call both maps and the home module still hold their
	 * entries, and later lookups return the same results as before.
	 */
	public void destroy() {
		
	}
	
	/**
	 * Returns the main module descriptor built in the constructor; it is never null after
	 * construction.
	 */
	public ModuleInfo getHomeModuleInfo() {
		return mHomeModuleInfo;
	}
	
	/**
	 * MODULE_TAG_MAIN is the only key ever put, so any other tag, including null, gets null from
	 * HashMap.get. The returned object is the stored instance, so its setters change the shared
	 * registry.
	 */
	public ModuleInfo getModuleInfo(String moduleTag) {
		return mModuleInfoMap.get(moduleTag);
	}
	
	/**
	 * Returns null for any tag with no entry, including null. The result is the stored PageInfo
	 * itself, so calling its public setters changes what every later caller of this method sees
	 * for that tag.
	 */
	public PageInfo getPageInfo(String pageTag) {
		return mPageInfoMap.get(pageTag);
	}
	
}

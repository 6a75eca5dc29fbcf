/*
 * Lays out the category screen: a title bar, a search bar, a narrow left list of top-level
 * categories and a right list of the selected category's sub-categories. On first display the
 * category list is read from the ACache entry "CategoryRequest", falling back to a network
 * CategoryRequest with a waiting bar when that entry is absent or cannot be parsed;
 * onNetworkCallback then fills both lists. Tapping a left row swaps the right list's content and
 * logs a statistics event. Searching opens SearchProductListPage with the typed keyword, and
 * destroy releases the child widgets and the network listener.
 */
package com.fentavo.find.function.category.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.cache.ACache;
import com.fentavo.find.function.category.info.CategoryPageInfo;
import com.fentavo.find.function.category.leftnavigation.LeftNavigationAdapter;
import com.fentavo.find.function.category.request.CategoryRequest;
import com.fentavo.find.function.category.rightnavigation.RightListViewAdapter;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationSearchBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPageView extends RelativeLayout implements NetworkListener, NavigationSearchBar.SearchButtonClickListener, NavigationBar.RightIvAndTvOnClickListener{

	private ListView leftListView;
	private LeftNavigationAdapter leftAdapter;
	private ListView rightListView;
	private RightListViewAdapter rightAdapter;
	private WaitingBarView mWaitingBarView;
	private Context mContext;
	private ACache mCache;
	/**
	 * Seed for generated child ids; the pre-increment gives the search bar 1001, which the two
	 * lists then reference in their BELOW rules.
	 */
	private int viewId = 1000;
	private NavigationSearchBar searchBar = null;
	private ArrayList<CategoryPageInfo> categoryPageInfoList = null;
	
	private NavigationBar mNavigationBar = null;
	private NavigationState mNavigationState = null;
	
	private String categoryid = null;
	
	/**
	 * Guards display and hide so a repeated call does nothing until the opposite call has run.
	 */
	private boolean isDisplaying = false;
	
	public CategoryPageView(Activity context) {
		super(context);
		mContext = context;
		mCache = ACache.get(mContext);
		init();
	}
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void init(){
		// The view's height is the display height less PxTools.px(88), the same amount the search
		// bar is pushed down by its top margin.
		int screenHeight = SystemTools.getInstance().getDisplayHeight();
		int leftListWidth = PxTools.px(156);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				screenHeight - PxTools.px(88)
				);
		this.setLayoutParams(params);
		
		mNavigationState = new NavigationState();
		mNavigationState.setTitle("分类");
		mNavigationBar = new NavigationBar(mContext, mNavigationState);
		RelativeLayout.LayoutParams navigatioonBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				NavigationBar.NAVIGATION_BAR_HEIGHT
				);
		mNavigationBar.setLayoutParams(navigatioonBarParams);
		mNavigationBar.setRightIvAndTvOnClickListener(this);
		this.addView(mNavigationBar);
		

		searchBar = new NavigationSearchBar(mContext, false);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				PxTools.px(85)
				);
		params1.topMargin = PxTools.px(88);
		searchBar.setLayoutParams(params1);
		searchBar.setSearchBarSearchListener(this);
		// The id must be set here, before the lists below read searchBar.getId() for their BELOW
		// rules.
		searchBar.setId(++viewId);
		searchBar.setUmengMark("CatagoryFirstPage");
		searchBar.setHintText("寻找你喜欢的宝贝");
		this.addView(searchBar);
		
		leftListView = new ListView(mContext);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				leftListWidth, 
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		params2.addRule(RelativeLayout.BELOW, searchBar.getId());
		params2.topMargin = 0;
		leftListView.setLayoutParams(params2);
		leftListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		leftListView.setCacheColorHint(0);
		leftListView.setDivider(new ColorDrawable(0));
		leftListView.setSelector(new ColorDrawable(0));
		leftListView.setDividerHeight(0);
		leftListView.setVerticalScrollBarEnabled(false);
		// Overscroll mode is set only when SDK_INT is above 10; older devices keep the default
		// behaviour.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			leftListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		leftAdapter = new LeftNavigationAdapter(mContext);
		
		// Grey 20-pixel spacers are added as header and footer; the header shifts every item's
		// position by one, which the click handler below accounts for.
		View view = new View(mContext);
		AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				PxTools.px(20));
		view.setLayoutParams(absParams);
		view.setBackgroundColor(Color.parseColor("#f5f5f5"));
		leftListView.addHeaderView(view);
		
		View view1 = new View(mContext);
		AbsListView.LayoutParams absParams1 = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				PxTools.px(20));
		view1.setLayoutParams(absParams1);
		view1.setBackgroundColor(Color.parseColor("#f5f5f5"));
		leftListView.addFooterView(view1);
		
		leftListView.setAdapter(leftAdapter);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view, so items start at 1
				if (position <= leftAdapter.getCount() && position > 0){
					// Example: with three categories, positions 1 to 3 map to indices 0 to 2, and
					// position 4, the footer, is ignored. The right list is cleared before being
					// refilled with the chosen category's sub-categories, and categoryid is kept
					// so a later display logs it again.
					leftAdapter.setSelected(position - 1);
					rightAdapter.clearInfo();
					rightAdapter.setInfo(CategoryPageInfo.getSparseArrayData(categoryPageInfoList.get(position - 1)));
					HashMap<String,String> map = new HashMap<String, String>();
					categoryid = ""+categoryPageInfoList.get(position - 1).id;
					map.put("categoryid", categoryid);
					StatisticsManager.getInstance().addStatistics("v2_8_0_category_1st_show", map, false);
				}
				
			}
		});
		
		this.addView(leftListView);
		
		rightListView = new ListView(mContext);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		params3.addRule(RelativeLayout.BELOW, searchBar.getId());
		// The right list's left margin equals leftListWidth, so it begins where the left list ends
		// and both sit side by side below the search bar.
		params3.leftMargin = leftListWidth;
		rightListView.setLayoutParams(params3);
		rightListView.setBackgroundColor(Color.parseColor("#ffffff"));
		rightListView.setCacheColorHint(0);
		rightListView.setDivider(new ColorDrawable(0));
		rightListView.setSelector(new ColorDrawable(0));
		rightListView.setDividerHeight(0);
		rightListView.setVerticalScrollBarEnabled(false);
		if (android.os.Build.VERSION.SDK_INT > 10) {
			rightListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		rightAdapter = new RightListViewAdapter(mContext);
		rightListView.setAdapter(rightAdapter);
		
		AbsListView.LayoutParams absParams2 = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				PxTools.px(20));
		View header = new View(mContext);
		header.setLayoutParams(absParams2);
		header.setBackgroundColor(0xffffffff);
		rightListView.addFooterView(header);
		
		View footer = new View(mContext);
		footer.setLayoutParams(absParams2);
		footer.setBackgroundColor(0xffffffff);
		rightListView.addFooterView(footer);
		
		
		this.addView(rightListView);
		
		// Created here but attached to this view only when a network request starts, through
		// displayNow(this).
		mWaitingBarView = new WaitingBarView(mContext);
		
	}
	
	/**
	 * Runs after the page's out-animation: unregisters from NetworkManager so this view stops
	 * receiving request callbacks, then releases each child widget and empties the category list.
	 */
	public void destroy(){
		this.removeAllViews();
		NetworkManager.getInstance().removeNetworkListener(CategoryPageView.this);
		searchBar.destroy();
		leftAdapter.destory();
		rightAdapter.destroy();
		mWaitingBarView.destroy();
		if (categoryPageInfoList != null) {
			categoryPageInfoList.clear();
		}
	}
	
	/**
	 * Categories are loaded only while categoryPageInfoList is still null, so a display after a
	 * hide reuses the list already loaded.
	 */
	public void display() {
		if (!isDisplaying) {
			isDisplaying = true;
			if (categoryPageInfoList == null) {
				// The cached JSON's "mobileCategory" string is parsed into the category list; the
				// first category fills the right list by default, matching the left adapter
				// highlighting its first row.
				JSONObject object = mCache.getAsJSONObject("CategoryRequest");
				if (object != null) {
					try {
						String str = JsonOperations.getString(object, "mobileCategory");
						categoryPageInfoList = CategoryPageInfo.createListFromJsonString(str);
						leftAdapter.setCategoryList(categoryPageInfoList);
						if (categoryPageInfoList != null && categoryPageInfoList.size() != 0) {
							rightAdapter.setInfo(CategoryPageInfo.getSparseArrayData(categoryPageInfoList.get(0)));
							HashMap<String,String> map = new HashMap<String, String>();
							map.put("categoryid", String.valueOf(categoryPageInfoList.get(0).id));
							StatisticsManager.getInstance().addStatistics("v2_6_category_1st_call", map, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mWaitingBarView.displayNow(this);
						CategoryRequest request = new CategoryRequest(this, mContext);
						NetworkManager.getInstance().sendNetworkRequest(request);
					}
				} else {
					mWaitingBarView.displayNow(this);
					CategoryRequest request = new CategoryRequest(this, mContext);
					NetworkManager.getInstance().sendNetworkRequest(request);
				}
			}
			// categoryid is set only by a left-row tap, so after such a tap each later display
			// logs the last chosen category as well.
			if (categoryid != null) {
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("categoryid", categoryid);
				StatisticsManager.getInstance().addStatistics("v2_6_category_1st_call", map, false);
			}
			
			searchBar.display();
			rightAdapter.display();
		}
	}
	
	/**
	 * Mirrors display: the search bar and right adapter are hidden only if the view is currently
	 * displaying.
	 */
	public void hide() {
		if (isDisplaying) {
			isDisplaying = false;
			searchBar.hide();
			rightAdapter.hide();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		hideInputMethod(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * A touch lower than PxTools.px(88) from this view's top closes the soft keyboard; touches in
	 * the top strip leave it open. The event is dispatched normally in both cases.
	 */
	private void hideInputMethod(MotionEvent ev) {
		int y = (int)ev.getY();
		if (y > PxTools.px(88)) {
			PageManager.getInstance().hideInputMethod();
		}
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Only CategoryRequest results are handled, and the waiting bar is hidden whether the
		// request succeeded or failed.
		if (request instanceof CategoryRequest) {
			if (mWaitingBarView != null) {
				mWaitingBarView.hideNow();
			}
			// On a network failure only a toast is shown and categoryPageInfoList stays null, so
			// the next display after a hide tries the cache or the network again.
			if (request.isNetworkException()) {
				Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~",
						Toast.LENGTH_SHORT).show();
			} else {
				if (request instanceof CategoryRequest) {
					CategoryRequest response = (CategoryRequest) request;
					categoryPageInfoList = response.getRetList();
					// A missing or empty result returns before the statistics call below, which
					// reads element 0.
					if (categoryPageInfoList == null || categoryPageInfoList.isEmpty()) {
						return;
					}
					leftAdapter.setCategoryList(categoryPageInfoList);
					rightAdapter.setInfo(CategoryPageInfo.getSparseArrayData(categoryPageInfoList.get(0)));
				}
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("categoryid", String.valueOf(categoryPageInfoList.get(0).id));
				StatisticsManager.getInstance().addStatistics("v2_6_category_1st_call", map, false);
			}
		}
	}
	
	@Override
	public void onSearchButtonClickedListener(String text) {
		// Null or empty text is ignored; otherwise the search box is cleared before the results
		// page opens with the text under "keyword".
		if (text == null || text.equals("")) {
			return;
		}
		searchBar.setSearchEditText("");
		StatisticsManager.getInstance().addStatistics("v2_6_category_searchsend", null, false);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", text);
		Page page = PageManager.getInstance().createPage("SearchProductListPage", params);
		PageManager.getInstance().displayPage(page);
	}

	@Override
	public void rightIvAndTvonClickListener() {
	}
	
}

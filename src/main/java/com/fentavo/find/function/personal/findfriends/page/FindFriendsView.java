/*
 * Builds the find-friends screen: a navigation bar, a four-tab bar and a pager whose pages come
 * from FindFriendsViewPagerAdapter. The tab bar and the pager keep each other in step through
 * onTabItemSelected and onPageSelected. A page is displayed 300 ms after it is selected, through
 * run. invitedList collects the Weibo friends picked for inviting; the navigation bar's right text
 * shows its size and is visible only on the Weibo page, index 2. Clicking that text opens
 * SinaInvitionFriendsPage with the list.
 */
package com.fentavo.find.function.personal.findfriends.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;
import com.fentavo.find.widget.navigation.TabBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class FindFriendsView extends RelativeLayout implements TabBar.Listener, ViewPager.OnPageChangeListener, Runnable,
        NavigationBar.RightTextViewOnClickListener {

    private Context mContext = null;

    private NavigationBar mNavigationBar = null;
    private NavigationState mNavigationState = null;

    private FindFriendsViewPager viewPager = null;
    private FindFriendsViewPagerAdapter pageAdapter = null;

    private TabBar mTabBar = null;
    
    /**
     * True between display and hide; display does nothing while it is set, so repeated display
     * calls show the pages once.
     */
    private boolean isDisplaying = false;
    /**
     * Holds the WeiboFriendsInfo objects picked for inviting; it is created in the constructor and
     * never reset by the code shown.
     */
    private LinkedList<WeiboFriendsInfo> invitedList = null;

    public FindFriendsView(Context context) {
        super(context);
        invitedList = new LinkedList<WeiboFriendsInfo>();
        
        mContext = context;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.init();
    }

    public void display() {
        if(!isDisplaying){
            pageAdapter.display();
            isDisplaying = true;
        }
    }

    public void hide() {
        pageAdapter.hide();
        isDisplaying = false;
    }

    public void destroy() {
        // Child views are removed first, then each pager page is destroyed by the adapter.
        removeAllViews();
        pageAdapter.destroy();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        pageAdapter.authorizeCallBack(requestCode, resultCode, data);
    }

    public void updateWeiBoView() {
        pageAdapter.updateWeiBoView();
    }
    
    /**
     * Same label rule as updateNavigationBar: pale color when the list is empty, strong color
     * otherwise, with the count in the text. Then the Weibo page is told to refresh.
     */
    public void notifyDataChanged(){
        if(invitedList.size()==0){
            mNavigationBar.setRightTextViewTextColor(Color.parseColor("#f4abb0"));
        }else{
            mNavigationBar.setRightTextViewTextColor(Color.parseColor("#ea5862"));
        }
        mNavigationBar.setRightTextViewText("邀请(" + invitedList.size() + ")");
        pageAdapter.notifyDataChanged();
    }
    
    private void init() {
        mNavigationState = new NavigationState();
        mNavigationState.setLeftButtonType(1);
        mNavigationState.setRightTextViewType(1);
        mNavigationState.setTitle("找朋友");

        mNavigationBar = new NavigationBar(mContext, mNavigationState);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                NavigationBar.NAVIGATION_BAR_HEIGHT);
        params.topMargin = 0;
        mNavigationBar.setLayoutParams(params);
        mNavigationBar.setRightTextViewText("邀请(0)");
        mNavigationBar.setRightTextViewTextColor(Color.parseColor("#f4abb0"));
        mNavigationBar.setRightTextViewListener(this);
        // The invite text starts hidden and is shown only when the Weibo page, index 2, is
        // current.
        mNavigationBar.setRightTextViewVisibility(View.GONE);
        this.addView(mNavigationBar);

        ArrayList<String> strArr = new ArrayList<String>();
        strArr.add("所有用户");
        strArr.add("找物达人");
        strArr.add("微博");
        strArr.add("微信");

        mTabBar = new TabBar(mContext, strArr, SystemTools.getInstance().changePixels(68.0F));

        RelativeLayout.LayoutParams tabBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().changePixels(68.0F));
        tabBarParams.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
        mTabBar.setLayoutParams(tabBarParams);
        mTabBar.setTextSize(SystemTools.getInstance().changePixels(28.0F));
        mTabBar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mTabBar.setListener(this);
        // Selects tab 0 before the pager exists; if this reaches onTabItemSelected, its null check
        // on viewPager skips the work.
        mTabBar.onItemClicked(0);
        this.addView(mTabBar);

        viewPager = new FindFriendsViewPager(mContext);
        // The pager starts 156 scaled pixels from the top, below the navigation and tab bars, and
        // fills the rest of the display height.
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(156.0F));
        viewPagerParams.topMargin = SystemTools.getInstance().changePixels(156.0F);

        viewPager.setLayoutParams(viewPagerParams);
        viewPager.setBackgroundColor(Color.parseColor("#f5f5f5"));
        viewPager.setOnPageChangeListener(this);
        pageAdapter = new FindFriendsViewPagerAdapter(mContext);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        this.addView(viewPager);
    }
    
    /**
     * type 1 appends info and any other value removes it. WeiboFriendsInfo has no equals of its
     * own, so remove matches the same object, and the first copy only. Example: adding A and then
     * B gives "邀请(2)" in #ea5862; removing A then gives "邀请(1)"; removing B as well gives "邀请(0)"
     * in #f4abb0.
     */
    public void updateNavigationBar(WeiboFriendsInfo info,int type){
        //type=0 减
        //type=1 加

        if(type==1){
            invitedList.add(info);
        }else{
            invitedList.remove(info);
        }
        if(invitedList.size()==0){
            mNavigationBar.setRightTextViewTextColor(Color.parseColor("#f4abb0"));
        }else{
            mNavigationBar.setRightTextViewTextColor(Color.parseColor("#ea5862"));
        }
        mNavigationBar.setRightTextViewText("邀请(" + invitedList.size() + ")");
    }

    @Override
    public void onTabItemSelected(int index) {
        if (viewPager != null) {
            int id = viewPager.getCurrentItem();
            if (id != 2) {
                mNavigationBar.setRightTextViewVisibility(View.GONE);
            } else {
                mNavigationBar.setRightTextViewVisibility(View.VISIBLE);
            }
            if (id != index) {
                viewPager.setCurrentItem(index, true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Displays the page after 300 ms. run reads the pager's item when it fires, so after quick
        // swipes only the page it lands on is shown; the Handler posts to the looper of the thread
        // that calls this method.
        new Handler().postDelayed(this, 300);
        if (mTabBar != null) {
            int id = mTabBar.getSelectedId();
            if (id != 2) {
                mNavigationBar.setRightTextViewVisibility(View.GONE);
            } else {
                mNavigationBar.setRightTextViewVisibility(View.VISIBLE);
            }
            // The tab is clicked only when it differs from the page, so a tab click that moved the
            // pager is not clicked again.
            if (id != position) {
                mTabBar.onItemClicked(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void run() {
        // Shows the current page and hides the others.
        pageAdapter.display(viewPager.getCurrentItem());
    }
    
    @Override
    public void onRightTextViewClickListener() {
        // Does nothing while no one is picked. The list object itself is put in params, not a
        // copy.
        if (invitedList.size() != 0) {
            StatisticsManager.getInstance().addStatistics("V2_7_0_personal_ffadd_weibo_invite_click",
                    null, false);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("invitedList", invitedList);
            Page page = PageManager.getInstance().createPage("SinaInvitionFriendsPage", params);
            PageManager.getInstance().displayPage(page);
        }
    }

    /**
     * A ViewPager whose swipe interception can be turned off; while mGestureAvailable is false,
     * onInterceptTouchEvent returns false and touches go to the child page.
     */
    private static class FindFriendsViewPager extends ViewPager {

        private boolean mGestureAvailable = true;

        public FindFriendsViewPager(Context context) {
            super(context);
        }

        public void setGestureAvailable(boolean gestureAvailable) {
            mGestureAvailable = gestureAvailable;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            return mGestureAvailable ? super.onInterceptTouchEvent(e) : false;
        }
    }
}

/*
 * Builds a full-screen page that loads price-comparison categories over the network and shows them
 * as swipeable pages with a matching coloured tab strip. Each display() call sends a BijiaRequest
 * until a load returns at least one entry. After that, mDisplaying stays true and later calls only
 * re-show the adapter and log a statistic. onNetworkCallback fills the TopMenuBar labels and
 * colours from the list and installs a ViewPagerParentAdapter over the same list. The pager and
 * the tab bar keep each other in step through onPageSelected and onTopMenuBarItemSelected, and
 * both update selectIndex.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.ad.AdView;
import com.fentavo.find.function.homepage.bijia.adapter.ViewPagerParentAdapter;
import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.function.homepage.bijia.request.BijiaRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;
import com.fentavo.find.widget.topmenu.TopMenuBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 比价导航页面view
 */
@SuppressLint("ViewConstructor")
public class HomePageBijiaView extends RelativeLayout implements  Runnable, TopMenuBar.Listener, ViewPager.OnPageChangeListener, NetworkListener, NavigationBar.RightIvAndTvOnClickListener{

    /**
     * Host activity; it is passed to every child widget and cleared in destroy().
     */
    private Activity mContext = null;
    private BijiaPager mViewPager = null;//左右滑动控件
    private ViewPagerParentAdapter mAdapter = null;//ViewPager适配器
    private TopMenuBar mTopMenuBar = null;//TopMenuBar中间标签条分类栏
    private WaitingBarView mWaitingBarView = null;//等待条
    private NavigationBar mNavigationBar = null;//标题栏
    private NavigationState mNavigationState = null;//标题栏状态

    /**
     * Filled by onNetworkCallback; stays null or empty until a load returns entries, which is why
     * hide(), display() and setMobclickAgent test it before use.
     */
    private List<BijiaInfo> bijiaInfoList = null;//比价导航数据
    /**
     * Set true only after a load with at least one entry; until then each display() call sends a
     * fresh request.
     */
    private boolean mDisplaying = false;
    /**
     * Position of the shown category, updated from both the pager and the tab bar; display() uses
     * it to pick the name it logs.
     */
    private int selectIndex = 0;
    public HomePageBijiaView(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 初始化控件及布局
     */
    private void init(){
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);

        //标题栏
        mNavigationState = new NavigationState();
        mNavigationState.setTitle("比价导航");
        mNavigationState.setmRightIvAndTvVisiable(1, R.drawable.price_verify_button_bg, "价格验证");
        mNavigationBar = new NavigationBar(mContext, mNavigationState);
        LayoutParams navigatioonBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
        mNavigationBar.setLayoutParams(navigatioonBarParams);
        mNavigationBar.setRightIvAndTvOnClickListener(this);
        addView(mNavigationBar);

        //广告
        AdView adView = new AdView(getContext());
        // The cast needs AdView to have set RelativeLayout params already; their height then
        // pushes the tab bar and pager down.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)adView.getLayoutParams();
        lp1.topMargin = PxTools.px(88);
        adView.setLayoutParams(lp1);
        addView(adView);
        int height = lp1.height;

        mViewPager = new BijiaPager(mContext);
        RelativeLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp2.bottomMargin = PxTools.px(88);
        // The pager starts 70 units below the tab bar's top (158 against 88, both plus the ad
        // height), leaving that band for the tab strip; with an ad height of 100, the tab bar
        // starts at 188 and the pager at 258.
        lp2.topMargin = PxTools.px(158) + height;
        mViewPager.setLayoutParams(lp2);
        mViewPager.setOnPageChangeListener(this);
        addView(mViewPager);
        mViewPager.setCurrentItem(0);

        // Added after the pager, so the tab bar draws over it; its MATCH_PARENT height runs from
        // its top margin to the bottom.
        mTopMenuBar = new TopMenuBar(mContext);
        RelativeLayout.LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp3.topMargin = PxTools.px(88) + height;
        mTopMenuBar.setLayoutParams(lp3);
        mTopMenuBar.setTitle("比价导航分类");
        mTopMenuBar.setListener(this);
        addView(mTopMenuBar);

        // Not added as a child here; initRequest passes this view to displayNow() as the host.
        mWaitingBarView = new WaitingBarView(mContext);
    }

    /**
     * 页面隐藏
     */
    public void hide(){
        // mAdapter is created only when the list is non-empty, so this check also guards the
        // adapter.
        if(bijiaInfoList != null && !bijiaInfoList.isEmpty()){
            mAdapter.hide();
        }
    }

    /**
     * 页面显示
     */
    public void display(){
        if(!mDisplaying){
            //第一次则请求数据，否则只是更新去显示当前页面
            initRequest();
        }

        if(bijiaInfoList != null && !bijiaInfoList.isEmpty()){
            // Logs the shown category's name each time the page becomes visible with data.
            setMobclickAgent("V2_8_0_bijia_website_show", "website", bijiaInfoList.get(selectIndex).name);
            mAdapter.display();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideInputMethod(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void hideInputMethod(MotionEvent ev){
        int y = (int) ev.getY();
        // Touches below the 88-unit title bar hide the soft keyboard, while touches on the bar
        // leave it; in both cases the event is still dispatched normally.
        if(y > PxTools.px(88)){
            PageManager.getInstance().hideInputMethod();
        }
    }

    /**
     * 初始化请求
     */
    private void initRequest(){

        // The waiting bar stays up until onNetworkCallback hides it, which happens on both the
        // error and the success branch.
        mWaitingBarView.displayNow(this);
        // Passes this view, which implements NetworkListener, so the reply comes back to
        // onNetworkCallback.
        BijiaRequest request = new BijiaRequest(this);
        NetworkManager.getInstance().sendNetworkRequest(request);

    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // On a network exception the waiting bar goes and a toast is shown; the list and adapter
        // are left unchanged.
        if (request.isNetworkException()) {
            if(mWaitingBarView != null){
                mWaitingBarView.hideNow();
            }
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
        } else if (request instanceof BijiaRequest) {
            if(mWaitingBarView != null){
                mWaitingBarView.hideNow();
            }
            BijiaRequest response = (BijiaRequest) request;
            bijiaInfoList = response.getBijiaInfoListList();
            if( bijiaInfoList ==  null || bijiaInfoList.isEmpty()){

            }else{
                LinkedList<Integer> colorList = new LinkedList<Integer>();
                LinkedList<String> valueList = new LinkedList<String>();
                for(int i = 0; i < bijiaInfoList.size(); i++){
                    // Each entry's colour is parsed in order. An unparseable value is overwritten
                    // in the entry itself with the default and parsed again, so later readers of
                    // color see the fallback. colorList and valueList stay index-aligned with
                    // bijiaInfoList.
                    try {
                        colorList.add(Color.parseColor(bijiaInfoList.get(i).color));
                    }
                    catch (Exception e) {
                        bijiaInfoList.get(i).color = "#ea5250";
                        colorList.add(Color.parseColor(bijiaInfoList.get(i).color));
                    }
                    
                    valueList.add(bijiaInfoList.get(i).name);
                }
                mTopMenuBar.setValue(valueList);
                mTopMenuBar.setColor(colorList);
                mTopMenuBar.setCurrentItem(0);
                
                // Each successful callback builds a new adapter over the freshly received list.
                mAdapter = new ViewPagerParentAdapter(mContext, bijiaInfoList);
                mViewPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The Handler is bound to the calling thread, so run() executes there 300 ms later
                // and asks the adapter to show the pager's current item.
                new Handler().postDelayed(this, 300);
                mDisplaying = true;
                
            }
        }
    }

    /**
     * 左右滑动
     * @param gesture
     */
    public void setViewPagerGesture(boolean gesture){
        // With false, the pager stops intercepting touches, so its children get horizontal drags
        // instead of the pager swiping.
        mViewPager.setGestureAvailable(gesture);
    }

    @Override
    public void onPageScrollStateChanged(int arg2) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection posts another delayed run(), as the first load does, so the adapter shows
        // the newly selected page.
        new Handler().postDelayed(this, 300);
        if(mTopMenuBar != null){
            mTopMenuBar.setCurrentItem(position);
        }
        selectIndex = position;
        // Reads the list directly; pages exist only after the adapter is set, which happens only
        // with a non-empty list.
        setMobclickAgent("V2_8_0_bijia_website_show", "website", bijiaInfoList.get(selectIndex).name);
    }

    @Override
    public void onTopMenuBarItemSelected(int index) {
        if(mViewPager != null){
            // When the page actually changes, ViewPager calls onPageSelected, which also moves the
            // tab and logs the view.
            mViewPager.setCurrentItem(index);
            selectIndex = index;
        }
    }
    /**
     * 统计
     */
    private void setMobclickAgent(String ClickId, String putKey, String putValue) {
        // Nothing is logged before data has loaded; the map carries the single key and value
        // given.
        if(bijiaInfoList != null && bijiaInfoList.size() > 0){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(putKey, putValue);
            StatisticsManager.getInstance().addStatistics(ClickId, map, false);
        }
    }

    @Override
    public void run() {
        // Relies on mAdapter being set; this runnable is only posted after onNetworkCallback
        // creates it or a page is selected.
        mAdapter.displayView(mViewPager.getCurrentItem());
    }
    
    //价格验证
    @Override
    public void rightIvAndTvonClickListener() {
        // Opens the price-check page through PageManager, with no parameters.
        Page page = PageManager.getInstance().createPage("PriceVerifyPage", null);
        PageManager.getInstance().displayPage(page);
    }
    /*
     * 左右滑动ViewPager，GestureAvailable为false时不拦截触摸事件
     * 默认为TRUE
     */
    private static class BijiaPager extends ViewPager {

        private boolean mGestureAvailable = true;

        public BijiaPager(Context context) {
            super(context);
        }

        public void setGestureAvailable(boolean gestureAvailable) {
            mGestureAvailable = gestureAvailable;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            // Returning false lets every event pass to the children, so the pager never starts a
            // drag of its own.
            return mGestureAvailable ? super.onInterceptTouchEvent(e) : false;
        }

    }

    /**
     * 释放资源
     */
    public void destroy(){
        // The children are detached first and then destroyed; each is null-checked because
        // mAdapter exists only after a successful load.
        removeAllViews();
        NetworkManager.getInstance().removeNetworkListener(this);
        mContext = null;
        if(mNavigationBar != null){
            mNavigationBar.destroy();
        }
        if(mAdapter != null){
            mAdapter.destroy();
        }
        if(mTopMenuBar != null){
            mTopMenuBar.destroy();
        }
        if(mWaitingBarView != null){
            mWaitingBarView.destroy();
        }
    }

}

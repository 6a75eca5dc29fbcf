/*
 * A page with a navigation bar titled from its parameters, a DapeiListView filling the space below
 * the bar, a waiting bar and a floating scroll-to-top button. createPage passes its parameters to
 * onReceivePageParams before any view exists, so the "createPage" branch only stores the tag ids,
 * dapei ids and title that onCreateView later hands to the list. Later parameters scroll the list,
 * fetch the next page or show the waiting bar. The list reports back through its Callback, which
 * shows or hides the button and asks for more data. Views are torn down only after the exit
 * animation ends.
 */
package com.fentavo.find.function.dapei.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class DapeiListPage extends Page implements View.OnClickListener, DapeiListView.Callback
{
    private RelativeLayout mBaseLayout = null;

    private NavigationBar mNavigationBar = null;

    private DapeiListView mDapeiView = null;

    private WaitingBarView mWaitingView = null;
    
    private TTSImageView mScrollToTop = null;

    private String mTagIds = null;

    private String mDapeiIds = null;

    private String mTitle = null;

    public static Page createPage(HashMap<String, Object> params)
    {
        Page page = new DapeiListPage();
                
        // Runs before onCreateView, so mTagIds, mDapeiIds and mTitle are set when the views are
        // built.
        page.onReceivePageParams(params);

        return page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = container.getContext();
        
        mBaseLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        
        mBaseLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));    
        mBaseLayout.setLayoutParams(params);

        NavigationState state = new NavigationState();
        
        state.setLeftButtonType(1);
        state.setTitle(mTitle);
        
        mNavigationBar = new NavigationBar(context, state);

        RelativeLayout.LayoutParams navigation_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
        mNavigationBar.setLayoutParams(navigation_lp);
        
        mBaseLayout.addView(mNavigationBar);

        mDapeiView = new DapeiListView(context);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the bar height, so the list starts directly under the navigation
        // bar instead of behind it.
        params1.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
        mDapeiView.setLayoutParams(params1);
        
        // Gives the list this page's tag and id along with the stored ids.
        mDapeiView.setParams(mTagIds, mDapeiIds, getPageTag(), getPageId());
        mDapeiView.setCallback(this);
        mBaseLayout.addView(mDapeiView);
        
        mWaitingView = new WaitingBarView(context);

        mScrollToTop = new TTSImageView(context);
        RelativeLayout.LayoutParams scroll_to_top_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(62), SystemTools.getInstance().changePixels(62));
        
        scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scroll_to_top_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        scroll_to_top_lp.bottomMargin = SystemTools.getInstance().changePixels(40);
        scroll_to_top_lp.rightMargin = SystemTools.getInstance().changePixels(35);
        
        mScrollToTop.displayImage(R.drawable.scroll_to_top_button_new, false);
        
        mScrollToTop.setLayoutParams(scroll_to_top_lp);
        mScrollToTop.setOnClickListener(this);
        // Hidden at first; movingAtTop shows it once the list leaves the top.
        mScrollToTop.setVisibility(View.GONE);
        
        mBaseLayout.addView(mScrollToTop);

        // The list is displayed only in onAnimationInFinished, after the enter animation.
        startAnimationIn();

        return mBaseLayout;
        
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Releasing the views is postponed to onAnimationOutFinished, so the exit animation still
        // has content to draw.
        startAnimationOut();
    }

    @Override
    public void onAnimationOutFinished()
    {
        mBaseLayout.removeAllViews();
        mNavigationBar.destroy();
        mWaitingView.destroy();
        mDapeiView.destroy();
        mScrollToTop.destroy();
    }
    
    @Override
    public void onAnimationInFinished()
    {
        if (mDapeiView != null)
        {
            mDapeiView.display();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDisplay()
    {
        if (mDapeiView != null)
        {
            mDapeiView.setVisibility(View.VISIBLE);
            mDapeiView.display();
        }
        
        // When isNetworkAvailable() is true, the list is cleared and reloaded. Otherwise a login
        // change reloads it fully, and a change in collected items only refreshes the items
        // already loaded.
        if (isNetworkAvailable())
        {
            mDapeiView.cleanAndRefresh();
        }
        else
        {
            if(isUserLoginStateChanged()){
                mDapeiView.cleanAndRefresh();
            }
            
            if(isCollectStateChanged()){
                mDapeiView.refresh();
            }
        }
    }

    @Override
    public void onHide()
    {
        if (mDapeiView != null)
        {
            mDapeiView.setVisibility(View.GONE);
            mDapeiView.hide();
        }
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params)
    {
        if (params != null)
        {
            // The keys are tested in this order, and only the first key present is acted on.
            if (params.containsKey("createPage"))
            {
                mTagIds = (String)params.get("tagId");
                mDapeiIds = (String)params.get("dapeiIds");
                mTitle = (String)params.get("title");
            }
            else if (params.containsKey("scrollToGroup"))
            {
                // The value must be a non-null Long; a missing value or an Integer throws when it
                // is cast and unboxed.
                long groupId = (Long)params.get("currentDisplayGroupId");
                if (mDapeiView != null)
                {
                    mDapeiView.scrollToGroup(groupId);
                }
            }
            else if (params.containsKey("getNextPage"))
            {
                if (mDapeiView != null)
                {
                    mDapeiView.autoGetNextPage();
                }
            }
            else if (params.containsKey("displayWaitingBar"))
            {
                // The value must be a non-null Boolean; true shows the waiting bar over the list
                // view.
                if ((Boolean)params.get("displayWaitingBar"))
                {
                    mWaitingView.displayNow(mDapeiView);
                }
                else
                {
                    mWaitingView.hideNow();
                }
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == mScrollToTop){
            // Hides the button at once rather than waiting for movingAtTop to report that the list
            // is at the top.
            if (mScrollToTop.getVisibility() != View.GONE){
                mScrollToTop.setVisibility(View.GONE);
            }

            mDapeiView.scrollToPosition(0);
        }
    }
    @Override
    public void movingAtTop(View view, boolean atTop)
    {
        if (atTop){
            if (mScrollToTop.getVisibility() != View.GONE){
                mScrollToTop.setVisibility(View.GONE);
            }
        }else{

            if (mScrollToTop.getVisibility() != View.VISIBLE){
                mScrollToTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getNextPage(View view)
    {
        mDapeiView.autoGetNextPage();
    }
}

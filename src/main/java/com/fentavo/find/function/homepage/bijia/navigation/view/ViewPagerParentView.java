/*
 * Builds one page of a site-comparison pager: a pull-to-refresh container holding a ListView whose
 * header is a BijiaSearchView and whose rows come from a SiteViewAdapter. The constructor builds
 * the view tree, and setInfo must follow to fill the header and adapter and to store the BijiaInfo
 * that searches read. display and hide reach the adapter only on real state changes. A search from
 * the header logs a statistics event and opens a BrowserPage.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentavo.find.function.homepage.bijia.adapter.SiteViewAdapter;
import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshUserInfoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class ViewPagerParentView extends RelativeLayout implements BijiaSearchView.SelectClickListener, BijiaSearchView.SearchButtonClickListener{
	
	private Context mContext = null;
	private PullToRefreshUserInfoView mPullToRefreshView = null;//下拉刷新
	private BijiaSearchView mBijiaSearchView = null;
	private ListView mListView = null;
	private SiteViewAdapter mSiteViewAdapter = null;
	/**
	 * True after display runs until hide runs, so the adapter sees each transition once and
	 * repeated calls do nothing.
	 */
	private boolean mDisplaying = false;
	
	/**
	 * Null until setInfo is called; while it is null, searches are ignored.
	 */
	private BijiaInfo mBijiaInfo = null;
	
    public ViewPagerParentView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    @SuppressLint("NewApi")
    private void initView(){
    	
    	// Every child is sized to the display height minus PxTools.px(246), so the container, the
    	// refresh view and the list share one height.
    	int ParentHeight = SystemTools.getInstance().getDisplayHeight() - PxTools.px(246);
    	
        android.widget.RelativeLayout.LayoutParams this_Params = new LayoutParams(PxTools.SCREEN_WIDTH, ParentHeight);
        this.setLayoutParams(this_Params);
        
    	mPullToRefreshView = new PullToRefreshUserInfoView(mContext);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(PxTools.SCREEN_WIDTH,
        		ParentHeight);
        mPullToRefreshView.setLayoutParams(viewParams);
        mPullToRefreshView.setOrientation(LinearLayout.VERTICAL);
        this.addView(mPullToRefreshView);
        
    	
        mBijiaSearchView = new BijiaSearchView(mContext);
        mBijiaSearchView.setBijiaSearchViewSearchListener(this);
        
    	mListView = new ListView(mContext);
    	android.widget.RelativeLayout.LayoutParams listParams = 
    			new LayoutParams(PxTools.SCREEN_WIDTH, ParentHeight);
    	mListView.setLayoutParams(listParams);
    	mListView.setDividerHeight(0);
    	mListView.setVerticalScrollBarEnabled(false);
    	// Color 0 is fully transparent, so tapped rows show no highlight.
    	mListView.setSelector(new ColorDrawable(0));
    	// The search view is a list header, so it scrolls with the rows; it is added before
    	// setAdapter, which older Android versions require.
    	mListView.addHeaderView(mBijiaSearchView);
    	mPullToRefreshView.addView(mListView);
    	
    	mSiteViewAdapter = new SiteViewAdapter(mContext);
    	mListView.setAdapter(mSiteViewAdapter);
    	
    }
    
    public void setInfo(BijiaInfo info){
    	mBijiaInfo = info;
    	mBijiaSearchView.setInfo(info);
    	if(info.subNames != null){
    		mSiteViewAdapter.addItem(info.subNames, info.name, info.color);
    	}
    	// Without a search URL the header is hidden, and a negative top padding of PxTools.px(144)
    	// pulls the rows up into the space it leaves.
    	if(info.searchUrl == null || "".equals(info.searchUrl)){
    		mBijiaSearchView.setVisibility(View.GONE);
    		mListView.setPadding(0, -(PxTools.px(144)), 0, 0);
    	}else{
    		mBijiaSearchView.setVisibility(View.VISIBLE);
    		mListView.setPadding(0, 0, 0, 0);
    	}
    }
    
    public void display(){
    	if(!mDisplaying){
    		mDisplaying = true;
    		mSiteViewAdapter.display();
    	}
    }
    
    public void hide(){
    	if(mDisplaying){
    		mDisplaying = false;
    		mSiteViewAdapter.hide();
    	}
    }

	@Override
	public void onSelectClickListener() {
	}

	@Override
	public void onSearchButtonClickedListener(String keyWord) {
		if(keyWord == null || keyWord.equals("")){
			return;
		}
		try {
			if(mBijiaInfo != null){
				//s统计
				HashMap<String,String> params = new HashMap<String, String>();
				// For the keyword "shoes" and the site name "SiteA", the logged value is
				// "shoes+SiteA".
				params.put("keyword", keyWord+"+"+mBijiaInfo.name);
				StatisticsManager.getInstance().addStatistics(
						"V2_8_0_bijia_search_request", params,false);
				
				HashMap<String, Object> viewParams = new HashMap<String, Object>();
				// When encodeType is 1 the keyword is percent-encoded as GBK bytes before it is
				// appended to searchUrl; any other value appends the keyword as typed.
				if(1 == mBijiaInfo.encodeType){
					String key = URLEncoder.encode(keyWord, "gbk");
					viewParams.put("httpUrl", mBijiaInfo.searchUrl + key);
				}else{
					viewParams.put("httpUrl", mBijiaInfo.searchUrl + keyWord);
				}
				viewParams.put("isHideCameraMenuBar", true);
				Page newPage = PageManager.getInstance().createPage("BrowserPage", viewParams);
				PageManager.getInstance().displayPage(newPage);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
    
    public void destroy(){
    	mContext = null;
    	removeAllViews();
    	if(mBijiaSearchView != null){
    		mBijiaSearchView.destroy();
    	}
    }
}

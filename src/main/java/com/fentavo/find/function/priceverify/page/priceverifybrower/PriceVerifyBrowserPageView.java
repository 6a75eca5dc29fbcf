/*
 * Builds a full-screen view with a top bar of cart and favourites tabs above two stacked browser
 * views, only one of which is visible at a time. setInfo picks the starting tab from the
 * WebsiteInfo and hides tabs whose URL is missing, and the bar's click callbacks switch tabs. Both
 * routes set currentUrl and selectedMark and then call loadCurrentUrl, which swaps visibility and
 * loads a browser only the first time it is shown. display and hide only flip a flag.
 */
package com.fentavo.find.function.priceverify.page.priceverifybrower;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.function.priceverify.view.BrowserWithBottomView;
import com.fentavo.find.function.priceverify.view.CartAndFavouitesBarView;
import com.fentavo.find.support.common.PxTools;

/**
 * 特价验证快速浏览Page-SubView
 */
public class PriceVerifyBrowserPageView extends RelativeLayout implements CartAndFavouitesBarView.Listener
{
	private Context mContext = null;
	/** 顶部栏 */
	private CartAndFavouitesBarView topBarView = null;
	/** 移动购物车浏览View */
	private BrowserWithBottomView cartBrowserView = null;
	/** 收藏夹浏览View */
	private BrowserWithBottomView favouitesBrowserView = null;
	/** 跳转所需的网站信息 */
	private WebsiteInfo webSiteInfo = null;
	/** 当前显示的URL */
	private String currentUrl = null;
	/** 当前已选中的部位（0：购物车，1：收藏），初始为购物车 */
	private int selectedMark = 0;
	/** 是否显示中 */
	private boolean isDisplaying = false;
	
	public PriceVerifyBrowserPageView(Context context)
	{
		super(context);
		//初始化
		this.mContext = context;
		//设置本类布局
		LayoutParams layoutParams = new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		this.setLayoutParams( layoutParams );
		//设置本类背景色
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		//初始化界面
		this.initView();
	}
	
	//初始化界面
	private void initView()
	{
		//顶部栏
		this.topBarView = new CartAndFavouitesBarView(mContext);
		// The bar's px(80) height is reused below as the browsers' top margin and height offset,
		// so the three values must change together.
		LayoutParams topBarParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.px(80));
		this.topBarView.setLayoutParams(topBarParams);
		this.topBarView.setLayoutParams(topBarParams);
		this.topBarView.setListener(this);
		this.addView(topBarView);
		//购物车浏览界面
		this.cartBrowserView = new BrowserWithBottomView(mContext);
		// Fills the space under the bar; for example, with SCREEN_HEIGHT 1920 and px(80) giving
		// 80, the browser is 1840 tall and starts at 80.
		LayoutParams cartParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(80));
		cartParams.topMargin = PxTools.px(80);
		this.cartBrowserView.setLayoutParams(cartParams);
		this.cartBrowserView.setVisibility(View.VISIBLE);
		this.addView(cartBrowserView);
		//收藏夹浏览界面
		this.favouitesBrowserView = new BrowserWithBottomView(mContext);
		LayoutParams favouitesParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(80));
		favouitesParams.topMargin = PxTools.px(80);
		this.favouitesBrowserView.setLayoutParams(favouitesParams);
		// Starts hidden to match the initial selectedMark of 0 (cart).
		this.favouitesBrowserView.setVisibility(View.GONE);
		this.addView(favouitesBrowserView);
	}
	
	public void selectBottomBarView(boolean isShowBottomBar)
	{
		// Only the currently selected browser gets the setting; the other keeps its earlier state,
		// and any other mark value changes nothing.
		if(selectedMark == 0)
			this.cartBrowserView.selectBottomBarView(isShowBottomBar);
		else if(selectedMark == 1)
			this.favouitesBrowserView.selectBottomBarView(isShowBottomBar);
	}
	
	/**
	 * 外部传入页面信息
	 */
	public void setInfo(final WebsiteInfo webSiteInfo)
	{
		// A null argument leaves the stored info and the visible page unchanged.
		if(webSiteInfo == null)
			return;
		this.webSiteInfo = webSiteInfo;
		if(this.webSiteInfo != null)
		{
			//若没有购物车URL，隐藏掉购物车分块
			if(webSiteInfo.buyCarUrl == null || webSiteInfo.buyCarUrl.length() == 0)
			{
				this.topBarView.setCartViewStateHide();
			}
			else
			{
				// When both URLs exist, the cart tab wins, because the favourites branch below
				// only runs while currentUrl is still null.
				currentUrl = webSiteInfo.buyCarUrl;
				selectedMark = 0;
			}
			//若没有收藏夹URL，隐藏掉收藏夹分块
			if(webSiteInfo.likeUrl == null || webSiteInfo.likeUrl.length() == 0)
			{
				this.topBarView.setFavoritesStateHide();
			}
			else if(currentUrl == null)
			{
				// Favourites becomes the starting tab only when no cart URL was chosen.
				currentUrl = webSiteInfo.likeUrl;
				selectedMark = 1;
			}
		}
		// If neither URL exists, selectedMark keeps its previous value, so the cart browser is
		// shown with whatever currentUrl holds.
		loadCurrentUrl();
	}
	
	//加载当前所需的URL
	private void loadCurrentUrl()
	{
		if(selectedMark == 0)
		{
			this.favouitesBrowserView.setVisibility(View.GONE);
			this.cartBrowserView.setVisibility(View.VISIBLE);
			// A browser that already has a URL keeps its loaded page, so switching tabs back and
			// forth does not reload it.
			if(this.cartBrowserView.getUrl() == null)this.cartBrowserView.setInfo(currentUrl);
		}
		else if(selectedMark == 1)
		{
			this.favouitesBrowserView.setVisibility(View.VISIBLE);
			this.cartBrowserView.setVisibility(View.GONE);
			if(this.favouitesBrowserView.getUrl() == null)this.favouitesBrowserView.setInfo(currentUrl);
		}
	}
//-----------------------------------
//显示周期相关的方法
	
	/** 显示 */
	public void display()
	{
		// Only the flag changes; no child view is told to display.
		if(isDisplaying == false)
		{
			isDisplaying = true;
		}
	}
	
	/** 隐藏 */
	public void hide()
	{
		if(isDisplaying == true)
		{
			isDisplaying = false;
		}
	}
	
	/** 销毁 */
	public void destroy()
	{
		// Children are destroyed but stay attached to this layout.
		this.topBarView.destroy();
		this.cartBrowserView.destroy();
		this.favouitesBrowserView.destroy();
	}
//-----------------------------------------------


	@Override
	public void onCartViewOnclick() 
	{
		// Taps before setInfo has stored webSiteInfo are ignored, since the field is still null.
		if(webSiteInfo == null)
			return;
		// Switching back to a tab shows that browser's earlier page, since loadCurrentUrl loads
		// only a browser without a URL.
		this.currentUrl = webSiteInfo.buyCarUrl;
		this.selectedMark = 0;
		this.loadCurrentUrl();
	}

	@Override
	public void onFavouriteViewOnclick() 
	{
		if(webSiteInfo == null)
			return;
		// Same flow as the cart tap, selecting the favourites browser instead.
		this.currentUrl = webSiteInfo.likeUrl;
		this.selectedMark = 1;
		this.loadCurrentUrl();
	}
	
}

/*
 * Builds a white bottom bar, 150 scaled pixels tall, with three equal-width entries for daily
 * check-in, hourly flash sale and price verification, and routes their taps to pages through
 * PageManager. At construction it also sends an InterfaceUrlRequest. That request's network
 * callback stores the check-in and flash-sale web addresses, which later taps open in a
 * BrowserPage. display() and hide() pass through to each item, and destroy() detaches the bar from
 * NetworkManager and releases the items.
 */
package com.fentavo.find.function.aiguang.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.aiguang.request.InterfaceUrlRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.LinkedList;

public class MenuBar extends RelativeLayout implements TTSTouchImageView.Callback,OnClickListener,NetworkListener{
	/**
	 * Holds the three items in tap order. onClick relies on this order: index 0 is check-in, 1 is
	 * flash sale and 2 is price verification.
	 */
	private LinkedList<MenuBarItem> mItemList = null;//子view
	private Paint mSeparatorPaint = null;
	/**
	 * Guards display() and hide() so that repeated calls don't reload or release the item images
	 * twice.
	 */
	private boolean mDisplaying = false;
	/**
	 * Both URLs stay null until onNetworkCallback receives a successful InterfaceUrlRequest.
	 */
	private String mQiandaoUrl = null;
	private String msUrl = null;
	public MenuBar(Context context) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(PxTools.MATCH_PARENT, PxTools.px(150));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(layoutParams);
		
		setBackgroundColor(Color.WHITE);
		
		
		mItemList = new LinkedList<MenuBarItem>();
		
		// This is integer division. On a 1080-pixel-wide screen each item is 360 wide, and
		// MenuBarItem places them at left margins 0, 360 and 720 by index.
		int itemWidth = PxTools.SCREEN_WIDTH/3;
		
		MenuBarItem menuBarItem = new MenuBarItem(context, 0, itemWidth);
		menuBarItem.setResourceId(R.drawable.meiriqiandao);
		menuBarItem.setText("每日签到");
		menuBarItem.setSelected(false);
		menuBarItem.setOnClickListener(this);
		addView(menuBarItem);
		mItemList.add(menuBarItem);

		menuBarItem = new MenuBarItem(context, 1, itemWidth);
		menuBarItem.setResourceId(R.drawable.miaosha);
		menuBarItem.setText("整点秒杀");
		menuBarItem.setSelected(false);
		menuBarItem.setOnClickListener(this);
		addView(menuBarItem);
		mItemList.add(menuBarItem);
		
		menuBarItem = new MenuBarItem(context, 2, itemWidth);
		menuBarItem.setResourceId(R.drawable.jiageyanzheng);
		menuBarItem.setText("价格验证");
		menuBarItem.setSelected(false);
		menuBarItem.setOnClickListener(this);
		// The last item gets no right-hand divider because nothing follows it.
		menuBarItem.hideLine();
		addView(menuBarItem);
		mItemList.add(menuBarItem);
		
		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor(Color.parseColor("#d1d1d1"));
		mSeparatorPaint.setAntiAlias(true);
		mSeparatorPaint.setStyle(Paint.Style.FILL);
		

		sendRequest();
	}
	
	public void destroy(){
		NetworkManager.getInstance().removeNetworkListener(this);
		for (MenuBarItem item : mItemList) {
			item.destroy();
		}
		// Once the list is cleared, display() and hide() loop over nothing.
		mItemList.clear();
	}
	
	public void display(){
		if (!mDisplaying) {
			mDisplaying = true;
			for(MenuBarItem item : mItemList){
				item.display();
			}
		}
	}
	
	public void hide(){
		if (mDisplaying) {
			mDisplaying = false;
			for(MenuBarItem item : mItemList){
				item.hide();
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// Draws a one-pixel grey line along the bottom edge, from y = height-1 to height, across
		// the full width.
		canvas.drawRect(0, height-1, width, height, mSeparatorPaint);
	}

	@Override
	public void onClick(View v) {
		// MenuBarItem doesn't override equals, so indexOf finds the clicked view by identity. A
		// view not in the list gives -1 and falls through to default.
		int position = mItemList.indexOf(v);//返回的是v在Linkedlist里的第一个位置
		switch (position) {
		case  0:
		{
			
			//每日签到
			HashMap<String, String> statisticsMap = new HashMap<String, String>();
			StatisticsManager.getInstance().addStatistics("v2_8_0_single_entrance_qiandao_click", statisticsMap, false);
			
			// Logged-out users get the login page instead of the check-in page.
			if (!ConfigManager.getInstance().isUserLoginNow()) {//不是登陆状态
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			} else {
					HashMap<String, Object> pageData = new HashMap<String, Object>();
					// If the URL request hasn't completed yet, mQiandaoUrl is still null and is
					// passed as is.
					pageData.put("httpUrl", mQiandaoUrl);
					pageData.put("name", "每日签到");
					Page page = PageManager.getInstance().createPage("BrowserPage", pageData);
					if (page != null) {
						PageManager.getInstance().displayPage(page);
					}
			}
			
			break;
		}
		
		case 1:
		{
			// Unlike the check-in entry, the flash-sale entry records no statistics event before
			// its login check.
			if(!ConfigManager.getInstance().isUserLoginNow()){
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
			}else{
				//打开整点秒杀页面
				HashMap<String, Object> pageData = new HashMap<String, Object>();
				pageData.put("httpUrl", msUrl);
				Page page = PageManager.getInstance().createPage("BrowserPage" , pageData);
				if(page != null){
					PageManager.getInstance().displayPage(page);
				}
			}
			break;
		}
		
		case 2:
		{
			//价格验证
			HashMap<String, String> statisticsMap = new HashMap<String, String>();//新建一个HashMap
			StatisticsManager.getInstance().addStatistics("v2_8_0_single_entrance_yanzheng_click", statisticsMap, false);
			
			// Price verification opens without any login check.
			Page page = PageManager.getInstance().createPage("PriceVerifyPage", null);
			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
			break;
		}
		
		default:
			break;
		}
		
	}
	
	
	public void sendRequest(){                                                                                               
		InterfaceUrlRequest request = new InterfaceUrlRequest(this);                                                        
		NetworkManager.getInstance().sendNetworkRequest(request);                                                    
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A failed request leaves the stored URLs unchanged, keeping whatever an earlier callback
		// set, or null.
		if (!request.isNetworkException()) {
			if(request instanceof InterfaceUrlRequest){
				InterfaceUrlRequest mRequest = (InterfaceUrlRequest)request;
				mQiandaoUrl = mRequest.qdUrl;
				msUrl = mRequest.msUrl;
			}
		}
	}
}

/*
 * A Page that shows one category's products. It reads the category, first product id and channel
 * from a parameter map, builds a NavigationProductListPageView in onCreateView, starts loading
 * when the entry animation ends, and destroys the view when the exit animation ends. On show it
 * records view statistics, and on leave it records a dwell-time bucket. Parameters that arrive
 * after the view exists can make it scroll to a product or fetch the next page.
 */
package com.fentavo.find.function.category.products.category;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.util.HashMap;

/**
 * 分类下的商品列表
 */


public class NavigationProductListPage extends Page {

	private NavigationProductListPageView baseView;

	// 所属分类，由外面进来
	private CategoryInfo mInfo;

	/**
	 * Fixed id passed to the view, and from there to the list and its stored data key.
	 */
	private static final int mAiGuangId = 100000;
	
	/**
	 * Set when the entry animation finishes and read by setUmeng to work out how long the page was
	 * shown; reset to 0 after use.
	 */
	private long startTime = 0;
	
	private int refchannel = 0;
	
	private String firstPid = null;
	
	/**
	 * Parameters are applied here before onCreateView, so baseView is still null and only the
	 * stored fields take effect.
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new NavigationProductListPage();
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		// A null or empty map leaves all earlier values unchanged.
		if (params == null || params.isEmpty()) {
			return;
		}

		if (params.containsKey("category")) {
			mInfo = (CategoryInfo) params.get("category");
		} 
		
		if(params.containsKey("firstPid")){
			firstPid = (String)params.get("firstPid");
		}
		
		if(params.containsKey("refchannel")){
			// The value must be an Integer. Another type throws ClassCastException, and a null
			// value throws NullPointerException on unboxing.
			refchannel = (Integer)params.get("refchannel");
		}
		

		// 重新指定控制参数
		if (params.containsKey("scrollToProduct")) {
			if (params.containsKey("currentDisplayProductId")) {
				long groupId = (Long) params.get("currentDisplayProductId");
				if (baseView != null) {
					baseView.scrollToGroup(groupId);
				}
			}
		} else if (params.containsKey("getNextPage")) {
			if (baseView != null) {
				baseView.nextPageRequest(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The view is built from whatever parameters arrived before this point. firstPid is set
		// after construction but before display sends the first request.
		baseView = new NavigationProductListPageView(getActivity(), mInfo,
				getPageTag(), getPageId(), mAiGuangId, refchannel);
		baseView.setFirstPid(firstPid);

		startAnimationIn();
		return baseView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		startAnimationOut();
	}

	@Override
	public void onAnimationInFinished() {
		// Loading starts only after the entry animation: display makes the view send its
		// first-page request with "new" ordering.
		startTime = System.currentTimeMillis();	
		baseView.display();
		
		// Show statistics are recorded only when a category was supplied.
		if(mInfo != null){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("time", DateFormat.format("yyyy-MM-dd-kk:mm:ss", System.currentTimeMillis()).toString());
			map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
			map.put("categoryid", "" + mInfo.id);
			StatisticsManager.getInstance().addStatistics("yd_category_show_log",map, true);	
			
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("categoryid", "" + mInfo.id);
			StatisticsManager.getInstance().addStatistics("v2_8_0_categorylist_show",map1, false);				
		}
		
	}

	@Override
	public void onAnimationOutFinished() {
		// Statistics are recorded before destroy, while startTime still holds the display time.
		setUmeng();
		baseView.destroy();
	}
	
	private void setUmeng(){
		// Whole seconds since display. For example, 45000 ms gives 45, which falls in the
		// 30-to-60-second bucket.
		long time=( System.currentTimeMillis()-startTime)/1000;
		startTime=0;
		String timeType = null;
		if(time>=0 && time<3){
			timeType="停留时间在3秒之内";
		}else if(time>=3 && time<10){
			timeType="停留时间在3秒到10秒之内";
		}else if(time>=10 && time<30){
			timeType="停留时间在10秒到30秒之内";
		}else if(time>=30 && time<60){
			timeType="停留时间在30秒到一分钟之内";
		}else if(time>=60 && time<300){
			timeType="停留时间在一分钟到5分钟之内";
		}else if(time>=300){
			timeType="停留时间在5分钟以上";
		}
		if(mInfo != null){
			HashMap<String, String> map = new HashMap<String, String>();	
				map.put("categoryid", ""+ mInfo.id);
				
				// Channel values 1 to 7 each add a readable source label; any other value adds no
				// refchannel entry.
				switch(refchannel){
				case 1:
					map.put("refchannel", "分类");
					break;
				case 2:
					map.put("refchannel", "banner");
					break;
				case 3:
					map.put("refchannel", "广告");
					break;
				case 4:
					map.put("refchannel", "消息推送");
					break;
				case 5:
					map.put("refchannel", "发现");
					break;
				case 6:
					map.put("refchannel", "专题");
					break;
				case 7:
					map.put("refchannel", "标签");
					break;
				}
				
			map.put("time", timeType);			
			StatisticsManager.getInstance().addStatistics("V2_7_0_categorylist_call",map, false);
		}
	}
}

/*
 * A horizontally scrolling strip of tabs, each a HorizontalMenuBarItem placed in one
 * RelativeLayout inside the scroll view. setValue rebuilds the tabs and sizes the strip, and
 * setCurrentItem marks one tab selected and can scroll to it. A tab click selects it without
 * scrolling and reports its index to the listener.
 */
package com.fentavo.find.widget.topmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.fentavo.find.support.common.PxTools;

import java.util.LinkedList;

public class HorizontalMenuBar extends HorizontalScrollView implements View.OnClickListener{

	private RelativeLayout mBaseLayout = null;
	private LinkedList<HorizontalMenuBarItem> mViewList = null;
	
	private LinkedList<String> mValueList = null;
	private LinkedList<Integer> mColorList = null;

	private int mCurrentIndex = -1;
	
	private Listener mListener = null;

	@SuppressLint("NewApi")
	public HorizontalMenuBar(Context context) {
		super(context);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
        this.setHorizontalScrollBarEnabled(false);
    	// setOverScrollMode exists from API 9, so the end-of-scroll glow is turned off only there.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
        
        mBaseLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams base_lp = new ViewGroup.LayoutParams(PxTools.WRAP_CONTENT, PxTools.MATCH_PARENT);
        mBaseLayout.setLayoutParams(base_lp);
        mBaseLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        addView(mBaseLayout);
        
        mViewList = new LinkedList<HorizontalMenuBarItem>();
	}
	
	/**
	 * Detaches click listeners and empties the list but leaves the tab views in the layout.
	 */
	public void destroy(){
		for(HorizontalMenuBarItem item : mViewList){
			item.setOnClickListener(null);
		}
		mViewList.clear();
	}
	
	public void setColor(LinkedList<Integer> colorList){
		if(colorList != null){
			mColorList = colorList;
			
		    int size = mColorList.size();
		    for(int i=0;((i<size) && (i<mViewList.size()));i++){
		    	HorizontalMenuBarItem item = mViewList.get(i);
		    	Integer color = mColorList.get(i);
		    	item.setSelectedColor(color);
		    }
		}
	}
	
	public void setValue(LinkedList<String> valueList){
	    // Null or empty lists keep the current tabs; otherwise old tabs are removed and unhooked
	    // before new ones are built.
	    if((valueList != null) && (!valueList.isEmpty())){
	        mValueList = valueList;

	        mBaseLayout.removeAllViews();
	        for(HorizontalMenuBarItem item : mViewList){
	        	item.setOnClickListener(null);
	        }
	        mViewList.clear();
	        
		    int itemWidth = 0;
		    int size = mValueList.size();
		    int width = -1;
		    // Four or more tabs fill five sixths of the screen with each tab a quarter of that, so
		    // four show and the rest scroll; fewer tabs share the full width. With SCREEN_WIDTH
		    // 720, six tabs get a 600-wide strip at 150 each, and three tabs get 240 each.
		    if(size >= 4){
		    	width = PxTools.SCREEN_WIDTH * 5 / 6;
		    	itemWidth = width/4;
		    }else{
		    	itemWidth = PxTools.SCREEN_WIDTH / size;
		    	width = PxTools.SCREEN_WIDTH;
		    }
		    
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, PxTools.px(66));
		    this.setLayoutParams(lp);
		    
		    Context context = getContext();
		    for(int i=0;i<size;i++){
		    	HorizontalMenuBarItem item = new HorizontalMenuBarItem(context, i, itemWidth);
		    	item.setText(mValueList.get(i));
		    	if((mColorList != null) && (i < mColorList.size())){
		    		Integer color = mColorList.get(i);
		    		item.setSelectedColor(color);
		    	}
		    	item.setOnClickListener(this);
		    	mBaseLayout.addView(item);
		    	mViewList.add(item);
		    }

		    mCurrentIndex = -1;
	    }
	}
	
	@SuppressLint("NewApi")
	public void setCurrentItem(int index, boolean needToScroll) {
		// Only tabs whose state differs are toggled, and a repeated or past-the-end index is
		// ignored.
		if((mCurrentIndex != index) && (index < mViewList.size())){
			mCurrentIndex = index;

			for(HorizontalMenuBarItem item : mViewList){
				if(index == mViewList.indexOf(item)){
					if(!item.isSelected()){
						item.setSelected(true);
						if(needToScroll){
							// getX needs API 11 and gives the tab's offset inside the scrolled
							// layout, so the scroll brings the tab's left edge to the view's left
							// edge. Any exception is swallowed and the selection still stands.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							    try {  
							    	float x = item.getX();
									smoothScrollTo((int) x, 0);
							    } catch (Exception e) {  
							    }  
							}
						}
					}
				}else{
					if(item.isSelected()){
						item.setSelected(false);
					}
				}
			}
		}
	}
	
	public int getCurrentItem(){
		return mCurrentIndex;
	}

	@Override
	public void onClick(View v) {
		int index = mViewList.indexOf(v);
		setCurrentItem(index, false);
		
		if(mListener != null){
			mListener.onHorizontalMenuBarItemSelected(index);
		}
	}
	
	public void setListener(Listener listener){
		mListener = listener;
	}
	
	public static interface Listener{
		public void onHorizontalMenuBarItemSelected(int index);
	}
}

/*
 * Builds a three-cell sort bar in code: cells labelled 综合排序, 最热 and 最新 sit side by side, split by
 * two 1-pixel grey dividers, and each cell sends its click to this view. onClick recolours the
 * tapped cell through setSelectedView, then calls the matching listener method and then
 * AfterClickTextView. Callers can also call setSelectedView directly to move the highlight without
 * firing any callback.
 */
package com.fentavo.find.function.tuangou.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.system.SystemTools;

public class DefaultHotNewestBar extends RelativeLayout implements
        View.OnClickListener {

    private Context mContext = null;
    
    private TextView defaultTv = null;
    private TextView newTv = null;
    private TextView hotTv = null;
    
    /**
     * Stays null until setListener is called; clicks still recolour the cells but notify no one.
     */
    private DefaultHotNewestBarListener listener = null;
    
    public DefaultHotNewestBar(Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    private void init(){
    	
    	// Each cell gets a third of the screen after room is kept for the two dividers; on a
    	// 1080-pixel screen where px(2) gives 2, (1080 - 2) / 3 = 359, and integer division drops
    	// any remainder.
    	int width = (SystemTools.getInstance().getScreenWidth() - PxTools.px(2))/3;
		int height = PxTools.px(70);
		int textSize = PxTools.px(28);
		
		//综合排序
		defaultTv = new TextView(mContext);
		RelativeLayout.LayoutParams newTvParams = new LayoutParams(width, height);
		defaultTv.setLayoutParams(newTvParams);
		defaultTv.setText("综合排序");
		defaultTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		defaultTv.setIncludeFontPadding(false);
		defaultTv.setTextColor(Color.parseColor("#999999"));
		defaultTv.setGravity(Gravity.CENTER);
		defaultTv.setOnClickListener(this);
		addView(defaultTv);
	
		View line1 = new View(mContext);
		LayoutParams line1Params = new LayoutParams(PxTools.px(1), PxTools.px(24));
		line1Params.addRule(CENTER_VERTICAL);
		// Cells and dividers are placed by left margin alone, so the first divider starts where
		// the first cell ends.
		line1Params.leftMargin = width;
		line1.setLayoutParams(line1Params);
		line1.setBackgroundColor(Color.parseColor("#cccccc"));
		addView(line1);
		
		//热度排序
		hotTv = new TextView(mContext);
		RelativeLayout.LayoutParams salesTvParams = new LayoutParams(width, height);
		// The second cell starts one divider width past the first, so with width 359 it starts at
		// 360.
		salesTvParams.leftMargin = width+PxTools.px(1);
		hotTv.setLayoutParams(salesTvParams);
		hotTv.setText("最热");
		hotTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		hotTv.setIncludeFontPadding(false);
		hotTv.setGravity(Gravity.CENTER);
		hotTv.setTextColor(Color.parseColor("#999999"));
		hotTv.setOnClickListener(this);
		
		addView(hotTv);

		View line2 = new View(mContext);
		LayoutParams line2Params = new LayoutParams(PxTools.px(1), PxTools.px(24));
		line2Params.addRule(CENTER_VERTICAL);
		line2Params.leftMargin = (width*2)+PxTools.px(1);
		line2.setLayoutParams(line2Params);
		line2.setBackgroundColor(Color.parseColor("#cccccc"));
		addView(line2);
		
		//最新排序
		newTv = new TextView(mContext);
		RelativeLayout.LayoutParams priceTvParams = new LayoutParams(width, height);
		// The third cell skips both dividers and starts at 2 * width + px(2), e.g. 720, so the row
		// spans 3 * width + px(2) pixels and never exceeds the screen width.
		priceTvParams.leftMargin = (width*2)+PxTools.px(2);
		newTv.setLayoutParams(priceTvParams);
		newTv.setText("最新");
		newTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		newTv.setIncludeFontPadding(false);
		newTv.setGravity(Gravity.CENTER);
		newTv.setId(1050);
		newTv.setTextColor(Color.parseColor("#999999"));
		newTv.setOnClickListener(this);		
		addView(newTv);
		
    }

    public void hide() {

    }

    /**
     * Only the child views are removed; the TextView fields still point at them, so a later
     * setSelectedView recolours detached views.
     */
    public void destroy() {
        removeAllViews();
    }
    
    public void setListener(DefaultHotNewestBarListener listener) {
        this.listener = listener;
    }
    
    /**
     * 0 highlights the default cell, 2 the newest cell and 3 the hottest cell; any other value,
     * such as 1, leaves the colours unchanged.
     */
    public void setSelectedView(int view){
    	if(view == 0){
    		defaultTv.setTextColor(Color.parseColor("#ea5250"));
    		hotTv.setTextColor(Color.parseColor("#999999"));
	    	newTv.setTextColor(Color.parseColor("#999999"));
    	}else if(view == 2){
    		defaultTv.setTextColor(Color.parseColor("#999999"));
    		hotTv.setTextColor(Color.parseColor("#999999"));
	    	newTv.setTextColor(Color.parseColor("#ea5250"));
    	}else if(view == 3){
    		defaultTv.setTextColor(Color.parseColor("#999999"));
    		hotTv.setTextColor(Color.parseColor("#ea5250"));
	    	newTv.setTextColor(Color.parseColor("#999999"));
    	}
    }

    @Override
    public void onClick(View v) {
        // The highlight is set before the listener runs, so a listener that reads the bar sees the
        // new selection.
        if (v == defaultTv) {
        	setSelectedView(0);
            if (null != listener) {
                listener.DefaultViewOnClick();
            }
        } else if (v == hotTv) {
        	setSelectedView(3);
            if(null != listener) {
                listener.HotViewOnClick();
            }
        } else if (v == newTv) {
        	setSelectedView(2);
            if(null != listener) {
                listener.NewViewOnClick();
            }
        }
        // Runs after the cell-specific callback on every handled click, giving listeners one place
        // for work shared by all three cells.
        if(null != listener) {
            listener.AfterClickTextView();
        }
    }

    public interface DefaultHotNewestBarListener {
        public void DefaultViewOnClick();
        public void HotViewOnClick();
        public void NewViewOnClick();
        public void AfterClickTextView();
    }
}

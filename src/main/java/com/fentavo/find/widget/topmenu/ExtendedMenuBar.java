/*
 * A white panel filling its parent that holds a title and selectable items wrapping into rows; it
 * slides down from above to show and back up to hide. display() notifies the listener at once and
 * posts this Runnable to start the slide-in 100 ms later. hide() starts the slide-out, after which
 * onAnimationEnd reports the hide and sets the view GONE. mDisplaying and mAnimationIsRunning
 * together keep a show and a hide from overlapping. Item clicks update the selection and report
 * the index to the listener.
 */
package com.fentavo.find.widget.topmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.log.FindLog;

import java.util.LinkedList;

public class ExtendedMenuBar extends RelativeLayout implements View.OnClickListener, AnimationListener, Runnable {

	private TextView mTitleView = null;
	
	private LinkedList<String> mValueList = null;
	private LinkedList<Integer> mColorList = null;
	private LinkedList<ExtendedMenuBarItem> mItemViewList = null;
	
	private Listener mListener = null;
	
	private TranslateAnimation mAnimationOut = null;
	private TranslateAnimation mAnimationIn = null;
	
	private boolean mDisplaying = false;
	
	private int mCurrentIndex = -1;
	
	public boolean mAnimationIsRunning = false;
	
	public ExtendedMenuBar(Context context) {
		super(context);
		
        LayoutParams lp0 = new LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
        setLayoutParams(lp0);
        this.setBackgroundColor(Color.WHITE);
        // While displayed, touches that reach the panel itself are consumed so they do not fall
        // through to views beneath it.
        this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 根据标志拦截所有的Touch事件
				return mDisplaying;
				
			}
		});
        
        mTitleView = new TextView(context);
        LayoutParams lp1 = new LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(66));
        lp1.leftMargin = PxTools.px(36);
        lp1.topMargin = 0;
        mTitleView.setLayoutParams(lp1);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setIncludeFontPadding(false);
        addView(mTitleView);
        
        mItemViewList = new LinkedList<ExtendedMenuBarItem>();
        
        createAnimations();
	}
	
	public void destroy(){
		mListener = null;
		for(ExtendedMenuBarItem item : mItemViewList){
			item.setOnClickListener(null);
		}
		removeCallbacks(this);
	}
	
	public void hide(){
		
		// A hide requested while an animation runs, or while display() still waits on its posted
		// start, is dropped, since display() sets the running flag before posting.
		if(mAnimationIsRunning){
			
		}else{
			removeCallbacks(this);

			if(mDisplaying){
				mDisplaying = false;
				
				mAnimationIsRunning = true;

				this.clearAnimation();
				this.setAnimation(mAnimationOut);
				mAnimationOut.startNow();
			}
		}
	}
	
	public void display(){
		
		if ((!mAnimationIsRunning) && (!mDisplaying)) {
			mDisplaying = true;
			
			mAnimationIsRunning = true;
			
			if(mListener != null){
				mListener.onExtendedMenuBarVisible();
			}
			postDelayed(this, 100);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting whenever the bar is not displaying keeps the items from receiving touches
		// during the slide-out or while hidden.
		return mDisplaying ? super.onInterceptTouchEvent(ev) : true;
	}
	
	public void setTitle(String title){
		if(title != null){
			mTitleView.setText(title);
		}
	}
	
	public void setColor(LinkedList<Integer> colorList){
		if(colorList != null){
			mColorList = colorList;
			
		    int size = mColorList.size();
		    for(int i=0;((i<size) && (i<mItemViewList.size()));i++){
		    	ExtendedMenuBarItem item = mItemViewList.get(i);
		    	Integer color = mColorList.get(i);
		    	item.setSelectedColor(color);
		    }
		}
	}
	
	public void setValue(LinkedList<String> valueList){
	    if((valueList != null) && (!valueList.isEmpty())){
	        mValueList = valueList;

	        for(ExtendedMenuBarItem item : mItemViewList){
	        	if(item.getParent() != null){
	        		removeView(item);
	        	}
	        	item.setOnClickListener(null);
	        }
	        mItemViewList.clear();

		    int size = mValueList.size();
		    Context context = getContext();
		    int lineNum = 0;//这一项显示在第几行
		    int lineWidth = 0;//这一行已经画过的宽度
		    int separator = PxTools.px(26);//左右边距和item之间的间隔
		    // An item starts a new row when its right edge would pass SCREEN_WIDTH minus the
		    // separator. Taking px values as given and SCREEN_WIDTH as 720, widths 200, 300 and
		    // 200 give left margins 26 and 252 on row 0; the third needs 200+26+552=778 > 694 and
		    // moves to row 1 at 26.
		    for(int i=0;i<size;i++){
		    	ExtendedMenuBarItem item = new ExtendedMenuBarItem(context);
		    	LayoutParams lp = new LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(60));
		    	item.setLayoutParams(lp);
		    	item.setText(mValueList.get(i));
		    	int itemWidth = item.getViewWidth();
		    	if(itemWidth + separator + lineWidth > PxTools.SCREEN_WIDTH - separator){
		    		lineNum++;
		    		lineWidth = 0;
		    	}

		    	lp.leftMargin = lineWidth + separator;
		    	// Rows sit below the 66-high title, each 60 high with a 22 gap above it, so row 0
		    	// starts at 88 and row 1 at 66+44+60=170.
		    	lp.topMargin = PxTools.px(66) + PxTools.px(22) * (lineNum + 1) + PxTools.px(60) * lineNum;
		    	lineWidth += itemWidth + separator;
		    	
		    	item.setLayoutParams(lp);
		    	
		    	item.setOnClickListener(this);
		    	if((mColorList != null) && (i < mColorList.size())){
		    		item.setSelectedColor(mColorList.get(i));
		    	}
		    	addView(item);
		    	mItemViewList.add(item);
		    }

		    // New items start unselected, so the index is cleared to match.
		    mCurrentIndex = -1;
	    }
	}
	
	public void setCurrentItem(int index) {
		// An index equal to the current one or past the end is ignored, but a negative index such
		// as -1 passes the check and deselects every item.
		if((mCurrentIndex != index) && (index < mItemViewList.size())){
			mCurrentIndex = index;

			for(ExtendedMenuBarItem item : mItemViewList){
				if(index == mItemViewList.indexOf(item)){
					item.setSelected(true);
				}else{
					item.setSelected(false);
				}
			}
		}
	}
	
	public int getCurrentItem(){
		return mCurrentIndex;
	}

	@Override
	public void onClick(View v) {
		// indexOf returns -1 for a view that is not an item, and the listener is told even when
		// the clicked item was already selected.
		if(v != this){
			int index = mItemViewList.indexOf(v);
			setCurrentItem(index);
			
			if(mListener != null){
				mListener.onExtendedMenuBarItemSelected(index);
			}
		}
	}
	
	public void setListener(Listener listener){
		mListener = listener;
	}
	
	public void createAnimations(){
		// Both slides move the view by its own height on the Y axis over 300 ms, and fillAfter
		// holds the end position so the panel stays off screen after hiding.
		mAnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
		mAnimationOut.setDuration(300);
		mAnimationOut.setFillAfter(true);
		AccelerateInterpolator si = new AccelerateInterpolator();
		mAnimationOut.setInterpolator(si);
		mAnimationOut.setAnimationListener(this);

		mAnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
		mAnimationIn.setDuration(300);
		mAnimationIn.setFillAfter(true);
		mAnimationIn.setInterpolator(si);
		mAnimationIn.setAnimationListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		FindLog.print(null, "onAnimationEnd + " + animation.hashCode());
		mAnimationIsRunning = false;
		if(animation == mAnimationOut){
			if(mListener != null){
				mListener.onExtendedMenuBarHidden();
			}
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		FindLog.print(null, "onAnimationStart + " + animation.hashCode());
	}

	@Override
	public void run() {
		// Starting the slide-in needs the view attached to a window; if it is not, both flags are
		// cleared so a later display() can try again.
		if((this.getParent() != null) && (this.getWindowToken() != null)){
			setVisibility(View.VISIBLE);

			this.clearAnimation();
			this.setAnimation(mAnimationIn);
			mAnimationIn.startNow();
		}else{
			mAnimationIsRunning = false;
			mDisplaying = false;
		}
	}
	
	public static interface Listener{
		public void onExtendedMenuBarItemSelected(int index);
		public void onExtendedMenuBarVisible();
		public void onExtendedMenuBarHidden();
	}
}

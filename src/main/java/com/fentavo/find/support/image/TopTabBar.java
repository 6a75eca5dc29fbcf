/*
 * Builds a fixed three-tab header bar: the constructor places three bold text tabs at computed
 * left margins with equal gaps, adds a colored indicator strip along the bottom, and prepares the
 * paint for the separator that onDraw draws. A tap maps the tab's view id back to its list index
 * in onItemClicked. That method marks the chosen tab selected and clears the others. When a
 * Listener is set, it also slides the indicator and reports the index. onAnimationEnd then turns
 * the slide into a real margin.
 */
package com.fentavo.find.support.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class TopTabBar extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener{

	private ArrayList<TabBarItem> mViewList = null;
	private Paint mSeparatorPaint = null;
	private int mSelectedId = 0;
	private View mBottomTagView = null;

	private Listener mListener = null;
	
	public TopTabBar(Context context, String title1, String title2, String title3) {
		super(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(68));
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.WHITE);
		
		mViewList = new ArrayList<TabBarItem>();
		// Tab width is four times the text size value used by TabBarItem, and width2 is the gap
		// left over: four equal gaps, one before, between and after the three tabs. Example: if
		// changePixels(32) gives 32 on a 720-pixel screen, width1 = 128 and width2 = (720 - 384) /
		// 4 = 84, so the tabs start at 84, 296 and 508 and end with an 84-pixel gap.
		int width1 = SystemTools.getInstance().changePixels(32)*4;
		int width2 = (SystemTools.getInstance().getScreenWidth() - width1 * 3) / 4;
		TabBarItem view = new TabBarItem(context);
		RelativeLayout.LayoutParams view_lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		view_lp.leftMargin = width2;
		view.setLayoutParams(view_lp);
		// onClick subtracts 1000 from these ids to get the index 0 to 2, so they must follow the
		// order in which tabs are added to mViewList.
		view.setId(1000);
		view.setText(title1);
		view.setOnClickListener(this);
		this.addView(view);
		mViewList.add(view);
		
		TabBarItem view1 = new TabBarItem(context);
		RelativeLayout.LayoutParams view_lp1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
		view_lp1.leftMargin = width2 * 2 + width1;
		view1.setLayoutParams(view_lp1);
		view1.setId(1001);
		view1.setText(title2);
		view1.setOnClickListener(this);
		this.addView(view1);
		mViewList.add(view1);
		
		TabBarItem view2 = new TabBarItem(context);
		RelativeLayout.LayoutParams view_lp2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
		view_lp2.leftMargin = width2 * 3 + width1 * 2;
		view2.setLayoutParams(view_lp2);
		view2.setId(1002);
		view2.setText(title3);
		view2.setOnClickListener(this);
		this.addView(view2);
		mViewList.add(view2);
		
		mBottomTagView = new View(context);
		RelativeLayout.LayoutParams bottom_lp = new RelativeLayout.LayoutParams(
				width1, SystemTools.getInstance().changePixels(4));
		bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Starts under the first tab, matching the initial mSelectedId of 0; the 1-pixel bottom
		// margin keeps it above the separator line drawn in onDraw.
		bottom_lp.leftMargin = width2;
		bottom_lp.bottomMargin = 1;
		mBottomTagView.setBackgroundColor(Color.parseColor("#ea5250"));
		mBottomTagView.setLayoutParams(bottom_lp);
		this.addView(mBottomTagView);
		
		//分割线
		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor(Color.parseColor("#cccccc"));
		mSeparatorPaint.setAntiAlias(true);
		mSeparatorPaint.setStyle(Paint.Style.FILL);
	}
	
	public void destroy(){
		this.removeAllViews();
		mViewList.clear();
		mListener = null;
	}
	
	public int getSelectedId(){
		return mSelectedId;
	}
	
	private void startAnimation(){
		//以下获取开始位置的x坐标
		RelativeLayout.LayoutParams from_lp = (RelativeLayout.LayoutParams) mBottomTagView.getLayoutParams();
	    // The offset is the target tab's left margin minus the strip's current one; with tabs at
	    // 84 and 508, moving from the first to the third gives 424 pixels.
	    int from_x = from_lp.leftMargin;
	    
	    //获取要运行到的位置x坐标
	    TabBarItem view = mViewList.get(mSelectedId);
	    RelativeLayout.LayoutParams to_lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
	    int to_x = to_lp.leftMargin;
	    int offset_x = to_x - from_x;
		
	    TranslateAnimation mAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, offset_x,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		mAnimation.setDuration(200);
		// fillAfter holds the strip at its end position until onAnimationEnd replaces the
		// translation with a real margin.
		mAnimation.setFillAfter(true);
		mAnimation.setAnimationListener(this);
		mBottomTagView.startAnimation(mAnimation);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void onItemClicked(int id){
		// indexOf gives each tab's position, so id is compared as an index; an id outside 0 to 2
		// deselects every tab and leaves mSelectedId unchanged.
		for(TabBarItem item : mViewList){
			int index = mViewList.indexOf(item);
			if(index == id){
				item.setSelected(true);
				mSelectedId = id;
				if(mListener != null){
					startAnimation();
					mListener.onTabItemSelected(index);
				}
			}else{
				item.setSelected(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		onItemClicked(id - 1000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();

		// A 1-pixel-high rectangle across the bottom edge forms the separator line.
		canvas.drawRect(0, height - 1, width, height, mSeparatorPaint);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		TabBarItem view = mViewList.get(mSelectedId);
		RelativeLayout.LayoutParams to_lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
	    int to_x = to_lp.leftMargin;
	    
	    RelativeLayout.LayoutParams from_lp = (RelativeLayout.LayoutParams) mBottomTagView.getLayoutParams();
	    // Setting the target margin and then clearing the animation leaves the strip in place;
	    // keeping the fill-after translation as well would shift it by the offset a second time.
	    from_lp.leftMargin = to_x;
	    
	    mBottomTagView.setLayoutParams(from_lp);	    
	    mBottomTagView.clearAnimation();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
	public void setListener(Listener listener){
		mListener = listener;
	}
	
	public interface Listener{
		public void onTabItemSelected(int id);
	}
	
	private static class TabBarItem extends TTSSelectedTextView{

		public TabBarItem(Context context) {
			super(context);
			// Width matches width1 in the bar and height fills it; the selected color is the same
			// as the bottom strip's.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(32)*4, LayoutParams.MATCH_PARENT);
			this.setLayoutParams(lp);
			this.setSelectedColor(Color.parseColor("#ea5250"));
			this.setUnselectedColor(Color.parseColor("#666666"));
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)SystemTools.getInstance().changePixels(32));
			this.setTypeface(Typeface.DEFAULT_BOLD);
			this.setIncludeFontPadding(false);
			this.setGravity(Gravity.CENTER);
			this.setSelected(false);
		}
	}
}

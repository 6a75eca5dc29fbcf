/*
 * Lays out equal-width text tabs across the screen with a red underline under the selected tab.
 * The constructor places one TabBarItem per name at leftMargin textWidth*i, with view id 1000+i so
 * onClick can recover the index. onItemClicked marks the matching item, stores the previous and
 * new index, starts a 200 ms slide of the underline and notifies the listener. onAnimationEnd then
 * moves the underline for real by setting its leftMargin.
 */
package com.fentavo.find.widget.navigation;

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

import com.fentavo.find.support.image.TTSSelectedTextView;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;

public class TabBar extends RelativeLayout implements View.OnClickListener,Animation.AnimationListener{
	/**
	 * Evaluated once when the class loads; the constructor takes its height from its tabBarHeight
	 * argument instead, while each item is 88 units tall.
	 */
	public static int TAB_BAR_HEIGHT = SystemTools.getInstance().changePixels( 88 );

	public interface Listener {
		public void onTabItemSelected(int index);
	}

	private static class TabBarItem extends TTSSelectedTextView {

		public TabBarItem(Context context) {
			super(context);
			setSelectedColor( Color.parseColor("#ea5250") );
			setUnselectedColor(Color.parseColor("#666666"));
			setTextSize( TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels( 32 ) );
			setTypeface( Typeface.DEFAULT_BOLD );
			setIncludeFontPadding( false );
			setGravity( Gravity.CENTER_VERTICAL );
			setSelected(false);
		}
	}

	private ArrayList<TabBarItem> mViewList = null;
	private Paint mSeparatorPaint = null;

	private int mSelectedId = 0;
	private View mBottomTagView = null;
	private int bottomRedLineWidthSpacing = 0;
	private int textWidth = 0 ;
	/**
	 * Index selected before the latest click; startAnimation measures the underline slide from it.
	 */
	private int proSelectedId = 0;
	
	
	
	private String uMengMark = null;

	public void setUmengMark(String uMengMark) {
		this.uMengMark = uMengMark;
	}
	public TabBar(Context context, ArrayList<String> tabNames, int tabBarHeight) {
		super(context);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, tabBarHeight);
		setLayoutParams(lp);
		setBackgroundColor( Color.WHITE );
		
		mViewList = new ArrayList<TabBarItem>();
		// With no names, or only empty ones, no items and no underline are created, and only the
		// size and white background are set.
		if(tabNames.size()==0){
			return ;
		}
		textWidth = SystemTools.getInstance().getScreenWidth()/tabNames.size();
		//找到最长的字符串
		int length = 0 ;
		for (String temp : tabNames) {
			if(temp.length()>length){
				length = temp.length() ;
			}
		}
		if(length==0){
			return ;
		}
		
		//获得标签下的红色线的宽度
		int countWidth = length*SystemTools.getInstance().changePixels( 32 );
		// Assumes each character is as wide as the 32-unit font size; a 360-wide tab with a
		// 4-character longest name gives countWidth 128 and a side gap of (360 - 128) / 2 = 116.
		bottomRedLineWidthSpacing = (textWidth - countWidth)/2; 
		
		for (int i=0; i<tabNames.size(); i++) {
			TabBarItem view = new TabBarItem(context);
			LayoutParams text_lp = new LayoutParams( textWidth, SystemTools.getInstance().changePixels( 88 ));
			text_lp.leftMargin = textWidth * i;
			view.setLayoutParams(text_lp);
			// onClick subtracts 1000 from this id to get the tab index.
			view.setId(1000+i);
			view.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			view.setText(tabNames.get(i));
			view.setOnClickListener(this);
			
			addView(view);
			
			mViewList.add(view);
		}

		mBottomTagView = new View(context);
		LayoutParams bottom_lp = new LayoutParams( countWidth, SystemTools.getInstance().changePixels( 4 ));
		// The underline starts under tab 0, matching the initial mSelectedId of 0.
		bottom_lp.leftMargin = bottomRedLineWidthSpacing;
		bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom_lp.bottomMargin = 0;
		mBottomTagView.setBackgroundColor(Color.parseColor("#ea5250"));
		mBottomTagView.setLayoutParams(bottom_lp);
		addView( mBottomTagView );
		
		
		//分割线画笔
		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor( Color.parseColor("#cccccc") );
		mSeparatorPaint.setAntiAlias( true );
		mSeparatorPaint.setStyle( Paint.Style.FILL ); 
	}

	/**
	 * Changes only the font; the underline width is still based on 32 units per character.
	 */
	public void setTextSize(int px){
		for (TabBarItem item : mViewList) {
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}
	}
	
	/**
	 * 销毁时调用
	 */
	public void destroy(){
		removeAllViews();
		
		mViewList.clear();
		mListener = null;
	}
	
	public int getSelectedId() {
		return mSelectedId;
	}
	// 比较标签中间的红色线，如果后一个跟前一个大的话，就往后偏移
	// 如果后一个比前一个小，就往前
	private void startAnimation(){
		 // Going from tab 0 to tab 2 with 360-wide tabs slides 720 right, and going back gives a
		 // negative offset. setFillAfter holds the moved drawing until onAnimationEnd applies the
		 // real margin.
		 int offset_x = (mSelectedId-proSelectedId)*textWidth;
		 TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,TranslateAnimation.ABSOLUTE, offset_x,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		 mAnimation.setDuration(200);
		 mAnimation.setFillAfter(true);
		 mAnimation.setAnimationListener(this);
		 mBottomTagView.startAnimation(mAnimation);
	}
	
	
	/**
	 * 设置后自动触发监听
	 * @param id
	 */
	public void onItemClicked(int id) {
		// An out-of-range id deselects every tab and notifies no one; choosing the current tab
		// again replays a zero-length slide and still notifies the listener.
		for (TabBarItem item : mViewList) {
			int index = mViewList.indexOf(item);
			if (index == id) {
				item.setSelected(true);
				proSelectedId = mSelectedId;
				mSelectedId = id;
				startAnimation();
				if (mListener != null) {
					mListener.onTabItemSelected(index);
				}
			}
			else {
				item.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		onItemClicked(id-1000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		TabBarItem view = mViewList.get(mSelectedId);
		LayoutParams to_lp = (LayoutParams)view.getLayoutParams();
		// Target is the tab's left edge plus the side gap, which centres the underline the same
		// way the constructor does.
		int to_x = to_lp.leftMargin+bottomRedLineWidthSpacing;
		
		LayoutParams from_lp = (LayoutParams)mBottomTagView.getLayoutParams();
		from_lp.leftMargin=to_x;
		mBottomTagView.setLayoutParams(from_lp);
		
		// Clearing the held translation after the margin update keeps the offset from being
		// applied twice.
		mBottomTagView.clearAnimation();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	private Listener mListener = null;
	public void setListener(Listener listener) {
		mListener = listener;
	}
}

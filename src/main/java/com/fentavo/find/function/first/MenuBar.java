/*
 * Bottom tab bar with four fixed, equal-width items. It tracks the selected index, updates each
 * item's selected look and reports changes to a single Listener. Clicks and calls to
 * setCurrentMenuItem take the same path, and the listener is called only when the index actually
 * changes.
 */
package com.fentavo.find.function.first;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;

import java.util.LinkedList;

public class MenuBar extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * Receives the new index each time the selection changes. FirstPage uses it to switch the
	 * visible tab page.
	 */
	public interface Listener{
		public void onMenuItemClicked(int index);
	}
	
	private LinkedList<MenuBarItem> mItemList         = null;	
	private Paint mSeparatorPaint                     = null;
	/**
	 * -1 until the first selection, so the first setCurrentMenuItem with any other index notifies
	 * the listener.
	 */
	private int mCurrentMenuIndex                     = -1;
	private Listener mListener                        = null;
		
	public MenuBar(Context context) {
		super(context);

		LayoutParams lp;
		// The bar is px(88) high. Items are px(87) high with a 1 px top margin, so they fill it
		// below its first pixel row.
		lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT,
				PxTools.px(88)); 
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(lp);	
		setBackgroundColor(Color.WHITE);
		
		mItemList = new LinkedList<MenuBarItem>();
		
		// Each item gets a quarter of the screen width and is placed by its index. For example, a
		// 1080 px screen gives 270 px items at left 0, 270, 540 and 810.
		int itemWidth = PxTools.SCREEN_WIDTH / 4;
		MenuBarItem item;
		item = new MenuBarItem(context, 0, itemWidth);
		
		item.setResourceId(R.drawable.first_page_bijia_icon_r, R.drawable.first_page_bijia_icon);
		item.setText("比价");
		item.setSelected(false);
		item.setOnClickListener(this);
		addView(item);
		mItemList.add(item);
		
		item = new MenuBarItem(context, 1, itemWidth);
		item.setResourceId(R.drawable.first_page_tusou_icon_r, R.drawable.first_page_tusou_icon);
		item.setText("拍图购");
		item.setSelected(false);
		item.setOnClickListener(this);
		addView(item);
		mItemList.add(item);
		item = new MenuBarItem(context, 2, itemWidth);
		item.setResourceId(R.drawable.first_page_leimu_icon_r, R.drawable.first_page_leimu_icon);
		item.setText("类目");
		item.setSelected(false);
		item.setOnClickListener(this);
		addView(item);
		mItemList.add(item);
		
		
		item = new MenuBarItem(context, 3, itemWidth);
		item.setResourceId(R.drawable.first_page_person_icon_r, R.drawable.first_page_person_icon );
		item.setText("我的");		
		item.setSelected(false);
		item.setOnClickListener(this);
		addView(item);
		mItemList.add(item);

		
		// Grey fill for the strip that onDraw paints across the top of the bar.
		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor(android.graphics.Color.parseColor("#d1d1d1"));
		mSeparatorPaint.setAntiAlias(true);
		mSeparatorPaint.setStyle(Paint.Style.FILL);
	}

	public void destroy(){
		// The listener is dropped first, so no later selection change reaches the host page.
		mListener = null;
		for (MenuBarItem item : mItemList) {
			item.destroy();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Children draw after onDraw, so the white items starting 1 px down cover all of this 10
		// px strip except its top row wherever they span.
		canvas.drawRect(0, 0, width, 10, mSeparatorPaint);
		
	}

	public int getCurrentMenuIndex() {
		return mCurrentMenuIndex;
	}

	public void setCurrentMenuItem(int currentMenuIndex) {
		// Reselecting the current index does nothing, and the listener is not notified.
		if (currentMenuIndex != mCurrentMenuIndex){
			mCurrentMenuIndex = currentMenuIndex;
			for (int i = 0; i < mItemList.size(); ++i) {
				MenuBarItem item = mItemList.get(i);
				if (i == mCurrentMenuIndex) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
			}
			if (mListener != null) {
				mListener.onMenuItemClicked(mCurrentMenuIndex);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The item's position in mItemList is its index. A view not in the list yields -1, which
		// clears every item's selection.
		int index = mItemList.indexOf(v);
		if (index != mCurrentMenuIndex){
			setCurrentMenuItem(index);
		}
	}
	
	public void setListener(Listener listener){
		mListener = listener;
	}
}

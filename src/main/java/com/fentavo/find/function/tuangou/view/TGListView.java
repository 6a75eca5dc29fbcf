/*
 * ListView whose interception of touch gestures from its rows can be switched off through
 * setTouchGesture.
 */
package com.fentavo.find.function.tuangou.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class TGListView extends ListView {
	
	private boolean mTouchGesture = true;

	public TGListView(Context context) {
		super(context);
	}
	
	public void setTouchGesture(boolean gesture){
		mTouchGesture = gesture;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the flag is cleared, events pass through to the touched child instead of being
		// claimed by the list.
		if(! mTouchGesture)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

}

/*
 * Abstract RelativeLayout base for list item views: it keeps the construction Context in mContext
 * and requires subclasses to implement setData and destroy.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayoutView extends RelativeLayout{

	protected Context mContext;
	
	public BaseRelativeLayoutView(Context context) {
		super(context);
		mContext = context;
	}
	
	public abstract void destroy();

	public abstract void setData(Object obj, int position);
}

/*
 * Subclasses ViewPager with only a context constructor, adding no behavior.
 */
package com.fentavo.find.function.dapei.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class DapeiDetailViewPager extends ViewPager {
	
	public DapeiDetailViewPager(Context context) {
		super(context);
	}
}

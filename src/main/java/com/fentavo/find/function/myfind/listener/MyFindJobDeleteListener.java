/*
 * Callback that receives a deleted entry's info and cell view so the list view height can shrink.
 */
package com.fentavo.find.function.myfind.listener;

import android.view.View;

import com.fentavo.find.function.myfind.info.MyFindInfo;

public interface MyFindJobDeleteListener {
	public void subtractListViewHeight(MyFindInfo info, View cellView);
}

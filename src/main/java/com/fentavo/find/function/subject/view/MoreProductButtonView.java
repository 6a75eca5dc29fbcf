/*
 * setInfo must run before a tap, because onClick does nothing while no module is set. A tap builds
 * a fresh category from three module fields, then creates and displays the list page by its name
 * in one step. destory clears the module and the listener.
 */
package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.subject.info.ModuleInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

/**
 * The "more" button under a module's products, labelled with the module's anName. A tap opens the
 * product list of the module's category, counted under the topic channel (refchannel 6).
 */
public class MoreProductButtonView extends TextView implements View.OnClickListener {

	/**
	 * This is null before setInfo and after destory, and onClick returns early in both cases.
	 */
	private ModuleInfo mInfo = null;

	public MoreProductButtonView(Context context) {
		super(context);
		int temp = SystemTools.getInstance().changePixels(30.0F);
		setPadding(temp, temp, temp, temp);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		setTextColor(Color.parseColor("#ea5250"));
		setOnClickListener(this);
	}

	public void setInfo(ModuleInfo info) {
		mInfo = info;
		// info must not be null, because anName is read from it directly.
		setText(info.anName);
	}

	@Override
	public void onClick(View v) {
		if (mInfo == null) {
			return;
		}
		// Only id, cateName3 and type are filled; every other field of the category keeps its
		// default.
		CategoryInfo categoryInfo = new CategoryInfo();
		categoryInfo.id = mInfo.cId;
		categoryInfo.cateName3 = mInfo.cName;
		categoryInfo.type = mInfo.cType;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("category", categoryInfo);
		params.put("refchannel", 6);
		Page page = PageManager.getInstance().createPage("NavigationProductListPage", params);
		PageManager.getInstance().displayPage(page);
	}

	public void destory() {
		mInfo = null;
		// With the listener removed, taps after destory reach nothing.
		setOnClickListener(null);
	}
}

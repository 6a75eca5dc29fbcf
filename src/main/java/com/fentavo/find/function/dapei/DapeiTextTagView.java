/*
 * Turns a tap on one of the tag labels built by TextTagView into navigation. It records a
 * statistics event, builds params from the tapped tag, and asks PageManager to create and display
 * a "DapeiListPage".
 */
package com.fentavo.find.function.dapei;

import android.content.Context;
import android.view.View;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.util.HashMap;

public class DapeiTextTagView extends TextTagView {

	public DapeiTextTagView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		StatisticsManager.getInstance().addStatistics("V2_7_1_collocationdetail_tag_click", null, false);
		
		HashMap<String,Object> params = new HashMap<String,Object>();

		params.put("createPage", true);
		// TextTagView gives the tag at index i the view id i + 1000, so subtracting 1000 turns the
		// tapped view back into its position in tagsArr.
		params.put("tagId", "" + tagsArr.get(v.getId() - 1000).tagId);
		// The title is the tag name with its first character dropped, e.g. "Xabc" becomes "abc",
		// so every tag name needs at least one character.
		params.put("title", tagsArr.get(v.getId() - 1000).tagName.substring(1,
				tagsArr.get(v.getId() - 1000).tagName.length()));
		Page page = PageManager.getInstance().createPage("DapeiListPage", params);
		if (page != null) {
			PageManager.getInstance().displayPage(page);
		}
	}
}

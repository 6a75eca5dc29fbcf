/*
 * Opens a product list page when a tag of the inherited tag view is clicked, after logging a click
 * statistic; the clicked tag is found from the view's id and passed on as a category, with channel
 * 7.
 */
package com.fentavo.find.function.aiguang.detail;

import android.content.Context;
import android.view.View;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.dapei.TextTagView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.util.HashMap;

public class AiGuangTextTagView extends TextTagView {

	public AiGuangTextTagView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		StatisticsManager.getInstance().addStatistics(
				"V2_7_1_item_tag_click", null, false);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		CategoryInfo mCategoryInfo = new CategoryInfo();
		// The tag index is the view id minus 1000, so each tag view's id must be 1000 plus its
		// position in tagsArr; the first character of the tag name is dropped, e.g. "xAbc" becomes
		// "Abc".
		mCategoryInfo.cateName3 = tagsArr.get(v.getId() - 1000).tagName
				.substring(1, tagsArr.get(v.getId() - 1000).tagName
						.length());
		mCategoryInfo.id = tagsArr.get(v.getId() - 1000).tagId;

		params.put("category", mCategoryInfo);
		// 区分渠道
		params.put("refchannel", 7);
		Page page = PageManager.getInstance().createPage(
				"NavigationProductListPage", params);
		PageManager.getInstance().displayPage(page);
	}

}

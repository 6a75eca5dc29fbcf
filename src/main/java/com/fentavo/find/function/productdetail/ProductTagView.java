/*
 * A tag view whose click logs a statistics event and opens NavigationProductListPage with a
 * category built from the tapped tag.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.view.View;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.dapei.TextTagView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.util.HashMap;

public class ProductTagView extends TextTagView {

	public ProductTagView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		StatisticsManager.getInstance().addStatistics("V2_7_1_item_tag_click", null, false);
		HashMap<String, Object> params = new HashMap<String, Object>();
		CategoryInfo mCategoryInfo=new CategoryInfo();
		// Each tag view's id must be its index in tagsArr plus 1000, so id 1003 reads entry 3. The
		// first character of the tag name is dropped, so a five-character name becomes four; an
		// empty name throws.
		mCategoryInfo.cateName3=tagsArr.get(v.getId()-1000).tagName.substring(1, tagsArr.get(v.getId()-1000).tagName.length());
		mCategoryInfo.id=tagsArr.get(v.getId()-1000).tagId;
		params.put("category", mCategoryInfo);
		params.put("refchannel", 7);
		Page page = PageManager.getInstance().createPage("NavigationProductListPage", params);
		PageManager.getInstance().displayPage(page);
	}
}

/*
 * Shows one third-level category as a square image above a single-line caption, and opens a
 * product search for that category when tapped. setInfo fills the caption and loads the picture.
 * The isDisplaying flag makes display load the image at most once until hide or clearInfo releases
 * it, so a parent can call display and hide repeatedly as the cell scrolls in and out of view.
 */
package com.fentavo.find.function.category.rightnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class ImageItemView extends RelativeLayout implements OnClickListener
{
	private Context mContext = null;
	private TTSImageView mImageView = null;
	private TextView mTextView = null;
	private CategoryInfo mInfo = null;
	private boolean isDisplaying = false;

	public ImageItemView(Context context) 
	{
		super(context);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
		mContext = context;
		
		init();
	}

	private void init()
	{
		// Three cells share the screen width left after px(196) is taken off. With a 1080-wide
		// screen and px(196) as 196, this is (1080 - 196) / 3 = 294, which is used for both sides
		// of the square image.
		int itemViewWidth = (SystemTools.getInstance().getScreenWidth() 
									- PxTools.px(196))/3;
		
		mImageView = new TTSImageView(mContext);
		
		LayoutParams params = new LayoutParams(itemViewWidth,itemViewWidth);
		params.addRule(CENTER_HORIZONTAL);
		params.topMargin = 0;
		mImageView.setLayoutParams(params);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView);
		
		mTextView = new TextView(mContext);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,PxTools.px(64));
		params1.addRule(ALIGN_PARENT_BOTTOM);
		mTextView.setLayoutParams(params1);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		mTextView.setIncludeFontPadding(false);
		mTextView.setSingleLine();
		addView(mTextView);
		
		setOnClickListener(this);
	}
	
	public void destroy()
	{
		removeAllViews();
		mContext = null;

		// Runs after the children are detached; mImageView is still referenced here, so its own
		// resources are freed even though it is no longer in the layout.
		mImageView.destroy();
	}
	
	public void display()
	{
		if(!isDisplaying && mInfo != null)
		{
			isDisplaying = true;
			mImageView.displayImage(mInfo.getPicUrl(),150,150);
		}
	}
	
	public void hide()
	{
		if(isDisplaying)
		{
			isDisplaying = false;
            mImageView.destroy();
		}
	}
	
	public void clearInfo()
	{
		isDisplaying = false;
		mInfo = null;
		mTextView.setText(null);
        mImageView.destroy();
	}
	
	public void setInfo(CategoryInfo info)
	{
		if (info != null)
		{
			mInfo = info;
			mTextView.setText(info.cateName3);
			// Resetting the flag forces display to load the new picture even if an earlier one was
			// showing.
			isDisplaying = false;
			display();
		}
	}

	@Override
	public void onClick(View v) 
	{
		if(mInfo!=null)
		{
			// The search page receives the category's search word under keyword, and the click is
			// counted with the category id.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("keyword", mInfo.cateWord);
			Page page = PageManager.getInstance().createPage("SearchProductListPage",params);
			PageManager.getInstance().displayPage(page);
			
			HashMap<String , String> map = new HashMap<String, String>();
			map.put("categoryid",String.valueOf(mInfo.id));
			StatisticsManager.getInstance().addStatistics("v2_8_0_category_3rd_click",map,false);
		}
	}
}

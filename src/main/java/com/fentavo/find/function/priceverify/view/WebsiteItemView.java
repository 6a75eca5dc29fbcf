/*
 * Builds a fixed-height grid cell that shows a website's circular logo above its single-line name,
 * and opens the price-verify browser page for that site when tapped. setInfo stores the
 * WebsiteInfo, sets the name and loads the logo right away through display. Callers can then use
 * hide and display to release and reload only the logo while the info stays put; isDisplaying
 * keeps those calls from loading or releasing twice. clearInfo empties the cell for reuse, and
 * destroy tears it down.
 */
package com.fentavo.find.function.priceverify.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;

import java.util.HashMap;

public class WebsiteItemView extends RelativeLayout implements View.OnClickListener{

	private TTSImageView websiteLogoImageView				= null;
	private TextView websiteNameTextView					= null;
	
	private Context mContext								= null;
	private WebsiteInfo mWebsiteInfo						= null;
	
	/**
	 * True from the moment the logo is requested until it is released; display and hide both check
	 * it.
	 */
	private boolean isDisplaying							= false;
	
	public WebsiteItemView(Context context) {
		super(context);
		
		mContext = context;
		
		// The 272 px height leaves room for the logo (48 top margin + 132 size = 180) and for the
		// name, which starts at 200.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxTools.px(272));
		setLayoutParams(lp);
		
		websiteLogoImageView = new TTSImageView(mContext);
		lp = new RelativeLayout.LayoutParams(PxTools.px(132), PxTools.px(132));
		lp.topMargin = PxTools.px(48);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		websiteLogoImageView.setLayoutParams(lp);
		websiteLogoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// This light grey fills the logo's square area behind the image.
		websiteLogoImageView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		addView(websiteLogoImageView);
		
		websiteNameTextView = new TextView(mContext);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The name starts 20 px below the logo's bottom edge (48 + 132 = 180).
		lp.topMargin = PxTools.px(200);
		websiteNameTextView.setLayoutParams(lp);
		websiteNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		websiteNameTextView.setIncludeFontPadding(false);
		websiteNameTextView.setTextColor(Color.parseColor("#7b7b7b"));
		websiteNameTextView.setSingleLine(true);
		websiteNameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(websiteNameTextView);
		
		setOnClickListener(this);
	}
	
	public void clearInfo()
	{
		// Resetting the flag lets the next setInfo load a fresh logo. Dropping the info makes
		// onClick ignore taps until new info arrives.
		isDisplaying = false;
		websiteNameTextView.setText(null);
		websiteLogoImageView.destroy();
		mWebsiteInfo = null;
	}
	
	public void setInfo(WebsiteInfo websiteInfo)
	{
		// A null argument is ignored, so the previous name, logo and info stay in place.
		if(websiteInfo != null)
		{
			mWebsiteInfo = websiteInfo;
			websiteNameTextView.setText(mWebsiteInfo.name);
			// Clearing the flag forces display to load the new logo even if an older one is still
			// showing.
			isDisplaying = false;
			display();
		}
	}
	
	public void display()
	{
		// Precondition: setInfo must have supplied info, because the image URL is read from
		// mWebsiteInfo.
		if(!isDisplaying)
		{
			isDisplaying = true;
			// The circle is drawn at 132x132, the same size as the image view.
			websiteLogoImageView.displayCircleImageAlphaWithBorder(mWebsiteInfo.imgUrl, PxTools.px(132), PxTools.px(132));
		}
	}
	
	public void hide()
	{
		if(isDisplaying)
		{
			isDisplaying = false;
			// Only the image is released; the name and info remain, so a later display can reload
			// it.
			websiteLogoImageView.destroy();
		}
	}
	
	public void destroy()
	{
		removeAllViews();
		websiteLogoImageView.destroy();
	}

	@Override
	public void onClick(View v) 
	{
		// Taps before setInfo, or after clearInfo, do nothing.
		if(mWebsiteInfo != null)
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The page parameter map carries the selected site under the key "WebSiteInfo".
			params.put("WebSiteInfo", mWebsiteInfo);
			
			Page page = PageManager.getInstance().createPage("PriceVerifyBrowserPage", params);
			PageManager.getInstance().displayPage(page);
		}
	}
	
}

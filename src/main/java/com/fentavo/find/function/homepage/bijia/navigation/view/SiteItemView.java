/*
 * Builds one list row for a comparison category: a coloured dot, the category name, and a wrapping
 * row of clickable tags, one per sub-entry, with a grey rule under them. setInfo() only stores the
 * data; the views are built the first time display() runs, and displayCount stops the tags from
 * being added again when the row is hidden and shown again. Clicking a tag logs the tag and site
 * names. When the sub-entry has a URL, the click also opens it in a browser page through
 * PageManager. textViewList maps each clicked view back to its position in subNames.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 右边item
 */
public class SiteItemView extends RelativeLayout implements View.OnClickListener{

	private Context mContext = null;
	private RelativeLayout mRelativeLayout = null;
	private BijiaPredicateLayout predicateLayout = null;//自动选择换行View
	private TextView mTextView = null;
	private ArrayList<TextView> textViewList = null;
	private DrawView mCircleView = null;//小红点的view
	private TextView classificationTextView = null;
	private BijiaInfo mBijiaInfo = null;
	private String setColor = null;
	private String webSite = null;
	private boolean mDisplaying = false;
	/**
	 * Becomes 1 after the first build and never drops back, so setView runs at most once per
	 * instance.
	 */
	private int displayCount = 0;//避免重复设置内容

	public SiteItemView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init(){
		// AbsListView params, so the row is meant to sit directly in an AbsListView.
		AbsListView.LayoutParams AbsListViewlp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(AbsListViewlp);
		
		mRelativeLayout = new RelativeLayout(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = PxTools.px(32);
		lp.rightMargin = PxTools.px(32);
		mRelativeLayout.setLayoutParams(lp);
		addView(mRelativeLayout);
		
		mCircleView = new DrawView(mContext);
		LayoutParams lp1 = new LayoutParams(PxTools.px(12), PxTools.px(12));
		lp1.topMargin = PxTools.px(34);
		mCircleView.setLayoutParams(lp1);
		mRelativeLayout.addView(mCircleView);
		
		classificationTextView = new TextView(mContext);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.topMargin = PxTools.px(26);
		lp2.leftMargin = PxTools.px(26);
		classificationTextView.setLayoutParams(lp2);
		classificationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		classificationTextView.setIncludeFontPadding(false);
		classificationTextView.setTextColor(Color.parseColor("#666666"));//666666
		mRelativeLayout.addView(classificationTextView);
		// The fixed id 100 lets predicateLayout be placed BELOW this text; ids only need to be
		// unique among the siblings in mRelativeLayout.
		classificationTextView.setId(100);
		
		predicateLayout = new BijiaPredicateLayout(mContext);
		predicateLayout.setOrientation(BijiaPredicateLayout.HORIZONTAL);
		LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.BELOW, 100);
		lp3.topMargin = PxTools.px(20);
		lp3.leftMargin = PxTools.px(10);
		predicateLayout.setLayoutParams(lp3);
		predicateLayout.setPadding(0, 0, 0, PxTools.px(26));
		mRelativeLayout.addView(predicateLayout);
	}
	
	public void display(){
		// Only the first display() builds the content; later calls after hide() just set the flag
		// again.
		if(!mDisplaying){
			mDisplaying = true;
			if(displayCount <= 0){
				setView();
				displayCount ++;
			}
		}
	}
	
	public void hide(){
		if(mDisplaying){
			mDisplaying = false;
		}
	}
	
	/**
	 * @param info
	 */
	public void setInfo(BijiaInfo info, String _webSite, String _setColor){
		// A null info is ignored and earlier data is kept. setInfo must run before the first
		// display(), because setView reads mBijiaInfo without a null check.
		if(info != null){
			mBijiaInfo = info;
			setColor = _setColor;
			webSite = _webSite;
		}
	}
	
	private void setView( ){
		if(mBijiaInfo.name != null && !"".equals(mBijiaInfo.name)){
			classificationTextView.setText(mBijiaInfo.name);
		}
		if(mBijiaInfo.name != null && !"".equals(mBijiaInfo.name)){
			classificationTextView.setText(mBijiaInfo.name);
		}
		// The dot is drawn only when both a colour and a non-empty name are present.
		if(setColor != null && mBijiaInfo.name != null && !"".equals(mBijiaInfo.name)){
			mCircleView.setCircle(PxTools.px(6), setColor);
		}
		// When subNames is null, no tags and no bottom rule are added.
		addTagText(mBijiaInfo.subNames);
	}
	
	/**
	 *  添加标签
	 *  @param list 标签数据
	 */
	public void addTagText(List<BijiaInfo> list){
		// A fresh list on each call, filled in subNames order, so that indexOf in onClick gives
		// the matching sub-entry.
		textViewList = new ArrayList<TextView>();
		if(list != null){
			for(int i = 0; i < list.size(); i++){
				RelativeLayout relativeLayout1 = new RelativeLayout(mContext);
				// Each tag gets its own WRAP_CONTENT holder, and these holders are what
				// predicateLayout lays out and wraps onto new lines.
				RelativeLayout relativeLayout = new RelativeLayout(mContext);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				relativeLayout.setLayoutParams(lp);
				predicateLayout.addView(relativeLayout);
				
				mTextView = new TextView(mContext);
				LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, PxTools.px(60));
				lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
				mTextView.setLayoutParams(lp1);
				mTextView.setBackgroundResource(R.drawable.bijia_tag_bg);
				mTextView.setText(list.get(i).name);
				relativeLayout.addView(mTextView);
				mTextView.setTextColor(Color.parseColor("#666666"));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
				mTextView.setPadding(PxTools.px(46), 0, PxTools.px(46), 0);
				mTextView.setGravity(Gravity.CENTER);
				textViewList.add(mTextView);
				mTextView.setTag("tagsItemView");
				mTextView.setOnClickListener(this);
				
			}
			// The rule is added whenever the list is non-null, even if it is empty, and it aligns
			// to the bottom of mRelativeLayout below the tags' bottom padding.
			View bottomView = new View(mContext);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(1));
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomView.setBackgroundColor(Color.parseColor("#dadada"));
			bottomView.setLayoutParams(lp);
			mRelativeLayout.addView(bottomView);
			
		}
	}
	
	public void destroy(){
		removeAllViews();
		mContext = null;
		if(mCircleView != null){
			mCircleView.destroyDrawingCache();
		}
		// Drops each tag's background before clearing the list.
		if(textViewList != null && !textViewList.isEmpty()){
			for(TextView view : textViewList){
				view.setBackgroundResource(0);
				view.destroyDrawingCache();
			}
			textViewList.clear();
		}
		
	}

	@Override
	public void onClick(View v) {
		// The lookup is by identity in textViewList, and that position matches the sub-entry in
		// subNames.
		int index = textViewList.indexOf(v);

		// While isFastDoubleClick() returns true, the click does nothing at all, not even logging.
		if(! CommonTools.isFastDoubleClick()){
			HashMap<String, String> map = new HashMap<String, String>();
			// The value joins the tag name and the site with "+", for example a tag "Phones" on
			// site "SiteA" gives "Phones+SiteA".
			map.put("category", mBijiaInfo.subNames.get(index).name + "+" + webSite);
			StatisticsManager.getInstance().addStatistics("V2_8_0_bijia_category_click", map, false);
			
			final String url = mBijiaInfo.subNames.get(index).url;
			// When the URL is null or empty, only the statistic is recorded.
			if(url != null && !"".equals(url)){
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("httpUrl", url);
				Page page = PageManager.getInstance().createPage("BrowserPage", params);
				PageManager.getInstance().displayPage(page);
			}
		}
	}
}

/*
 * A four-cell sort bar for search results: recommend, sales, newest and price, with three gray
 * dividers and a direction arrow inside the price cell. onClick logs a statistics event for the
 * tapped cell, moves the highlight color and calls the matching Listener method, then calls
 * AfterClickTextView on every click. Price clicks alternate the arrow direction through the public
 * isPriceUp flag. setNewTextViewCanClick can gray out newest and make it unclickable.
 * resetTextColor returns the bar to the recommend sort from code.
 */
package com.fentavo.find.function.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

public class RecommendSalesNewestPriceBar extends RelativeLayout implements android.view.View.OnClickListener{
	
	/**
	 * Every call on the listener in this class is made without a null check, so setListener must
	 * run before the first click or resetTextColor call.
	 */
	public interface Listener{
		public void RecommendTextViewOnclick();
		public void NewTextViewOnClick();
		public void SalesTextViewOnClick();
		public void PriceTextViewOnClick();
		public void AfterClickTextView();
	}
	
	private Context mContext = null;
	private TextView recommendTv = null;
	private TextView salesTv = null;
	private TextView priceTv = null;
	private TextView newTv = null;
	private TTSSelectedImageView priceImageView = null;
	private Listener listener = null;
	/**
	 * True means the next price click shows the up arrow; listeners called from a price click
	 * already see the flipped value.
	 */
	public boolean isPriceUp = true;
	/**
	 * Set by a newest click and consumed by the next setNewTextViewCanClick call, which then skips
	 * its enable or disable step once.
	 */
	private boolean isNewTextViewClick = false;
	public RecommendSalesNewestPriceBar(Context context) {
		super(context);

		mContext = context;
		init();
	}
	private void init(){
		RelativeLayout.LayoutParams rlp;
		View line1View,line2View,line3View;
		// Screen width less three 1-unit dividers, shared by four cells: if changePixels(3f) gave
		// 3 on a 720 screen, each cell is (720-3)/4 = 179. width1, a quarter of a cell, is 44 and
		// serves as the arrow's margin from the right edge.
		int width = (SystemTools.getInstance().getScreenWidth()-SystemTools.getInstance().changePixels(3f))/4;
		int width1 = width/4;
		
		
		recommendTv = new TextView(mContext);
		rlp = new RelativeLayout.LayoutParams(width, SystemTools.getInstance().changePixels(64f));
		rlp.leftMargin = 0;
		recommendTv.setLayoutParams(rlp);
		recommendTv.setText("推荐");
		recommendTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		recommendTv.setIncludeFontPadding(false);
		recommendTv.setTextColor(Color.parseColor("#ea5250"));
		recommendTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		recommendTv.setOnClickListener(this);
		addView(recommendTv);
		
		line1View = new View(mContext);
		rlp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1f), SystemTools.getInstance().changePixels(24f));
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Positions come from left margins only: cells start at 0, width+1, 2·width+2 and
		// 3·width+3, with dividers at width, 2·width+1 and 3·width+2.
		rlp.leftMargin = width;
		line1View.setLayoutParams(rlp);
		line1View.setBackgroundColor(Color.parseColor("#cccccc"));
		addView(line1View);
		
		salesTv = new TextView(mContext);
		rlp = new RelativeLayout.LayoutParams(width, SystemTools.getInstance().changePixels(64f));
		rlp.leftMargin = width+SystemTools.getInstance().changePixels(1f);
		salesTv.setLayoutParams(rlp);
		salesTv.setText("销量");
		salesTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		salesTv.setIncludeFontPadding(false);
		salesTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		salesTv.setTextColor(Color.parseColor("#999999"));
		salesTv.setOnClickListener(this);
		addView(salesTv);
		
		line2View = new View(mContext);
		rlp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1f), SystemTools.getInstance().changePixels(24f));
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.leftMargin = width*2+SystemTools.getInstance().changePixels(1f);
		line2View.setLayoutParams(rlp);
		line2View.setBackgroundColor(Color.parseColor("#cccccc"));
		addView(line2View);
		
		newTv = new TextView(mContext);
		rlp = new RelativeLayout.LayoutParams(width, SystemTools.getInstance().changePixels(64f));
		rlp.leftMargin = width*2 + SystemTools.getInstance().changePixels(2f);
		newTv.setLayoutParams(rlp);
		newTv.setText("最新");
		newTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		newTv.setIncludeFontPadding(false);
		newTv.setTextColor(Color.parseColor("#999999"));
		newTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		newTv.setOnClickListener(this);
		addView(newTv);
		
		line3View = new View(mContext);
		rlp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1f), SystemTools.getInstance().changePixels(24f));
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.leftMargin = width*3 + SystemTools.getInstance().changePixels(2f);
		line3View.setLayoutParams(rlp);
		line3View.setBackgroundColor(Color.parseColor("#cccccc"));
		addView(line3View);
		
		
		priceTv = new TextView(mContext);
		rlp = new RelativeLayout.LayoutParams(width, SystemTools.getInstance().changePixels(64f));
		rlp.leftMargin = width*3 + SystemTools.getInstance().changePixels(3f);
		priceTv.setLayoutParams(rlp);
		priceTv.setText("价格");
		priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		priceTv.setIncludeFontPadding(false);
		priceTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		priceTv.setTextColor(Color.parseColor("#999999"));
		priceTv.setOnClickListener(this);
		addView(priceTv);
		
		priceImageView = new TTSSelectedImageView(mContext);
		rlp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(14f), SystemTools.getInstance().changePixels(14f));
		// A right margin of width1 (44 in the example) keeps the arrow inside the price cell, near
		// its right side.
		rlp.rightMargin = width1;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		priceImageView.setLayoutParams(rlp);
		priceImageView.setSelectedResourceId(R.drawable.search_select_up_r);
		priceImageView.setUnselectedResourceId(R.drawable.search_select_up);
		// Starts deselected because recommend is the initial sort.
		priceImageView.setSelected(false);
		priceImageView.setOnClickListener(this);
		addView(priceImageView);

	}
	
	public void hide() {
		priceImageView.destroy();
	}
	public void destroy(){
		priceImageView.destroy();
		removeAllViews();
	}
	
	
	public void setListener(Listener listener){
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		// Branches compare the tapped view by identity, so only one of them runs per click.
		if(v==recommendTv){
			StatisticsManager.getInstance().addStatistics("v2_6_tsearchlist_sorting_recommend", null, false);
			recommendTv.setTextColor(Color.parseColor("#ea5250"));
			salesTv.setTextColor(Color.parseColor("#999999"));
			priceTv.setTextColor(Color.parseColor("#999999"));
			priceImageView.setSelected(false);
			listener.RecommendTextViewOnclick();
		}
		if(v==newTv){
			StatisticsManager.getInstance().addStatistics("v2_6_tsearchlist_sorting_new", null, false);
			recommendTv.setTextColor(Color.parseColor("#999999"));
			salesTv.setTextColor(Color.parseColor("#999999"));
			newTv.setTextColor(Color.parseColor("#ea5250"));
			priceTv.setTextColor(Color.parseColor("#999999"));
			priceImageView.setSelected(false);
			// Marks this click so that the following setNewTextViewCanClick call does not replace
			// newTv's fresh highlight with the plain or disabled gray.
			isNewTextViewClick = true;
			listener.NewTextViewOnClick();
		}
		if(v==salesTv){
			StatisticsManager.getInstance().addStatistics("v2_6_tsearchlist_sorting_sale", null, false);
			recommendTv.setTextColor(Color.parseColor("#999999"));
			salesTv.setTextColor(Color.parseColor("#ea5250"));
			priceTv.setTextColor(Color.parseColor("#999999"));
			priceImageView.setSelected(false);

			listener.SalesTextViewOnClick();
		}
		if (v == priceTv || v == priceImageView) {
			StatisticsManager.getInstance().addStatistics("V2_7_0_tsearchlist_sorting_price", null, false);
			recommendTv.setTextColor(Color.parseColor("#999999"));
			salesTv.setTextColor(Color.parseColor("#999999"));
			priceTv.setTextColor(Color.parseColor("#ea5250"));
				
			// After construction, isPriceUp is true, so the first price click sets the up
			// drawables and flips the flag to false. The second click shows down and flips it back
			// to true. Other cells only deselect the arrow, so the sequence resumes where it left
			// off.
			if (isPriceUp) {
				priceImageView.setSelectedResourceId(R.drawable.search_select_up_r);
				priceImageView.setUnselectedResourceId(R.drawable.search_select_up);
				priceImageView.setSelected(true);
				isPriceUp = false;
			}
			else{
				priceImageView.setSelectedResourceId(R.drawable.search_select_down_r);
				priceImageView.setUnselectedResourceId(R.drawable.search_select_down);
				priceImageView.setSelected(true);
				isPriceUp = true;
			}

			listener.PriceTextViewOnClick();
		}


			// Runs for every click, after the cell-specific callback.
			listener.AfterClickTextView();

	}
	
	/**
	 * Returns the highlight to recommend and deselects the arrow without logging a statistic or
	 * calling AfterClickTextView. isPriceUp is left as it was, so the next price click continues
	 * the alternation.
	 */
	public void resetTextColor(){
		recommendTv.setTextColor(Color.parseColor("#ea5250"));
		salesTv.setTextColor(Color.parseColor("#999999"));
		priceTv.setTextColor(Color.parseColor("#999999"));
		priceImageView.setSelected(false);

		listener.RecommendTextViewOnclick();
		
	}
	public void setNewTextViewCanClick(boolean isCanClick){
		// When a newest click has set the flag, this call leaves newTv untouched and only clears
		// the flag. For example, tapping newest and then calling setNewTextViewCanClick(false)
		// keeps newTv highlighted and clickable, and only a second call would disable it.
		if(isNewTextViewClick == false){
			if(isCanClick){
				newTv.setTextColor(Color.parseColor("#999999"));
				newTv.setOnClickListener(this);
			}else{
				// Disabled means lighter gray text and no click listener, so taps on newest do
				// nothing until it is enabled again.
				newTv.setTextColor(Color.parseColor("#e5e5e5"));
				newTv.setOnClickListener(null);
			}
		}
		// Cleared on every call, so the skip covers exactly one call.
		isNewTextViewClick = false;
	}

}

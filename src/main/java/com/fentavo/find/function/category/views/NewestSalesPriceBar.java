/*
 * A three-cell sort bar for a category list: newest, sales and price, split by thin gray dividers,
 * with a direction arrow inside the price cell. Every tap on a cell or on the arrow goes to the
 * one onClick. It logs a statistics event, moves the highlight color to the tapped label, then
 * calls the matching Listener method followed by AfterClickTextView. Price taps alternate the
 * arrow between up and down, and the public isPriceUp flag carries that alternation from one click
 * to the next. Newest starts highlighted.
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

public class NewestSalesPriceBar extends RelativeLayout implements android.view.View.OnClickListener{

	/**
	 * AfterClickTextView follows every click, after any cell-specific callback.
	 */
	public interface Listener{
		public void NewTextViewOnClick();
		public void SalesTextViewOnClick();
		public void PriceTextViewOnClick();
		public void AfterClickTextView();
	}

	private Context mContext = null;
	private TextView salesTv = null;
	private TextView priceTv = null;
	private TextView newTv = null;
	private TTSSelectedImageView priceImageView;
	private Listener listener = null;
	/**
	 * True means the next price click shows the up arrow; listeners called from a price click
	 * already see the flipped value.
	 */
	public boolean isPriceUp = true;
	public NewestSalesPriceBar(Context context) {
		super(context);
		
		mContext = context;
		init();
	}
	private void init(){
		RelativeLayout.LayoutParams rlp;
		View line1View,line2View;
		// Screen width less two 1-unit dividers, split three ways: if changePixels(2f) gave 2 on a
		// 720 screen, each cell is (720-2)/3 = 239 and width1, a third of that, is 79.
		int width = (SystemTools.getInstance().getScreenWidth()-SystemTools.getInstance().changePixels(2f))/3;
		int width1 = width/3;
		newTv = new TextView(mContext);
		rlp = new RelativeLayout.LayoutParams(width, SystemTools.getInstance().changePixels(64f));
		newTv.setLayoutParams(rlp);
		newTv.setText("最新");
		newTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		newTv.setIncludeFontPadding(false);
		newTv.setTextColor(Color.parseColor("#ea5250"));
		newTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		newTv.setOnClickListener(this);
		addView(newTv);
		
		line1View = new View(mContext);
		rlp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1f), SystemTools.getInstance().changePixels(24f));
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Placement uses left margins alone: cells at 0, width+1 and 2·width+2, dividers at width
		// and 2·width+1.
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
		
		priceTv = new TextView(mContext);
		rlp = new RelativeLayout.LayoutParams(width, SystemTools.getInstance().changePixels(64f));
		rlp.leftMargin = width*2 + SystemTools.getInstance().changePixels(2f);
		priceTv.setLayoutParams(rlp);
		priceTv.setText("价格");
		priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26f));
		priceTv.setIncludeFontPadding(false);
		priceTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		priceTv.setId(1050);
		priceTv.setTextColor(Color.parseColor("#999999"));
		priceTv.setOnClickListener(this);
		addView(priceTv);
		

		priceImageView = new TTSSelectedImageView(mContext);
		rlp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(14f), SystemTools.getInstance().changePixels(14f));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The margin is measured from the parent's right edge, and width1 less 10 units (79 less
		// 10 in the example) puts the arrow inside the price cell near its right side.
		rlp.rightMargin = width1 - SystemTools.getInstance().changePixels(10f);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		priceImageView.setLayoutParams(rlp);
		priceImageView.setSelectedResourceId(R.drawable.search_select_up_r);
		priceImageView.setUnselectedResourceId(R.drawable.search_select_up);
		// Deselected at start because newest is the initial sort.
		priceImageView.setSelected(false);
		priceImageView.setOnClickListener(this);
		addView(priceImageView);


	}
	public void hide() {

		// Releases only the arrow image; the labels and dividers stay attached.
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

		if(v==newTv){
			StatisticsManager.getInstance().addStatistics("v2_6_categorylist_sorting_new", null, false);
			salesTv.setTextColor(Color.parseColor("#999999"));
			newTv.setTextColor(Color.parseColor("#ea5250"));
			priceTv.setTextColor(Color.parseColor("#999999"));
			// Deselecting keeps whichever direction drawables were last set.
			priceImageView.setSelected(false);
			if (listener != null) {
				listener.NewTextViewOnClick();
			}
		}
		if(v==salesTv){
			StatisticsManager.getInstance().addStatistics("v2_6_categorylist_sorting_sale", null, false);
			priceImageView.setSelected(false);
			salesTv.setTextColor(Color.parseColor("#ea5250"));
			newTv.setTextColor(Color.parseColor("#999999"));
			priceTv.setTextColor(Color.parseColor("#999999"));

			if (listener != null) {
				listener.SalesTextViewOnClick();
			}
		}
		// Tapping the arrow itself counts the same as tapping the price label.
		if (v == priceTv || v == priceImageView) {
			StatisticsManager.getInstance().addStatistics("V2_7_0_categorylist_sorting_price", null, false);
			priceImageView.setSelected(true);
			
			salesTv.setTextColor(Color.parseColor("#999999"));
			newTv.setTextColor(Color.parseColor("#999999"));
			priceTv.setTextColor(Color.parseColor("#ea5250"));
				
			// After construction, the first price click shows up and sets the flag false, and the
			// second shows down and sets it true. Newest or sales clicks only deselect the arrow,
			// so the next price click resumes the sequence.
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
			if (listener != null) {
				listener.PriceTextViewOnClick();
			}
		}
		// Guarded like the other calls, so clicks before setListener only update colors and
		// statistics.
		if (listener != null) {
			listener.AfterClickTextView();
		}

	}

}

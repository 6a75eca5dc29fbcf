/*
 * Shows a rounded card section with an icon, a bold red count heading and a scrolling
 * ProductThumbnailListView below them. setInfo passes the items to the list and writes the item
 * count into the heading. display() and hide() are forwarded to the list. Thumbnail clicks come
 * back through onThumbViewSelected, which logs an analytics event with MobclickAgent and passes
 * the index on to this view's own Listener. setSelectedIndex lets outside code move the highlight
 * without that callback firing.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.ThumbnailImageInfo;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.round.RoundRectView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class ProductThumbnailView extends RoundRectView implements ProductThumbnailListView.Listener {

	private TTSImageView				mTongkuanIcon			= null;
	private TextView					mTongkuanText			= null;
	private ProductThumbnailListView	mProductThumbListView	= null;

	private boolean						mDisplaying				= false;

	public interface Listener {
		/**
		 * 缩略图点击事件
		 */
		public void onThumbViewSelected(int index);
	}

	public Listener	mListener	= null;

	public ProductThumbnailView(Context context) {
		super(context);

		{
			// Sized for use as a row inside an AbsListView: full width and 230 units high.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(230f));
			setLayoutParams(lp);
		}

		{
			setBackgroundColor(Color.parseColor("#f5f5f5"));
			// Sets fields inherited from RoundRectView, with rounded corners only at the top, and
			// calls reset() once all of them are assigned.
			marginColor = Color.parseColor("#f5f5f5");
			borderColor = Color.parseColor("#c4c4c4");
			insideColor = Color.parseColor("#eeeeee");
			leftMargin = SystemTools.getInstance().changePixels(20f);
			rightMargin = SystemTools.getInstance().changePixels(20f);
			leftTopCorner = true;
			rightTopCorner = true;
			radius = SystemTools.getInstance().changePixels(5f);
			reset();
		}

		int dimen28 = SystemTools.getInstance().changePixels(28.0f);
		int icon_height = SystemTools.getInstance().changePixels(26.0f);
		int icon_margin = SystemTools.getInstance().changePixels(40.0f);
		int top_margin = SystemTools.getInstance().changePixels(22.0f);
		int text_margin = SystemTools.getInstance().changePixels(80.0f);
		int list_margin = SystemTools.getInstance().changePixels(44.0f);

		mTongkuanIcon = new TTSImageView(context);
		RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(dimen28, icon_height);
		r_lp.leftMargin = icon_margin;
		r_lp.topMargin = top_margin;
		mTongkuanIcon.setLayoutParams(r_lp);
		mTongkuanIcon.displayImage(R.drawable.dapei_detail_tongkuan, false);
		addView(mTongkuanIcon);

		mTongkuanText = new TextView(context);
		RelativeLayout.LayoutParams r_lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		r_lp1.leftMargin = text_margin;
		r_lp1.topMargin = top_margin;
		mTongkuanText.setLayoutParams(r_lp1);
		// The text size is given in raw pixels from the same scaling, 28 units.
		mTongkuanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28.0f));
		mTongkuanText.setIncludeFontPadding(false);
		mTongkuanText.setTypeface(Typeface.DEFAULT_BOLD);
		mTongkuanText.setTextColor(Color.parseColor("#ea5250"));
		addView(mTongkuanText);
		
		mProductThumbListView = new ProductThumbnailListView(context);
		int thumb_view_height = SystemTools.getInstance().changePixels(158.0f);
		// The list is the screen width minus 44 units wide and starts 22 units in (top_margin
		// holds 22), which leaves 22 on each side. It starts at 74 units down, below the icon and
		// heading row placed at 22.
		RelativeLayout.LayoutParams r_lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - list_margin, thumb_view_height);
		r_lp2.leftMargin = top_margin;
		r_lp2.topMargin = SystemTools.getInstance().changePixels(74.0f);
		mProductThumbListView.setLayoutParams(r_lp2);
		mProductThumbListView.setListener(this);
		addView(mProductThumbListView);
	}

	public void destroy() {
		removeAllViews();
		
		mTongkuanIcon.destroy();
		mProductThumbListView.destroy();
		
		mListener = null;
	}

	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			
			mProductThumbListView.display();
		}
	}

	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			
			mProductThumbListView.hide();
		}
	}

	public void setInfo(LinkedList<ThumbnailImageInfo> infoList) {
		// Null or empty input leaves both the list and the heading text unchanged.
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		
		mProductThumbListView.setInfo(infoList);
		
		int size = infoList.size();
		// The heading begins with the item count; for example, 3 items give text that starts with
		// 3.
		String finalText = size + "件图中商品同款";
		mTongkuanText.setText(finalText);
		
		// The list's own setInfo has already marked the list as displaying, so the list call
		// inside display() does nothing. This call only sets this view's flag.
		mDisplaying = false;
		display();
	}

	public void setSelectedIndex(int index) {
		mProductThumbListView.setSelectedIndex(index);
	}
	
	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public void onThumbViewSelected(int index) {
		// The analytics event and the relay both happen only when a listener is set; with no
		// listener, the click stops here.
		if(mListener != null){
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_thumbnail_click");
			
			mListener.onThumbViewSelected(index);
		}
	}

}

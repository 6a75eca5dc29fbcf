/*
 * Draws a two-tab header with cart on the left half of the screen and favourites on the right,
 * plus a back button at the left edge that returns to the previous page through PageManager.
 * Tapping a tab selects it, deselects the other and notifies the Listener. Either tab can be
 * disabled: it is greyed in both states, the other tab is selected, and its click listener is
 * removed so it can no longer be chosen. The back image is loaded at construction and can be
 * released and reloaded with hide() and display().
 */
package com.fentavo.find.function.priceverify.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class CartAndFavouitesBarView extends RelativeLayout implements View.OnClickListener{
	
	private SelectedTextInBarView cartView = null;
	private SelectedTextInBarView favoritesView = null;
	private Context mContext = null;
	private TTSImageView backView = null;
	
	private boolean isDisplaying = false;
	private Listener listener;
	public interface Listener
	{
		public void onCartViewOnclick();
		public void onFavouriteViewOnclick();
	}

	public CartAndFavouitesBarView(Context context) {
		super(context);
		this.mContext = context;
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Each tab is half the screen width, and favourites is shifted right by the same amount,
		// so on a screen 1080 wide the tabs span 0 to 540 and 540 to 1080.
		int halfWidth = SystemTools.getInstance().getScreenWidth() / 2;
		int viewHeight = PxTools.px(80);
		
		cartView = new SelectedTextInBarView(mContext);
		LayoutParams layoutParams = new LayoutParams(halfWidth, viewHeight);
		cartView.setLayoutParams(layoutParams);
		cartView.setSelectedColor(Color.parseColor("#ea5250"));
		cartView.setUnselectedColor(Color.parseColor("#666666"));
		// Cart starts selected and favourites unselected.
		cartView.setSelected(true);
		cartView.setInfo("购物车");
		cartView.setOnClickListener(CartAndFavouitesBarView.this);
		addView(cartView);
		
		favoritesView = new SelectedTextInBarView(mContext);
		LayoutParams layoutParams1 = new LayoutParams(halfWidth, viewHeight);
		layoutParams1.leftMargin = halfWidth;
		favoritesView.setLayoutParams(layoutParams1);
		favoritesView.setInfo("收藏夹");
		favoritesView.setSelectedColor(Color.parseColor("#ea5250"));
		favoritesView.setUnselectedColor(Color.parseColor("#666666"));
		favoritesView.setSelected(false);
		favoritesView.setOnClickListener(CartAndFavouitesBarView.this);
		addView(favoritesView);
		
		// Added last, so it sits over the left part of the cart tab and takes taps there.
		backView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams params = new LayoutParams(
				PxTools.px(70),
				PxTools.px(88));
		params.addRule(CENTER_VERTICAL);
		backView.setLayoutParams(params);
		backView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backView.setPadding(
				PxTools.px(25),
				PxTools.px(25), 
				PxTools.px(24), 
				PxTools.px(25));
		backView.setOnClickListener(CartAndFavouitesBarView.this);
		addView(backView);
		
		isDisplaying = false;
		display();
	}

	/**
	 * 隐藏购物车页面
	 */
	public void setCartViewStateHide() {
		// The same grey for both states keeps the tab grey whatever setSelected does later.
		cartView.setSelectedColor(Color.parseColor("#bcbcbc"));
		cartView.setUnselectedColor(Color.parseColor("#bcbcbc"));
		cartView.setSelected(false);
		favoritesView.setSelected(true);
		// With no click listener the cart tab never reaches onClick, so it cannot be reselected.
		cartView.setOnClickListener(null);
	}
	
	/**
	 * 隐藏收藏夹页面
	 */
	public void setFavoritesStateHide() {
		favoritesView.setSelectedColor(Color.parseColor("#bcbcbc"));
		favoritesView.setUnselectedColor(Color.parseColor("#bcbcbc"));
		favoritesView.setSelected(false);
		cartView.setSelected(true);
		// Mirrors setCartViewStateHide for the favourites tab.
		favoritesView.setOnClickListener(null);
	}
	
	
	public void display() {
		if (!isDisplaying) {
			isDisplaying = true;
			backView.displayImage(R.drawable.navigation_back_button_r, false);
		}
	}
	
	public void hide() {
		if (isDisplaying) {
			isDisplaying = false;
			backView.destroy();
		}
	}
	
	public void destroy() {
		removeAllViews();
		backView.destroy();
	}

	@Override
	public void onClick(View v) {
		// Selection is switched before the listener is called, so the listener sees the new state.
		if (v == cartView) {
			cartView.setSelected(true);
			favoritesView.setSelected(false);
			if(listener!=null)
			{
				listener.onCartViewOnclick();
			}
		} else if (v == favoritesView) {
			favoritesView.setSelected(true);
			cartView.setSelected(false);
			if(listener!=null)
			{
				listener.onFavouriteViewOnclick();
			}
		} else if (v == backView) {
			// Back is handled here directly and is not reported through Listener.
			PageManager.getInstance().back();
		}
		
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}

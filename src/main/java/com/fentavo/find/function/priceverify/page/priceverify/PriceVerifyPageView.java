/*
 * Shows the price verification content: a list whose header is a banner image, with the adapter's
 * rows of websites, above an ad view pinned to the bottom. display() fetches the website list
 * through NetworkManager only while the adapter is empty, and onNetworkCallback groups the result
 * into rows of two for the adapter. display and hide switch image loading on the banner and
 * adapter, guarded by isDisplaying, and destroy unregisters the network listener before releasing
 * them.
 */
package com.fentavo.find.function.priceverify.page.priceverify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.ad.AdView;
import com.fentavo.find.function.priceverify.info.WebsiteInfo;
import com.fentavo.find.function.priceverify.page.websitelist.ListViewAdapter;
import com.fentavo.find.function.priceverify.request.WebsiteInfoRequest;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;

public class PriceVerifyPageView extends RelativeLayout implements NetworkListener{

	private Context mContext = null;
	private TTSImageView banner = null;
	private ListView mListView = null;
	private ListViewAdapter mAdapter = null;
	private AdView mAdView = null;
	
	/**
	 * Keeps display() and hide() from repeating their work; each acts only when the flag changes
	 * state.
	 */
	private boolean isDisplaying = false;
	
	public PriceVerifyPageView(Context context) {
		super(context);

		mContext = context;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		
		initView();
	}
	
	private void initView(){
		mAdView = new AdView(getContext());
        
        // The cast relies on AdView already holding RelativeLayout.LayoutParams; its height is
        // reused below.
        RelativeLayout.LayoutParams o_lp = (RelativeLayout.LayoutParams)mAdView.getLayoutParams();
        o_lp.addRule(ALIGN_PARENT_BOTTOM);
        mAdView.setLayoutParams(o_lp);
        mAdView.setDisplayCloseButton();
        
        addView(mAdView);
		
		mListView = new ListView(mContext);
		mListView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		mListView.setCacheColorHint(0x00000000);
		mListView.setDivider(new ColorDrawable(0x00000000));
		mListView.setSelector(new ColorDrawable(0x00000000));
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = 0;
		// Stopping the list at the ad's height keeps the bottom rows from sitting under the ad.
		params.bottomMargin = o_lp.height;
		mListView.setLayoutParams(params);
		
		this.addView(mListView);
		
		banner = new TTSImageView(mContext);
		// A ListView header needs AbsListView.LayoutParams rather than RelativeLayout ones.
		AbsListView.LayoutParams absdparams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(294));
		params.topMargin = 0;
		banner.setLayoutParams(absdparams);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		mAdapter = new ListViewAdapter(mContext);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(banner);
		mListView.setAdapter(mAdapter);
	}
	
	public void display(){
		if (isDisplaying == false) {
			isDisplaying = true;
			
			// An empty adapter means no data has arrived yet, so showing the view again after a
			// successful load does not fetch twice.
			if (mAdapter.getCount() == 0) {
				WebsiteInfoRequest request = new WebsiteInfoRequest(this);
				NetworkManager.getInstance().sendNetworkRequest(request);
			}

			banner.displayImage(R.drawable.price_verify_banner_img, false);
			mAdapter.display();
		}
	}
	
	public void hide(){
		if (isDisplaying) {
			isDisplaying = false;
			
			banner.destroy();
			mAdapter.hide();
		}
	}
	
	public void destroy(){
		
		this.removeAllViews();
		
		NetworkManager.getInstance().removeNetworkListener(this);
		
		banner.destroy();
		mAdapter.destroy();
		
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {

		if (request.isNetworkException()) {
			// Shown as a toast through the application context; the adapter is left unchanged.
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			
			if (request instanceof WebsiteInfoRequest) {
				WebsiteInfoRequest response = (WebsiteInfoRequest) request;
				
				// createListItemInfoArr consumes response.dataArr, leaving it empty after this
				// call.
				mAdapter.setInfo(WebsiteInfo.createListItemInfoArr(response.dataArr));
			}
		}
		
	}
}

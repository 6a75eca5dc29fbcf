/*
 * Draws a full-width banner ad that fetches its own content when it is built. The constructor
 * sizes the banner, adds the image view and a hidden close button, and sends an AdRequest with
 * this view as the listener. The network callback hands the first returned AdInfo to setInfo,
 * which stores it and loads its image. A tap on the image opens the ad's url in a new browser
 * page.
 */
package com.fentavo.find.function.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.ad.info.AdInfo;
import com.fentavo.find.function.ad.request.AdRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;

import java.util.HashMap;

public class AdView extends RelativeLayout implements NetworkListener {
	
	private TTSImageView mImageView = null;
	private TTSImageView mCloseButton = null;
	
	/**
	 * Stays null until a response arrives, so taps on the image before then do nothing.
	 */
	private AdInfo mInfo = null;
	
	public AdView(Context context) {
		super(context);
		
		// Keeps a 750:120 aspect ratio against the screen width; for example, a width of 1080
		// gives 1080 * 120 / 750 = 172 px after integer division.
		int height = PxTools.SCREEN_WIDTH * 120 / 750;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height );
		this.setLayoutParams( lp );
		
		mImageView = new TTSImageView( getContext() );
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		mImageView.setLayoutParams( image_lp );
		mImageView.setScaleType( ImageView.ScaleType.FIT_XY );
		this.addView( mImageView );
		mImageView.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				if( mInfo != null ) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put( "httpUrl", mInfo.url );
					params.put( "name", mInfo.title );
					// Returns null if no page can be built, in which case the tap does nothing.
					Page page = PageManager.getInstance().createPage( "BrowserPage", params );
					if( page != null ) {
						PageManager.getInstance().displayPage( page );
					}
				}
			}
		});
		
		mCloseButton = new TTSImageView( getContext() );
		RelativeLayout.LayoutParams close_lp = new RelativeLayout.LayoutParams(
				PxTools.px( 53 ), PxTools.px( 48 ) );
		close_lp.addRule( ALIGN_PARENT_RIGHT );
		mCloseButton.setLayoutParams( close_lp );
		// The close button stays hidden unless a caller opts in with setDisplayCloseButton.
		mCloseButton.setVisibility( View.GONE );
		this.addView( mCloseButton );
		mCloseButton.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing only hides this view; it stays attached and is not removed.
				AdView.this.setVisibility( View.GONE );
			}
		});
		
		// Runs last so that every child view exists before the callback can reach setInfo.
		sendRequest();
	}
	
	public void setInfo( AdInfo info ) {
		
		// A null info is ignored, so whatever ad is already shown stays in place.
		if( info != null ) {
			mInfo = info;
			mImageView.displayImage( mInfo.img, 750, 120 );
		}
	}
	
	public void setDisplayCloseButton() {
		
		mCloseButton.displayImage( R.drawable.ad_close, false );
		mCloseButton.setVisibility( View.VISIBLE );
	}
	
	private void sendRequest() {
		
		AdRequest request = new AdRequest( this );
		NetworkManager.getInstance().sendNetworkRequest( request );
	}

	@Override
	public void onNetworkCallback( NetworkRequest request ) {
		
		if( !request.isNetworkException() ) {
			
			if( request instanceof AdRequest ) {
				
				AdRequest response = (AdRequest)request;
				// Only the first ad is used; a null or empty list leaves the banner blank.
				if( response.infoList != null && !response.infoList.isEmpty() ) {
					setInfo( response.infoList.get( 0 ) );
				}
			}
		}
	}
}

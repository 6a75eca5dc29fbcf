/*
 * Pairs an image URL with the ImageView it targets; the URL can be changed afterwards but the view
 * is fixed at construction.
 */
package com.fentavo.find.support.image;

import android.widget.ImageView;

public class ImageRequest {
	private String mUrl = null;
	private ImageView mView = null;
	
	public ImageRequest(String url, ImageView view) {
		this.mUrl = url;
		this.mView = view;
	}
	
	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getUrl() {
		return this.mUrl;
	}
	
	public ImageView getImageView() {
		return this.mView;
	}
}

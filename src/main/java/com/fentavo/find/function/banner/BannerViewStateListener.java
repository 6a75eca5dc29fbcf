/*
 * Callback pair for a banner view being pressed and released.
 */
package com.fentavo.find.function.banner;

public interface BannerViewStateListener {
	void onBannerViewTouchDown();

	void onBannerViewTouchUp();
}

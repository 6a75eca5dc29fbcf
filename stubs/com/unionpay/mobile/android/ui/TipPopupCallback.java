/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had): builds a TipPopup's content
 * for its TipWindow.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class TipPopupCallback {

	/** The close icon's id, as ResourceLoader looks it up. */
	private static final int CLOSE_ICON = android.R.drawable.ic_menu_close_clear_cancel;

	private final TipPopup popup;

	TipPopupCallback(TipPopup popup) {
		this.popup = popup;
	}

	View createContentView() {
		return TipPopup.createContentView(popup, CLOSE_ICON);
	}
}

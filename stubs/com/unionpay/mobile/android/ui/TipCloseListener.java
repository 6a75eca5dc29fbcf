/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had): the close icon of a
 * TipPopup, which dismisses its window.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class TipCloseListener implements View.OnClickListener {

	private final TipPopup popup;

	TipCloseListener(TipPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.popupWindow != null && popup.popupWindow.getPopup() != null) {
			popup.popupWindow.getPopup().dismiss();
		}
	}
}

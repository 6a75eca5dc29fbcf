/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had): the window of a TipPopup.
 * It is built on the first show, from the content its callback makes, and drops below the
 * anchor view, offset by the given height.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

final class TipWindow {

	private final int offset;
	private final TipPopupCallback callback;
	private PopupWindow popup = null;

	TipWindow(int offset, TipPopupCallback callback) {
		this.offset = offset;
		this.callback = callback;
	}

	void show(View anchor) {
		if (popup == null) {
			popup = new PopupWindow(callback.createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (!popup.isShowing()) {
			popup.showAsDropDown(anchor, 0, offset);
		}
	}

	PopupWindow getPopup() {
		return popup;
	}
}

/*
 * Builds and shows a small dismissible tip: a message in a scroll view with a square close icon on
 * its right. The constructor measures the message once to size the close icon. It then hands the
 * text height and a callback holding this popup to a TipWindow. createContentView builds the view
 * tree and stores the message view on the popup. show() sets the message text only after that view
 * exists, then asks the window to appear at the anchor.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.resource.ResourceLoader;

public final class TipPopup {
    Context context = null;
    TipWindow popupWindow = null;
    TextView messageView = null;

	/**
	 * Side length in pixels of the square close icon: twice the message's text height, or 0 when
	 * the message is null.
	 */
	int closeSize;

    public TipPopup(Context context, String message) {
        this.context = context;
        this.closeSize = (2 * measureTextHeight(message));
        TipPopupCallback callback = new TipPopupCallback(this);
        TextPaint textPaint = createMessageView().getPaint();
        if (textPaint != null && message != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(message, 0,
                    message.length(), bounds);
            bounds.width();
        }
        // The window gets the plain text height, not closeSize; for a 20 px tall message it gets
        // 20 while the icon is 40 px square.
        this.popupWindow = new TipWindow(measureTextHeight(message), callback);
    }
	
	/**
	 * Measures with a throwaway TextView set up like the real message view, so the paint matches.
	 * getTextBounds treats the whole string as one line; a null message or a null paint gives 0.
	 */
	private int measureTextHeight(String message) {
		int height = 0;
        TextPaint textPaint = createMessageView().getPaint();
        if (textPaint != null && message != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(message, 0,
                    message.length(), bounds);
            height = bounds.height();
        }
        
		return height;
	}

    // Builds the popup content: the message in a scroll view with a close icon on the right.
    static View createContentView(TipPopup popup, int iconId) {
        RelativeLayout layout = new RelativeLayout(popup.context);
        layout.setBackgroundColor(-503584328);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable closeDrawable = ResourceLoader.getInstance(popup.context).getDrawable(iconId);
        ImageView closeView = new ImageView(popup.context);
        // Gives the icon an id so the LEFT_OF rule below can refer to it.
        closeView.setId(closeView.hashCode());
        if (closeDrawable != null) {
            closeView.setBackgroundDrawable(closeDrawable);
        } else {
            // Uses the platform delete icon when the resource loader finds no drawable for iconId.
            closeView.setBackgroundResource(android.R.drawable.ic_delete);
        }
        closeView.setOnClickListener(new TipCloseListener(popup));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(popup.closeSize, popup.closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(closeView, closeParams);
        // messageView stays null until this runs, so show() called earlier leaves the text unset.
        popup.messageView = popup.createMessageView();
        ScrollView scrollView = new ScrollView(popup.context);
        scrollView.addView(popup.messageView);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        scrollParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Keeps the scrolling message from running under the close icon.
        scrollParams.addRule(RelativeLayout.LEFT_OF, closeView.getId());
        scrollParams.leftMargin = Dimens.contentMargin;
        layout.addView(scrollView, scrollParams);
        return layout;
    }

    final TextView createMessageView() {
        TextView textView = new TextView(this.context);
        textView.setTextColor(-10466801);
        textView.setTextSize(14.0F);
        return textView;
    }

    public final void show(View anchor, String message) {
        if ((message != null) && (this.messageView != null)) {
            this.messageView.setText(message);
        }
        this.popupWindow.show(anchor);
    }

    public final boolean isShowing() {
        // Each check guards the next call, so this returns false rather than throwing when the
        // window or its popup is missing.
        return (this.popupWindow != null) && (this.popupWindow.getPopup() != null) && (this.popupWindow.getPopup().isShowing());
    }
}

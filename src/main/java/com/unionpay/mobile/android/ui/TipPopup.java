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

	int closeSize;

    public TipPopup(Context context, String paramString) {
        this.context = context;
        // The close icon is a square twice the message's text height; a null message makes it
        // zero-sized.
        this.closeSize = (2 * measureTextHeight(paramString));
        TipPopupCallback callback = new TipPopupCallback(this);
        TextPaint localTextPaint = createMessageView().getPaint();
        if (localTextPaint != null && paramString != null) {
            Rect localRect = new Rect();
            localTextPaint.getTextBounds(paramString, 0,
                    paramString.length(), localRect);
            localRect.width();
        }
    	int j = measureTextHeight(paramString);
    	
        this.popupWindow = new TipWindow(j, callback);
    }
	
	/**
	 * Measures with a throwaway view styled like the message view, so heights match; null text
	 * gives 0.
	 */
	private int measureTextHeight(String paramString) {
		int i = 0;
        TextPaint localTextPaint = createMessageView().getPaint();
        if (localTextPaint != null && paramString != null) {
            Rect localRect = new Rect();
            localTextPaint.getTextBounds(paramString, 0,
                    paramString.length(), localRect);
            i = localRect.height();
        }
        
		return i;
	}

    // Builds the popup content: the message in a scroll view with a close icon on the right.
    static View createContentView(TipPopup popup, int iconId) {
        RelativeLayout localLayout = new RelativeLayout(popup.context);
        localLayout.setBackgroundColor(-503584328);
        localLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        Drawable localDrawable = ResourceLoader.getInstance(popup.context).getDrawable(iconId);
        ImageView closeView = new ImageView(popup.context);
        // The icon needs an id so the scroll view can be placed left of it below.
        closeView.setId(closeView.hashCode());
        if (localDrawable != null) {
            closeView.setBackgroundDrawable(localDrawable);
        } else {
            closeView.setBackgroundResource(android.R.drawable.ic_delete);
        }
        closeView.setOnClickListener(new TipCloseListener(popup));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(popup.closeSize, popup.closeSize);
        // Pins the icon to the parent's right edge, vertically centred.
        closeParams.addRule(11, -1);
        closeParams.addRule(15, -1);
        localLayout.addView(closeView, closeParams);
        // The message view is set only here; show() skips setting text until this has run.
        popup.messageView = popup.createMessageView();
        ScrollView scrollView = new ScrollView(popup.context);
        scrollView.addView(popup.messageView);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-2, -2);
        scrollParams.addRule(9, -1);
        scrollParams.addRule(15, -1);
        // Keeps the text left of the close icon, so long text scrolls instead of running under it.
        scrollParams.addRule(0, closeView.getId());
        scrollParams.leftMargin = Dimens.contentMargin;
        localLayout.addView(scrollView, scrollParams);
        return localLayout;
    }

    final TextView createMessageView() {
        TextView localTextView = new TextView(this.context);
        localTextView.setTextColor(-10466801);
        localTextView.setTextSize(14.0F);
        return localTextView;
    }

    public final void show(View paramView, String paramString) {
        // Before the content view is built, the text is skipped but the window is still shown.
        if ((paramString != null) && (this.messageView != null)) {
            this.messageView.setText(paramString);
        }
        this.popupWindow.show(paramView);
    }

    public final boolean isShowing2() {
        // False rather than throwing when no window or popup exists yet.
        return (this.popupWindow != null) && (this.popupWindow.getPopup() != null) && (this.popupWindow.getPopup().isShowing());
    }
}

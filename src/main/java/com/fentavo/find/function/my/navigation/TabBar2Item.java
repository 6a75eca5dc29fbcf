/*
 * One tab cell: a centred red title with a small notify image to its right, which stays hidden
 * until setNotifyState(true). The shared constants size every cell at 80 converted pixels high and
 * a third of the screen wide. display loads the notify drawable into the TTSImageView, hide and
 * destroy release it, and mDisplaying records whether it is loaded. setNotifyState switches the
 * image's visibility and reloads it while displayed. setCurrentItem stores the selection and asks
 * the title to redraw.
 */
package com.fentavo.find.function.my.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class TabBar2Item extends RelativeLayout {
    
    /**
     * Static finals are computed once, when the class is first loaded, so they keep the screen
     * width of that moment.
     */
    public static final int TAB_BAR_HEIGHT = SystemTools.getInstance()
                                                   .changePixels(80);
     public static final int TAB_BAR_WIDTH  = SystemTools.getInstance()
     .getScreenWidth() / 3;
    
    private MyTextView               mTitleView  = null;
    private TTSImageView       mNotifyView = null;
    
    private boolean            mCurrentItem   = false;
    private boolean            mDisplaying   = false;
    
    public TabBar2Item(Context context) {
        super(context);
        // Sizes go through changePixels, and the text size is applied with COMPLEX_UNIT_PX so it
        // is not scaled a second time.
        int TEXT_SIZE = SystemTools.getInstance().changePixels(24);
        
        int NOTIFY_SIZE = SystemTools.getInstance().changePixels(12);
        int TOP_MARGIN = SystemTools.getInstance().changePixels(14); 
        int LEFT_MARGIN = SystemTools.getInstance().changePixels(6); 
        
        mTitleView = new MyTextView(context);
        RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        title_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTitleView.setLayoutParams(title_lp);
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTextColor(Color.parseColor("#ea5250"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setBackgroundColor(Color.WHITE);
        // The fixed id 10000 lets the notify view's RIGHT_OF rule point at the title; both places
        // must use the same number.
        mTitleView.setId(10000);
        addView(mTitleView);
        
        mNotifyView = new TTSImageView(context);
        RelativeLayout.LayoutParams notify_lp = new RelativeLayout.LayoutParams(
        		NOTIFY_SIZE, NOTIFY_SIZE);
        notify_lp.addRule(RelativeLayout.RIGHT_OF, 10000);
        notify_lp.topMargin = TOP_MARGIN;
        notify_lp.leftMargin = LEFT_MARGIN;
        mNotifyView.setLayoutParams(notify_lp);
        // Starts GONE; only setNotifyState(true) makes it visible.
        mNotifyView.setVisibility(View.GONE);
        addView(mNotifyView);
    }
    
    public void destroy() {
        this.removeAllViews();
        mNotifyView.destroy();
    }
    
    /**
     * Loads the drawable once; further calls do nothing while mDisplaying stays true.
     */
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            mNotifyView.displayImage(R.drawable.my_top_navigation_notify,
                    false);
        }
    }
    
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            // Releases the image; a later display() loads it again.
            mNotifyView.destroy();
        }
    }
    
    public void setValue(String value) {
        mTitleView.setText(value);
    }
    
    /**
     * While displayed, clearing mDisplaying makes display() reload the drawable on every call,
     * even if it was already displayed.
     */
    public void setNotifyState(boolean isNotify) {
        if (isNotify) {
            mNotifyView.setVisibility(View.VISIBLE);
        } else {
            mNotifyView.setVisibility(View.GONE);
        }
        // When the item is hidden, only the visibility changes, and the image waits for the next
        // display().
        if (mDisplaying) {
            mDisplaying = false;
            display();
        }
    }
    
    /**
     * A non-static inner class, so its onDraw reads the enclosing item's mCurrentItem.
     */
    private class MyTextView extends TextView {
        private Paint mPaint     = null;
        private Paint mLinePaint = null;
        
        public MyTextView(Context context) {
            super(context);
            
            setBackgroundColor(Color.WHITE);
            
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#ea5250"));
            mPaint.setAntiAlias(true);
            
            mLinePaint = new Paint();
            mLinePaint.setColor(Color.parseColor("#cbcbcb"));
            mLinePaint.setAntiAlias(true);
            mLinePaint.setStyle(Paint.Style.FILL);
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            if (mCurrentItem) {
                int height = getHeight();
                int width = getWidth();
            } else {
                int height = getHeight();
                int width = getWidth();
            }
        }
    }
    
    /**
     * postInvalidate queues a redraw of the title and may be called from a non-UI thread.
     */
    public void setCurrentItem(boolean currentItem) {
        mCurrentItem = currentItem;
        mTitleView.postInvalidate();
    }
}

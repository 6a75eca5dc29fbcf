/*
 * A white tab bar that keeps its tab items in mItemList, selects one of them and forwards clicks
 * to a Listener. The constructor adds one item labelled "喜欢", placed one tab width from the left.
 * setMyPage and setInfo rewrite the label of item 0 from UserInfo counts, so whichever of them
 * runs last decides the text. The notify dot on item 0 is recomputed from the user id and the info
 * by changeNotifyState, which setUserId and setInfo both call. display, hide and destroy pass down
 * to every item, and onDraw paints a one-pixel grey divider along the bottom.
 */
package com.fentavo.find.function.my.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.function.my.navigation.info.UserInfo;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class TabBar2 extends RelativeLayout implements View.OnClickListener {
    
    /**
     * Items in tab order; a list position is the tab index used by setCurrentItem, onClick and the
     * listener callback, and index 0 is the item whose label and dot this class rewrites.
     */
    private LinkedList<TabBar2Item> mItemList = null;
    private Paint                   mPaint    = null;
    
    private String                  mPageTag  = null;
    private int                     mPageId   = 0;
    
    private boolean                 mMyPage   = false;
    
    private String                  mUserId   = null;
    
    /**
     * -1 means nothing is selected yet, so the first setCurrentItem(0) or the first click on item
     * 0 still counts as a change.
     */
    private int                     mCurrentIndex = -1;
    
    /**
     * Guards display and hide so that repeated calls don't repeat the per-item image work.
     */
    private boolean                 mDisplaying   = false;
    
    private UserInfo                mInfo         = null;
    
    private Listener           mListener     = null;
    
    public interface Listener {
        
        public void onTab2ItemClicked(int position);
    }
    
    public TabBar2(Context context, String pageTag, int pageId) {
        super(context);
        
        mPageTag = pageTag;
        mPageId = pageId;
        setBackgroundColor(Color.WHITE);
        
        mItemList = new LinkedList<TabBar2Item>();
        
        // built but never attached to the bar
        TabBar2Item item = new TabBar2Item(context);
        RelativeLayout.LayoutParams item_lp = new RelativeLayout.LayoutParams(
                TabBar2Item.TAB_BAR_WIDTH, TabBar2Item.TAB_BAR_HEIGHT);
        
        TabBar2Item item2 = new TabBar2Item(context);
        // One pixel shorter than TAB_BAR_HEIGHT, so in a bar of that height the item stops above
        // the bottom row where onDraw paints the divider.
        RelativeLayout.LayoutParams item_lp2 = new RelativeLayout.LayoutParams(
                TabBar2Item.TAB_BAR_WIDTH, TabBar2Item.TAB_BAR_HEIGHT - 1);
        // TAB_BAR_WIDTH is a third of the screen width, so this margin puts the item in the middle
        // third; on a 1080 px screen it spans x 360 to 720.
        item_lp2.leftMargin = TabBar2Item.TAB_BAR_WIDTH;
        item2.setLayoutParams(item_lp2);
        item2.setValue("喜欢");
        item2.setOnClickListener(this);
        addView(item2);
        mItemList.add(item2);
        
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#cbcbcb"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }
    
    /**
     * Picks the "我找的" or "Ta找的" prefix and appends jobCount only when info is already set; this
     * overwrites whatever label setInfo wrote to item 0.
     */
    public void setMyPage(boolean isMyPage) {
        
        mMyPage = isMyPage;
        if (mMyPage) {
            if (mInfo != null) {
                mItemList.get(0).setValue("我找的"+mInfo.jobCount);
            } else {
                mItemList.get(0).setValue("我找的");
            }
        } else {
            if (mInfo != null) {
                mItemList.get(0).setValue("Ta找的"+mInfo.jobCount);
            } else {
                mItemList.get(0).setValue("Ta找的");
            }
        }
    }

    /**
     * A null id is ignored, and the notify state is recomputed only when the id really changes;
     * setting "5" twice recomputes it once.
     */
    public void setUserId(String userId) {
    	if(userId != null){
	    	if(mUserId == null || !mUserId.equals(userId)){
	    		mUserId = userId;
	    		changeNotifyState();
	    	}
    	}
    }
    
    /**
     * Programmatic selection: unlike onClick, it neither calls the listener nor sends the
     * analytics event.
     */
    public void setCurrentItem(int position) {
        
        if (mCurrentIndex != position) {
            mCurrentIndex = position;
            changeSelectedState();
        }
    }

    private void changeSelectedState() {
        for (int i = 0; i < mItemList.size(); i++) {
            TabBar2Item item = mItemList.get(i);
            if (i == mCurrentIndex) {
            	item.setCurrentItem(true);
            } else {
            	item.setCurrentItem(false);
            }
        }
    }

    /**
     * Detaches the child views, drops the listener and releases each item's image; the items stay
     * in mItemList.
     */
    public void destroy() {
        removeAllViews();
        mListener = null;
        for (TabBar2Item item : mItemList) {
            item.destroy();
        }
    }
    
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            for (TabBar2Item item : mItemList) {
                item.display();
            }
        }
    }
    
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            for (TabBar2Item item : mItemList) {
                item.hide();
            }
        }
    }
    
    /**
     * Null info is ignored, so earlier info stays. The label is "喜欢" plus loves + collectCount;
     * loves 3 and collectCount 4 give "喜欢7". The dot waits until a user id is known, because
     * setUserId recomputes it later.
     */
    public void setInfo(UserInfo info) {
        
        if (info != null) {
            mInfo = info;
            String like_job = (mInfo.loves + mInfo.collectCount) + "";
            mItemList.get(0).setValue("喜欢" + like_job);
            if (mUserId != null) {
                changeNotifyState();
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        // indexOf gives -1 for a view that is not one of the items.
        int position = mItemList.indexOf(view);
        if (mCurrentIndex != position) {
            mCurrentIndex = position;
            // The analytics event is sent only when the newly selected index is 2.
            if(mCurrentIndex==2){
                MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(),"V2_7_0_personal_answered_call");
            }
            changeSelectedState();
            if (mListener != null) {
                mListener.onTab2ItemClicked(mCurrentIndex);
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        int height = getHeight();
        // Fills the last pixel row, y from height - 1 to height, across the full width.
        canvas.drawRect(0, height - 1, width, height, mPaint);
    }
    
    public void setListener(Listener listener) {
        mListener = listener;
    }
    
    /**
     * The dot on item 0 shows only when ConfigManager reports mUserId as the logged-in user and
     * the info has a nonzero jobReadNo; null info or another user hides it.
     */
    private void changeNotifyState() {
        if (ConfigManager.getInstance().isLoginUser(mUserId)) {
            if (mInfo == null || mInfo.jobReadNo == 0) {
            	mItemList.get(0).setNotifyState(false);
            } else {
            	mItemList.get(0).setNotifyState(true);
            }
        } else {
            mItemList.get(0).setNotifyState(false);
        }
    }
}

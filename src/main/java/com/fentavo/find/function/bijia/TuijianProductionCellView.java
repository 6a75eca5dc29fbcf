/*
 * Lays out one list row of up to three square TuijianProductionView tiles side by side. The
 * constructor fixes the row height. setInfo decides per slot whether a tile is created, refilled
 * or removed, so one row can be reused for rows with fewer products. destroy drops the context and
 * releases all tiles, after which setInfo must not be called.
 */
package com.fentavo.find.function.bijia;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fentavo.find.support.system.SystemTools;

public class TuijianProductionCellView extends RelativeLayout {

    private TuijianProductionView mImageView1 = null;
    private TuijianProductionView mImageView2 = null;
    private TuijianProductionView mImageView3 = null;
    private Context mContext = null;
    private String mPageTag = null;
    private int mPageId = 0;

    public TuijianProductionCellView(Context context, String pageTag, int pageId) {
        super(context);
        mContext = context;
        mPageTag = pageTag;
        mPageId = pageId;

        // Height is the tile width plus 15, matching the 15 top margin given to each tile, so no
        // space is left below the tiles.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TuijianProductionView.WIDTH + SystemTools.getInstance().changePixels(15));
        this.setLayoutParams(lp);
    }

    /**
     * Clears mContext before releasing the tiles; a later setInfo that needs a new tile would
     * build it with a null context.
     */
    public void destroy() {
        mContext = null;
        removeAllViews();
        if (mImageView1 != null) {
            mImageView1.destroy();
            mImageView1 = null;
        }
        if (mImageView2 != null) {
            mImageView2.destroy();
            mImageView2 = null;
        }
        if (mImageView3 != null) {
            mImageView3.destroy();
            mImageView3 = null;
        }
    }

    /**
     * Each argument controls one slot. Null releases and removes that slot's view. Non-null
     * creates the view if the slot is empty and shows the product in it, also in a reused row.
     * Slots sit at x = 20, 35 + W and 50 + 2W, where W is TuijianProductionView.WIDTH, leaving 15
     * between squares. With W = 200 that gives 20, 235 and 450.
     */
    public void setInfo(TuijianProductionInfo info1, TuijianProductionInfo info2, TuijianProductionInfo info3) {

        if (info1 == null) {
            if (mImageView1 != null) {
                mImageView1.destroy();
                removeView(mImageView1);
                mImageView1 = null;
            }
        } else {
            if (mImageView1 == null) {
                mImageView1 = new TuijianProductionView(mContext, mPageTag, mPageId);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TuijianProductionView.WIDTH, TuijianProductionView.WIDTH);
                lp.leftMargin = SystemTools.getInstance().changePixels(20);
                // All three tiles share the 15 top margin, so they line up along one row.
                lp.topMargin = SystemTools.getInstance().changePixels(15);
                mImageView1.setLayoutParams(lp);
                addView(mImageView1);
            }
            mImageView1.setInfo(info1);
        }

        if (info2 == null) {
            if (mImageView2 != null) {
                mImageView2.destroy();
                removeView(mImageView2);
                mImageView2 = null;
            }
        } else {
            if (mImageView2 == null) {
                mImageView2 = new TuijianProductionView(mContext, mPageTag, mPageId);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TuijianProductionView.WIDTH, TuijianProductionView.WIDTH);
                // WIDTH is added without changePixels because it is already used directly as the
                // tile size in the layout params.
                lp.leftMargin = SystemTools.getInstance().changePixels(35) + TuijianProductionView.WIDTH;
                lp.topMargin = SystemTools.getInstance().changePixels(15);
                mImageView2.setLayoutParams(lp);
                addView(mImageView2);
            }
            mImageView2.setInfo(info2);
        }

        if (info3 == null) {
            if (mImageView3 != null) {
                mImageView3.destroy();
                removeView(mImageView3);
                mImageView3 = null;
            }
        } else {
            if (mImageView3 == null) {
                mImageView3 = new TuijianProductionView(mContext, mPageTag, mPageId);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TuijianProductionView.WIDTH, TuijianProductionView.WIDTH);
                lp.leftMargin = SystemTools.getInstance().changePixels(50) + TuijianProductionView.WIDTH * 2;
                lp.topMargin = SystemTools.getInstance().changePixels(15);
                mImageView3.setLayoutParams(lp);
                addView(mImageView3);
            }
            mImageView3.setInfo(info3);
        }
    }
}

/*
 * Feeds a ViewPager with DapeiDetailListView pages, each bound to one group id. In scroll mode the
 * page count and each page's group id come from ConfigManager's group info for mPageKey; otherwise
 * a single page shows the fixed mGroupId. Every live page is kept in mViewList so that display,
 * hide, destroy and the two update calls can reach it. Each page's view id encodes its position so
 * those calls can find the right page.
 */
package com.fentavo.find.function.dapei.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.support.config.ConfigManager;

import java.util.ArrayList;

public class DapeiDetailViewPagerAdapter extends PagerAdapter {

    private Context mContext = null;
    private ArrayList<DapeiDetailListView> mViewList = null;

    private String mPageTag;
    private int mPageId;
    private String mPageKey;
    private long mGroupId;
    private boolean mScrollPage;

    /**
     * Guards display and hide, so a repeated call in the same state does nothing.
     */
    private boolean mDisplaying;
    
    /**
     * Cached page count; getCount compares it with ConfigManager's current size and refreshes it
     * through notifyDataSetChanged when the two differ.
     */
    private int mItemCount;

    public DapeiDetailViewPagerAdapter(Context context, String pageTag, int pageId, String pageKey, boolean scrollPage, long groupId) {
        super();
        mDisplaying = false;
        mItemCount = 0;
        mContext = context;
        mViewList = new ArrayList<DapeiDetailListView>();

        mPageTag = pageTag;
        mPageId = pageId;
        mPageKey = pageKey;

        mGroupId = groupId;
        mScrollPage = scrollPage;

    }

    /**
     * Tears down every page still held, then empties the list.
     */
    public void destroy() {
        mContext = null;
        for (DapeiDetailListView view : mViewList) {
            view.destroy();
        }
        mViewList.clear();
    }
    
    public void display(){
      if(!mDisplaying){
          mDisplaying = true;
          for(DapeiDetailListView view : mViewList){
             view.display();
          }
      }
    }
    
    public void hide(){
        if(mDisplaying){
            mDisplaying = false;
           for(DapeiDetailListView view : mViewList){
               view.hide();
           }
        }
      }
    
    public void updateCommentDisplay(int index) {
        for(DapeiDetailListView view : mViewList){
            // Pages carry the id position + 10000 (see instantiateItem), so subtracting 10000
            // recovers the position; e.g. id 10003 matches index 3.
            int itemId = view.getId() - 10000;
            if(itemId == index){
                view.updateCommentDisplay();
            }
        }
    }
    
    public void updateCurrentDisplay(int index) {
        for(DapeiDetailListView view : mViewList){
            int itemId = view.getId() - 10000;
            if(itemId == index){
                view.updateCurrentDisplay();
            }
        }
    }
    
    

    @Override
    public void notifyDataSetChanged() {
        // The cached count is refreshed before the base class runs, so the pager reads the new
        // size from getCount.
        mItemCount = ConfigManager.getInstance().getGroupInfoSize(mPageKey);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Outside scroll mode the pager always has exactly one page.
        int result = 1;
        if (mScrollPage) {
            int curCount = ConfigManager.getInstance().getGroupInfoSize(mPageKey);
            if(mItemCount != curCount){
                notifyDataSetChanged();
            }
            result = mItemCount;
        }

        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       // The view itself is returned as the page key, which is why isViewFromObject compares by
       // identity.
       DapeiDetailListView view = new DapeiDetailListView(mContext, mPageTag, mPageId, mPageKey);

        if (mScrollPage) {
            // A position past the current group info size leaves the page without a group id.
            if(position < ConfigManager.getInstance().getGroupInfoSize(mPageKey)){
                long groupId = ConfigManager.getInstance().getGroupInfo(mPageKey, position).groupId;
                view.setInfo(groupId);
            }
        } else {
            view.setInfo(mGroupId);
        }

        // The offset id lets updateCommentDisplay and updateCurrentDisplay map a view back to its
        // position.
        view.setId(position + 10000);

        if (view != null && view.getParent() == null) {
            container.addView(view);
            if (!mViewList.contains(view)) {
                mViewList.add(view);
            }
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Only list views are destroyed and dropped from mViewList; the removal from the container
        // below applies to any view that still has a parent.
        if (view instanceof DapeiDetailListView) {
            ((DapeiDetailListView) view).destroy();
            if (mViewList.contains(view)) {
                mViewList.remove(view);
            }
        }
        
        if (view != null && view.getParent() != null) {
            container.removeView(view);
        }
    }
}

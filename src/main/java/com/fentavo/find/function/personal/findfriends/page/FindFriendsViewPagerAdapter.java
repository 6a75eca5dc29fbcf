/*
 * Provides the four find-friends pages to a ViewPager in a fixed order: AllUsersView at 0,
 * FindTarentoView at 1, WeiBoView at 2 and WeiXinView at 3. Each page is built once in the
 * constructor and kept in viewLinkedList for the adapter's lifetime, so paging only attaches views
 * to the container and detaches them. display shows one page and hides the rest, and
 * mCurrentPosition remembers which page that was. The Weibo-specific calls go straight to the
 * stored WeiBoView. After destroy the list is empty, so getCount returns 0.
 */
package com.fentavo.find.function.personal.findfriends.page;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentavo.find.function.personal.findfriends.allusers.AllUsersView;
import com.fentavo.find.function.personal.findfriends.findtarento.FindTarentoView;
import com.fentavo.find.function.personal.findfriends.weibo.WeiBoView;
import com.fentavo.find.function.personal.findfriends.weixin.WeiXinView;

import java.util.LinkedList;

public class FindFriendsViewPagerAdapter extends PagerAdapter {

    private LinkedList<View> viewLinkedList = null;
    /**
     * Last position passed to display(int) that matched a page; the no-argument display shows this
     * page again.
     */
    private int mCurrentPosition = 0;
    private WeiBoView weiBoview = null;
    
    public FindFriendsViewPagerAdapter(Context context) {
        viewLinkedList = new LinkedList<View>();
        
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        View allUsersView = new AllUsersView(context);
        allUsersView.setLayoutParams(params);
        viewLinkedList.add(allUsersView);
        
        View findTarentoView = new FindTarentoView(context);
        findTarentoView.setLayoutParams(params);
        viewLinkedList.add(findTarentoView);
        
        weiBoview = new WeiBoView(context);
        weiBoview.setLayoutParams(params);
        viewLinkedList.add(weiBoview);
        
        View weiXinView = new WeiXinView(context);
        weiXinView.setLayoutParams(params);
        viewLinkedList.add(weiXinView);
    }
    
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        weiBoview.authorizeCallBack(requestCode, resultCode, data);
    }

    public void updateWeiBoView() {
        weiBoview.updateStatus();
    }
    
    public void notifyDataChanged(){
        weiBoview.notifyDataChanged();
    }
    
    /**
     * Each view in the list is a different object, so indexOf gives its place in the list.
     * Example: display(1) displays FindTarentoView and hides AllUsersView and WeiBoView.
     * WeiXinView gets no display or hide call. A position outside 0 to 3 hides every page and
     * leaves mCurrentPosition unchanged.
     */
    public void display(int position) {
        for (View view : viewLinkedList) {
            int index = viewLinkedList.indexOf(view);
            if (index == position) {
                mCurrentPosition = position;

                if (view instanceof AllUsersView) {
                    ((AllUsersView) view).display();
                }
                if (view instanceof FindTarentoView) {
                    ((FindTarentoView) view).display();
                }
                if (view instanceof WeiBoView) {
                    ((WeiBoView) view).display();
                }
            } else {
                if (view instanceof AllUsersView) {
                    ((AllUsersView) view).hide();
                }
                if (view instanceof FindTarentoView) {
                    ((FindTarentoView) view).hide();
                }
                if (view instanceof WeiBoView) {
                    ((WeiBoView) view).hide();
                }
            }
        }
    }

    public void display() {
        this.display(mCurrentPosition);
    }
    
    public void destroy() {
        for (View view : viewLinkedList) {
            if (view instanceof AllUsersView) {
                ((AllUsersView) view).destroy();
            } 
            if (view instanceof FindTarentoView) {
                ((FindTarentoView) view).destroy();
            }
            if (view instanceof WeiBoView) {
                ((WeiBoView) view).destroy();
            }
            if (view instanceof WeiXinView) {
                ((WeiXinView) view).destory();
            }
        }
        // After clearing, getCount is 0 and instantiateItem returns null for any position.
        viewLinkedList.clear();
    }
    
    public void hide(){
        for (View view : viewLinkedList) {
            if (view instanceof AllUsersView) {
                ((AllUsersView) view).hide();
            } 
            if (view instanceof FindTarentoView) {
                ((FindTarentoView) view).hide();
            }
            if (view instanceof WeiBoView) {
                ((WeiBoView) view).hide();
            }
        }
    }

    @Override
    public int getCount() {
        return viewLinkedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v = null;

        if (viewLinkedList == null || viewLinkedList.size() == 0 || position >= viewLinkedList.size()) {
        } else {
            v = viewLinkedList.get(position);

            // Added only when the view has no parent, since Android throws if a view that already
            // has a parent is added again.
            if (v != null && v.getParent() == null) {
                container.addView(v);
            }
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (viewLinkedList == null || viewLinkedList.size() == 0 || position >= viewLinkedList.size()) {
        } else {
            // The view stays in viewLinkedList after removal, so its state is kept and
            // instantiateItem attaches the same view again later.
            View v = viewLinkedList.get(position);
            
            if (v != null && v.getParent() != null) {
                container.removeView(v);
            }
        }

    }
}

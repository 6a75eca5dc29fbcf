/*
 * Pages through one ViewPagerParentView per BijiaInfo, all built in the constructor and kept while
 * the adapter lives. The pager attaches and detaches these same views rather than making new ones.
 * displayView marks the shown page and remembers its index, so display can restore that page after
 * hide. destroy tears down every view and empties the list.
 */
package com.fentavo.find.function.homepage.bijia.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.function.homepage.bijia.navigation.view.ViewPagerParentView;

import java.util.LinkedList;
import java.util.List;

public class ViewPagerParentAdapter extends PagerAdapter{

	private Activity mActiviy = null;
	private LinkedList<View> mViewList = null;
	/**
	 * Index last passed to displayView; it starts at 0, so calling display before any displayView
	 * shows the first page.
	 */
	private int mCurrentIndex = 0;
	
	public ViewPagerParentAdapter(Activity mActiviy, List<BijiaInfo> bijiaInfoList) {
		this.mActiviy = mActiviy;
		this.mViewList = new LinkedList<View>();
		addItem(bijiaInfoList);
	}
	
	private void addItem(List<BijiaInfo> bijiaInfoList){
		for (int i=0; i<bijiaInfoList.size(); i++) {
			ViewPagerParentView view = new ViewPagerParentView(mActiviy);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			view.setInfo(bijiaInfoList.get(i));
			mViewList.add(view);
		}
	}
	
	public void destroy() {
		mActiviy = null;
		for(View view : mViewList){
			if(view instanceof ViewPagerParentView){
				((ViewPagerParentView) view).destroy();
			}
		}
		mViewList.clear();
	}
	
	public View getView(int index){
		View view = null;
		if(index < mViewList.size()){
			view = mViewList.get(index);
		}
		return view;
	}
	
	/**
	 * Calls display on the view at position and hide on every other, so at most one page is
	 * active; a position outside the list hides them all and leaves mCurrentIndex unchanged.
	 */
	public void displayView(int position){
		for(View view : mViewList){
			int index = mViewList.indexOf(view);
			if(index == position){
				mCurrentIndex = position;
				if(view instanceof ViewPagerParentView){
					((ViewPagerParentView) view).display();
				}
			}else{
				if(view instanceof ViewPagerParentView){
					((ViewPagerParentView) view).hide();
				}
			}
		}
	}
	
	public void display(){
		displayView(mCurrentIndex);
	}
	
	public void hide() {
		for(View view : mViewList){
			if(view instanceof ViewPagerParentView){
				((ViewPagerParentView) view).hide();
			}
		}
	}
	
	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return arg0 == arg1;
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		if(mViewList != null && mViewList.size() != 0 && position < mViewList.size()){
			v = mViewList.get(position);
			// A view that already has a parent is not added again, since addView would throw; it
			// is still returned as the key.
			if(v != null && v.getParent() == null){
				container.addView(v);
			}
		}
        return v;
    }
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		if(mViewList != null && mViewList.size() != 0 && position < mViewList.size()){
			View v = mViewList.get(position);
			if(v != null && v.getParent() != null){
				container.removeView(v);
			}
		}
    }

}

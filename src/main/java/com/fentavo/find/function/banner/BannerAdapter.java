/*
 * Supplies the pages of the looping banner pager, keeping one BannerImageView per page and reusing
 * them when the data changes. With several banners it holds two extra pages: a copy of the last
 * banner placed before the first, and a copy of the first placed after the last. BannerView jumps
 * between these copies to make the pager loop. display and hide pass through to every page, and
 * mDisplaying turns repeated calls into no-ops. The container seen in instantiateItem or
 * destroyItem is remembered so that pages trimmed during an update can be detached from it.
 */
package com.fentavo.find.function.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.model.Focus.BannerInfo;

import java.util.LinkedList;

public class BannerAdapter extends PagerAdapter {

	private Context mContext = null;
	private ViewGroup mContainer = null;
	
	private LinkedList<BannerImageView> mBannerList = null;
	
	private boolean mDisplaying = false;
	
	public BannerAdapter(Context context) {
		super();
		mContext = context;
		mBannerList = new LinkedList<BannerImageView>();
	}
	
	/**
	 * Releases every page and forgets the container; afterwards the list is empty, so getCount
	 * reports zero.
	 */
	public void destroy() {
		mContainer = null;
		for (BannerImageView iv : mBannerList) {
			iv.destroy();			
		}
		mBannerList.clear();
	}
	
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;
			for (BannerImageView iv : mBannerList) {
				iv.display();
			}
		}
	}
	
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			for (BannerImageView iv : mBannerList) {
				iv.hide();
			}
		}
	}
	
	/**
	 * Index lookup that BannerView uses to find the tapped page; returns null when the index is
	 * past the end.
	 */
	public Object getItemPosition (int position) {
		return position < mBannerList.size() ? mBannerList.get(position) : null;
	}
	
	/**
	 * Grows or trims the page list to the number of infos plus 2 (or exactly 1 page for a single
	 * info), then maps pages to infos. With infos A, B, C the five pages show C, A, B, C, A. A
	 * null or empty list changes nothing.
	 */
	public void setBannerInfoList (LinkedList<BannerInfo> infoList) {
		if (infoList != null && !infoList.isEmpty()) {
			int viewSize = infoList.size();
			if (viewSize != 1) viewSize += 2;
			while (mBannerList.size() > viewSize) {
				BannerImageView iv = mBannerList.removeLast();
				iv.destroy();
				if (mContainer != null) {
					mContainer.removeView(iv);
				}
			}
			
			while (mBannerList.size() < viewSize) {
				BannerImageView iv = new BannerImageView(mContext);
				mBannerList.add(iv);
			}
			
			for (int i = 0; i < mBannerList.size(); i ++) {
				BannerInfo info = null;
				if (i == 0) {
					info = infoList.getLast();
				} else if (i == mBannerList.size() - 1) {
					info = infoList.getFirst();
				} else {
					info = infoList.get(i - 1);
				}
				BannerImageView iv = mBannerList.get(i);
				iv.setInfo(info);
			}
			
			notifyDataSetChanged();
			
			// Cleared first so that display() runs again and every page loads its image, including
			// reused pages whose setInfo has just reset them.
			mDisplaying = false;
			display();
		}
	}
	
	//-------------------------------------------------------------------------//
	// Override PagerAdapter
	//-------------------------------------------------------------------------//
	
	@Override
	public int getCount() {
		return mBannerList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (container != null) {
			mContainer = container;
		}
		BannerImageView iv = mBannerList.get(position);
		iv.display();
		
		// Pages are reused, so a page that is already attached is not added a second time.
		if (iv.getParent() == null) {
			container.addView(iv);
		}
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (container != null) {
			mContainer = container;
		}
		
		BannerImageView iv = (BannerImageView) object;
		// Releases the page's image while the view object stays in mBannerList for reuse.
		iv.hide();
		
		if (iv.getParent() != null) {
			container.removeView(iv);
		}
	}

}

/*
 * Lays out a GuessYouLikeListAdapter as a three-column grid of square cells, spaced 14 units
 * apart. The grid passes setInfo, display, hide and destroy through to the adapter, which fans
 * them out to its cells. The adapter is also the recycler listener, so cells scrolled off are
 * hidden.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfoNew;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.MyGridView;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.LinkedList;

public class GuessYouLikeListView extends MyGridView implements TTSCommonViewInterface{
	
	private GuessYouLikeListAdapter		mAdapter			= null;
	
	private boolean						mDisplaying			= false;
	
	public GuessYouLikeListView(Context context, String pageTag, int pageId, String pageKey) {
		super(context);
		
		// Column width matches the cell size, so three square cells fill each row.
		int width							= (PxTools.SCREEN_WIDTH - PxTools.px(68)) / 3;
		
		setNumColumns(3);
		setColumnWidth(width);
		
		// A color of 0 is fully transparent, so pressed cells show no selector highlight.
		setSelector(new ColorDrawable(0));
		setHorizontalSpacing(PxTools.px(14));
		setVerticalSpacing(PxTools.px(14));
		
		mAdapter							= new GuessYouLikeListAdapter(context, pageTag, pageId, pageKey);
		
		setAdapter(mAdapter);
		// Registering the adapter as recycler listener routes scrapped cells to its
		// onMovedToScrapHeap.
		setRecyclerListener(mAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setInfo(Object obj) {
		
		if (null != obj) {
			
			LinkedList<GuessYouLikeInfoNew> list	= (LinkedList<GuessYouLikeInfoNew>) obj;
			
			mAdapter.setInfo(list);
			
			// Cleared so the next display() reaches the adapter, which then rebinds the new list.
			mDisplaying							= false;
		}
	}

	@Override
	public void display() {
		
		if (!mDisplaying) {
			mDisplaying	= true;
			
			mAdapter.display();
		}
	}

	@Override
	public void hide() {
		
		if (mDisplaying) {
			mDisplaying	= false;
			
			mAdapter.hide();
		}
	}

	@Override
	public void destroy() {

		// Reset so a later display() passes the call on to the adapter again.
		mDisplaying = false;

		mAdapter.destroy();
	}
}

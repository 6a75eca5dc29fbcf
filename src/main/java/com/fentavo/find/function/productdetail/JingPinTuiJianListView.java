/*
 * Lays out a JingPinTuiJianListAdapter as a three-column grid with spacing between cells. The grid
 * forwards setInfo, display and hide to the adapter, and the mDisplaying flag lets display and
 * hide pass through only when the state changes. The adapter also receives recycled cells so it
 * can hide them.
 */
package com.fentavo.find.function.productdetail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.fentavo.find.function.productdetail.info.JingPinTuiJianInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.MyGridView;
import com.fentavo.find.widget.common.TTSCommonViewInterface;

import java.util.LinkedList;

public class JingPinTuiJianListView extends MyGridView implements TTSCommonViewInterface{
	
	private JingPinTuiJianListAdapter	mAdapter			= null;
	
	private boolean						mDisplaying			= false;
	
	public JingPinTuiJianListView(Context context) {
		super(context);
		
		// Column width equals the cell size computed by the cells, so each row holds three
		// squares.
		int size				= (PxTools.SCREEN_WIDTH - PxTools.px(68)) / 3;
		
		setNumColumns(3);
		setColumnWidth(size);
		
		setSelector(new ColorDrawable(0));
		setHorizontalSpacing(PxTools.px(14));
		setVerticalSpacing(PxTools.px(14));
		
		mAdapter = new JingPinTuiJianListAdapter(context);
		
		setAdapter(mAdapter);
		// Scrapped cells go to the adapter, which hides their images.
		setRecyclerListener(mAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setInfo(Object obj) {
		
		if (null != obj) {
			
			LinkedList<JingPinTuiJianInfo> list	= (LinkedList<JingPinTuiJianInfo>) obj;
			
			mAdapter.setInfo(list);
			
			// Cleared so the next display() reaches the adapter and triggers the rebind it marked.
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
		
		// Frees every cell the adapter has created.
		mAdapter.destroy();
	}
}

/*
 * Supplies ProductItemView cells to the waterfall list from product data kept in ConfigManager
 * under a key made from the page tag, page id and aiGuangId; getCount and getItem read that list,
 * and addDataList and clearInfoList change it. Each cell the adapter creates is kept in mViewList,
 * so display, hide and destroy reach all of them. Cell sizes are cached per position in mSizeList
 * so a position is measured only once.
 */
package com.fentavo.find.function.category.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.fentavo.find.widget.pubuliu.NewWaterfallViewSize;
import com.fentavo.find.widget.pubuliu.PLA_AbsListView;

import java.util.LinkedList;

public class ProductWaterfallAdapter extends TTSBaseAdapter {

	private Context mContext = null;
	
	private String mPageTag = null;
	private int mPageId;

	private int mAiGuangId;
	private String mKey = null;
	//搜索关键字
	private String keyWord = null;
	
	//每一格view的尺寸
	private LinkedList<NewWaterfallViewSize> mSizeList = null;
	// 缓存的view
	private LinkedList<ProductItemView> mViewList = null;

	private int refchannel = 0;

	/**
	 * Keeps display and hide from being passed to the cells twice in a row.
	 */
	private boolean isDisplaying = false;

	public ProductWaterfallAdapter(Context context, String pageTag, int pageId, int aiGuangId, int refchannel) {
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		mAiGuangId = aiGuangId;
		this.refchannel = refchannel;
		mKey = ConfigManager.getInstance().getProductInfoKey(mPageTag, mPageId, aiGuangId);
		mSizeList = new LinkedList<NewWaterfallViewSize>();
		mViewList = new LinkedList<ProductItemView>();
	}
	
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	public void destroy() {
		mContext = null;
		
		for (ProductItemView view : mViewList) {
			view.destroy();
		}

		mViewList.clear();
		mSizeList.clear();
		// Removes this page's product list from ConfigManager along with the cells.
		ConfigManager.getInstance().clearProductInfo(mKey);
	}
	
	public void display() {
		if (false == isDisplaying) {
			isDisplaying = true;
			for (ProductItemView view : mViewList) {
				view.display();
			}
		}
	}
	
	public void hide() {
		if (true == isDisplaying) {
			isDisplaying = false;
			for (ProductItemView view : mViewList) {
				view.hide();
			}
		}
	}
	
	@Override
	public int getCount() {
		return ConfigManager.getInstance().getProductInfoSize(mKey);
	}

	@Override
	public Object getItem(int position) {
		return ConfigManager.getInstance().getProductInfo(mKey, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int textSearchResType;
	public void setTextSearchResType(int textSearchResType) {
		this.textSearchResType = textSearchResType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItemView view = null;
		// Returns null for a position past the end of the data.
		if (position >= ConfigManager.getInstance().getProductInfoSize(mKey))
		{
			return view;
		}

		if (convertView != null) {
			view = (ProductItemView) convertView;
			// A recycled cell that showed another position releases its image before being
			// rebound.
			if (view.cachedviewPosition != position) {
				view.hide();
			}
		}
		else {
			view = new ProductItemView(mContext, mPageTag, mPageId, mAiGuangId, refchannel);
			// The keyword is given only to new cells; calling setKeyWord later does not reach
			// cells that already exist.
			view.setKeyWord(keyWord);//给view添加keyWord
			mViewList.add(view);
			
			int index = position % 10;
			view.cachedViewIndex = index;
		}

		// Binding runs only when the position changed. setInfo comes first because measureView in
		// setLayoutParams measures the new content, and display comes after setInfo has reset the
		// cell's flag.
		if (view.cachedviewPosition != position) {
			view.setInfo(getItem(position));
			view.setTextSearchResType(textSearchResType);
			setLayoutParams(view, position);
			view.display();
		}

		view.cachedviewPosition = position;
		return view;
	}

	private void setLayoutParams(NewWaterfallCellView view, int position) {
		NewWaterfallViewSize size;
		// A size with width 0 counts as not measured. For a list of 3 sizes and position 5, blank
		// entries are added for 3, 4 and 5, and entry 5 is filled from the measured height.
		if (mSizeList.size() > position && mSizeList.get(position).mWidth != 0) {
			size = mSizeList.get(position);
		}
		else {
			while (position >= mSizeList.size()) {
				NewWaterfallViewSize item = new NewWaterfallViewSize();
				mSizeList.add(item);
			}

			int viewHeigth = view.measureView();
			size = mSizeList.get(position);
			size.mWidth = PxTools.WATER_FALL_CELL_WIDTH;
			size.mHeight = viewHeigth;
		}

		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(size.mWidth, size.mHeight);
		view.setLayoutParams(lp);
	}
	
	//把当前页面，所请求的产品信息添加到ConfigManager中
	public void addDataList(LinkedList<AiGuangInfo> list) {
		ConfigManager.getInstance().addProductInfoList(mKey, list);
	}
	
	public void clearInfoList() {
		// 清空数据缓存
		ConfigManager.getInstance().clearProductInfo(mKey);
		
		// 设置当前view为未使用
		for (ProductItemView itemView : mViewList) {
			// Setting -1 makes the next getView rebind each cell, even at the same position,
			// because the data behind it is gone.
			itemView.cachedviewPosition = -1;
		}
		
		mSizeList.clear();
	}
}

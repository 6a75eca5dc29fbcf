package com.fentavo.find.function.product.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the pay page: title, count, total fee, the "choose a way to pay" header, WeChat pay
 * and UnionPay. A ProductPayItemView adds children on every setInfo, so each position keeps the
 * row built for it until the next order's rows arrive.
 */
public class ProductPayViewAdapter extends TTSBaseAdapter {

	private Activity mActivity = null;

	private List<String> mList = new ArrayList<String>();

	private List<ProductPayItemView> mViewList = new ArrayList<ProductPayItemView>();

	public ProductPayViewAdapter(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The rows of one order; they take the place of an earlier order's rows.
	 */
	public void addItem(List<String> list) {
		destroyViews();
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		while (mViewList.size() <= position) {
			mViewList.add(null);
		}
		ProductPayItemView view = mViewList.get(position);
		if (view == null) {
			view = new ProductPayItemView(mActivity);
			view.setInfo(mList.get(position), position);
			mViewList.set(position, view);
		}
		return view;
	}

	private void destroyViews() {
		for (ProductPayItemView view : mViewList) {
			if (view != null) {
				view.destroy();
			}
		}
		mViewList.clear();
	}

	public void destroy() {
		destroyViews();
		mActivity = null;
	}
}

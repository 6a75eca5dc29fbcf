/*
 * Shows a hidden three-column grid of other users' finds for a job. The constructor builds the
 * grid and at once sends an OtherLookingRequest carrying the job id and the current user's id.
 * onNetworkCallback fills the adapter and makes the layout visible only when a non-empty result
 * list comes back. Otherwise the layout stays GONE.
 */
package com.fentavo.find.function.findthings.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.fentavo.find.function.findthings.adapter.OtherLookingAdapter;
import com.fentavo.find.function.findthings.detail.itemview.BaseRelativeLayoutView;
import com.fentavo.find.function.findthings.detail.request.OtherLookingRequest;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;

@SuppressLint("ViewConstructor")
public class OtherLookingLayout extends BaseRelativeLayoutView implements NetworkListener{

	private Context mContext;
	
	private int viewId = 600;
	
	private boolean isDestroy = false;
	
	private OtherLookingAdapter adapter;
	
	public OtherLookingLayout(Context context, String jobId) {
		super(context);
		mContext = context;

		// The initial height is PxTools.px(30). It only matters once the layout is made visible.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(30));
		this.setLayoutParams(params);
		initLayout();
		initRequest(jobId);
	}
	
	private void initLayout(){
		adapter = new OtherLookingAdapter(mContext);
		GridView gridView = new GridView(mContext);
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		addView(gridView);
		// The layout starts GONE so that a failed or empty request leaves no trace on screen.
		this.setVisibility(View.GONE);
	}

	@Override
	public void destroy() {
	}
	
	/**
	 * 获取其他发现数据
	 */
	private void initRequest(String jobId) {
		OtherLookingRequest request = new OtherLookingRequest(this);
		request.setJobId(jobId);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// Callbacks are ignored after the layout is flagged destroyed or when the request failed.
		if (isDestroy) {
			return;
		}
		if (request.isNetworkException()) {
			return;
		}
		if (request instanceof OtherLookingRequest) {
			OtherLookingRequest res = (OtherLookingRequest) request;
			if (res.getResultList() == null || res.getResultList().isEmpty()) {
				return;
			}
			// The list is handed over before notifyDataSetChanged, and the layout is shown last,
			// so the grid never appears visible without its data.
			adapter.setResultList(res.getResultList());
			adapter.notifyDataSetChanged();
			this.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setData(Object obj, int position) {
		
	}

}

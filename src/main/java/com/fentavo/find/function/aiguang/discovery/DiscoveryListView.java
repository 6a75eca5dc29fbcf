/*
 * Pull-to-refresh list of discovery entries whose rows come from a DiscoveryListViewAdapter. The
 * first display with an empty adapter shows a waiting bar and sends a DiscoveryInforRequest, and a
 * pull on the header sends the same request. onNetworkCallback hides the waiting bar, feeds the
 * entries to the adapter and closes any header refresh, or shows a toast when the network fails.
 */
package com.fentavo.find.function.aiguang.discovery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fentavo.find.function.aiguang.adapter.DiscoveryListViewAdapter;
import com.fentavo.find.function.aiguang.request.DiscoveryInforRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshWithoutFooterView;

public class DiscoveryListView extends PullToRefreshWithoutFooterView
		implements NetworkListener,
		PullToRefreshWithoutFooterView.OnHeaderRefreshListener {

	public Context mContext = null;

	private ListView mListView;

	public DiscoveryListViewAdapter discoveryAdapter = null;
	private WaitingBarView mWaitingView = null;
	/**
	 * Set once a header pull has happened; after that, each response closes the refresh header.
	 */
	private boolean onHeadRefresh = false;
	
	public DiscoveryListView(Context context) {
		super(context);
		mContext = context;

		this.setOrientation(LinearLayout.VERTICAL);

		setOnHeaderRefreshListener(this);

		this.setBackgroundColor(Color.parseColor("#f5f5f5"));

		// The height is the display height less 244 design units, and it is used both for this
		// view and for the list inside it.
		LinearLayout.LayoutParams this_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				SystemTools.getInstance().getDisplayHeight()
						- SystemTools.getInstance().changePixels(244));
		setLayoutParams(this_lp);

		mListView = new ListView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				SystemTools.getInstance().getDisplayHeight()
						- SystemTools.getInstance().changePixels(244));
		mListView.setLayoutParams(params);
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setVerticalScrollBarEnabled(false);
		
		// A 30-unit footer in the background colour leaves space below the last row.
		View view = new View(mContext);
		AbsListView.LayoutParams abs_params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, SystemTools.getInstance()
						.changePixels(30));
		view.setLayoutParams(abs_params);
		view.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mListView.addFooterView(view);

		mListView.setCacheColorHint(Color.parseColor("#00000000"));
		this.addView(mListView);

		discoveryAdapter = new DiscoveryListViewAdapter(mContext);

		mListView.setAdapter(discoveryAdapter);

		mWaitingView = new WaitingBarView(context);

		isDisplaying = false;

		// onFinishInflate normally runs only after XML inflation, so it is called directly for
		// this view built in code.
		onFinishInflate();
		
	}

	private boolean isDisplaying = false;

	/**
	 * Requests data only when the adapter is empty, so showing the list again reuses the rows
	 * already loaded; the adapter then reloads images for its rows.
	 */
	public void display() {
		if (isDisplaying == false) {

			if (discoveryAdapter.getCount() == 0) {
				mWaitingView.displayNow(this);
				getInfoList();
			}

			discoveryAdapter.display();

			isDisplaying = true;
		}
	}

	public void hide() {
		if (isDisplaying == true) {
			discoveryAdapter.hide();

			isDisplaying = false;
		}
	}

	/**
	 * Stops listening for network results, then releases the adapter's rows.
	 */
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);

		discoveryAdapter.destroy();
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {

		if (mWaitingView.isDisplaying()) {
			mWaitingView.hideNow();
		}

		// On failure the list keeps its current rows; only the toast is shown, and the header is
		// closed if it was pulled.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			if (onHeadRefresh) {
				this.onHeaderRefreshComplete();
			}
			return;
		}

		if (request instanceof DiscoveryInforRequest) {
			DiscoveryInforRequest response = (DiscoveryInforRequest) request;

			discoveryAdapter.setInfo(response.getDiscoverInfoList());
			
			if (onHeadRefresh) {
				this.onHeaderRefreshComplete();
			}

		}

	}

	private void getInfoList() {
		// Asks for type 7 with the current user's id; the result comes back through
		// onNetworkCallback.
		DiscoveryInforRequest request = new DiscoveryInforRequest(this);
		request.setType(7);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshWithoutFooterView view) {
		onHeadRefresh = true;
		getInfoList();
	}

}

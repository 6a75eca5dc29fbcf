/*
 * Shows a pull-to-refresh list of ranked users, fetched from FindRankingRequest twenty at a time.
 * display asks for page 1 while no list is held, a header pull reloads page 1, and a footer pull
 * asks for the next page. Each request is built with this view as its NetworkListener, so replies
 * come back to onNetworkCallback. That method hides the waiting bar, ends both pull states and
 * passes good replies to getJsonDatas. page is shared by all these paths: it holds the page last
 * asked for, and a failed footer request sets it back by one.
 */
package com.fentavo.find.function.personal.findfriends.findtarento;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.function.find.adapter.FindRankingAdapter;
import com.fentavo.find.function.find.info.DaRenInfo;
import com.fentavo.find.function.find.request.FindRankingRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshUserInfoView;

import java.util.List;

public class FindTarentoView extends RelativeLayout implements PullToRefreshUserInfoView.OnFooterRefreshListener,
        PullToRefreshUserInfoView.OnHeaderRefreshListener, NetworkListener {
    private Context mContext = null;

    private PullToRefreshUserInfoView mPullToRefreshView = null;
    private WaitingBarView waitingBarView = null;
    private ListView mListView = null;
    private TextView noResultTV = null;
    private FindRankingAdapter findRankingAdapter = null;
    private List<DaRenInfo> usersList = null;
    /**
     * True between display and hide; display does nothing while it is set.
     */
    private boolean isDisplaying = false;
    /**
     * Set only by onFooterRefresh; getJsonDatas shows the end-of-list toast only when it is true.
     */
    private boolean isRefreshFooter = false;

    /**
     * 1-based page number sent with every request.
     */
    private int page = 1;

    public FindTarentoView(Context context) {
        super(context);
        mContext = context;

        mPullToRefreshView = new PullToRefreshUserInfoView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        mPullToRefreshView.setLayoutParams(params);
        mPullToRefreshView.setOrientation(LinearLayout.VERTICAL);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        mListView = new ListView(context);
        AbsListView.LayoutParams listItemViewparams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(listItemViewparams);
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setCacheColorHint(Color.parseColor("#00000000"));
        mListView.setBackgroundColor(Color.parseColor("#ffffff"));

        mPullToRefreshView.addView(mListView);
        // The list stays hidden until the first page reply arrives (see
        // getJsonDatas).
        mPullToRefreshView.setVisibility(View.GONE);
        addView(mPullToRefreshView);

        noResultTV = new TextView(context);
        // Fills the width; its height is the display height less changePixels(252.0F), both taken
        // from SystemTools.
        RelativeLayout.LayoutParams noResultParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(252.0F));
        noResultTV.setTextColor(Color.parseColor("#999999"));
        noResultTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30.0F));
        noResultTV.setIncludeFontPadding(false);
        noResultTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        noResultTV.setLayoutParams(noResultParams);
        noResultTV.setVisibility(View.GONE);
        noResultTV.setText("没有找到相关的内容...");
        addView(noResultTV);

        waitingBarView = new WaitingBarView(context);
        // The waiting bar is started with this view as its host and is hidden by the first
        // onNetworkCallback, whether that reply succeeded or failed.
        waitingBarView.displayNow(this);

        findRankingAdapter = new FindRankingAdapter(context, 1);
        mListView.setAdapter(findRankingAdapter);

        // Called by hand because the views are built in code, and Android calls onFinishInflate
        // itself only after inflating from XML.
        mPullToRefreshView.onFinishInflate();
        isDisplaying = false;

    }

    /**
     * A request is sent only while no reply list is held, so coming back to this tab keeps the
     * loaded rows. If the last reply carried a null list, the next display asks for page 1 again.
     * The adapter is told to display on each change from hidden to shown.
     */
    public void display() {
        if (!isDisplaying) {
            isDisplaying = true;

            if (usersList == null) {
                page = 1;
                getInfoRequest();
            }

            findRankingAdapter.display();
        }
    }

    public void hide() {
        isDisplaying = false;
        findRankingAdapter.hide();
    }

    /**
     * Unregisters from NetworkManager before the views and the adapter are torn down.
     */
    public void destroy() {
        NetworkManager.getInstance().removeNetworkListener(this);
        removeAllViews();
        findRankingAdapter.destroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshUserInfoView view) {
        StatisticsManager.getInstance().addStatistics("V2_7_0_find_ranking_loading", null, false);
        // A header pull always restarts at page 1, so getJsonDatas replaces the rows rather than
        // appending to them.
        page = 1;
        getInfoRequest();
    }

    @Override
    public void onFooterRefresh(PullToRefreshUserInfoView view) {
        isRefreshFooter = true;
        // Example: with pages 1 and 2 loaded, a footer pull asks for page 3. If that request
        // fails, onNetworkCallback sets page back to 2.
        page++;
        getInfoRequest();
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        if (waitingBarView != null) {
            waitingBarView.hideNow();
        }

        // Both completes are called whichever pull started the request, since the reply does not
        // say which one it was.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }

        // On failure the rows stay as they are and a page raised by a footer pull is set back.
        if (request.isNetworkException()) {
            // Page 1 is never lowered, so a failed first load or header reload stays on page 1.
            if (page > 1) {
                page--;
            }
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT)
                    .show();
        } else if (request instanceof FindRankingRequest) {
            getJsonDatas((FindRankingRequest) request);
        }
    }

    /**
     * usersList is overwritten by every reply. Page 1 replaces the adapter rows, and later pages
     * append to them. A null or empty first page clears the rows and shows the no-result text; a
     * later one adds nothing.
     */
    private void getJsonDatas(FindRankingRequest findRankingRequest) {
        usersList = findRankingRequest.getDarenList();
        if (usersList != null && usersList.size() > 0) {
            if (page == 1) {
                findRankingAdapter.clear();
                mPullToRefreshView.setVisibility(View.VISIBLE);
                noResultTV.setVisibility(View.GONE);
            }
            findRankingAdapter.addItem(usersList);
            findRankingAdapter.notifyDataSetChanged();
        } else if (page == 1) {
            findRankingAdapter.clear();
            findRankingAdapter.notifyDataSetChanged();
            mPullToRefreshView.setVisibility(View.VISIBLE);
            noResultTV.setVisibility(View.VISIBLE);
        } else if (isRefreshFooter) {
            Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
        }
    }

    private void getInfoRequest() {

        FindRankingRequest userAttFaFavListRequest = new FindRankingRequest(this);

        // Asks for the current user's ranking, 20 users per page, at the page set by the caller.
        userAttFaFavListRequest.setUid(ConfigManager.getInstance().getCurrentUserIdLong());
        userAttFaFavListRequest.setSize(20);
        userAttFaFavListRequest.setPage(page);

        NetworkManager.getInstance().sendNetworkRequest(userAttFaFavListRequest);
    }
}

/*
 * Builds a two-tab message screen in code: a top bar with a back button and two selectable tabs,
 * and under it one pull-to-refresh comment list per tab, each with its own adapter, empty-state
 * text and time cursor. Tab changes, pulls, deletions and incoming notifications all call
 * getFirstPageData or getNextPageData, which send a MyCommentRequest tagged with message type 1
 * for the left tab or 2 for the right. Replies come back through onNetworkCallback, which routes
 * them by that type to setData; setData fills the matching adapter and returns that tab's new
 * cursor. display() selects the left tab, which starts its first load, and destroy() detaches the
 * view from the notification and network managers.
 */
package com.fentavo.find.function.myfind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.focus.CommentListAdapter;
import com.fentavo.find.function.myfind.request.MyCommentRequest;
import com.fentavo.find.function.myfind.request.ReadCommentRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.notification.NotificationCenter;
import com.fentavo.find.management.notification.NotificationListener;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshMyFindView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * The view is only built through the four-argument constructor, which XML inflation cannot call,
 * so the lint warning about a missing standard view constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
public class MessagePageView extends RelativeLayout implements NetworkListener,
        PullToRefreshMyFindView.OnHeaderRefreshListener, PullToRefreshMyFindView.OnFooterRefreshListener,
        View.OnClickListener, NotificationListener {

    /**
     * Used to create every child view and both adapters, and as the context of the end-of-list
     * toast.
     */
    private Context mContext;

    /**
     * One adapter per tab: the left one holds replies of message type 1, the right one type 2.
     * Both get the same source page tag and stack id.
     */
    private CommentListAdapter mAdapterLeft = null;
    private CommentListAdapter mAdapterRight = null;

    /**
     * Each pull view wraps its tab's list, and both share this object as their header and footer
     * listener.
     */
    private PullToRefreshMyFindView mPullToRefreshViewLeft = null;
    private PullToRefreshMyFindView mPullToRefreshViewRight = null;
    private ListView mListViewLeft = null;
    private ListView mListViewRight = null;

    private WaitingBarView mWaitingBarView = null;
    
    /**
     * Shown in place of the tab's pull view when a first-page reply for that tab is empty.
     */
    private TextView noResultTextLeft = null;
    private TextView noResultTextRight = null;
    
    private String mUserId;
    /**
     * Set last in destroy() and checked by onNetworkCallback.
     */
    private boolean mIsDestroyed = false;

    /**
     * Per-tab paging cursor. A value of 0 means the next reply restarts the list. After a
     * non-empty reply it holds that request's time, which getNextPageData sends to fetch the
     * following page.
     */
    private long REQUEST_TIME_LEFT = 0;
    private long REQUEST_TIME_RIGHT = 0;

    /**
     * Counter for generated ids. It is pre-incremented, so the top bar gets 201 and the left tab
     * 202. These ids exist only for the BELOW and RIGHT_OF layout rules.
     */
    private int viewId = 200;

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout selectLeftLayout;
    private RelativeLayout selectRightLayout;
    private ImageView selectLeftImageView;
    private ImageView selectRightImageView;
    private TextView selectLeftTextView;
    private TextView selectRightTextView;
    /**
     * True while the left tab is shown. It starts false, so the first setSelectView(true) from
     * display() gets past the early return, while a tap on the right tab before then is ignored.
     */
    private boolean isLeftFlag;
    
    /**
     * Set once a non-empty page has arrived for that tab and never cleared. While it is false,
     * selecting the tab shows the waiting bar and loads the tab's first page.
     */
    private boolean isLeftInitFlag = false;
    private boolean isRightInitFlag = false;

    public MessagePageView(Context context, String userId, String fromPageTag, int fromPageStackId) {
        super(context);

        mContext = context;
        mUserId = userId;

        initView(fromPageTag, fromPageStackId);
        
        // Notifications of type 1 are routed to onReceiveNotification; destroy() unregisters the
        // same type.
        NotificationCenter.getInstance().registerListener(this, 1);
    }

    /**
     * The adapters and the waiting bar are only non-null after initView, so this relies on the
     * constructor having completed.
     */
    public void destroy() {
        this.removeAllViews();

        NotificationCenter.getInstance().unregisterListener(this, 1);
        NetworkManager.getInstance().removeNetworkListener(this);

        mAdapterLeft.destroy();
        mAdapterRight.destroy();
        mWaitingBarView.destroy();

        mIsDestroyed = true;
    }

    /**
     * Builds the whole tree in code. Both tab bodies share pull_lp and lie on top of each other
     * below the top bar; setSelectView makes one visible and the other GONE.
     */
    private void initView(String fromPageTag, int fromPageStackId) {
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setBackgroundColor(Color.parseColor("#f5f5f5"));
        this.setLayoutParams(lp0);

        RelativeLayout topRelativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().changePixels(88));
        topRelativeLayout.setLayoutParams(lp1);
        topRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The id lets both tab bodies be placed BELOW this bar.
        topRelativeLayout.setId(++viewId);

        ImageView back_imageview = new ImageView(mContext);
        LayoutParams lp6 = new LayoutParams(SystemTools.getInstance().changePixels(36),
                SystemTools.getInstance().changePixels(36));
        lp6.leftMargin = SystemTools.getInstance().changePixels(22);
        lp6.topMargin = SystemTools.getInstance().changePixels(22);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp6.addRule(RelativeLayout.CENTER_VERTICAL);
        back_imageview.setLayoutParams(lp6);
        back_imageview.setImageResource(R.drawable.top_back_click);
        topRelativeLayout.addView(back_imageview);
        back_imageview.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PageManager.getInstance().back();
            }
        });

        // Each tab gets half of the screen width left over after changePixels(100). For example,
        // on a 720-pixel-wide screen where changePixels(100) returned 100, width is (720 - 100) /
        // 2 = 310.
        int width = (SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(100)) / 2;
        // 左边选项的布局
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width,
                SystemTools.getInstance().changePixels(58));
        lp2.leftMargin = SystemTools.getInstance().changePixels(80);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        selectLeftLayout = new RelativeLayout(mContext);
        selectLeftLayout.setId(++viewId);
        selectLeftLayout.setLayoutParams(lp2);
        selectLeftLayout.setOnClickListener(this);
        topRelativeLayout.addView(selectLeftLayout);

        // 右边选项的布局
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(width,
                SystemTools.getInstance().changePixels(58));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right tab sits directly right of the left one, which is why the left tab needs an
        // id.
        lp3.addRule(RelativeLayout.RIGHT_OF, selectLeftLayout.getId());
        selectRightLayout = new RelativeLayout(mContext);
        selectRightLayout.setLayoutParams(lp3);
        selectRightLayout.setOnClickListener(this);
        topRelativeLayout.addView(selectRightLayout);

        // Both background images share lp4, the size of their tab, and FIT_XY stretches the
        // drawable to fill it.
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(width,
                SystemTools.getInstance().changePixels(58));
        selectLeftImageView = new ImageView(mContext);
        selectLeftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        selectLeftImageView.setLayoutParams(lp4);
        selectLeftLayout.addView(selectLeftImageView);
        selectRightImageView = new ImageView(mContext);
        selectRightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        selectRightImageView.setLayoutParams(lp4);
        selectRightLayout.addView(selectRightImageView);

        // Both labels share lp5, which centers each one within its tab.
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp5.addRule(RelativeLayout.CENTER_VERTICAL);
        selectLeftTextView = new TextView(mContext);
        selectLeftTextView.setText("我的对话");
        selectLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        selectLeftTextView.setIncludeFontPadding(false);
        selectLeftTextView.setLayoutParams(lp5);
        selectLeftLayout.addView(selectLeftTextView);
        selectRightTextView = new TextView(mContext);
        selectRightTextView.setText("我的通知");
        selectRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        selectRightTextView.setIncludeFontPadding(false);
        selectRightTextView.setLayoutParams(lp5);
        selectRightLayout.addView(selectRightTextView);

        View top_split_view = new View(mContext);
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().changePixels(1));
        lp7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        top_split_view.setLayoutParams(lp7);
        top_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
        topRelativeLayout.addView(top_split_view);

        this.addView(topRelativeLayout);

        RelativeLayout.LayoutParams pull_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Both tab bodies share pull_lp, so they fill the same area below the bar.
        pull_lp.addRule(RelativeLayout.BELOW, topRelativeLayout.getId());
        leftLayout = new RelativeLayout(mContext);
        leftLayout.setLayoutParams(pull_lp);
        this.addView(leftLayout);
        rightLayout = new RelativeLayout(mContext);
        rightLayout.setLayoutParams(pull_lp);
        this.addView(rightLayout);

        RelativeLayout.LayoutParams pull_lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mPullToRefreshViewLeft = new PullToRefreshMyFindView(mContext);
        mPullToRefreshViewLeft.setLayoutParams(pull_lp1);
        mPullToRefreshViewLeft.setOrientation(LinearLayout.VERTICAL);
        mPullToRefreshViewLeft.setOnHeaderRefreshListener(this);
        mPullToRefreshViewLeft.setOnFooterRefreshListener(this);
        leftLayout.addView(mPullToRefreshViewLeft);

        mPullToRefreshViewRight = new PullToRefreshMyFindView(mContext);
        mPullToRefreshViewRight.setLayoutParams(pull_lp1);
        mPullToRefreshViewRight.setOrientation(LinearLayout.VERTICAL);
        mPullToRefreshViewRight.setOnHeaderRefreshListener(this);
        mPullToRefreshViewRight.setOnFooterRefreshListener(this);
        rightLayout.addView(mPullToRefreshViewRight);

        mAdapterLeft = new CommentListAdapter(mContext, fromPageTag, fromPageStackId);
        mAdapterRight = new CommentListAdapter(mContext, fromPageTag, fromPageStackId);

        LinearLayout.LayoutParams mListView_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mListViewLeft = new ListView(mContext);
        mListViewLeft.setLayoutParams(mListView_lp);
        // A transparent cache hint and a zero-height transparent divider leave items without
        // separators; only the pressed selector color shows.
        mListViewLeft.setCacheColorHint(0x00000000);
        mListViewLeft.setDivider(new ColorDrawable(0x00000000));
        mListViewLeft.setDividerHeight(0);
        mListViewLeft.setSelector(new ColorDrawable(Color.parseColor("#e8e8e8")));
        mListViewLeft.setVerticalScrollBarEnabled(false);
        mListViewLeft.setAdapter(mAdapterLeft);
        mPullToRefreshViewLeft.addView(mListViewLeft);
        // Views built in code skip XML inflation, which is where the framework would call
        // onFinishInflate, so it is called by hand after the list has been added as a child.
        mPullToRefreshViewLeft.onFinishInflate();

        mListViewRight = new ListView(mContext);
        mListViewRight.setLayoutParams(mListView_lp);
        mListViewRight.setCacheColorHint(0x00000000);
        mListViewRight.setDivider(new ColorDrawable(0x00000000));
        mListViewRight.setDividerHeight(0);
        mListViewRight.setSelector(new ColorDrawable(Color.parseColor("#e8e8e8")));
        mListViewRight.setVerticalScrollBarEnabled(false);
        mListViewRight.setAdapter(mAdapterRight);
        mPullToRefreshViewRight.addView(mListViewRight);
        mPullToRefreshViewRight.onFinishInflate();
           
        RelativeLayout.LayoutParams no_result_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().changePixels(146));
        
        noResultTextLeft = new TextView(mContext);
        noResultTextLeft.setText("还没有消息呢");
        noResultTextLeft.setTextColor(Color.parseColor("#000000"));
        noResultTextLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        noResultTextLeft.setIncludeFontPadding(false);
        noResultTextLeft.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Ends up GONE; setData makes it VISIBLE only when a first-page reply is empty.
        noResultTextLeft.setVisibility(View.INVISIBLE);
        noResultTextLeft.setLayoutParams(no_result_lp);
        noResultTextLeft.setVisibility(View.GONE);
        leftLayout.addView(noResultTextLeft);
        
        noResultTextRight = new TextView(mContext);
        noResultTextRight.setText("还没有消息呢");
        noResultTextRight.setTextColor(Color.parseColor("#000000"));
        noResultTextRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        noResultTextRight.setIncludeFontPadding(false);
        noResultTextRight.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        noResultTextRight.setVisibility(View.INVISIBLE);
        noResultTextRight.setLayoutParams(no_result_lp);
        noResultTextRight.setVisibility(View.GONE);
        rightLayout.addView(noResultTextRight);
        
        // The waiting bar is not added to the tree here; each displayNow call passes this view.
        mWaitingBarView = new WaitingBarView(mContext);

    }

    /**
     * The left tab has no data yet at this point, so selecting it shows the waiting bar and
     * requests its first page.
     */
    public void display() {
        this.setSelectView(true);
    }

    /**
     * A true flag means the left tab (type 1) and false means the right (type 2); direction 1 asks
     * for the first page. Resetting the cursor to 0 before sending makes setData treat the reply
     * as a first page: it clears the adapter, and for the left tab it also clears the comment
     * notification.
     */
    public void getFirstPageData(boolean flag) {
        MyCommentRequest myCommentRequest = new MyCommentRequest(this);
        myCommentRequest.setUserId(mUserId);
        myCommentRequest.setDirection(1);
        if (flag) {
            REQUEST_TIME_LEFT = 0;
            myCommentRequest.setRequestTime(REQUEST_TIME_LEFT);
            myCommentRequest.setMessageType(1);
        } else {
            REQUEST_TIME_RIGHT = 0;
            myCommentRequest.setRequestTime(REQUEST_TIME_RIGHT);
            myCommentRequest.setMessageType(2);
        }
        NetworkManager.getInstance().sendNetworkRequest(myCommentRequest);
    }

    /**
     * Direction 2 asks for the page after the tab's stored cursor. If that cursor is still 0,
     * setData handles the reply like a first page and clears the list.
     */
    public void getNextPageData(boolean flag) {
        MyCommentRequest myCommentRequest = new MyCommentRequest(this);
        myCommentRequest.setUserId(mUserId);
        myCommentRequest.setDirection(2);
        if (flag) {
            myCommentRequest.setMessageType(1);
            myCommentRequest.setRequestTime(REQUEST_TIME_LEFT);
        } else {
            myCommentRequest.setMessageType(2);
            myCommentRequest.setRequestTime(REQUEST_TIME_RIGHT);
        }
        NetworkManager.getInstance().sendNetworkRequest(myCommentRequest);
    }

    /**
     * Both pull views call these handlers, and the view argument is not used. The tab is chosen by
     * isLeftFlag, which matches the only visible body and so the only one that can be pulled.
     */
    public void onFooterRefresh(PullToRefreshMyFindView view) {
        getNextPageData(isLeftFlag);
    }

    public void onHeaderRefresh(PullToRefreshMyFindView view) {
        getFirstPageData(isLeftFlag);
    }

    /**
     * Replies that arrive after destroy() are dropped. The waiting bar is hidden for every reply,
     * failures included. A failed request ends its tab's pull and shows a toast, and leaves both
     * lists and cursors unchanged.
     */
    public void onNetworkCallback(NetworkRequest request) {
        if (!mIsDestroyed) {
            if (request instanceof MyCommentRequest) {
                if (mWaitingBarView != null) {
                    mWaitingBarView.hideNow();
                }
                if (request.isNetworkException()) {
                    // Type 1 maps back to the left pull view and any other type to the right, the
                    // same rule applied below to successful replies.
                    PullToRefreshMyFindView pullView = ((MyCommentRequest) request).getMessageType() == 1 ? mPullToRefreshViewLeft : mPullToRefreshViewRight;
                    pullView.onHeaderRefreshComplete();
                    pullView.onFooterRefreshComplete();
                    Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
                } else {
                    MyCommentRequest mMyCommentRequest = (MyCommentRequest) request;
                    if (mMyCommentRequest.getMessageType() == 1) {
                        // setData reads the cursor as it stands now, not as it was when the
                        // request was sent, and its return value becomes the tab's new cursor.
                        REQUEST_TIME_LEFT = setData(mMyCommentRequest, mPullToRefreshViewLeft, noResultTextLeft, REQUEST_TIME_LEFT, mAdapterLeft);
                    } else {
                        REQUEST_TIME_RIGHT = setData(mMyCommentRequest, mPullToRefreshViewRight, noResultTextRight, REQUEST_TIME_RIGHT, mAdapterRight);
                    }
                }
            }
        }
    }

    /**
     * Items whose type is "message" live in the right list and all others in the left; null is
     * ignored. When a deletion empties a list, that tab's first page is fetched again without the
     * waiting bar, and an empty reply then shows the no-result text.
     */
    public void deleteMsgItem(CommentInfo info) {
        if (info != null) {
            if ("message".equals(info.type)) {
                mAdapterRight.deleteItem(info);
                if (mAdapterRight.getCount() == 0) {
                    getFirstPageData(false);
                }
            } else {
                mAdapterLeft.deleteItem(info);
                if (mAdapterLeft.getCount() == 0) {
                    getFirstPageData(true);
                }
            }
        }
    }

    /**
     * Only clicks from the two tab containers select a tab; other views are ignored.
     */
    public void onClick(View v) {
        if (v == selectLeftLayout) {
            this.setSelectView(true);
        } else if (v == selectRightLayout) {
            this.setSelectView(false);
        }
    }

    private void setSelectView(boolean flag) {
        // Selecting the tab already shown returns here, so it logs no event and fetches nothing.
        if (flag == isLeftFlag) {
            return;
        }
        isLeftFlag = flag;
        if (isLeftFlag) {
            // Each tab switch logs an analytics event that names the tab.
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter_comment_call");
            selectLeftImageView.setImageResource(R.drawable.message_select_1_left);
            selectLeftTextView.setTextColor(Color.parseColor("#ffffff"));
            selectRightImageView.setImageResource(R.drawable.message_select_0_right);
            selectRightTextView.setTextColor(Color.parseColor("#ea5250"));
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
        } else {
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter_system_call");
            selectLeftImageView.setImageResource(R.drawable.message_select_0_left);
            selectLeftTextView.setTextColor(Color.parseColor("#ea5250"));
            selectRightImageView.setImageResource(R.drawable.message_select_1_right);
            selectRightTextView.setTextColor(Color.parseColor("#ffffff"));
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
        }
        // A tab is loaded on selection only until a non-empty page has arrived for it, so later
        // switches keep its current list and cursor.
        if((isLeftFlag && !isLeftInitFlag) || (!isLeftFlag && !isRightInitFlag)){
        	mWaitingBarView.displayNow(this);
        	getFirstPageData(isLeftFlag);           
        } 
    }

    /**
     * Ends both pull states, whichever one started the request, and resets the empty-state
     * visibility before deciding what to show. Returns the cursor unchanged for an empty list,
     * otherwise the reply's request time.
     */
    private long setData(MyCommentRequest request, PullToRefreshMyFindView mPullToRefreshView, TextView noResultText, long REQUEST_TIME,
            CommentListAdapter mAdapter) {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
        noResultText.setVisibility(GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        // A cursor of 0 marks a first page, so the adapter is cleared and the reply replaces the
        // list instead of being added to it.
        if (REQUEST_TIME == 0) {
            if (request.getMessageType() == 1) {
                // Only for left-tab first pages, the comment notification is removed and a
                // ReadCommentRequest is sent for this user; onNetworkCallback handles only
                // MyCommentRequest replies.
                NotificationCenter.getInstance().removeCommentNotificaction();
                ReadCommentRequest readCommentRequest = new ReadCommentRequest(null);
                readCommentRequest.setUserId(mUserId);
                NetworkManager.getInstance().sendNetworkRequest(readCommentRequest);
            }
            mAdapter.clearFocusInfoList();
        }
        LinkedList<CommentInfo> list = request.getMyCommentList();
        // An empty first page hides the list and shows the no-result text. An empty later page
        // means the end was reached, and the toast saying so appears only when the network is
        // available.
        if (list == null || list.isEmpty()) {
            if (REQUEST_TIME == 0) {
                noResultText.setVisibility(View.VISIBLE);
                mPullToRefreshView.setVisibility(View.GONE);
            } else {
                if (NetworkManager.getInstance().networkIsAvailable) {
                    Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
        	// The init flag is set only here, on a non-empty page, so a tab that stays empty is
        	// fetched again each time it is selected.
        	if (request.getMessageType() == 1) {
        		isLeftInitFlag = true;
            } else {
            	isRightInitFlag = true;
            } 
            mAdapter.updateCommentInfoList(request.getMyCommentList());
            mAdapter.notifyDataSetChanged();
            // For example, if a first page comes back with request time 1500, the cursor becomes
            // 1500 and the next footer pull sends 1500 with direction 2.
            REQUEST_TIME = request.getRequestTime();
        }
        return REQUEST_TIME;
    }

    /**
     * Any notification this view is registered for reloads the left tab, but only when the
     * comment-notify setting is on; notificationType is not checked. The reload runs even while
     * the right tab is shown, with the waiting bar only when the left tab is visible.
     */
    public void onReceiveNotification(int notificationType) {
        boolean notify = ConfigManager.getInstance().getMyCommentNotifyState();
        if (notify) {
            if (isLeftFlag) {
            	mWaitingBarView.displayNow(this);
            }
            getFirstPageData(true);
        } 
    }

}

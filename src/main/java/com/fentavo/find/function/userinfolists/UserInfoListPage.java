/*
 * Shows a paged list of users, titled 关注 or 粉丝 by user_status, for the user id passed in the page
 * params. createPage stores the params. onCreateView then builds the layout, adapter and waiting
 * bar and starts the in-animation, and the end of that animation triggers the first load.
 * getNewPageData resets the cursor for a fresh load, while a footer pull keeps it to fetch the
 * next page; both go through getInfoRequest. Each reply reaches onNetworkCallback, which ends
 * spinners and lets getJsonDatas fill the adapter and advance requestTime. onDestroy only starts
 * the out-animation; teardown happens in destroy once that animation finishes.
 */
package com.fentavo.find.function.userinfolists;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.function.focus.FansUserInfoIsReadRequest;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.notification.NotificationCenter;
import com.fentavo.find.management.notification.NotificationListener;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar4;
import com.fentavo.find.widget.pubuliu.PullToRefreshUserInfoView;

import java.util.HashMap;
import java.util.List;

public class UserInfoListPage extends Page implements NetworkListener,
        View.OnClickListener, PullToRefreshUserInfoView.OnHeaderRefreshListener,
        PullToRefreshUserInfoView.OnFooterRefreshListener, NotificationListener, TTSTouchImageView.Callback {

    private RelativeLayout mRelativeLayout = null;
    private NavigationBar4 mNavigationBar = null;
    private ListView userListView = null;
    private PullToRefreshUserInfoView mPullToRefreshView = null;
    private WaitingBarView waitingBarView = null;
    private UserInfoListAdapter findLinksUserListAdapter = null;
    
    private TTSTouchImageView mHomeButton = null;
    
    private TextView noDadaTextView = null;
    
    /**
     * Paging cursor: 0 asks for the first page, and after each non-empty page it holds the last
     * row's update time.
     */
    private long requestTime = 0;
    /**
     * 1 for a fresh load from the top, 2 when continuing after requestTime from a footer pull.
     */
    private int direction = 1;
    private int requestType = 0;
    
    /**
     * Read from params before the views exist; only 2 and 3 get a title, request type and
     * empty-list text, and any other value leaves the title empty.
     */
    private int userStatus;
    /**
     * Lets an empty reply be told apart: after a footer pull it shows a toast, otherwise it shows
     * the placeholder text.
     */
    private boolean isRefreshFooter = false;
    
    /**
     * Stays 0 when the user_id param is missing; -1 makes getInfoRequest skip the network
     * entirely.
     */
    private long otherUserId = 0;

    public static Page createPage(HashMap<String, Object> params) {
        Page page = new UserInfoListPage();
        // Params must be applied here, before onCreateView, because initViews hands userStatus to
        // the adapter and to setStatus.
        page.onReceivePageParams(params);
        return page;
    }

    @Override
    public void onDestroy() {
        // Only starts the out-animation; the real teardown runs from onAnimationOutFinished
        // through destroy.
        startAnimationOut();
        super.onDestroy();
    }

    @Override
    public void onAnimationOutFinished() {
        destroy();
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews();
        return mRelativeLayout;
    }

    @Override
    public void onAnimationInFinished() {
        // The first load waits for the in-animation to end; onDisplay also reloads each time the
        // page is shown while the network is up.
        getNewPageData();
    }

    @Override
    public void onDisplay() {
        if (isNetworkAvailable()) {
            getNewPageData();
        }
    }
    
    @SuppressLint("HandlerLeak")
    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        if (params != null) {
            onReceiveDisplayPageParams(params);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshUserInfoView view) {
        getNewPageData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshUserInfoView view) {
        isRefreshFooter = true;
        // Keeps requestTime from the last page, so the server continues after the last row already
        // shown.
        direction = 2;
        getInfoRequest();
    }
    
    private void getInfoRequest() {
    	// No request is sent on this path, so no callback will hide the waiting bar; it is hidden
    	// here, and the placeholder uses the own-list wording.
    	if(otherUserId == -1){
    		if (waitingBarView != null) {
                waitingBarView.hideNow();
            }
    		if(userStatus == 2){
    			noDadaTextView.setText("你还没有关注任何人");
    		}else if(userStatus == 3){
    			noDadaTextView.setText("你还没有粉丝");
    		}
    	}else{
    		
	    	// The request always carries the current user's id, a 20-row page limit, the direction
	    	// and the cursor; the listed user's id is added below.
	    	UserInfoListRequest userAttFaFavListRequest = new UserInfoListRequest(this, userStatus);
	        userAttFaFavListRequest.setType(7);
	        userAttFaFavListRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
	        userAttFaFavListRequest.setPageLimit(20);
	        userAttFaFavListRequest.setDirection(direction);
	        userAttFaFavListRequest.setRequestTime(requestTime);
	        
	        // 1: own list, 2: another user's list
	        if(ConfigManager.getInstance().getCurrentUserIdLong() == otherUserId){
	        	requestType = 1;
	        }else{
	        	requestType = 2;
	        }
	        
	        // Both handled statuses set the same fields; any other status sends the request
	        // without a request type or other user id.
	        switch (userStatus) {
			case 2:
				userAttFaFavListRequest.setRequestType(requestType);
				userAttFaFavListRequest.setOtherUserId(otherUserId);
				break;

			case 3:
				userAttFaFavListRequest.setRequestType(requestType);
				userAttFaFavListRequest.setOtherUserId(otherUserId);
				break;

			default:
				break;
			}
	               
	        NetworkManager.getInstance().sendNetworkRequest(userAttFaFavListRequest);
    	}
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // Replies that arrive after destroy are dropped, because the views may already be
        // released.
        if (!isDestroyed()) {
            if (waitingBarView != null) {
                waitingBarView.hideNow();
            }

            // Both refresh states are ended on every reply, since the code does not track which
            // pull started the request.
            if (mPullToRefreshView != null) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
            // On a network error the adapter and requestTime stay as they were, so the next footer
            // pull asks for the same page again.
            if (request.isNetworkException()) {
                Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
            } else {

                if (request instanceof UserInfoListRequest) {
                	getJsonDatas((UserInfoListRequest) request);
                }
                if (request instanceof FansUserInfoIsReadRequest){
        			NotificationCenter.getInstance().removeFansNotificaction();
                }
            }
        }
    }
    
    private List<UserAttFaFavListUsers> usersList;
    private void getJsonDatas(UserInfoListRequest userAttFaFavListRequest){
    	
    	usersList =	userAttFaFavListRequest.getUsersList();
    	
    	// The count is shown only when positive; otherwise the navigation bar keeps whatever it
    	// showed before, hidden at first by setStatus.
    	if(userAttFaFavListRequest.getRequestCount() > 0){
    		mNavigationBar.setCount("("+userAttFaFavListRequest.getRequestCount()+")");
    		mNavigationBar.displayCount(true);
    	}
    	
    	if (usersList != null && usersList.size() > 0) {
            // A request sent with cursor 0 answers the first page, so old rows are dropped before
            // the new ones are added.
            if (userAttFaFavListRequest.getRequestTime() == 0) {
            	findLinksUserListAdapter.clear();
            }
            findLinksUserListAdapter.addItem(usersList);
            noDadaTextView.setText("");
            // With rows whose update times are 900, 850 and 800, the cursor becomes 800, and the
            // next footer pull sends 800 with direction 2.
            requestTime = usersList.get(usersList.size() - 1).getUpdateTime();
        } else {
        	// An empty first page still wipes the old rows, so a refresh that returns nothing
        	// leaves the list empty.
        	if (userAttFaFavListRequest.getRequestTime() == 0) {
        		findLinksUserListAdapter.clear();
        	}
        	// An empty footer page means no more rows; the existing placeholder text is left as
        	// is.
        	if(isRefreshFooter){
        		Toast.makeText(getActivity(), "拉到底啦~", Toast.LENGTH_SHORT).show();
        	}else{
	        	String noDadaTextViewStr = "";
	            if(userStatus == 2){
	            	if(ConfigManager.getInstance().getCurrentUserIdLong() == otherUserId){
	            		noDadaTextViewStr = "你还没有关注任何人";
	            	}else{
	            		noDadaTextViewStr = "Ta还没有关注任何人";
	            	}
	            }else if(userStatus == 3){
	            	 if(ConfigManager.getInstance().getCurrentUserIdLong() == otherUserId){
	            		 noDadaTextViewStr = "你还没有粉丝";
	            	 }else{
	            		 noDadaTextViewStr = "Ta还没有粉丝";
	            	 }
	            }
	            noDadaTextView.setText(noDadaTextViewStr);
        	}  	
        }
        // For the user's own list, every successful list reply, footer pages included, is followed
        // by a read request; its reply clears the fans notification in onNetworkCallback.
        if(ConfigManager.getInstance().getCurrentUserIdLong() == otherUserId){
        //请求用户最新消息是否为已读取
			FansUserInfoIsReadRequest fansUserInfoIsReadRequest = new FansUserInfoIsReadRequest(this);
			fansUserInfoIsReadRequest.setType(7);
			fansUserInfoIsReadRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
			NetworkManager.getInstance().sendNetworkRequest(fansUserInfoIsReadRequest);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (mHomeButton == v) {
            PageManager.getInstance().jumpToHome();
        }
    }

    private void initViews() {
        mRelativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mRelativeLayout.setLayoutParams(lp);
        
        mNavigationBar = new NavigationBar4(getActivity());
        mRelativeLayout.addView(mNavigationBar);
        
        mPullToRefreshView = new PullToRefreshUserInfoView(getActivity());
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(88.0F));
        // The pull view starts below the navigation bar and its height is the display height minus
        // that same offset, so it fills the rest of the screen.
        lp1.topMargin = SystemTools.getInstance().changePixels(88.0F);
        mPullToRefreshView.setLayoutParams(lp1);
        mPullToRefreshView.setOrientation(LinearLayout.VERTICAL);
            
        userListView = new ListView(getActivity());
        userListView.setDividerHeight(0);
        // A transparent selector and cache hint keep rows free of a press highlight or a coloured
        // background while scrolling.
        Drawable selector = new ColorDrawable(0);
        userListView.setSelector(selector);
        userListView.setCacheColorHint(Color.parseColor("#00000000"));
        ViewGroup.LayoutParams userListView_lp = 
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(88.0F));
        userListView.setLayoutParams(userListView_lp);
        
        mPullToRefreshView.addView(userListView);
        
        mRelativeLayout.addView(mPullToRefreshView);
        // userStatus is already set from the params at this point, because createPage applies them
        // before the view is built.
        findLinksUserListAdapter = new UserInfoListAdapter(getActivity(), userStatus);
        userListView.setAdapter(findLinksUserListAdapter);
        
        // Called by hand because this view is built in code, and the framework calls
        // onFinishInflate only after XML inflation.
        mPullToRefreshView.onFinishInflate();
        
        noDadaTextView = new TextView(getActivity());
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.topMargin = SystemTools.getInstance().changePixels(240);
        noDadaTextView.setIncludeFontPadding(false);
        noDadaTextView.setSingleLine(true);
        noDadaTextView.setTextColor(Color.parseColor("#999999"));
        noDadaTextView.setBackgroundColor(Color.TRANSPARENT);
        noDadaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(30));
        noDadaTextView.setLayoutParams(lp2);
        mRelativeLayout.addView(noDadaTextView);

        waitingBarView = new WaitingBarView(getActivity());
        // Stays visible until the first network callback, or the -1 branch of getInfoRequest,
        // hides it.
        waitingBarView.displayNow(mRelativeLayout);

        if (isDisplayHomeButton()) {
            mNavigationBar.displayHomeButton(true);
        }
        setStatus();
        // destroy unregisters the same type, and onReceiveNotification reloads the list when it
        // fires.
        NotificationCenter.getInstance().registerListener(this, 4);
        startAnimationIn();
    }

    private void setStatus() {
        String title = "";
        switch (userStatus) {
        	case 2:{
        		title = "关注";
        		// The count stays hidden until a reply reports a positive count.
        		mNavigationBar.displayCount(false);
        		break;
        	}
        	case 3:{
        		title = "粉丝";
        		mNavigationBar.displayCount(false);
        		break;
        	}
        	default:
        		break;
        }
        mNavigationBar.setTitle(title);
    }
    
    private void getNewPageData() {
        // Resetting the footer flag and the cursor makes the reply clear the adapter and show the
        // empty text rather than the end-of-list toast.
        isRefreshFooter = false;
        requestTime = 0;
        direction = 1;
        getInfoRequest();
    }
    
    private void onReceiveDisplayPageParams(HashMap<String, Object> params) {
        if (params.containsKey("user_status")) {
        	// The casts require an Integer and a Long; any other type throws ClassCastException,
        	// and a key mapped to null fails when unboxed.
        	userStatus = (Integer) params.get("user_status");
        }
        if (params.containsKey("user_id")) {
        	otherUserId = (Long) params.get("user_id");
        }
    }

    private void destroy() {
        // Listeners are detached first, so no network reply or notification reaches the page while
        // its views are being torn down.
        NetworkManager.getInstance().removeNetworkListener(this);
        NotificationCenter.getInstance().unregisterListener(this, 4);

        if (mRelativeLayout != null) {
            mRelativeLayout.removeAllViews();
        }

        if (mHomeButton != null) {
            mHomeButton.destroy();
        }
        if (mNavigationBar != null) {
            mNavigationBar.destroy();
        }
        
        if (findLinksUserListAdapter != null) {
        	findLinksUserListAdapter.destroy();
        }
        if (userListView != null) {
        	userListView = null;
        }
        if (mPullToRefreshView != null) {
        	mPullToRefreshView = null;
        }
        if (waitingBarView != null) {
            waitingBarView.destroy();
        }
    }

	@Override
	public void onReceiveNotification(int notificationType) {
		// Reloads only for type 4 and only while the fans notify setting returned by ConfigManager
		// is on.
		if (4 == notificationType && ConfigManager.getInstance().getMyFansNotifyState()) {
			getNewPageData();
		}
	}
}

/*
 * Hosts a topic page: a pull-up container that wraps a ListView fed by SubjectViewAdapter and
 * loads the topic through SubjectNetRequest and the shared NetworkManager. getFirstPage fetches
 * the whole topic, and getNextPage, triggered by the footer pull, asks for more comments using the
 * last comment time as its cursor. onNetworkCallback tells the two apart by mGettingFirstPage,
 * while mGettingComment marks a first-page reload whose comments are merged instead of replacing
 * the topic. The from field requests a one-time scroll to the comments once data arrives, and the
 * time spent on the page is reported as a statistic on destory.
 */
package com.fentavo.find.function.subject.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.subject.request.SubjectNetRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.PullToRefreshWithoutHeaderView;

import java.util.HashMap;

public class SubjectViewListView extends PullToRefreshWithoutHeaderView implements NetworkListener, PullToRefreshWithoutHeaderView.OnFooterRefreshListener {

	private Context mContext = null;
	private ListView mListView = null;
	private SubjectViewAdapter mSubjectAdapter = null;
	private String pageTag = "";
	private int pageID = 0;
	
	private long mSubjectId = 0;
	/**
	 * One-shot scroll request: "category" scrolls to the comments after a full load, and
	 * "commentNow" after any handled response; it is cleared to an empty string once used.
	 */
	private String from = null;
	
	/**
	 * Creation time, used to measure how long the page stayed open.
	 */
	private long startTime = 0;
	
	/**
	 * Guards display and hide so the adapter is only told when the state actually changes.
	 */
	private boolean mDisplaying = false;
	
	/**
	 * mGettingFirstPage is set while a first-page request is pending and cleared in the callback;
	 * mGettingComment marks that request as a comment refresh.
	 */
	private boolean mGettingComment = false;
	private boolean mGettingFirstPage = false;
	
	public SubjectViewListView(Context context, String tag, int pageId) {
		super(context);
		mContext = context;
		pageID = pageId;
		pageTag = tag;
		
		startTime = System.currentTimeMillis();
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.setOnFooterRefreshListener(this);
	
		mListView = new ListView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						  AbsListView.LayoutParams.MATCH_PARENT, 
						  AbsListView.LayoutParams.MATCH_PARENT);
		mListView.setLayoutParams(lp);
		// No dividers, a transparent selector and cache hint, and no scrollbar.
		mListView.setDividerHeight(0);
		Drawable selector = new ColorDrawable(0x00000000);
		mListView.setSelector(selector);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(Color.parseColor("#00000000"));
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
		addView(mListView);
		
		
		mSubjectAdapter = new SubjectViewAdapter(
				mContext, 
				this.pageTag, 
				pageID);
		mListView.setAdapter(mSubjectAdapter);
		
		// Android only calls onFinishInflate after XML inflation, so a view built in code like
		// this one invokes it itself.
		onFinishInflate();
	}
	
	/**
	 * Unregisters from network callbacks, releases the adapter's views and sends the dwell-time
	 * statistic.
	 */
	public void destory() {
		mContext = null;
		NetworkManager.getInstance().removeNetworkListener(this);
		mSubjectAdapter.destory();
		setUmeng();
	}
	
	/**友盟统计*/
	private void setUmeng(){
		// Buckets the seconds since creation into a label; 45 seconds, for example, falls in the
		// 30-seconds-to-one-minute bucket, and a negative span leaves the label null. The label
		// and the topic id are sent as one event.
		long timePeriod = (System.currentTimeMillis() - startTime) / 1000;
		startTime = 0;
		String placeTiem = null;
		if(timePeriod >= 0 && timePeriod <3){
			placeTiem = "停留时间在3秒之内";
		}else if(timePeriod >=3 && timePeriod <10){
			placeTiem = "停留时间在3秒到10秒之内";
		}else if(timePeriod >=10 && timePeriod <30){
			placeTiem = "停留时间在10秒到30秒之内";
		}else if(timePeriod >=30 && timePeriod <60){
			placeTiem = "停留时间在30秒到一分钟之内";
		}else if(timePeriod >=60 && timePeriod <300){
			placeTiem = "停留时间在一分钟到5分钟之内";
		}else if(timePeriod >=300){
			placeTiem = "停留时间在5分钟以上";
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", placeTiem);
		map.put("tid", ""+mSubjectId);
		
		StatisticsManager.getInstance().addStatistics("V2_6_1_topic_call", map,false);
	}
	

	public void display(){
		if (!mDisplaying) {
			mDisplaying = true;
			mSubjectAdapter.display();
		}
	}

	public void hide(){
		if (mDisplaying) {
			mDisplaying = false;
			mSubjectAdapter.hide();
		}
	}
	
	/**
	 * Only a new id triggers a load; mDisplaying is cleared so the next display() call reaches the
	 * adapter again.
	 */
	public void setInfo(long subjectId){
		if (mSubjectId != subjectId) {
			mSubjectId = subjectId;
			getFirstPage();
			mDisplaying = false;
		}
	}
	
	/**
	 * Reloads the first page but merges only its comments into the topic already shown, then
	 * scrolls to them.
	 */
	public void updateCommentDisplay(){
		// 需要动态加载第一页
		mGettingComment = true;
		getFirstPage();
		
		from = "commentNow";
	}
	
	/**
	 * Direction 1 with request time 0 fetches the topic from its start.
	 */
	public void getFirstPage(){
		mGettingFirstPage = true;
		SubjectNetRequest request = new SubjectNetRequest(this);
		request.setType(7);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		request.setDirection(1);
		request.setRequestTime(0);
		request.setTopicId(mSubjectId);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	/**
	 * Direction 2 with the last held comment's time as request time asks for the next batch of
	 * comments.
	 */
	public void getNextPage(){
		SubjectNetRequest request = new SubjectNetRequest(this);
		request.setType(7);
		request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		request.setDirection(2);
		request.setRequestTime(mSubjectAdapter.getLastCommentTime());
		request.setTopicId(mSubjectId);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// The footer spinner is stopped for every response, whether it failed or not.
		onFooterRefreshComplete();
		if (request.isNetworkException()) {
			Toast.makeText(
					SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~",
					Toast.LENGTH_SHORT
			).show();
			// Clearing the flag sends the next response down the next-page path unless
			// getFirstPage sets it again.
			mGettingFirstPage = false;
		
		} else if (request instanceof SubjectNetRequest) {
			SubjectNetRequest response = (SubjectNetRequest) request;
			
			if (mGettingFirstPage) {
				if (mGettingComment) {
					mSubjectAdapter.updateInfo(response.subjectItem);
					mGettingComment = false;
					
				} else {
					// A full load without a topic stops here, before the adapter is notified and
					// before any scroll.
					if(response.subjectItem == null){
						mGettingFirstPage = false;
						return;
					}
					// The title, share data and banner go to the hosting page, found by tag and
					// id, which is also told to hide its waiting bar.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("hideWaitingBar", true);
					params.put("title", response.subjectItem.title);
					params.put("shareUrl", response.subjectItem.shareUrl);
					params.put("shareImageUrl", response.subjectItem.bannerUrl);
					
					Page page = PageManager.getInstance().getPage(pageTag, pageID);
					if (page != null) {
						page.onReceivePageParams(params);
					}
					
					mSubjectAdapter.setInfo(response.subjectItem);

					if(from != null && from.equals("category")){
						mListView.setSelection(mSubjectAdapter.getCommentPosition());
						from = "";
					}
				}
				mGettingFirstPage = false;
			} else {
				// An empty next page only shows the end-of-list toast and leaves the stored
				// comments untouched.
				if (response.subjectItem == null ||
						response.subjectItem.commentList == null ||
						response.subjectItem.commentList.isEmpty()) {
					Toast.makeText(mContext, "拉到底啦~", Toast.LENGTH_SHORT).show();
					
				} else {
					mSubjectAdapter.updateInfo(response.subjectItem);
				}
			}
			// Runs after every handled response, so positions are recomputed even when nothing was
			// merged.
			mSubjectAdapter.notifyDataSetChanged();
			
			// This scroll happens for both first-page and next-page responses, after the adapter
			// has updated.
			if(from != null && from.equals("commentNow")){
				mListView.setSelection(mSubjectAdapter.getCommentPosition());
				from = "";
			}
		}
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Passes a deleted comment to the adapter, which drops it from the list and refreshes.
	 */
	public void updateCurrentDisplay(CommentInfo mWillDeleteCommentInfo) {
		mSubjectAdapter.updateAfterDeleteComment(mWillDeleteCommentInfo);
	}
	
	/**
	 * Each footer pull requests the next page and records a statistic.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshWithoutHeaderView view) {
		getNextPage();
		StatisticsManager.getInstance().addStatistics("V2_6_1_topic_comment_more", null, false);
	}
}

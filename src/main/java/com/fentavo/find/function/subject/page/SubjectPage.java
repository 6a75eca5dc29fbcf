/*
 * Shows one topic as a page: a navigation bar on top, a scrolling topic list in the middle and a
 * fixed comment bar at the bottom, all inside one RelativeLayout. Other components steer the page
 * by passing parameter maps to onReceivePageParams, which loads the next topic, opens the comment
 * box, records a statistic, applies title and share data, or offers a delete button. Sending and
 * deleting comments go through NetworkManager, and each reply returns in onNetworkCallback, which
 * hides the waiting bar and refreshes the list. The topic id, the reply target and the delete
 * target are fields shared between these handlers.
 */
package com.fentavo.find.function.subject.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.fentavo.find.function.dapei.comment.CommentInputView;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.subject.request.SubjectSendCommentRequest;
import com.fentavo.find.function.subject.view.CommentNowView;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.function.myfind.request.DeleteMyCommentRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareView;
import com.fentavo.find.widget.button.DeleteButton;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SubjectPage extends Page implements NavigationListener , NetworkListener ,
    CommentInputView.Listener , DeleteButton.Listener
{
    /**
     * Root of the page: every child view is added here, and the comment input, delete button,
     * waiting bar and share panel are shown on top of it.
     */
    private RelativeLayout mBaseLayout = null;
    
    /**
     * Stays 0 until a "topicId" parameter arrives; it is then used by the list view, the comment
     * bar, both requests and the reply statistic.
     */
    private long topicID = 0;
    
    private NavigationBar mNavigationBar = null;                // 标题

    private SubjectViewListView mSubjectListView = null;
       
    private WaitingBarView mWaitingView = null;
    
    // 记录当前要回复的评论
    private CommentInfo mBeCommentInfo = null;
    
    /**
     * Set when a delete is requested and read again on confirmation and after a successful delete;
     * only a cancel resets it to null.
     */
    private CommentInfo mWillDeleteCommentInfo = null;
    
    /**
     * Origin of the visit; it is handed to the list view both when the layout is built and after
     * the enter animation.
     */
    private String from = null;
    
    // 评论输入框
    private CommentInputView mCommentInputView = null;
    
    // 标题
    private NavigationState mNavigationState = null;

    // 评论框
    private CommentNowView mCommentNowView = null;
    
    private DeleteButton mDeleteButton = null;
    
    /**
     * Filled by the "hideWaitingBar" parameters, so until they arrive the share button works with
     * null URL and title.
     */
    private ShareView shareView = null;
    
    private String shareImageUrl = null;
    private String shareUrl = null;
    private String subjectTitle = null;

    /**
     * Parameters are applied before any view exists, so at this point they only store topicId,
     * from and subjectTitle, which initView and onAnimationInFinished read later.
     */
    public static Page createPage(HashMap<String, Object> params)
    {
        Page page = new SubjectPage();
        page.onReceivePageParams(params);

        return page;
    }

    /**
     * With a "commentInfo" entry the new comment is a reply, and the hint reads "回复 " plus the
     * author's name; without it, any earlier reply target is cleared. The target is stored before
     * the login check, so a guest sent to LoginPage keeps it until the next cancel or confirm.
     */
    private void onReceiveDisplayCommentInputViewParams(HashMap<String, Object> params)
    {
        String hint = "";
        if (params.containsKey("commentInfo"))
        {
            mBeCommentInfo = (CommentInfo)params.get("commentInfo");
            hint = "回复 " + mBeCommentInfo.commentUserName;
        } else {
            mBeCommentInfo = null;
            hint = "";
        }

        // 已登录则显示输入框, 否则切换到登录页面
        if (ConfigManager.getInstance().isUserLoginNow() == true)
        {
            mCommentInputView.displayNow(mBaseLayout, hint);            
        } else {
            Page page = PageManager.getInstance().createPage("LoginPage", null);
            PageManager.getInstance().displayPage(page);
        }
    }
    
    /**
     * The target is stored whenever "info" is present, but the delete button appears only when the
     * comment's author id equals the logged-in user's id.
     */
    private void onReceiveDeleteCommentParams(HashMap<String, Object> params)
    {
        if (params.containsKey("info"))
        {
            mWillDeleteCommentInfo = (CommentInfo)params.get("info");
            if (mWillDeleteCommentInfo != null && mWillDeleteCommentInfo.commentUserId == ConfigManager.getInstance().getCurrentUserIdLong())
            {
                mDeleteButton.display(mBaseLayout);
            }
        }
    }

    /**
     * The topicId block always runs first; after it, the else-if chain handles one action per
     * call, checked in this order: nextSubject, writeComment, clickReply, hideWaitingBar,
     * deleteComment.
     */
    @Override
    public void onReceivePageParams(HashMap<String, Object> params)
    {
        if (params == null)
        {
            return ;
        }
        
        if (params.containsKey("topicId"))
        {
            // The value must be a Long, because the cast unboxes it straight into the long field.
            topicID = (Long)params.get("topicId");
            
            // 接收来源
      		if (params.containsKey("from")) {
      			from = (String) params.get("from");
      		}
      		if (params.containsKey("subjectTitle")) {
      			subjectTitle = (String) params.get("subjectTitle");
      		}
        }

        if (params.containsKey("nextSubject"))
        {
            // Posting to the root view runs the rebuild on the UI thread after the current
            // message. The topicId read above from the same map is then in place when the new
            // views are created.
            mBaseLayout.post(new Runnable() {
                
                @Override
                public void run() {
                    // 删除重新生成列表
                    mSubjectListView.destory();
                    mCommentNowView.destory();
                    mBaseLayout.removeView(mSubjectListView);
                    mBaseLayout.removeView(mCommentNowView);
                    
                    // 显示等待框
                    if (!mWaitingView.isDisplaying()) {
                        mWaitingView.displayNow(mBaseLayout);
                    }
                    
                    // 生成列表原始视图
                    mSubjectListView = new SubjectViewListView(getActivity(), getPageTag(), getPageId());
                    RelativeLayout.LayoutParams mSubjectListViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The 88 top margin keeps the list below the navigation bar, and the 96 bottom
                    // margin equals the comment bar height, so the list ends where the bar starts.
                    mSubjectListViewParams.topMargin = SystemTools.getInstance().changePixels(88.0f);
                    mSubjectListViewParams.bottomMargin = SystemTools.getInstance().changePixels(96.0f);
                    mSubjectListView.setLayoutParams(mSubjectListViewParams);
                    mBaseLayout.addView(mSubjectListView);

                    // 评论框
                    mCommentNowView = new CommentNowView(getActivity(), getPageTag(), getPageId());
                    RelativeLayout.LayoutParams mCommentNowViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(96.0f));
                    mCommentNowViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mCommentNowView.setLayoutParams(mCommentNowViewParams);
                    // The new comment bar has to carry the new topic id, otherwise comments would
                    // still go to the previous topic.
                    mCommentNowView.setTopicId(topicID);
                    mBaseLayout.addView(mCommentNowView);
                    
                    // 更新数据
                    mSubjectListView.setInfo(topicID);
                    mSubjectListView.setFrom(from);
                    // onDisplay calls display() on the freshly created list and comment bar.
                    onDisplay();
                    
                }
            });
            
            
        } else if (params.containsKey("writeComment")) {
            onReceiveDisplayCommentInputViewParams(params);
        } else if (params.containsKey("clickReply")){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tid", "" + topicID);
            StatisticsManager.getInstance().addStatistics("V2_6_1_topic_comment_reply", map, false);
        } else if (params.containsKey("hideWaitingBar")){
            boolean hide = (Boolean)params.get("hideWaitingBar");
            if(hide && mWaitingView.isDisplaying()){
                mWaitingView.hideNow();
            }
            // The title field is overwritten even with null, but the navigation bar changes only
            // for a non-empty title. The stored value is also what the share panel uses.
            subjectTitle = (String)params.get("title");
            if(null != subjectTitle && !subjectTitle.equals("")){
                mNavigationState.setTitle(subjectTitle);
                mNavigationBar.updateNavigationState(mNavigationState);
            }
            
            // Both share values are replaced on every such call and may become null if the map
            // lacks them.
            shareUrl = (String)params.get("shareUrl");
            shareImageUrl = (String)params.get("shareImageUrl");
            
        } else if (params.containsKey("deleteComment")){
            onReceiveDeleteCommentParams(params);
        }
    }
    
    /**
     * Children are added in the order navigation bar, list, comment bar. The popup views created
     * at the end are only attached when they are displayed, so they land above these.
     */
    private void initView()
    {
        Context mContext = getActivity();
        
        mBaseLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mBaseLayout.setLayoutParams(params);
        mBaseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        
        // 导航栏
        mNavigationState = new NavigationState();
        mNavigationState.setLeftButtonType(1);
        mNavigationState.setRightButton1Type(5);
        mNavigationState.setTitle(subjectTitle);
        mNavigationBar = new NavigationBar(mContext, mNavigationState);
        RelativeLayout.LayoutParams navigatioonBarParams =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                NavigationBar.NAVIGATION_BAR_HEIGHT);
        mNavigationBar.setLayoutParams(navigatioonBarParams);
        mNavigationBar.setListener(this);
        mBaseLayout.addView(mNavigationBar);

        mSubjectListView = new SubjectViewListView(mContext, getPageTag(), getPageId());
        RelativeLayout.LayoutParams mSubjectListViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mSubjectListViewParams.topMargin = SystemTools.getInstance().changePixels(88.0f);
        mSubjectListViewParams.bottomMargin = SystemTools.getInstance().changePixels(96.0f);
        mSubjectListView.setLayoutParams(mSubjectListViewParams);
        mBaseLayout.addView(mSubjectListView);
        
        
        // Only the origin is passed here; the topic id reaches the list in onAnimationInFinished,
        // after the enter animation.
        mSubjectListView.setFrom(from);
        
        mCommentInputView = new CommentInputView(mContext);
        mCommentInputView.setListener(this);
        
        mCommentNowView = new CommentNowView(mContext, getPageTag(), getPageId());
        RelativeLayout.LayoutParams mCommentNowViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(96.0f));
        mCommentNowViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCommentNowView.setLayoutParams(mCommentNowViewParams);
        mCommentNowView.setTopicId(topicID);
        mBaseLayout.addView(mCommentNowView);
        
        mDeleteButton = new DeleteButton(mContext);
        mDeleteButton.setListener(this);
        
        // Created hidden; it is first shown when the enter animation finishes.
        mWaitingView = new WaitingBarView(mContext);
        
        // 分享
        shareView = new ShareView(getActivity());
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // initView has to run first, because the animation and the returned root both depend on
        // mBaseLayout.
        initView();
        
        startAnimationIn();

        return mBaseLayout;
    }
    
    @Override
    public void onAnimationInFinished()
    {
        // Kept visible while the list loads; it is hidden either by a "hideWaitingBar" parameter
        // or by the next network callback.
        if (!mWaitingView.isDisplaying())
        {
            mWaitingView.displayNow(mBaseLayout);
        }
        
        // 设置 ID
        mSubjectListView.setInfo(topicID);

        // 设置来源
        mSubjectListView.setFrom(from);
        
        this.onDisplay();
    }

    @Override
    public void onAnimationOutFinished()
    {
        // The listener is removed before the views are destroyed, so a late response does not
        // reach views that are already torn down.
        NetworkManager.getInstance().removeNetworkListener(this);
        
        mBaseLayout.removeAllViews();
        
        mNavigationBar.destroy();
        mSubjectListView.destory();
        mWaitingView.destroy();
        mCommentInputView.destroy();
        mCommentNowView.destory();
        mDeleteButton.destroy();

        // Checked for null, unlike the other views.
        if (shareView != null) {
            shareView.destroy();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Only starts the exit animation; the views themselves are released in
        // onAnimationOutFinished when it ends.
        startAnimationOut();
        
        // 移除网络模块事件监听
        NetworkManager.getInstance().removeNetworkListener(this);
        super.onDestroy();
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        // The null checks cover calls made before initView has created the views.
        if(null != mSubjectListView){
        	mSubjectListView.display();
        }
        if(null != mCommentNowView){
        	mCommentNowView.display();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if(null != mSubjectListView){
        	mSubjectListView.hide();
        }
        if(null != mCommentNowView){
        	mCommentNowView.hide();
        }
    }
    
    /**
     * On success the deleted comment is passed to the list so it can update its display. On
     * failure only a toast is shown.
     */
    private void onReceiveDeleteCommentResponse(DeleteMyCommentRequest response)
    {
        if (response.isSuccess() == true)
        {
            Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
            mSubjectListView.updateCurrentDisplay(mWillDeleteCommentInfo);
        } else {
            Toast.makeText(getActivity(), "删除失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetworkCallback(NetworkRequest request)
    {
        // Every callback hides the waiting bar first, including failed and unrecognised requests.
        if (mWaitingView.isDisplaying())
        {
            mWaitingView.hideNow();
        }
        // A network exception is checked before the request type, so neither the comment nor the
        // delete handler runs in that case.
        if( request.isNetworkException() ) {
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
        }else if (request instanceof SubjectSendCommentRequest)
        {
            SubjectSendCommentRequest response = (SubjectSendCommentRequest)request;
            // A successful send and the filter status are checked separately, so the list refresh
            // and the "评论失败" toast do not depend on each other.
            if (response.getSuccess() == true)
            {
                mSubjectListView.updateCommentDisplay();
            }
            if(response.isFilterStatus() == true){
            	Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
            }
        } else if (request instanceof DeleteMyCommentRequest){
            onReceiveDeleteCommentResponse((DeleteMyCommentRequest)request);
        }
    }

    
    @Override
    public void onLeftButtonClicked() {
    	
    }

    @Override
    public void onTitleViewClicked() {
        
    }

    @Override
    public void onFenLeiViewClicked() {

    }

    @Override
    public void onRightButton1Clicked() {
        // The image loads asynchronously, and the share panel opens only if a bitmap arrives.
        // expectRate is height divided by width, so a 400-wide, 600-high image gives 1.5.
        ImageLoader.getInstance().loadImage(shareImageUrl, new SimpleImageLoadingListener(){
            @Override
        	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        		if(loadedImage != null){
        	        float h = (float) loadedImage.getHeight();
        	        float w = (float)loadedImage.getWidth();
        	        float expectRate = h/w;
        	        
        	        shareView.displayNow(mBaseLayout, shareUrl, subjectTitle, "", loadedImage, 6, expectRate);
            	}
            }
        });
    }

    @Override
    public void onRightButton2Clicked() {
    	
    }
    
    @Override
    public void onRightButton3Clicked() {
    	
    }

	@Override
	public void onCommentCancelled() {
	    // Clearing the reply target makes the next confirmed comment a top-level one.
	    mBeCommentInfo = null;
	}

    // 发送评论
    @Override
    public void onCommentConfirmed(String comment) {
        SubjectSendCommentRequest request =new SubjectSendCommentRequest(this);
        request.setType(7);
        request.setTopicID(topicID);
        request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
        String checkedComment = comment;
        try {
            // The text is sent URL-encoded as UTF-8, so "a b" becomes "a+b". If encoding throws,
            // the raw text is kept.
            checkedComment = URLEncoder.encode(checkedComment, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        if (checkedComment != null)
        {
            request.setContent(checkedComment);
        }
        
        // 是否是回复一条评论
        if (mBeCommentInfo != null)
        {
            request.setCommentId(mBeCommentInfo.commentId);
            request.setBeCommentUserId(mBeCommentInfo.commentUserId);
            mBeCommentInfo = null;
        } else {
            request.setCommentId(0L);
            request.setBeCommentUserId(0L);
        }
        
        NetworkManager.getInstance().sendNetworkRequest(request);
    }

    @Override
    public void onDeleteConfirmed() {
        // Confirmations that arrive after the page is destroyed are ignored.
        if (isDestroyed()) {
            return;
        }
        
        // Deletion needs a logged-in user who is either the comment's author or the user it
        // replied to; anyone else gets "无法删除该条评论".
        if (!ConfigManager.getInstance().isUserLoginNow())
        {
            Toast.makeText(getActivity(), "无法删除，需要先登录", Toast.LENGTH_SHORT).show();
        } else if (mWillDeleteCommentInfo != null && 
                mWillDeleteCommentInfo.commentUserId != ConfigManager.getInstance().getCurrentUserIdLong()	&& 
                mWillDeleteCommentInfo.beCommentUserId != ConfigManager.getInstance().getCurrentUserIdLong()) 
        {
            Toast.makeText(getActivity(), "无法删除该条评论", Toast.LENGTH_SHORT).show();
        } else {
            // 发送网络请求
            DeleteMyCommentRequest request =new DeleteMyCommentRequest(this);
            request.setType(7);
            request.setCommentId(mWillDeleteCommentInfo.commentId);
            request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
            NetworkManager.getInstance().sendNetworkRequest(request);
        }
    }

    @Override
    public void onCancelConfirmed() {
        // Cancelling drops the delete target. A successful delete does not clear it.
        mWillDeleteCommentInfo = null;
    }
}

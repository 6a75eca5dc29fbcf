/*
 * Shows the current user's message list and lets them reply to a message or delete one of their
 * own comments. Page parameters pick the action: a deleteComment key with an info entry opens the
 * delete button, and a commentInfo entry opens the input view set up as a reply. A confirmed input
 * or deletion becomes a network request sent through NetworkManager. onNetworkCallback reports the
 * result with a toast and removes a deleted item from the list. The reply target and the
 * long-pressed comment are kept in fields from when a control is shown until the user confirms or
 * cancels.
 */
package com.fentavo.find.function.myfind;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.focus.CommentInputView;
import com.fentavo.find.function.myfind.request.DeleteMyCommentRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.SendCommentRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.button.DeleteButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class MessagePage extends Page implements CommentInputView.CallbackListener, NetworkListener, DeleteButton.Listener {
    
    private Context mContext = null;
    
    private MessagePageView messagePageView = null;
    
    private CommentInputView mCommentInputView = null;
    
    /**
     * Comment being replied to; null means the next confirmed text is posted as a direct comment,
     * not a reply.
     */
    private CommentInfo mCommentInfo = null;
    
    /**
     * Comment picked for deletion; held until the delete succeeds or the user cancels.
     */
    private CommentInfo longPressedInfo = null;
    
    private DeleteButton mDeleteButton = null;

    public static Page createPage(HashMap<String, Object> params) {
        Page page = new MessagePage();
        page.onReceivePageParams(params);
        return page;
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        // Empty params or a destroyed page show no control at all.
        if (params == null || params.isEmpty() || isDestroyed()) {
            return;
        }
        // Only the presence of the deleteComment key matters, not its value; the target comment is
        // read from the info entry, and nothing is shown if that entry is missing.
        if (params.containsKey("deleteComment")) {
            longPressedInfo = (CommentInfo) params.get("info");
            if (longPressedInfo != null) {
                mDeleteButton.display(messagePageView);
            }
            
        } else {
            CommentInfo commentinfo = (CommentInfo) params.get("commentInfo");
            if (commentinfo != null) {
                mCommentInfo = commentinfo;
                // Prefills the input with a reply prefix followed by the target user's name.
                final String commentString = "回复 " + mCommentInfo.commentUserName;
                mCommentInputView.displayNow(messagePageView, commentString);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mCommentInputView = new CommentInputView(getActivity());
        mCommentInputView.setListener(this);

        mDeleteButton = new DeleteButton(getActivity());
        mDeleteButton.setListener(this);
        // The list view is built for the current user id and for this page's tag and id.
        messagePageView = new MessagePageView(mContext, ConfigManager.getInstance().getCurrentUserIdString() , getPageTag(), getPageId());
     
        // Content is filled only after the entry animation ends, in onAnimationInFinished.
        startAnimationIn();
        return messagePageView;
    }

    @Override
    public void onAnimationInFinished() {
        messagePageView.display();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released in onAnimationOutFinished, after the exit animation, not here.
        startAnimationOut();
    }

    @Override
    public boolean back() {
        // Returns true only when it closed an open comment input, which consumes the back press;
        // false leaves back handling to the caller.
        boolean isBack = false;
        if (mCommentInputView.isDisplaying()) {
            mCommentInputView.hideNow();
            isBack = true;
        }
        return isBack;
    }

    @Override
    public void onCommentCancelled() {
        mCommentInfo = null;
    }

    @Override
    public void onCommentConfirmed(String comment) {
        SendCommentRequest request = new SendCommentRequest(this);// 发表评论命令
        request.setType(7);

        request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
        try {
            // Text is URL-encoded as UTF-8; if that charset were unsupported, the raw text would
            // be sent unchanged.
            comment = URLEncoder.encode(comment, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (comment != null) {
            request.setContent(comment);
        }
        // A reply carries the group id, comment id and target user id of mCommentInfo. The field
        // is then cleared so the next comment is not sent as a reply. A direct comment sends 0 for
        // both the comment id and the target user id.
        if (mCommentInfo != null) {
            request.setGroupId(mCommentInfo.groupId);
            request.setCommentId(mCommentInfo.commentId);
            // 回复别人的评论
            request.setBeCommentUserId(mCommentInfo.commentUserId);
            mCommentInfo = null;
        } else {
            // 直接评论
            request.setCommentId(0L);
            request.setBeCommentUserId(0L);
        }

        NetworkManager.getInstance().sendNetworkRequest(request);
    }

    @Override
    public void onDeleteConfirmed() {
        // Nothing is sent if the page is gone or no comment was picked.
        if(isDestroyed() || longPressedInfo == null){
            return;
        }
        DeleteMyCommentRequest request = new DeleteMyCommentRequest(this);
        request.setType(7);
        request.setCommentId(longPressedInfo.commentId);
        request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
        // The picked comment's message type is sent along with its id.
        request.setMessageType(longPressedInfo.type);
        NetworkManager.getInstance().sendNetworkRequest(request);
    }

    @Override
    public void onCancelConfirmed() {
     longPressedInfo = null;
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        if (isDestroyed()) {
            return;
        }
        // A network failure shows one generic toast for either request type and stops there.
        if (request.isNetworkException()) {
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
            return;
        }else if (request instanceof SendCommentRequest) {
            SendCommentRequest response = (SendCommentRequest) request;
            if (response.getSuccess()) {
                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
            }
        }else if(request instanceof DeleteMyCommentRequest){
            DeleteMyCommentRequest response = (DeleteMyCommentRequest) request;
            if(response.isSuccess()){
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                // Removes the item for the comment still held in longPressedInfo, then clears it;
                // on failure the field is kept, so a later confirm sends the same delete again.
                messagePageView.deleteMsgItem(longPressedInfo);
                longPressedInfo = null;
            }
            else{
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onAnimationOutFinished() {
        // Last step of teardown; the field is nulled after destroy so the view is not used again.
        messagePageView.destroy();
        messagePageView = null;
    }

}

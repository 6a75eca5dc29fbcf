/*
 * Hosts the find-friends screen as a Page. onCreateView starts the in animation and builds the
 * FindFriendsView; the view is displayed when that animation ends and on later onDisplay calls.
 * onDestroy starts the out animation, and the view is destroyed only in onAnimationOutFinished,
 * after the ShareAll listener is cleared. Page parameters that arrive later are routed by key into
 * the view.
 */
package com.fentavo.find.function.personal.findfriends.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.support.third.ShareAll;

import java.util.HashMap;

public class FindFriendsPage extends Page {

    private FindFriendsView findFriendsView = null;
    
    public static Page createPage(HashMap<String, Object> params) {
        Page page = new FindFriendsPage();
        page.onReceivePageParams(params);
        return page;
    }
    
    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        // Keys are tested in the order below and only the first match is handled. weibologin needs
        // Integer requestCode and resultCode plus an Intent under data; the casts unbox the codes,
        // so both must be present.
        if (params != null) {
            if (params.containsKey("weibologin")) {
                int requestCode = (Integer) params.get("requestCode");
                int resultCode = (Integer) params.get("resultCode");
                Intent data = (Intent) params.get("data");
                
                findFriendsView.authorizeCallBack(requestCode, resultCode, data);
                findFriendsView.display();
            } else if (params.containsKey("subInvitedPersonInfo")) {
                WeiboFriendsInfo info = (WeiboFriendsInfo) params.get("subInvitedPersonInfo");
                // 0 takes this person off the invite list.
                findFriendsView.updateNavigationBar(info,0);
            } else if (params.containsKey("addInvitedPersonInfo")) {
                WeiboFriendsInfo info = (WeiboFriendsInfo) params.get("addInvitedPersonInfo");
                // 1 adds this person to the invite list.
                findFriendsView.updateNavigationBar(info,1);
            } else if (params.containsKey("bindedWeiBo")) {
                findFriendsView.updateWeiBoView();
            } else if (params.containsKey("FinishInvition")) {
                // Repaints the invite label from the current list and refreshes the Weibo page.
                findFriendsView.notifyDataChanged();
            }
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startAnimationIn();
        findFriendsView = new FindFriendsView(getActivity());
        return findFriendsView;
    }

    @Override
    public void onAnimationInFinished() {
        findFriendsView.display();
    }
    
    @Override
    public void onDisplay() {
        // Checked because onDisplay can run before onCreateView has built the view.
        if(findFriendsView != null){
            findFriendsView.display();
        }
    }
    
    @Override
    public void onHide(){
        findFriendsView.hide();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        startAnimationOut();
    }
    
    @Override
    public void onAnimationOutFinished() {
        // The ShareAll listener is cleared before the view, with its Weibo page, is destroyed.
        ShareAll.getInstance(getActivity()).setListener(null);
        findFriendsView.destroy();
    }

}

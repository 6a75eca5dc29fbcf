/*
 * Hosts the Weibo invite screen as a Page. createPage passes its params to onReceivePageParams,
 * which keeps the "invitedList" entry. onCreateView starts the entry animation and builds a
 * SinaInvitionFriendsView around that list. onDestroy starts the exit animation, and the view is
 * destroyed only once that animation reports it has finished.
 */
package com.fentavo.find.function.personal.findfriends.weibo.invition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.management.page.Page;

import java.util.HashMap;
import java.util.LinkedList;

public class SinaInvitionFriendsPage extends Page {
	SinaInvitionFriendsView mSinaInvitionFriendsView = null;
    private LinkedList<WeiboFriendsInfo> invitedList = null;
    
	public static Page createPage(HashMap<String, Object> params) {
		SinaInvitionFriendsPage page = new SinaInvitionFriendsPage();
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		if(params != null && params.containsKey("invitedList")){
			// The value is cast without a check, so it must be a LinkedList of WeiboFriendsInfo;
			// without the key, invitedList stays null.
			invitedList = (LinkedList<WeiboFriendsInfo>)params.get("invitedList");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		startAnimationIn();
		mSinaInvitionFriendsView = new SinaInvitionFriendsView(getActivity(), invitedList);
		return mSinaInvitionFriendsView;
	}

	@Override
	public void onAnimationInFinished() {
		
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() {
		// Relies on onCreateView having run, since the view is created only there.
		mSinaInvitionFriendsView.destroy();
	}

}

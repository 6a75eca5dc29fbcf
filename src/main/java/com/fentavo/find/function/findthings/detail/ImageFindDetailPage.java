/*
 * Page wrapper for one find job's detail view. It keeps the job id, fid, source, isMPage and owner
 * from its params and builds an ImageFindDetailPageView with them. The detail request is only
 * started once the enter animation finishes. Params delivered later can reload the view, open a
 * new page for a different job, or open the comment input for one point. back() consumes the press
 * while the comment input or the share overlay is showing, and the view's teardown waits for the
 * exit animation.
 */
package com.fentavo.find.function.findthings.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;

import java.util.HashMap;

public class ImageFindDetailPage extends Page{
	private ImageFindDetailPageView baseView = null;
	/**
	 * These five fields keep their defaults when the params lack the matching keys. They are read
	 * once, when the view is built.
	 */
	private String jobId = null;
	private int fid = 0;
	private int source = 0;
	private boolean isMPage = false;
	private int owner = 0;
	
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new ImageFindDetailPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		// Display params are handled first. The feedback handler dereferences baseView, so
		// "feedback_click" only works after onCreateView has run.
		if(params != null){
			onReceiveDisplayPageParams(params);
			if(params.containsKey("feedback_click")){
				onReceiveFeedbackParams(params);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is only built here; the network fetch starts later, in onAnimationInFinished.
		baseView = new ImageFindDetailPageView(getActivity(), this, jobId, fid, source, isMPage, owner);
		startAnimationIn();
		
		return baseView;
	}
	
	@Override
	public void onAnimationInFinished() {
		// display() shows the waiting bar and sends the detail request, so loading starts after
		// the page has slid in.
		baseView.display();
	}

	@Override
	public void onAnimationOutFinished() {
		destroy();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		startAnimationOut();
	}
	
	/**
	 * Relies on baseView, which onCreateView sets before any exit animation can finish.
	 */
	private void destroy(){
		baseView.destroy();
	}
	
	private void onReceiveDisplayPageParams(HashMap<String, Object> params){
		// The refresh path is taken only when the view exists and a non-null jobId is given. With
		// current jobId "a", a refresh with "a" reloads this view, while "b" opens a new page for
		// "b" that keeps this page's isMPage. The early return skips the other keys, so this
		// page's fields stay unchanged. In any other case the code falls through and stores the
		// params.
		if(params.containsKey("refresh")){
			String _jobId = (String)params.get("jobId");
			if(baseView != null && _jobId != null){
				if(_jobId.equals(jobId)){
					baseView.display();
				}
				else{
					HashMap<String, Object> params1 = new HashMap<String, Object>();
					params1.put("jobId", _jobId);
					params1.put("isMPage", isMPage);
					Page page = PageManager.getInstance().createPage("ImageFindDetailPage", params1);
					PageManager.getInstance().displayPage(page);
				}
				return;
			}
		}
		if(params.containsKey("jobId")){
			jobId = (String)params.get("jobId");
		}
		if(params.containsKey("fid")){
			// The Integer and Boolean casts are unboxed, so a present key holding null throws
			// NullPointerException.
			fid = (Integer)params.get("fid");
		}
		if(params.containsKey("source")){
			source = (Integer)params.get("source");
		}
		if(params.containsKey("isMPage")){
			isMPage = (Boolean)params.get("isMPage");
		}
		if(params.containsKey("owner")){
			owner = (Integer)params.get("owner");
		}
	}
	
	private void onReceiveFeedbackParams(HashMap<String, Object> params) {
		// The value must be a non-null Integer, the point id that the view looks up in its comment
		// map.
		int pointId = (Integer) params.get("feedback_click");
		baseView.displayInputView(pointId);
	}

	@Override
	public boolean back() {
		if(baseView != null){
			// The || short-circuits: if the input view was open it alone is hidden, so each press
			// closes at most one overlay. false means this page did not consume the press.
			if(baseView.hideInputView() || baseView.hideShareView()){
				return true;
			}
			return false;
		}
		return false;
	}
	
}

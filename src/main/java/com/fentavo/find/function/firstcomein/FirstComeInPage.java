/*
 * Shows a one-screen guide inflated from a layout and waits for a tap on its only button. The tap
 * stores the current version code under the camera key or the gallery key, chosen by the
 * isGalleryOrCamera param given at creation, then hides this page and sends FirstPage a map naming
 * the chosen source. If PageManager holds no FirstPage, the guide simply closes and nothing else
 * is told.
 */
package com.fentavo.find.function.firstcomein;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

/**
 * The guide shown on the first camera use of a version. "isGalleryOrCamera" says what was
 * tapped; "know" keeps the version code, so the guide is not shown again, and lets FirstPage
 * open the camera or the gallery.
 */
public class FirstComeInPage extends Page implements OnClickListener {

	/**
	 * Defaults to "camera"; any other string received later sends onClick down the gallery branch.
	 */
	private String isGalleryOrCamera = "camera";
	private View mBaseView = null;

	public static Page createPage(HashMap<String, Object> params) {
		Page page = new FirstComeInPage();
		page.onReceivePageParams(params);
		return page;
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
		// A null map, or one without the key, keeps the default; the value is cast to String, so
		// another type throws ClassCastException.
		if(params != null && params.containsKey("isGalleryOrCamera")){
			isGalleryOrCamera = (String)params.get("isGalleryOrCamera");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.first_come_in_dialog_layout, container, false);
		mBaseView.findViewById(R.id.know_button).setOnClickListener(this);
		startAnimationIn();
		return mBaseView;
	}

	@Override
	public void onAnimationInFinished() {
	}

	@Override
	public void onAnimationOutFinished() {
	}

	@Override
	public void onClick(View v) {
		String versionStr = SystemTools.getInstance().getVersionCode();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Put on both branches; only the second key differs between camera and gallery.
		params.put("isCameraMenuBarView", "isCameraMenuBarView");
		if("camera".equals(isGalleryOrCamera)){
			ConfigManager.getInstance().setKeepCameraVersionCode(versionStr);
			params.put("isCamera", "isCamera");
		}else{
			ConfigManager.getInstance().setKeepGalleryVersionCode(versionStr);
			params.put("clickGallery", "clickGallery");
		}
		// The guide is hidden first and FirstPage is told afterwards, so FirstPage acts on the
		// params once the guide is no longer in front.
		PageManager.getInstance().hidePage(this);
		Page firstPage = PageManager.getInstance().getPage("FirstPage");
		if(firstPage != null){
			firstPage.onReceivePageParams(params);
		}
	}
}

/*
 * Shows a header bar with back button, title and confirm label above a background image and a 2x2
 * grid of picture tiles, and lets the user pick one tile as a sex-and-age preference. The picked
 * tile's position is kept in index, and setView shows the full image and check mark for that tile
 * and faded images for the others. The starting index comes from the two-character code stored in
 * ConfigManager. Confirming writes the sex and age codes for index back to ConfigManager and hides
 * the page. Views and images are released by destroy once the exit animation ends.
 */
package com.fentavo.find.function.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.image.TTSTouchImageView.Callback;
import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PredilectionSettingPage extends Page implements OnClickListener, Callback{
	private RelativeLayout mBaseRelativeLayout = null;
	private RelativeLayout topRelativeLayout = null;
	private TTSTouchImageView back_imageview = null;
	private TTSTouchImageView mHomeButton = null;	//"回到首页"按钮
	private TextView title_textview = null;		//标题
	private TextView sureTextView;
	private View top_split_view = null;
	private TTSImageView bgTTSImageView = null;
	private WaitingBarView waitingBarView = null;
	/**
	 * Full and faded images per tile, in tile order 0 to 3; setView chooses between the two arrays
	 * by comparing each position with index.
	 */
	private int [] imgResource = {R.drawable.girl1,R.drawable.girl2,R.drawable.boy1,R.drawable.boy2};
	private int [] translucentImgResource = {R.drawable.girl12,R.drawable.girl22,R.drawable.boy12,R.drawable.boy22};
	/**
	 * The three lists are filled in the same loop, so position i in each refers to the same tile.
	 */
	private List<RelativeLayout> selectRelaList = null;
	private List<TTSImageView> personViewList = null;
	private List<TTSImageView> selectViewList = null;
	/**
	 * Stored preference code per tile: the sex code followed by the age code that onClick writes.
	 * For example, tile 2 writes sex "1" and age "1", giving "11".
	 */
	private String [] sexAndAge = {"01","02","11","12"};
	/**
	 * Selected tile, 0 to 3; it stays 0 on a fresh page when no entry of sexAndAge matches the
	 * stored code.
	 */
	private int index = 0;
	
	/**
	 * 创建个人偏好选择页面
	 */
	public static Page createPage(HashMap<String, Object> params) {
		Page page = new PredilectionSettingPage();
		page.onReceivePageParams(params);
		return page;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		startAnimationOut();
	}

	@Override
	public void onAnimationOutFinished() {
		// Views and images are released only once the exit animation is over, so they stay on
		// screen while it plays.
		destroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView builds the whole tree and assigns mBaseRelativeLayout, which becomes the page's
		// view.
		initView();
		return mBaseRelativeLayout;
	}
	
	@Override
	public void onAnimationInFinished() {

	}
	
	/** 初始化界面控件 */
	private void initView(){
		/** 设置父布局为相对布局 并添加到页面 */
		mBaseRelativeLayout = new RelativeLayout(getActivity());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaseRelativeLayout.setLayoutParams(lp);
		mBaseRelativeLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		/** 设置 顶部 布局 并添加到页面 */
		topRelativeLayout = new RelativeLayout(getActivity());
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(88f));
		topRelativeLayout.setLayoutParams(lp1);
		// Id 10 is the anchor for the BELOW rules of the background image and the tile grid.
		topRelativeLayout.setId(10);
		
		/** 创建一个返回 的 按钮 */
		back_imageview = new TTSTouchImageView(getActivity());
		LayoutParams lp2 = new LayoutParams(SystemTools.getInstance().changePixels((float) 72), SystemTools.getInstance().changePixels(88f));
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		back_imageview.setLayoutParams(lp2);
		back_imageview.setPadding(SystemTools.getInstance().changePixels((float) 22), SystemTools.getInstance().changePixels((float) 26),
				SystemTools.getInstance().changePixels((float) 14), SystemTools.getInstance().changePixels((float) 26));
		
		back_imageview.setSelectedResourceId(R.drawable.navigation_back_button);
		back_imageview.setUnselectedResourceId(R.drawable.navigation_back_button_r);
		topRelativeLayout.addView(back_imageview);
		// Registered with this page as its Callback; onClick compares against this view to hide
		// the page.
		back_imageview.setListener(this);
		
		/** 标题 */
		title_textview = new TextView(getActivity());
		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
		title_textview.setIncludeFontPadding(false);
        title_textview.setSingleLine(true);
        title_textview.setTextColor(Color.parseColor("#ea5250"));
        title_textview.setBackgroundColor(Color.TRANSPARENT);
        title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels((float) 34));
        title_textview.setGravity(Gravity.CENTER);
        title_textview.getPaint().setFakeBoldText(true);
        title_textview.setLayoutParams(lp3);
		topRelativeLayout.addView(title_textview);
		title_textview.setText("个人偏好选择");
		
		sureTextView = new TextView(getActivity());
		sureTextView.setText("确定");
		sureTextView.setTextColor(Color.parseColor("#ea5250"));
		sureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(88f));
		lp4.addRule(RelativeLayout.CENTER_VERTICAL);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sureTextView.setLayoutParams(lp4);
		topRelativeLayout.addView(sureTextView);
		sureTextView.setOnClickListener(this);
		sureTextView.setPadding(SystemTools.getInstance().changePixels(30f), SystemTools.getInstance().changePixels(30f),
				SystemTools.getInstance().changePixels(30f), 0);
		/** 创建底部分割线 View */
		top_split_view = new View(getActivity());
		LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels((float) 1));
		lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		top_split_view.setLayoutParams(lp5);
		top_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		topRelativeLayout.addView(top_split_view);
		
		mBaseRelativeLayout.addView(topRelativeLayout);
		
		//背景图片
		bgTTSImageView = new TTSImageView(getActivity());
		LayoutParams lp6 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bgTTSImageView.setLayoutParams(lp6);
		// The rule is added after setLayoutParams but to the same params object, so it still
		// applies when the view is laid out.
		lp6.addRule(RelativeLayout.BELOW, 10);
		bgTTSImageView.displayImage(R.drawable.start_select2,false);
		bgTTSImageView.setScaleType(ScaleType.CENTER_CROP);
		mBaseRelativeLayout.addView(bgTTSImageView);
		
		RelativeLayout selectRelativeLayout = new RelativeLayout(getActivity());
		LayoutParams lp7 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The grid is inset 96 below the header and 38 on each side, in PxTools units.
		lp7.topMargin = PxTools.px(96);
		lp7.leftMargin = PxTools.px(38);
		lp7.rightMargin = PxTools.px(38);
		lp7.addRule(RelativeLayout.BELOW, 10);
		selectRelativeLayout.setLayoutParams(lp7);
		mBaseRelativeLayout.addView(selectRelativeLayout);
		
		selectRelaList = new ArrayList<RelativeLayout>();
		personViewList = new ArrayList<TTSImageView>();
		selectViewList = new ArrayList<TTSImageView>();
		// Tiles are placed by rule and margin: i of 1 and 3 aligns right, and i of 2 and 3 drops
		// by 356. That gives 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
		for (int i = 0; i < 4; i++) {
			RelativeLayout mRelativeLayout = new RelativeLayout(getActivity());
			LayoutParams lp8 = new LayoutParams(PxTools.px(260), PxTools.px(260));
			if(i == 1 || i == 3){
				lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			if(i == 2 || i == 3){
				lp8.topMargin = PxTools.px(356);
			}
			mRelativeLayout.setLayoutParams(lp8);
			selectRelativeLayout.addView(mRelativeLayout);
			selectRelaList.add(mRelativeLayout);
			mRelativeLayout.setOnClickListener(this);
			// The tag marks tiles for onClick, which maps a tagged view back to its position with
			// selectRelaList.indexOf.
			mRelativeLayout.setTag("select");
			
			TTSImageView mTTSImageView = new TTSImageView(getActivity());
			LayoutParams lp9 = new LayoutParams(PxTools.px(260), PxTools.px(260));
			// Tiles start with the faded image; setView swaps in the full image for the selected
			// one.
			mTTSImageView.displayImage(translucentImgResource[i],false);
			mTTSImageView.setLayoutParams(lp9);
			mTTSImageView.setScaleType(ScaleType.CENTER_CROP);
			mRelativeLayout.addView(mTTSImageView);
			personViewList.add(mTTSImageView);
			
			TTSImageView selectedTTSImageView = new TTSImageView(getActivity());
			LayoutParams lp10 = new LayoutParams(PxTools.px(64), PxTools.px(64));
			lp10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp10.rightMargin = PxTools.px(10);
			selectedTTSImageView.displayImage(R.drawable.select,false);
			selectedTTSImageView.setLayoutParams(lp10);
			selectedTTSImageView.setScaleType(ScaleType.CENTER_CROP);
			mRelativeLayout.addView(selectedTTSImageView);
			selectViewList.add(selectedTTSImageView);
			// Check marks start hidden; setView makes only the selected tile's mark visible.
			selectedTTSImageView.setVisibility(View.GONE);
		}
		waitingBarView = new WaitingBarView(getActivity());
		// Compares the stored code against each entry. With no match, including a null stored
		// code, index keeps its current value. For example, a stored "12" matches position 3.
		for (int i = 0; i < sexAndAge.length; i++) {
			if(sexAndAge[i].equals(ConfigManager.getInstance().getPredilectionSexAndAge())){
				index = i;
			}
		}
		setView(index);
		startAnimationIn();
	}
	
	/**
	 * Walks every tile: the one at index gets its check mark and full image, and all others get
	 * hidden marks and faded images. When index is 0 to 3, exactly one tile looks selected.
	 */
	private void setView(int index){
		for (int i = 0; i < selectRelaList.size(); i++) {
			if(i == index){
				selectViewList.get(i).setVisibility(View.VISIBLE);
				personViewList.get(i).displayImage(imgResource[i],false);
			}else{
				selectViewList.get(i).setVisibility(View.GONE);
				personViewList.get(i).displayImage(translucentImgResource[i],false);
			}
		}
	}
	
	/**
	 * Adds a home button to the header at left margin 78. Until this is called mHomeButton is
	 * null, so its branch in onClick and its cleanup in destroy are skipped.
	 */
	public void displayHomeButton(){
		mHomeButton = new TTSTouchImageView(getActivity());
		LayoutParams lp = new LayoutParams(SystemTools.getInstance().changePixels((float) 80),
				SystemTools.getInstance().changePixels((float) 80));
		lp.leftMargin = SystemTools.getInstance().changePixels((float) 78);
		lp.topMargin = SystemTools.getInstance().changePixels((float) 4);
		mHomeButton.setLayoutParams(lp);
		mHomeButton.setPadding(SystemTools.getInstance().changePixels((float) 22), SystemTools.getInstance().changePixels((float) 22),
				SystemTools.getInstance().changePixels((float) 22), SystemTools.getInstance().changePixels((float) 22));
		mHomeButton.setSelectedResourceId(R.drawable.home_button);
		mHomeButton.setUnselectedResourceId(R.drawable.home_button_r);
		mHomeButton.setListener(this);
		topRelativeLayout.addView(mHomeButton);
	}
	
	private void hidePage() {
    	// Looks the page up in PageManager by the name "PredilectionSettingPage" and hides it only
    	// if found; with no such entry nothing happens.
    	Page page = PageManager.getInstance().getPage("PredilectionSettingPage");
    	if (page != null) {
    		PageManager.getInstance().hidePage(page);
    	}
	}
	
	@Override
	public void onClick(View v) {
		// Tiles are matched by tag first; the other controls are matched by identity.
		if("select".equals(v.getTag())){
			index = selectRelaList.indexOf(v);
			setView(index);
		}else if(v == sureTextView){
			// Maps index to a sex code and an age code; for example, index 1 stores sex "0" and
			// age "2".
			switch (index) {
			case 0:
				ConfigManager.getInstance().setPredilectionSex("0");
				ConfigManager.getInstance().setPredilectionAge("1");
				break;
			case 1:
				ConfigManager.getInstance().setPredilectionSex("0");
				ConfigManager.getInstance().setPredilectionAge("2");
				break;
			case 2:
				ConfigManager.getInstance().setPredilectionSex("1");
				ConfigManager.getInstance().setPredilectionAge("1");
				break;
			case 3:
				ConfigManager.getInstance().setPredilectionSex("1");
				ConfigManager.getInstance().setPredilectionAge("2");
				break;
			}
			// Concatenates the two codes read back from ConfigManager. For example, index 3 stores
			// "12", the entry at position 3 of sexAndAge, which initView matches to preselect the
			// same tile next time.
			ConfigManager.getInstance().setPredilectionSexAndAge(ConfigManager.getInstance().getPredilectionSex()+ConfigManager.getInstance().getPredilectionAge());
			hidePage();
		}else if(v == back_imageview){
			hidePage();
		}else if(v == mHomeButton){
			PageManager.getInstance().jumpToHome();
		}
		
	}
	
	/**
	 * Releases each image view and the waiting bar and drops the lists and arrays. Afterwards
	 * setView would fail because personViewList and selectViewList are null, so this must be the
	 * last step in the page's life.
	 */
	private void destroy() {
		if (mBaseRelativeLayout != null) {
			mBaseRelativeLayout.removeAllViews();
		}
		if (bgTTSImageView != null) {
			bgTTSImageView.destroy();
		}
		if (waitingBarView != null) {
			waitingBarView.destroy();
		}
		if (back_imageview != null) {
			back_imageview.destroy();
		}
		if (mHomeButton != null) {
			mHomeButton.destroy();
		}
		// The empty check skips the loop and the clear, so an empty list is left in place rather
		// than set to null.
		if (personViewList != null && !personViewList.isEmpty()) {
			for (TTSImageView mTTSImageView : personViewList) {
				mTTSImageView.destroy();
			}
			personViewList.clear();
			personViewList = null;
		}
		if (selectViewList != null && !selectViewList.isEmpty()) {
			for (TTSImageView mTTSImageView : selectViewList) {
				mTTSImageView.destroy();
			}
			selectViewList.clear();
			selectViewList = null;
		}
		imgResource = null;
		translucentImgResource = null;
		sexAndAge = null;
	}
}

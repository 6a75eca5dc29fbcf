/*
 * Builds a search bar entirely in code: an optional back arrow, a background image, a magnifier
 * icon, a single-line text field, a clear button, a confirm button and a one-unit bottom line, all
 * sized through SystemTools.changePixels. Each edit runs onTextChanged, which swaps the confirm
 * image, attaches or removes its click handler, and toggles the clear button and magnifier.
 * display() applies image and confirm state once after setHintText or setText, and is guarded by
 * isDisplay so repeat calls do nothing until hide() or a new text or hint resets it. Every click
 * goes through onClick: clear empties the field, back pops the page, and confirm records
 * statistics keyed by uMengMark, hides the keyboard and passes the text to the search listener.
 */
package com.fentavo.find.widget.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

/**
 * Only the code constructor exists, so the view cannot be inflated from XML; the annotation
 * silences the lint check for the missing XML constructors.
 */
@SuppressLint("ViewConstructor")
public class NavigationSearchBar extends RelativeLayout implements View.OnClickListener,
		TextWatcher {

	private SearchButtonClickListener mSearchListener = null;
	private ClearButtonClickListener mClearListener = null;

	// 输入框背景
	private ImageView editBg = null;
	// 清空按钮
	private TTSImageView clearImageView = null;
	private TTSImageView sureImageView = null;
	private TTSImageView backImageView = null;
	private EditText searchEditText = null;

	/**
	 * Selects which statistics events the touch and confirm handlers record; only
	 * "CatagoryFirstPage", "TextSearch" and "FindFriends" are checked, and any other value records
	 * nothing.
	 */
	private String uMengMark = "";

	private TTSImageView searchImageView = null;
	private Context mContext = null;
	/**
	 * Kept so onTextChanged can reapply the hint each time the field becomes empty.
	 */
	private String hintText = "";

	/**
	 * True once display() has loaded the images; display() skips all work while it is true, and
	 * hide(), setHintText and setText clear it.
	 */
	private boolean isDisplay = false;

	public NavigationSearchBar(Context context, boolean addBackButton) {
		super(context);
		mContext = context;
		init(addBackButton);
	}

	private void init(boolean addBackButton) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(96));

		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#f5f5f5"));

		int leftMargin;
		// With the back arrow, every later left offset starts 76 units in, past the arrow; without
		// it the offsets start 20 units in.
		if (addBackButton) {
			leftMargin = SystemTools.getInstance().changePixels(76);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(51),
					SystemTools.getInstance().changePixels(88));
			lp1.addRule(RelativeLayout.CENTER_VERTICAL);
			backImageView = new TTSImageView(mContext);
			backImageView.displayImage(R.drawable.navigation_back_button_r,false);
			backImageView.setLayoutParams(lp1);
			backImageView
					.setPadding(
							SystemTools.getInstance().changePixels(20),
							SystemTools.getInstance().changePixels(25),
							SystemTools.getInstance().changePixels(10),
							SystemTools.getInstance().changePixels(25));
			backImageView.setOnClickListener(this);
			addView(backImageView);
		} else {
			leftMargin = SystemTools.getInstance().changePixels(20);
		}

		int SCREEN_WIDTH = SystemTools.getInstance().getScreenWidth();
		editBg = new ImageView(mContext);
		// Background width is screen width minus 150 units for the confirm area minus leftMargin;
		// with the back arrow on a 720-pixel screen and changePixels returning its input, 720 -
		// 150 - 76 = 494.
		LayoutParams lp1 = new LayoutParams(SCREEN_WIDTH
				- SystemTools.getInstance().changePixels(150) - leftMargin,
				SystemTools.getInstance().changePixels(60));
		lp1.leftMargin = leftMargin;
		lp1.addRule(CENTER_VERTICAL);
		editBg.setLayoutParams(lp1);
		editBg.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(editBg);

		// 清空编辑框按钮
		clearImageView = new TTSImageView(mContext);
		LayoutParams lp2 = new LayoutParams(
				SystemTools.getInstance().changePixels(45),
				SystemTools.getInstance().changePixels(56));
		// The confirm button is 110 wide with a 20 margin, so it ends 130 units from the right
		// edge; a 152 margin puts the clear button just left of it.
		lp2.rightMargin = SystemTools.getInstance().changePixels(152);
		lp2.addRule(ALIGN_PARENT_RIGHT);
		lp2.addRule(CENTER_VERTICAL);
		clearImageView.setLayoutParams(lp2);
		clearImageView.setOnClickListener(this);
		clearImageView.setPadding(
				0,
				SystemTools.getInstance().changePixels(14),
				SystemTools.getInstance().changePixels(17),
				SystemTools.getInstance().changePixels(14));
		// Starts hidden; onTextChanged shows it once the field holds text.
		clearImageView.setVisibility(View.GONE);
		addView(clearImageView);

		// 确认搜索按钮
		sureImageView = new TTSImageView(mContext);
		LayoutParams lp3 = new LayoutParams(
				SystemTools.getInstance().changePixels(110),
				SystemTools.getInstance().changePixels(60));
		lp3.addRule(ALIGN_PARENT_RIGHT);
		lp3.addRule(CENTER_VERTICAL);
		lp3.rightMargin = SystemTools.getInstance().changePixels(20);
		sureImageView.setLayoutParams(lp3);
		// Gets no image or click handler here; display() or onTextChanged sets both from the
		// current text.
		addView(sureImageView);

		// 搜索图标
		searchImageView = new TTSImageView(mContext);
		LayoutParams lp4 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(29),
				SystemTools.getInstance().changePixels(29));
		// Places the magnifier 22 units inside the background's left edge.
		lp4.leftMargin = SystemTools.getInstance()
				.changePixels(22) + leftMargin;
		lp4.addRule(CENTER_VERTICAL);
		searchImageView.displayImage(R.drawable.search,false);
		searchImageView.setLayoutParams(lp4);

		addView(searchImageView);

		// 创建编辑框
		LayoutParams lp5 = new LayoutParams(
				(SCREEN_WIDTH - SystemTools.getInstance().changePixels(
						154) - leftMargin - SystemTools.getInstance()
						.changePixels(20) - SystemTools.getInstance()
						.changePixels(43)), LayoutParams.MATCH_PARENT);
		// Width is screen minus 154, leftMargin, 20 and 43 units, which leaves room for the clear
		// and confirm buttons on the right; the field starts at the same left edge as the
		// background.
		lp5.leftMargin = leftMargin;
		searchEditText = new EditText(mContext);
		searchEditText.setLayoutParams(lp5);
		searchEditText.setBackgroundColor(Color.TRANSPARENT);
		searchEditText.setHintTextColor(Color.parseColor("#999999"));
		searchEditText.setTextColor(Color.BLACK);
		searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance()
						.changePixels(26));
		searchEditText.setIncludeFontPadding(false);
		searchEditText.setSingleLine(true);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// 66 units of left padding keep typed text past the magnifier; onTextChanged narrows this
		// to 32 once the magnifier is hidden.
		searchEditText
				.setPadding(SystemTools.getInstance()
						.changePixels(66), 0, 0, 0);
		searchEditText.addTextChangedListener(this);
		// Records a click statistic on finger-down for two uMengMark values; returning false lets
		// the EditText still handle the touch, so focus and the keyboard work as usual.
		searchEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(MotionEvent.ACTION_DOWN == event.getAction()){
					if(uMengMark!=null && uMengMark.equals("CatagoryFirstPage")){
						//友盟统计分类搜索栏的点击情况
						StatisticsManager.getInstance().addStatistics("V2_6_1_category_searchbox_click", null,false);
					}
					if(uMengMark!=null && uMengMark.equals("TextSearch")){
						//文字搜索的搜索栏点击次数
						StatisticsManager.getInstance().addStatistics("V2_6_1_tsearchlist_searchbox_click", null,false);
					}
				}
				return false;
			}
		});
		addView(searchEditText);

		// 加上一条底下的线
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				-1, SystemTools.getInstance().changePixels(1));
		lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#cccccc"));
		view.setLayoutParams(lp6);
		addView(view);
	}

	
	public void setUmengMark(String uMengMark) {
		this.uMengMark = uMengMark;
	}

	// 编辑框默认 提示文字 以及右边按钮的皮肤
	public void setHintText(String hintText) {
		// Resetting isDisplay makes the following display() reload images and re-check the confirm
		// button.
		isDisplay = false;
		this.hintText = hintText;
		searchEditText.setHint(hintText);
		display();
	}

	public void setText(String text) {
		// setText also fires onTextChanged, which updates the buttons and padding; display() then
		// reloads the images because isDisplay was reset.
		isDisplay = false;
		searchEditText.setText(text);
		display();
	}

	/**
	 * Non-empty text gets the active confirm image, a click handler and a hidden magnifier; empty
	 * text gets the inactive image and no handler. Clear-button visibility and text padding are
	 * left to onTextChanged.
	 */
	public void display() {
		if (isDisplay == false) {
			editBg.setImageResource(R.drawable.search_bg);
			clearImageView.displayImage(R.drawable.fs_delete,false);
			searchImageView.displayImage(R.drawable.search,false);
			if (backImageView != null) {
				backImageView.displayImage(
						R.drawable.navigation_back_button_r,false);
			}
			if (searchEditText.getText().toString().length() > 0) {
				sureImageView.displayImage(R.drawable.find_friend_fs,false);
				sureImageView.setOnClickListener(this);
				searchImageView.setVisibility(View.GONE);
			} else {
				searchImageView.setVisibility(View.VISIBLE);
				sureImageView.setOnClickListener(null);
				sureImageView.displayImage(R.drawable.find_friend_fs1,false);
			}
			isDisplay = true;
		}
	}

	/**
	 * Releases each image through TTSImageView.destroy and resets isDisplay so a later display()
	 * reloads them; does nothing while already hidden.
	 */
	public void hide() {
		if (isDisplay) {
			isDisplay = false;
			editBg.setImageBitmap(null);
			clearImageView.destroy();
			sureImageView.destroy();
			if (backImageView != null) {
				backImageView.destroy();
			}
			searchImageView.destroy();
			editBg.setImageResource(0);
		}
	}

	/**
	 * Unlike hide(), removes all children and drops both listeners, and it neither checks nor
	 * resets isDisplay.
	 */
	public void destroy() {
		removeAllViews();

		editBg.setImageBitmap(null);
		clearImageView.destroy();
		sureImageView.destroy();
		if (backImageView != null) {
			backImageView.destroy();
		}
		searchImageView.destroy();

		mClearListener = null;
		mSearchListener = null;
	}

	public void showInputSoftKeyBoard() {
		// Focus comes first because the keyboard attaches to the focused field; SHOW_IMPLICIT lets
		// the system decline the request.
		searchEditText.requestFocus(); // 获取编辑框焦点
		InputMethodManager mInputMethodMananger = (InputMethodManager)
				// （输入法管理器）
				mContext.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		mInputMethodMananger.showSoftInput(searchEditText, // searchEditText
															// 获得焦点，需要显示软键盘的editTeext控件。
				InputMethodManager.SHOW_IMPLICIT);

	}

	@Override
	public void onClick(View v) {
		if (v == clearImageView) {
			// Clearing the text also fires onTextChanged, which restores the hint, hides the clear
			// button and disables confirm.
			searchEditText.setText("");
			if (mClearListener != null) {
				mClearListener.onClearButtonClickedListener();
			}
		} else {
			if (v == backImageView) {
				PageManager.getInstance().back();
			} else if (v == sureImageView) {
				String text = searchEditText.getText().toString();
				// Whitespace-only text does nothing: no statistics, no keyboard change, no
				// listener call.
				if(text==null || text.trim().equals("")){
					return ;
				}
				// The two search-list marks also record the typed text under "content"; the
				// friends mark records the event alone.
				if(uMengMark!=null && uMengMark.equals("CatagoryFirstPage")){
					//友盟统计分类搜索栏的点击情况
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("content",text);
					StatisticsManager.getInstance().addStatistics("V2_6_1_category_searchbutton_click", map, false);
				}
				if(uMengMark!=null && uMengMark.equals("TextSearch")){
					//文字搜索的搜索栏点击次数
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("content",text);
					StatisticsManager.getInstance().addStatistics("V2_6_1_tsearchlist_searchbutton_click", map, false);
				}
				if(uMengMark!=null && uMengMark.equals("FindFriends")){
					//找到搜索他人的列表
					StatisticsManager.getInstance().addStatistics("V2_7_0_personal_ffadd_search_button_click", null, false);
				}
				InputMethodManager inm = (InputMethodManager) mContext
						.getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Needs mContext to be an Activity, because the window token comes from its
				// currently focused view; with no focused view the keyboard is left as is.
				if ((inm != null) && ((Activity) mContext).getCurrentFocus() != null) {
					// 隐藏软键盘
					inm.hideSoftInputFromWindow(((Activity) mContext)
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				if (mSearchListener != null) {
					// The listener receives the untrimmed text, leading and trailing spaces
					// included.
					mSearchListener.onSearchButtonClickedListener(text);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text enables confirm, shows clear, hides the magnifier and shrinks the left
		// padding from 66 to 32 units; empty text reverses each step and reapplies the stored
		// hint.
		if (searchEditText.getText().toString().length() > 0) {
			sureImageView.displayImage(R.drawable.find_friend_fs,false);
			sureImageView.setOnClickListener(NavigationSearchBar.this);

			clearImageView.setVisibility(View.VISIBLE);
			searchImageView.setVisibility(View.GONE);
			searchEditText
					.setPadding(SystemTools.getInstance().changePixels(32), 0,
							0, 0);
		} else {
			sureImageView.displayImage(R.drawable.find_friend_fs1,false);
			searchEditText.setHint(hintText);
			sureImageView.setOnClickListener(null);

			clearImageView.setVisibility(View.GONE);
			searchImageView.setVisibility(View.VISIBLE);
			searchEditText
					.setPadding(SystemTools.getInstance().changePixels(66), 0,
							0, 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setSearchBarSearchListener(SearchButtonClickListener listener) {
		mSearchListener = listener;
	}

	public void setSearchBarClearListener(ClearButtonClickListener listener) {
		mClearListener = listener;
	}

	/**
	 * Unlike setText, neither resets isDisplay nor calls display(); only the text watcher updates
	 * the buttons.
	 */
	public void setSearchEditText(String text) {
		searchEditText.setText(text);
	}

	/**
	 * Called from onClick with the field's text, only when the confirm button is pressed and the
	 * text is not blank.
	 */
	public interface SearchButtonClickListener {
		public void onSearchButtonClickedListener(String searchText);
	}

	public interface ClearButtonClickListener {
		public void onClearButtonClickedListener();
	}
}

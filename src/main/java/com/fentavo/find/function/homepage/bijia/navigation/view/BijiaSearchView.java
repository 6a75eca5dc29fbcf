/*
 * Builds a one-row search bar in code. It has a left icon and outline color taken from a
 * BijiaInfo, an outline frame, a search icon, a single-line EditText, a clear button, a magnifier
 * view and a bottom divider. As this view watches the text, typing decides whether the clear
 * button shows and whether the magnifier can be clicked. A tap on the magnifier hides the keyboard
 * and hands the text to the SearchButtonClickListener; a tap on clear empties the field and
 * notifies the ClearButtonClickListener. destroy releases the children and drops both listeners.
 */
package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.info.BijiaInfo;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

/**
 * The only constructor takes a Context, and onClick casts that Context to Activity, so it must be
 * an Activity.
 */
@SuppressLint("ViewConstructor")
public class BijiaSearchView extends RelativeLayout implements View.OnClickListener, TextWatcher{

	private Context mContext = null;
	private TTSImageView leftTTSImageView = null;
	private TTSImageView leftSearchTTSImageView = null;
	private TTSImageView clearImageView = null;
	
	private SearchDrawView mSearchDrawView = null;
	
	private EditText searchEditText = null;
	
	private SearchButtonClickListener mSearchListener = null;	
	private ClearButtonClickListener mClearListener = null;
	private String hintText = "搜索商品进行比价";
	
	/**
	 * Stays empty until setInfo runs, and setSearchDrawView passes this value to the magnifier.
	 */
	private String setColor = "";
	private String imageUrl = "";
	/**
	 * The frame size is computed once in init and reused by setInfo to size the outline.
	 */
	private int editBgViewWidth = 0;
	private int editBgViewHeight = 0;
	private DrawView editBgView;
	/**
	 * Records whether display has already made the view visible, so repeated calls skip
	 * setVisibility.
	 */
	private boolean isDisplay = false;

	public BijiaSearchView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		//主布局属性
		AbsListView.LayoutParams AbsListViewlp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, PxTools.px(144));
		// These are AbsListView layout params, so the parent is expected to be a list-type view.
		setLayoutParams(AbsListViewlp);
		
		//左侧图标
		leftTTSImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.px(110), PxTools.px(60));
		lp.addRule(CENTER_VERTICAL);
		leftTTSImageView.setLayoutParams(lp);
		leftTTSImageView.setPadding(PxTools.px(34), 0, PxTools.px(16), 0);
		addView(leftTTSImageView);
		// The ids 10, 20 and 30 are anchors for the RIGHT_OF and LEFT_OF rules below, so changing
		// an id means updating every rule that refers to it.
		leftTTSImageView.setId(10);
		
		//#edit显示背景图
		editBgViewWidth = SystemTools.getInstance().getScreenWidth() - PxTools.px(264);
		editBgViewHeight = PxTools.px(60);
		editBgView = new DrawView(mContext);
		//背景图布局属性
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(editBgViewWidth, editBgViewHeight);
		lp1.addRule(RIGHT_OF, 10);
		lp1.addRule(CENTER_VERTICAL);
		editBgView.setLayoutParams(lp1);
		addView(editBgView);
		
		//左边搜索图标
		leftSearchTTSImageView = new TTSImageView(mContext);
		LayoutParams lp2 = new LayoutParams(PxTools.px(29), PxTools.px(29));
		lp2.addRule(RIGHT_OF, 10);
		lp2.leftMargin = PxTools.px(20);
		lp2.rightMargin = PxTools.px(20);
		lp2.addRule(CENTER_VERTICAL);
		leftSearchTTSImageView.setLayoutParams(lp2);
		addView(leftSearchTTSImageView);
		leftSearchTTSImageView.displayImage(R.drawable.search_image, false);
		leftSearchTTSImageView.setId(20);
		
		//右侧清除按钮
		clearImageView = new TTSImageView(mContext);
		LayoutParams lp3 = new LayoutParams(PxTools.px(60), PxTools.px(60));
		lp3.rightMargin = PxTools.px(154);
		lp3.addRule(ALIGN_PARENT_RIGHT);
		lp3.addRule(CENTER_VERTICAL);
		clearImageView.setLayoutParams(lp3);
		clearImageView.setOnClickListener(this);
		clearImageView.setPadding(PxTools.px(16), PxTools.px(16), PxTools.px(16), PxTools.px(16));
		// Stays hidden until onTextChanged sees text. INVISIBLE keeps its space, so the EditText
		// anchored LEFT_OF it does not shift.
		clearImageView.setVisibility(View.INVISIBLE);
		clearImageView.displayImage(R.drawable.fs_delete, false);
		addView(clearImageView);
		clearImageView.setId(30);

		//输入搜索框
		//EditText布局属性
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, editBgViewHeight);
		// Together these two rules make the field fill the space between the search icon and the
		// clear button.
		lp4.addRule(RIGHT_OF, 20);
		lp4.addRule(LEFT_OF, 30);
		lp4.addRule(CENTER_VERTICAL);
		searchEditText = new EditText(mContext);
		searchEditText.setLayoutParams(lp4);
		//EditText属性
		searchEditText.setBackgroundColor(Color.TRANSPARENT);
		searchEditText.setHintTextColor(Color.parseColor("#999999"));
		searchEditText.setTextColor(Color.BLACK);
		searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		searchEditText.setIncludeFontPadding(false);
		//EditText根据键盘的搜索事件设置
		searchEditText.setSingleLine(true);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);//输入类型
		searchEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//设置文字显示的方向
		searchEditText.setPadding(0, 0, 0, 0);  //padding为0

		// This view is its own TextWatcher, and only onTextChanged does any work.
		searchEditText.addTextChangedListener(this);

		searchEditText.setHint("搜索商品进行比价");
		
		addView(searchEditText);
		
		//添加放大镜图标
		mSearchDrawView = new SearchDrawView(mContext);
		addView(mSearchDrawView);

		//底部间隔线
		View bottomView = new View(mContext);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, PxTools.px(1));
		lp5.addRule(ALIGN_PARENT_BOTTOM);
		bottomView.setBackgroundColor(Color.parseColor("#dadada"));
		bottomView.setLayoutParams(lp5);
		addView(bottomView);
	}
	
	/**
	 * 设置颜色 以及左侧图标的显示
	 */
	public void setInfo(BijiaInfo mBijiaInfo) {
		
		setColor = mBijiaInfo.color;
		imageUrl = mBijiaInfo.imgUrl;
		
		// Without a URL the icon that was shown before stays in place.
		if(imageUrl != null && !"".equals(imageUrl)){
			leftTTSImageView.displayImage(imageUrl);
		}
		
		// A missing or empty color falls back to #ea5250, which both the frame and the magnifier
		// then use.
		if(setColor == null || "".equals(setColor)){
			setColor = "#ea5250";
		}
		
		// DrawView setters do not invalidate, so the new outline appears on the frame's next draw.
		editBgView.setStrokeRectangle(editBgViewWidth, editBgViewHeight, PxTools.px(8), setColor);
		
		// The text check from onTextChanged is repeated here because that callback fires only on
		// edits, while the magnifier must now be repainted in the new color.
		if(searchEditText.getText().toString().length() > 0){
			setSearchDrawView(false);
			mSearchDrawView.setOnClickListener(this);
		}else{
			setSearchDrawView(true);
			mSearchDrawView.setOnClickListener(null);
		}
		
	}
	
	/*
	 * 显示编辑框中的文字
	 */
	public void setText(String text) {
		// The flag is reset first so that display always reaches setVisibility, even if the flag
		// was still true while the view was hidden some other way.
		isDisplay = false;
		searchEditText.setText(text);
		this.display();
	}
	
	public void display() {		
		if (!isDisplay) {
			isDisplay = true;
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		isDisplay = false;
		this.setVisibility(View.INVISIBLE);
	}
	
	public void showInputSoftKeyBoard() {
		searchEditText.requestFocus();
        //让输入法输入状态显示,需先获取焦点
        InputMethodManager mInputMethodMananger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodMananger.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/*
	 * 视图占区域可以点击，所以设置点击监听
	 */
	@Override
	public void onClick(View v) {
		
		//清空编辑框的内容
		if(v == clearImageView){
			
			// Setting empty text fires onTextChanged, which hides the clear button and disables
			// the magnifier before the clear listener runs.
			searchEditText.setText("");
			searchEditText.setHint("搜索商品进行比价");
			
			if(mClearListener != null){
				mClearListener.onClearButtonClickedListener();
			}
			
		} else if (v == mSearchDrawView) {
			
			String text = searchEditText.getText().toString();
			// Text made only of whitespace is ignored, but text that is not blank is passed on
			// untrimmed.
			if(text != null && !text.trim().equals("")){
				
				InputMethodManager inm = (InputMethodManager)mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the Activity has a focused view, because that
				// view's window token is needed.
				if(inm != null && ((Activity)mContext).getCurrentFocus() != null){
					inm.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 2);
				}
				if(mSearchListener != null){
					mSearchListener.onSearchButtonClickedListener(text);
				}
			}
		}
	}

	/**
	 *设置放大镜的背景图
	 */
	private void setSearchDrawView(boolean clear) {

		mSearchDrawView.setView(setColor, clear);
	}

	/**
	 * editText 的监听方法
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	//设置editText文字变换的监听 ---最后输入按钮的显示
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text makes the magnifier clickable and shows the clear button; empty text
		// reverses both and restores the hint. Typing one letter into an empty field takes the
		// first branch, and deleting it takes the second.
		if(searchEditText.getText().toString().length() > 0){
			setSearchDrawView(false);
			mSearchDrawView.setOnClickListener(this);
			clearImageView.setVisibility(View.VISIBLE);
		}else{
			setSearchDrawView(true);
			mSearchDrawView.setOnClickListener(null);
			searchEditText.setHint(hintText);
			clearImageView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	public interface SearchButtonClickListener{
		public void onSearchButtonClickedListener(String editText);
	}	
	public interface ClearButtonClickListener{
		public void onClearButtonClickedListener();
	}
	public void setBijiaSearchViewSearchListener(SearchButtonClickListener listener) {
		mSearchListener = listener;
	}
	public void setBijiaSearchViewClearListener(ClearButtonClickListener listener) {
		mClearListener = listener;
	}
	
	
	/**
	 * Unlike setText, this leaves visibility and isDisplay unchanged; the change still passes
	 * through onTextChanged.
	 */
	public void setSearchEditText(String text) {
		searchEditText.setText(text);
	}
	
	public interface SelectClickListener {
		public void onSelectClickListener();
	}
	
	/**
	 * Children are detached first, then each image view is released and editBgView's drawing cache
	 * is dropped. Clearing both listeners stops later clicks from reaching the host.
	 */
	public void destroy() {
		removeAllViews();
		if (clearImageView != null) {
			clearImageView.destroy();
		}
		if (mSearchDrawView != null) {
			mSearchDrawView.destroy();
		}
		if (editBgView != null) {
			editBgView.destroyDrawingCache();
		}
		if (leftTTSImageView != null) {
			leftTTSImageView.destroy();
		}
		if (leftSearchTTSImageView != null) {
			leftSearchTTSImageView.destroy();
		}
		mClearListener = null;
		mSearchListener = null;
	}
}

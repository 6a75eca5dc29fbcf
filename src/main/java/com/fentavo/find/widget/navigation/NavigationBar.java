/*
 * Builds a top navigation bar: a white frame holding one RelativeLayout that contains a centred
 * title, a left button with optional text, three right-hand buttons, a bottom separator and
 * several optional right-side views. A NavigationState decides which of these are attached.
 * updateNavigationState copies its values into the layout, adding a view when its type is non-zero
 * and removing it when zero, so one bar can be reused by passing a new state. Clicks arrive
 * through two paths, NavigationButton callbacks and ordinary View clicks. Both are turned into
 * calls on the NavigationListener or on the two small right-side listener interfaces.
 */
package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class NavigationBar extends FrameLayout implements NavigationButton.CallbackListener, View.OnClickListener{

	/**
	 * Computed once when the class loads. The constructor uses it to place the separator in the
	 * bar's last pixel row; the bar does not size itself from this value here.
	 */
	public static final int NAVIGATION_BAR_HEIGHT = PxTools.px(88);
	
	/**
	 * Fixed view ids that let RelativeLayout rules such as RIGHT_OF and LEFT_OF point at sibling
	 * views. They only need to be distinct within mButtonLayout.
	 */
	public static final int LEFT_BUTTON_ID = 1000;
	public static final int RIGHT_BUTTON1_ID = 1001;
	public static final int RIGHT_BUTTON2_ID = 1002;
	public static final int RIGHT_BUTTON3_ID = 1003;
	public static final int FENLEI_TEXT_ID = 1004;
	public static final int TEXT_ID = 1005;
	public static final int PRICE_VERIFY_IMAGEVIEW_ID = 1006;
	public static final int MESSAGE_IMAGEVIEW_ID = 1007;
	public static final int FIND_BTN_ID = 1008;
	

	/**
	 * Replaced by every updateNavigationState call and read by all the private update helpers.
	 */
	private NavigationState mState = null;
	private NavigationListener mListener = null;
	
	private TitleView mTitleView  = null;
	
	/**
	 * The only direct child of the bar. Every attach or detach of a button or text view goes
	 * through this layout.
	 */
	private RelativeLayout mButtonLayout = null;
	
	private NavigationButton mLeftButton = null;
	private TextView mTextView = null;
	private NavigationButton mRightButton1 = null;
	private NavigationButton mRightButton2 = null;
	private NavigationButton mRightButton3 = null;
	private View mSeparator = null;
	
	private NavigationBarRightIvAndTv priceVerifyBtnView = null;
	private TTSImageView findBtnView = null;
	
	private Context mContext = null;
	
	/**
	 * Stays null until createHomeButton runs. updateNavigationState creates it only when the state
	 * asks for it.
	 */
	private NavigationButton mHomeButton = null;

	/**
	 * Null until createFenLeiButton runs, so hideFenLeiButton, displayFenLeiButton and
	 * setFenLeiValue must not be called before that.
	 */
	private RelativeLayout mFenLeiButton = null;
	private TextView mFenLeiText = null;
	private ImageView mFenLeiImage = null;
	
	private TextView mRightTextView = null;
	
	// for the click action on the right textview
	private RightTextViewOnClickListener rightTextViewListener = null;
	private RightIvAndTvOnClickListener priceVerifyButtonOnClickListener = null;
	
	/**
	 * Fired only by clicks on mRightTextView, and only while that view is attached, because its
	 * click listener is set and cleared in updateRightTextView.
	 */
	public interface RightTextViewOnClickListener{
		void onRightTextViewClickListener();
	}
	
	public interface RightIvAndTvOnClickListener{
		void rightIvAndTvonClickListener();
	}
	
	/**
	 * Builds every child once, but only the title and separator are added unconditionally. The
	 * other views are attached by the updateNavigationState call at the end, so they must all
	 * exist before that call reads the state.
	 */
	public NavigationBar(Context context, NavigationState state){
		super(context);
		mState = state;
		mContext = context;
		setBackgroundColor(Color.WHITE);
		
		mButtonLayout = new RelativeLayout(context);
		LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mButtonLayout.setLayoutParams(lp2);
		addView(mButtonLayout);
		
		mTitleView = new TitleView(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The equal 76-unit side margins keep the centred title clear of the left and right
		// buttons. A title that still does not fit is cut with an ellipsis at its end.
		lp1.leftMargin = SystemTools.getInstance().changePixels(76);
		lp1.rightMargin = SystemTools.getInstance().changePixels(76);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleView.setLayoutParams(lp1);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setBackgroundColor(Color.TRANSPARENT);
		
		mButtonLayout.addView(mTitleView);
		
		mLeftButton = new NavigationButton(context);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLeftButton.setPadding(SystemTools.getInstance().changePixels(22), SystemTools.getInstance().changePixels(26), 0, SystemTools.getInstance().changePixels(26));
		mLeftButton.setLayoutParams(lp3);
		mLeftButton.setListener(this);
		// The id lets mTextView be placed RIGHT_OF this button.
		mLeftButton.setId(LEFT_BUTTON_ID);
		
		mTextView = new TextView(context);
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		text_lp.addRule(RelativeLayout.RIGHT_OF, LEFT_BUTTON_ID);
		mTextView.setLayoutParams(text_lp);
		mTextView.setPadding(SystemTools.getInstance().changePixels(12), 0, 0, 0);
		mTextView.setTextColor(Color.argb(255, 234, 88, 98));
		mTextView.setTypeface(Typeface.DEFAULT_BOLD);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(34));
		// A click on this text is reported as a left-button click; see onClick.
		mTextView.setOnClickListener(this);
		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTextView.setId(TEXT_ID);
		
		mRightButton1 = new NavigationButton(context);
		RelativeLayout.LayoutParams lp31 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp31.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightButton1.setLayoutParams(lp31);
		mRightButton1.setPadding(0, SystemTools.getInstance().changePixels(26), SystemTools.getInstance().changePixels(24), SystemTools.getInstance().changePixels(26));
		mRightButton1.setListener(this);
		mRightButton1.setId(RIGHT_BUTTON1_ID);
		
		mRightButton2 = new NavigationButton(context);
		// Unlike the other right buttons, this one has a fixed 82-unit width and no padding. It
		// sits left of button 1, and button 3 sits left of it, forming a chain from the right
		// edge.
		RelativeLayout.LayoutParams lp32 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(82), ViewGroup.LayoutParams.FILL_PARENT);
		lp32.addRule(RelativeLayout.LEFT_OF, RIGHT_BUTTON1_ID);
		mRightButton2.setLayoutParams(lp32);
		mRightButton2.setListener(this);
		mRightButton2.setId(RIGHT_BUTTON2_ID);
		
		mRightButton3 = new NavigationButton(context);
		RelativeLayout.LayoutParams lp33 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp33.addRule(RelativeLayout.LEFT_OF, RIGHT_BUTTON2_ID);
		mRightButton3.setLayoutParams(lp33);
		mRightButton3.setPadding(0, SystemTools.getInstance().changePixels(26), SystemTools.getInstance().changePixels(46), SystemTools.getInstance().changePixels(26));
		mRightButton3.setListener(this);
		mRightButton3.setId(RIGHT_BUTTON3_ID);
		
		mSeparator = new View(context);
		RelativeLayout.LayoutParams separator_lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, SystemTools.getInstance().changePixels(1));
		// Pushes the one-pixel line to the bottom. For example, if the height were 88 pixels and
		// changePixels(1) gave 1, the margin would be 87 and the line would fill row 87, the last
		// of rows 0 to 87.
		separator_lp.topMargin = NAVIGATION_BAR_HEIGHT - SystemTools.getInstance().changePixels(1);
		mSeparator.setLayoutParams(separator_lp);
		mSeparator.setBackgroundColor(Color.parseColor("#b2b2b2"));
		mButtonLayout.addView(mSeparator);
		
		priceVerifyBtnView = new NavigationBarRightIvAndTv(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PxTools.px(88));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = PxTools.px(20);
		priceVerifyBtnView.setLayoutParams(params);
		priceVerifyBtnView.setOnClickListener(this);
		priceVerifyBtnView.setId(PRICE_VERIFY_IMAGEVIEW_ID);
		
		//添加发现按钮
		findBtnView = new TTSImageView(context);
		// The 91 by 88 box minus padding of 23 and 24 horizontally and 26 and 27 vertically leaves
		// about 44 by 35 units for the image.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				PxTools.px(91), PxTools.px(88));
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.rightMargin = 0;
		findBtnView.setLayoutParams(params1);
		findBtnView.setOnClickListener(this);
		findBtnView.setPadding(PxTools.px(23), PxTools.px(26),
				PxTools.px(24), PxTools.px(27));
		findBtnView.setId(FIND_BTN_ID);
		
		mRightTextView = new TextView(mContext);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(88));
		params2.rightMargin = SystemTools.getInstance().changePixels(15);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightTextView.setLayoutParams(params2);
		mRightTextView.setTextColor(Color.parseColor("#ea5862"));
		mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
		int padding = SystemTools.getInstance().changePixels(10);
		// The left padding is twice the right: with padding 10, that gives 20 on the left and 10
		// on the right, widening the touch area toward the centre.
		mRightTextView.setPadding(padding * 2, 0, padding, 0);
		mRightTextView.setIncludeFontPadding(false);
		mRightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER);
		
		updateNavigationState(state);
	}
	
	/**
	 * 销毁界面
	 */
	public void destroy(){
		// Detaches mButtonLayout and with it every child. mContext is cleared afterwards, so
		// methods that build new views (createFenLeiButton, or createHomeButton when the button
		// does not exist yet) must not be called after this.
		removeAllViews();
		mContext = null;
		mLeftButton.destroy();
		mRightButton1.destroy();
		mRightButton2.destroy();
		mRightButton3.destroy();
		priceVerifyBtnView.destroy();
		mListener = null;
		if(mFenLeiImage != null){
			mFenLeiImage.setImageBitmap(null);
		}
		if(mHomeButton != null){
			mHomeButton.destroy();
		}
	}
	
	public void hideShareButton(){
		// Visibility is separate from attachment. updateRightButton1 adds or removes this view but
		// never resets visibility, so the button stays hidden even if a later state gives it a
		// non-zero type.
		mRightButton1.setVisibility(GONE);
	}
	
	public void hideFenLeiButton(){
		mFenLeiButton.setVisibility(GONE);
	}
	
	public void displayFenLeiButton(){
		mFenLeiButton.setVisibility(VISIBLE);
	}
	
	/**
	 * updateNavigationState calls this only while mFenLeiButton is null. A direct second call adds
	 * another layout, and the field then refers only to the newest one.
	 */
	public void createFenLeiButton(){
		mFenLeiButton = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Places the view to the right of mTextView, which is attached only once setLeftButtonText
		// has run.
		lp.addRule(RelativeLayout.RIGHT_OF, TEXT_ID);
		mFenLeiButton.setLayoutParams(lp);
		
		mFenLeiButton.setClickable(true);
		mFenLeiButton.setOnClickListener(this);
		mButtonLayout.addView(mFenLeiButton);
		
		mFenLeiText = new TextView(mContext);
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		mFenLeiText.setLayoutParams(text_lp);
		// The id lets the arrow image be laid out RIGHT_OF this text.
		mFenLeiText.setId(FENLEI_TEXT_ID);
		mFenLeiText.setPadding(SystemTools.getInstance().changePixels(10), 0, 0, 0);
		mFenLeiText.setTextColor(Color.parseColor("#999999"));
		mFenLeiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(34));
		mFenLeiText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mFenLeiButton.addView(mFenLeiText);
		
		mFenLeiImage = new ImageView(mContext);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(20), SystemTools.getInstance().changePixels(10));
		// The 10-unit-high image with a 39-unit top margin leaves 39 units below it (39 + 10 + 39
		// = 88), centring it vertically in an 88-unit bar.
		image_lp.topMargin = SystemTools.getInstance().changePixels(39);
		image_lp.leftMargin = SystemTools.getInstance().changePixels(5);
		image_lp.addRule(RelativeLayout.RIGHT_OF, FENLEI_TEXT_ID);
		mFenLeiImage.setLayoutParams(image_lp);
		mFenLeiImage.setImageResource(R.drawable.fenlei_down_icon);
		mFenLeiButton.addView(mFenLeiImage);
	}
	
	public void setFenLeiValue(String value){
		mFenLeiText.setText(value);
	}
	
	/**
	 * Safe to call repeatedly: the button is built only once and added only while it has no
	 * parent.
	 */
	public void createHomeButton(){
		if(mHomeButton == null){
			mHomeButton = new NavigationButton(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
			lp.leftMargin = SystemTools.getInstance().changePixels(80);
			mHomeButton.setLayoutParams(lp);
			mHomeButton.setType(2);
			mHomeButton.setPadding(SystemTools.getInstance().changePixels(20), SystemTools.getInstance().changePixels(26), SystemTools.getInstance().changePixels(20), SystemTools.getInstance().changePixels(26));
		}
		if(mHomeButton.getParent() == null){
			mButtonLayout.addView(mHomeButton);
		}
	}
	
	public void onDisplay(){
		// Forwards only while button 2 is attached, that is, while the current state gives it a
		// non-zero type.
		if(mRightButton2.getParent() != null){
			mRightButton2.onDisplay();
		}
	}
	
	public void setLeftButtonText(String value){
		// The text view is attached on the first call and is not detached again, except when
		// destroy clears the whole layout.
		if(mTextView.getParent() == null){
			mButtonLayout.addView(mTextView);
		}
		mTextView.setText(value);
	}
	
	public void setBackground(int color){
		setBackgroundColor(color);
	}
	
	/**
	 * 设置回调Listener
	 * 主要是回调点击事件的相应
	 * @param listener
	 */
	public void setListener(NavigationListener listener) {
		mListener = listener;
	}
	
	/**
	 * 左边按钮的状态更新 
	 */
	private void updateLeftButton(){
		// Type 0 means "not shown" and detaches the button. Any other value attaches it if needed
		// and calls setType only when the type actually changes. The three right-button helpers
		// below follow the same pattern.
		int leftButtonType = mState.getLeftButtonType();
		if(leftButtonType == 0){
			if(mLeftButton.getParent() != null){
				mButtonLayout.removeView(mLeftButton);
			}
		}else{
			if(mLeftButton.getParent() == null){
				mButtonLayout.addView(mLeftButton);
			}
			if(leftButtonType != mLeftButton.getType()){
				mLeftButton.setType(leftButtonType);
			}
		}
	}
	
	private void updateRightButton1(){
		// Same attach, detach and type-change rule as updateLeftButton, for right button 1.
		int rightButtonType = mState.getRightButton1Type();
		if(rightButtonType == 0){
			if(mRightButton1.getParent() != null){
				mButtonLayout.removeView(mRightButton1);
			}
		}else{
			if(mRightButton1.getParent() == null){
				mButtonLayout.addView(mRightButton1);
			}
			if(rightButtonType != mRightButton1.getType()){
				mRightButton1.setType(rightButtonType);
			}
		}
	}
	
	private void updateRightButton2(){
		// Same rule for right button 2, which onDisplay forwards to only while it is attached.
		int rightButtonType = mState.getRightButton2Type();
		if(rightButtonType == 0){
			if(mRightButton2.getParent() != null){
				mButtonLayout.removeView(mRightButton2);
			}
		}else{
			if(mRightButton2.getParent() == null){
				mButtonLayout.addView(mRightButton2);
			}
			if(rightButtonType != mRightButton2.getType()){
				mRightButton2.setType(rightButtonType);
			}
		}
	}
	
	private void updateRightButton3(){
		// Same rule for right button 3.
		int rightButtonType = mState.getRightButton3Type();
		if(rightButtonType == 0){
			if(mRightButton3.getParent() != null){
				mButtonLayout.removeView(mRightButton3);
			}
		}else{
			if(mRightButton3.getParent() == null){
				mButtonLayout.addView(mRightButton3);
			}
			if(rightButtonType != mRightButton3.getType()){
				mRightButton3.setType(rightButtonType);
			}
		}
	}
	
	private void updateTitleView(){
		mTitleView.setText(mState.getTitle());		
	}
	
	
	public void setTitle(String title){
		// Overrides the title until the next updateNavigationState, which resets it from the
		// state.
		mTitleView.setText(title);
	}
	
	private void updateRightImgAndTV(){
		int mPersonalType = mState.getmRightIvAndTvVisiable();
		// When hidden, the view is also destroyed. When shown, display fills image and text once
		// after each destroy.
		if(mPersonalType == 0){
			// Destroys the view only when it was attached, so repeated hidden states do not
			// destroy it again.
			if(priceVerifyBtnView.getParent() != null){
				mButtonLayout.removeView(priceVerifyBtnView);
				priceVerifyBtnView.destroy();
			}
		}else{
			if(priceVerifyBtnView.getParent() == null){
				mButtonLayout.addView(priceVerifyBtnView);
			}
			// Runs on every update while the view is shown, including updates where it was already
			// attached.
			priceVerifyBtnView.display(mState.getRightImgSource(), mState.getRightTVContent());
		}
	}

	private void updateRightTextView(){
		// Type 0 detaches the view and drops its click listener. Any other value attaches it and
		// installs this bar as its listener. If the view is already attached, nothing changes, and
		// visibility set through setRightTextViewVisibility is left alone.
		int mRightTextViewType = mState.getRightTextViewType();
		if(mRightTextViewType == 0){
			if(mRightTextView.getParent() != null){
				mButtonLayout.removeView(mRightTextView);
				mButtonLayout.removeView(mRightTextView);
				mRightTextView.setOnClickListener(null);
			}
		}else if(mRightTextView.getParent() == null){
			mButtonLayout.addView(mRightTextView);
			mRightTextView.setOnClickListener(this);
		}
	}
	
	/**
	 * update the text.
	 * @param text
	 */
	public void setRightTextViewText(String text){
		mRightTextView.setText(text);
	}
	
	/**
	 * update the textview color.
	 * @param color
	 */
	public void setRightTextViewTextColor(int color){
		mRightTextView.setTextColor(color);
	}
	
	/**
	 * the visibility of the right text view;
	 * @param visibleType
	 */
	public void setRightTextViewVisibility(int visibleType){
		// Takes one of the View visibility constants. It acts independently of whether the state
		// has attached the view.
		mRightTextView.setVisibility(visibleType);
	}
	
	/**
	 * 状态更新
	 */
	public void updateNavigationState(NavigationState state){
		// Each helper reads the newly stored state, so it must be assigned first. The fenlei and
		// home buttons are only ever created here, never removed, so a later state with those
		// flags off leaves them in place.
		mState = state;
		updateLeftButton();
		updateRightButton1();
		updateRightButton2();
		updateRightButton3();
		updateTitleView();
		updateRightImgAndTV();
		updateRightTextView();
		if(mState.isDisplayFenLeiButton() && mFenLeiButton == null){
			createFenLeiButton();
		}
		if(mState.isDisplayHomeButton() && mHomeButton == null){
			createHomeButton();
		}
	}
	
	@Override
	public void onNavigationButtonClick(View button) {
		if(mListener != null){
			if(button == mLeftButton){
				mListener.onLeftButtonClicked();
			} else if(button == mRightButton1){
				mListener.onRightButton1Clicked();
			} else if(button == mRightButton2){
				mListener.onRightButton2Clicked();
			} else if(button == mRightButton3){
				mListener.onRightButton3Clicked();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs, each tied to one view. A click on mTextView is reported
		// as onLeftButtonClicked, the same as the left button itself.
		if(v == mTextView && mListener != null){
			mListener.onLeftButtonClicked();
		}
		
		if(v == mFenLeiButton && mListener != null){
			mListener.onFenLeiViewClicked();
		}
		
		if(v == mRightTextView && rightTextViewListener != null){
			rightTextViewListener.onRightTextViewClickListener();
		}
		
		if(v == priceVerifyBtnView && priceVerifyButtonOnClickListener != null){
			priceVerifyButtonOnClickListener.rightIvAndTvonClickListener();
		}
		
		// The find button needs no listener. It records a statistics event with empty parameters,
		// then asks PageManager for the page named "FindPage" and displays it only if one was
		// created.
		if(v == findBtnView){
			HashMap<String, String> log_params = new HashMap<String, String>();
			StatisticsManager.getInstance().addStatistics("v2_8_0_single_entrance_find_click", log_params, false);
			Page page = PageManager.getInstance().createPage("FindPage", null);
			if (page != null) {
				PageManager.getInstance().displayPage(page);
			}
		}
	}


	
	/**
	 * Passing null stops right text view clicks from being forwarded.
	 */
	public void setRightTextViewListener(RightTextViewOnClickListener listener){
		rightTextViewListener = listener;
	}
	
	/**
	 * Passing null stops clicks on the right image-and-text view from being forwarded.
	 */
	public void setRightIvAndTvOnClickListener(RightIvAndTvOnClickListener listener){
		priceVerifyButtonOnClickListener = listener;
	}
}

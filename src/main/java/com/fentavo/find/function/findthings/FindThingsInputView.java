/*
 * Draws a full-screen dimmed overlay with a feedback panel and passes the entered text to a
 * CallbackListener. The panel holds a title, a cancel button, a confirm button and a multi-line
 * text box. The caller builds it once, then calls displayNow to attach it to a parent, focus the
 * box and raise the keyboard. Confirming with text, cancelling or calling hideNow detaches it
 * again and clears mDisplaying. Only a confirm with non-empty text calls onCommentConfirmed, and
 * destroy drops the held references once the view is finished with.
 */
package com.fentavo.find.function.findthings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationButton;

import java.io.InputStream;

@SuppressLint("ViewConstructor")
public class FindThingsInputView extends RelativeLayout implements NavigationButton.CallbackListener{

	private Activity mContext = null;
	
	private RelativeLayout mCommentInput = null;
	
	private NavigationButton mConfirmButton = null;
	
	private NavigationButton mCancelButton = null;
	
	private TextView mTitleView = null;
	
    private EditText mInputView = null;
	
	private InputMethodManager mInputMethodManager = null;
	
	private String comment  = null;
	
	private Bitmap bitmap = null;
	
	private InputStream inputStream = null;
	
	/**
	 * Tracks whether the overlay is shown. displayNow sets it, confirm, cancel and hideNow clear
	 * it, and setDisplaying lets the owner override it.
	 */
	private boolean mDisplaying = false;
	
	private CallbackListener mListener = null;
	
	public FindThingsInputView(Activity _context, String _comment_way, int _comment_id) {
		super(_context);
		
	
		mContext = _context;
		
		mInputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.parseColor("#b0000000"));
		// Passing null still makes the overlay clickable, so taps on the dimmed area are consumed
		// instead of reaching views beneath.
		this.setOnClickListener(null);

		mCommentInput = new RelativeLayout(mContext);
		// All sizes go through changePixels, and the panel is 590 by 600 in those units. The
		// children below are placed within that 590 width.
		RelativeLayout.LayoutParams comment_input_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(590),  SystemTools.getInstance().changePixels(600));
		comment_input_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		comment_input_lp.topMargin = SystemTools.getInstance().changePixels(130);
		mCommentInput.setLayoutParams(comment_input_lp);
		mCommentInput.setBackgroundColor(Color.parseColor("#f2f2f2"));
		this.addView(mCommentInput);
		
		View lineView = new View(mContext);
		RelativeLayout.LayoutParams lineView_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(2));
		// The divider sits 100 units down, under the header row of buttons and title, and the
		// input box starts at 108, just below it.
		lineView_lp.topMargin = SystemTools.getInstance().changePixels(100);
		lineView.setLayoutParams(lineView_lp);
		lineView.setBackgroundColor(Color.parseColor("#a8a8a8"));
		mCommentInput.addView(lineView);
		
		
		//取消和确定按钮
		mCancelButton = new NavigationButton(mContext);
		RelativeLayout.LayoutParams cancel_button_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(36),  SystemTools.getInstance().changePixels(88));
		cancel_button_lp.leftMargin = SystemTools.getInstance().changePixels(28);
		mCancelButton.setLayoutParams(cancel_button_lp);
		mCancelButton.setType(9);
		mCancelButton.setListener(this);
		mCommentInput.addView(mCancelButton);
		
		mConfirmButton = new NavigationButton(mContext);
		RelativeLayout.LayoutParams confirm_button_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(36),  SystemTools.getInstance().changePixels(88));
		// 526 plus the 36 button width ends at 562, leaving 28 to the right edge. This mirrors the
		// cancel button's 28 left margin.
		confirm_button_lp.leftMargin = SystemTools.getInstance().changePixels(526);
		mConfirmButton.setLayoutParams(confirm_button_lp);
		mConfirmButton.setType(8);
		mConfirmButton.setListener(this);
		mCommentInput.addView(mConfirmButton);
		
		//title
		mTitleView = new TextView(mContext);
		// The title starts at 64 and is 462 wide, so it ends at 526, exactly where the confirm
		// button begins.
		RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(462), ViewGroup.LayoutParams.WRAP_CONTENT);
		title_lp.topMargin = SystemTools.getInstance().changePixels(24);
		title_lp.leftMargin = SystemTools.getInstance().changePixels(64);
		mTitleView.setLayoutParams(title_lp);
		mTitleView.setIncludeFontPadding(false);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(34));
		mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setText("意见反馈");
		mTitleView.setTextColor(Color.parseColor("#ea5862"));
		mTitleView.setBackgroundColor(Color.TRANSPARENT);
		mCommentInput.addView(mTitleView);
		
		
		//输入框
		mInputView = new EditText(mContext);
		// MATCH_PARENT with a 108 top margin lets the box fill the rest of the 600-unit panel
		// below the divider.
		RelativeLayout.LayoutParams input_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		input_lp.topMargin = SystemTools.getInstance().changePixels(108);
		mInputView.setLayoutParams(input_lp);
		mInputView.setIncludeFontPadding(false);
		mInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mInputView.setTextColor(Color.BLACK);
		mInputView.setSingleLine(false);
		mInputView.setImeOptions(EditorInfo.IME_ACTION_GO);
		mInputView.setCompoundDrawablePadding(0);
		mInputView.setBackgroundColor(Color.TRANSPARENT);
		mInputView.setHintTextColor(Color.parseColor("#999999"));
		mInputView.setGravity(Gravity.TOP | Gravity.LEFT);
		mInputView.setMaxLines(140);
		mCommentInput.addView(mInputView);
	}
	
	/**
	 * After this runs the buttons, input box and input manager references are gone, so displayNow,
	 * hideNow and the click handler must not be called again.
	 */
	public void destroy(){

		
		if(mTitleView != null){
			
			mTitleView = null;
		}
		
		if(mInputView != null){
			
			mInputView = null;
		}
		

		
		if(bitmap != null){
			bitmap = null;
		}
		
		if(inputStream != null){
			inputStream = null;
		}
		
		if(mInputMethodManager != null){
			mInputMethodManager = null;
		}
		
		if(mConfirmButton != null){
			mConfirmButton.setListener(null);
			mConfirmButton = null;
		}
		
		if (mCancelButton != null) {
			mCancelButton.setListener(null);
			mCancelButton = null;
		}
		
		if(mInputView != null){
			
			mInputView.setOnEditorActionListener(null);
		}
		
		if (mCommentInput != null) {
			
			mCommentInput.setBackgroundDrawable(null);
			
			mCommentInput = null;
		}
		

	}
	
	/**
	 * Set the mDisplaying.
	 */
	public void setDisplaying(boolean bDisplaying){
		
		mDisplaying = bDisplaying;
	}
	
	
	public boolean isDisplaying(){
		return mDisplaying;
	}
	
	
	/**
	 * Does nothing when the view has no parent, so repeated calls after the first have no effect.
	 */
	public void hideNow(){
		
		if (this.getParent() != null ) {
			
			mDisplaying = false;
			
			ViewGroup parentView = (ViewGroup)this.getParent();
			if (parentView != null ) {
				parentView.removeView(this);
			}
			
			//隐藏键盘
			mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
		}
		
	}
	
	public void displayNow(ViewGroup parentView, String _comment){
		
		// Only a detached view is added, so a second call while shown is ignored. Adding a view
		// that already has a parent would throw.
		if (this.getParent() == null ) {
			
			parentView.addView(this);
			
			mInputView.requestFocus();
			mInputMethodManager.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
			
			mDisplaying = true;
			
			this.comment = _comment;
			
			if (mInputView != null) {
				
				// Non-empty text is placed in the box with the cursor after its last character;
				// null or empty shows the hint instead.
				if (comment != null && ! comment.equals("")) {
					mInputView.setText(comment);
					mInputView.setSelection(comment.length());
				}
				else{
					mInputView.setHint("在这里输入您的意见~");
				}
			}
		}	
	}
	
	public void setListener(CallbackListener _listener){
		mListener = _listener;
	}
	
	@Override
	public void onNavigationButtonClick(View _button) {
		if (_button == mConfirmButton) {
			
			// Empty input shows a toast and leaves the overlay open, and no callback fires.
			if (mInputView.getText().length() < 1) {
				
				Toast.makeText(mContext, "您还没有输入内容哦~", Toast.LENGTH_SHORT).show();
			}
			else{
				mDisplaying = false;
				
				//隐藏键盘
				mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				
				// The keyboard is hidden above, before this removal, while the view is still
				// attached and has a window token.
				ViewGroup parentView = (ViewGroup)this.getParent();
				if (parentView != null ) {
					parentView.removeView(this);
				}
				
				
				if(mListener != null){
					// The listener runs after removal, so it receives text read from a view that
					// is already detached.
					mListener.onCommentConfirmed(mInputView.getText().toString());
				}
			}
		}
		else if (_button == mCancelButton ) {
			
			// Cancel detaches the same way as confirm but never calls the listener.
			mDisplaying = false;
			
			//隐藏键盘
			mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			ViewGroup parentView = (ViewGroup)this.getParent();
			if (parentView != null ) {
				parentView.removeView(this);
			}
		}
		
	}
	
	
	
	
	/**
	 * Receives the non-empty text entered when the confirm button is pressed.
	 */
	public interface CallbackListener {
		public void onCommentConfirmed(String _comment);
	}
}

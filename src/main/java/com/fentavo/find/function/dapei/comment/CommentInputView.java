/*
 * Shows a full-screen translucent overlay with a centered panel holding a title, cancel and
 * confirm buttons and a multi-line text field capped at 30 characters. displayNow attaches it to a
 * parent, focuses the field, toggles the soft keyboard and sets the hint from the given comment.
 * The confirm button accepts text of 6 or more characters; it then hides the keyboard, detaches
 * the view and passes the text to onCommentConfirmed. Cancel and hideNow detach the same way and
 * call onCommentCancelled. As a text watcher, the view switches the confirm button between
 * selected and unselected, depending on whether the field is empty.
 */
package com.fentavo.find.function.dapei.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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

@SuppressLint("ViewConstructor")
public class CommentInputView extends RelativeLayout implements TextView.OnEditorActionListener, NavigationButton.CallbackListener, TextWatcher{
	private Context mContext = null;
	private RelativeLayout mCommentInput = null;
	private NavigationButton mConfirmButton = null;
	private NavigationButton mCancelButton = null;
	private TextView mTitleView = null;
	private EditText mInputView = null;
	private InputMethodManager mInputMethodManager = null;

	/**
	 * Holds the last value passed to displayNow; it is used only to build the hint.
	 */
	private String comment = null;
	/**
	 * Set true by displayNow and false on every dismissal path; setDisplaying can change it
	 * without attaching or detaching the view.
	 */
	private boolean mDisplaying = false;
	
	public CommentInputView(Context context) {
		super(context);
		mContext = context;
		mInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		// Black at alpha 0xb0 of 0xff gives a dark scrim over the parent.
		setBackgroundColor(Color.parseColor("#b0000000"));
		// A clickable scrim consumes touches, so views beneath it don't react while the panel is
		// shown.
		setClickable(true);
		
		mCommentInput = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams comment_input_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(590), SystemTools.getInstance().changePixels(600));
		comment_input_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		comment_input_lp.topMargin = SystemTools.getInstance().changePixels(130);
		mCommentInput.setLayoutParams(comment_input_lp);
		mCommentInput.setBackgroundColor(Color.parseColor("#f2f2f2"));
		addView(mCommentInput);
		
		View lineView = new View(mContext);
		RelativeLayout.LayoutParams lineView_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(2));
		// A 2-unit divider at 100 separates the header row (buttons and title) from the input
		// area, which starts at 108.
		lineView_lp.topMargin = SystemTools.getInstance().changePixels(100);
		lineView.setLayoutParams(lineView_lp);
		lineView.setBackgroundColor(Color.parseColor("#a8a8a8"));
		mCommentInput.addView(lineView);
		
		mCancelButton = new NavigationButton(mContext);
		RelativeLayout.LayoutParams cancel_button_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(36), SystemTools.getInstance().changePixels(88));
		cancel_button_lp.leftMargin = SystemTools.getInstance().changePixels(28);
		mCancelButton.setLayoutParams(cancel_button_lp);
		mCancelButton.setType(9);
		mCancelButton.setListener(this);
		mCommentInput.addView(mCancelButton);
		
		mConfirmButton = new NavigationButton(mContext);
		RelativeLayout.LayoutParams confirm_button_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(36), SystemTools.getInstance().changePixels(88));
		confirm_button_lp.leftMargin = SystemTools.getInstance().changePixels(526);
		mConfirmButton.setLayoutParams(confirm_button_lp);
		mConfirmButton.setType(8);
		// The field starts empty, so confirm starts unselected; afterTextChanged flips it from
		// then on.
		mConfirmButton.changeStateToUnselected();
		mConfirmButton.setListener(this);
		mCommentInput.addView(mConfirmButton);
		
		mTitleView = new TextView(mContext);	
		RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(462), RelativeLayout.LayoutParams.WRAP_CONTENT);		
		title_lp.topMargin = SystemTools.getInstance().changePixels(24);
		title_lp.leftMargin = SystemTools.getInstance().changePixels(64);
		mTitleView.setLayoutParams(title_lp);
		mTitleView.setIncludeFontPadding(false);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(34));	
		mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setText("输入评论");
		mTitleView.setTextColor(Color.parseColor("#ea5862"));
		mTitleView.setBackgroundColor(Color.TRANSPARENT);
		mCommentInput.addView(mTitleView);
		
		mInputView = new EditText(mContext);
		RelativeLayout.LayoutParams input_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);	
		input_lp.topMargin = SystemTools.getInstance().changePixels(108);
		mInputView.setLayoutParams(input_lp);
		mInputView.setIncludeFontPadding(false);
		mInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mInputView.setTextColor(Color.BLACK);
		mInputView.setSingleLine(false);
		// onEditorAction returns false, so this action is not consumed here, and the comment is
		// confirmed only through the confirm button.
		mInputView.setImeOptions(EditorInfo.IME_ACTION_GO);
		mInputView.setCompoundDrawablePadding(0);
		mInputView.setBackgroundColor(Color.TRANSPARENT);
		mInputView.setHintTextColor(Color.parseColor("#999999"));
		mInputView.setGravity(Gravity.LEFT | Gravity.TOP);
		// Caps input at 30 characters; with the length check in onNavigationButtonClick this gives
		// the 6 to 30 range the hint states.
		InputFilter[] inputFilter={new InputFilter.LengthFilter(30)};
		mInputView.setFilters(inputFilter);
		mInputView.setOnEditorActionListener(this);
		mInputView.addTextChangedListener(this);
		mInputView.setHint("这一刻你的想法，请输入6~30个字...");
		mCommentInput.addView(mInputView);
	}
	
	/**
	 * Drops the context and listener and unhooks this view's callbacks from its children; it does
	 * not remove the view from its parent.
	 */
	public void destroy(){
		mContext = null;
		mListener = null;
		mConfirmButton.destroy();
		mCancelButton.destroy();
		mInputView.setOnEditorActionListener(null);
		mInputView.removeTextChangedListener(this);
	}
	
	public void setDisplaying(boolean displaying){
		mDisplaying = displaying;
	}
	
	public boolean isDisplaying(){
		return mDisplaying;
	}
	
	/**
	 * Does nothing when not attached, so onCommentCancelled fires only for a real dismissal. The
	 * keyboard is hidden before removeView because a detached view has no window token.
	 */
	public void hideNow(){
		if(getParent() != null){
			mDisplaying = false;
			mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			ViewGroup parentView = (ViewGroup)getParent();
			if(parentView != null){
				parentView.removeView(this);
			}
			
			if(mListener != null){
				mListener.onCommentCancelled();
			}
		}
	}
	
	/**
	 * Does nothing when already attached, so repeated calls never add the view to a parent twice.
	 */
	public void displayNow(ViewGroup parentView, String _comment){
		if(getParent() == null){
			mDisplaying = true;
			parentView.addView(this);
			mInputView.requestFocus();
			mInputView.setFocusable(true);
			mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
			comment = _comment;
			// Clearing the text runs afterTextChanged, which puts the confirm button back in its
			// unselected state.
			mInputView.setText("");	
			if(mInputView != null){
				// Null or empty uses the default hint; for example "Nice" gives the hint "Nice
				// （输入6~30个字）".
				if(comment == null || comment.equals("")){
					mInputView.setHint("这一刻你的想法，请输入6~30个字...");
				}
				else{
					mInputView.setHint(comment + " （输入6~30个字）");
				}
			}
		}
	}
	
	private Listener mListener = null;
	
	/**
	 * Receives the result when the panel is closed by its own buttons; hideNow also reports a
	 * cancel.
	 */
	public interface Listener {
		public void onCommentCancelled();
		public void onCommentConfirmed(String comment);
	}

	public void setListener(Listener listener){
		mListener = listener;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	/**
	 * With 5 characters a toast is shown and confirm is reset to unselected, leaving the panel
	 * open; with 6 to 30 characters the teardown follows the same order as hideNow, then the text
	 * is reported.
	 */
	@Override
	public void onNavigationButtonClick(View button) {
		if(button == mConfirmButton){
			if(mInputView.getText().length() < 6){
				Toast.makeText(mContext, "您输入的评论内容不足6个字~", Toast.LENGTH_SHORT).show();
				mConfirmButton.changeStateToUnselected();
			}
			else{
				mDisplaying = false;
				mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				ViewGroup parentView = (ViewGroup)getParent();
				if(parentView != null){
					parentView.removeView(this);
				}
				if(mListener != null){
					// The text is read after removeView; the EditText keeps its content once
					// detached.
					mListener.onCommentConfirmed(mInputView.getText().toString());
				}
			}
			
		}
		else{
			if(button == mCancelButton){
				mDisplaying = false;
				mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				ViewGroup parentView = (ViewGroup)getParent();
				if(parentView != null){
					parentView.removeView(this);
				}
				if(mListener != null){
					mListener.onCommentCancelled();
				}
			}
		}
	}

	/**
	 * Any non-empty text selects confirm, even below 6 characters; the minimum is enforced only
	 * when confirm is clicked.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(s.length() != 0){
			mConfirmButton.changeStateToSelected();
		}
		else{
			mConfirmButton.changeStateToUnselected();
		}	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}

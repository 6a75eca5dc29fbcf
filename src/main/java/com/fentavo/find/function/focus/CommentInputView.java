/*
 * Overlays a centred comment box on a parent view, with a title, a multi-line text field, a cancel
 * button and a confirm button, and reports the outcome through CallbackListener. displayNow
 * attaches the overlay, focuses the field and brings up the soft keyboard; a confirm with 6 to 30
 * characters, a cancel, or hideNow each hide the keyboard, detach the overlay and notify the
 * listener. The confirm button looks selected while the field holds any text, but the length rules
 * are only checked when it is pressed. destroy drops the context and listener and unhooks the
 * buttons and the text watchers.
 */
package com.fentavo.find.function.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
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

/**
 * Built only in code; the lint suppression covers the missing XML-inflation constructors.
 */
@SuppressLint("ViewConstructor")
public class CommentInputView extends RelativeLayout implements TextView.OnEditorActionListener,NavigationButton.CallbackListener,TextWatcher{

    /**
     * One of these is called each time the overlay closes through a button or hideNow, provided a
     * listener is set; a rejected confirm calls neither.
     */
    public interface CallbackListener {
        public void onCommentConfirmed(String comment);
        public void onCommentCancelled();
    }
    
    
    private Context                 mContext = null;
    private RelativeLayout          mCommentInput = null;
    private NavigationButton        mConfirmButton = null;
    private NavigationButton        mCancelButton = null;
    private TextView                mTitleView = null;
    private EditText                mInputView = null;
    
    private InputMethodManager      mInputMethodManager = null;
    
    /**
     * Last text passed to displayNow; it is only used as the hint of the emptied field, never as
     * its text.
     */
    private String                  comment = null;
    
    /**
     * Tracks whether the overlay is meant to be up; it is set and cleared alongside adding and
     * removing the view, and setDisplaying lets callers change it without touching the view.
     */
    private boolean                 mDisplaying = false;
    
    private CallbackListener        mListener = null;
    
    public CommentInputView(Context context) {
        super(context);
        this.mContext = context;
        
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(Color.parseColor("#b0000000"));
        setClickable(true);
        
        mCommentInput = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams comment_input_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(590), SystemTools.getInstance().changePixels(600));
        comment_input_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        comment_input_lp.topMargin = SystemTools.getInstance().changePixels(130);
        mCommentInput.setLayoutParams(comment_input_lp);
        mCommentInput.setBackgroundColor(Color.parseColor("#f2f2f2"));
        addView(mCommentInput);
        
        View lineView = new View(mContext);
        RelativeLayout.LayoutParams lineView_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(2));
        // The divider sits 100 units down, below the title and the 88-unit-tall buttons, and the
        // text field starts at 108, just under it.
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
        // The confirm button starts unselected to match the empty field, a state afterTextChanged
        // keeps in step from then on.
        mConfirmButton.changeStateToUnselected();
        mConfirmButton.setListener(this);
        mCommentInput.addView(mConfirmButton);
        
        mTitleView = new TextView(mContext);
        RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(462), LayoutParams.WRAP_CONTENT);
        title_lp.topMargin = SystemTools.getInstance().changePixels(24);
        title_lp.leftMargin = SystemTools.getInstance().changePixels(64);
        mTitleView.setLayoutParams(title_lp);
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(34));
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        // The title states the same 6 to 30 character range that the confirm handler enforces.
        mTitleView.setText("输入评论6~30个字");
        mTitleView.setTextColor(Color.parseColor("#ea5862"));
        mTitleView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        mCommentInput.addView(mTitleView);
        
        mInputView = new EditText(mContext);
        RelativeLayout.LayoutParams input_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        input_lp.topMargin = SystemTools.getInstance().changePixels(108);
        mInputView.setLayoutParams(input_lp);
        mInputView.setIncludeFontPadding(false);
        mInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        mInputView.setTextColor(0xff000000);
        mInputView.setSingleLine(false);
        // The Go key is routed to onEditorAction, which returns false, so it gets the default
        // handling and does not submit the comment.
        mInputView.setImeOptions(EditorInfo.IME_ACTION_GO);
        mInputView.setCompoundDrawablePadding(0);
        mInputView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        mInputView.setHintTextColor(Color.parseColor("#999999"));
        mInputView.setGravity(Gravity.TOP|Gravity.LEFT);
        mInputView.setMaxLines(140);
        mInputView.setOnEditorActionListener(this);
        mInputView.addTextChangedListener(this);
        mCommentInput.addView(mInputView);

    }
    
    /**
     * Unhooks this view from both buttons and the text field so they keep no reference back to it;
     * the listener is cleared as well, so nothing is notified after this call.
     */
    public void destroy() {
        mContext = null;
        mListener = null;
        mConfirmButton.destroy();
        mCancelButton.destroy();
        mInputView.setOnEditorActionListener(null);
        mInputView.removeTextChangedListener(this);
    }
    
    public void setDisplaying(boolean displaying) {
        mDisplaying = displaying;
    }
    
    public boolean isDisplaying() {
        return mDisplaying;
    }
    
    /**
     * Does nothing unless attached, so calling it twice notifies onCommentCancelled only once.
     */
    public void hideNow() {
        if (getParent() != null) {
            mDisplaying = false;
            // The keyboard is hidden with this view's window token, which is only available while
            // the view is attached, hence hiding comes before removeView.
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            ViewGroup parentView = (ViewGroup)getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }
            if (mListener != null) {
                mListener.onCommentCancelled();
            }
        }
    }
    
    public void displayNow(ViewGroup parentView,String _comment) {
        // A second call while already attached is ignored, including its new comment.
        if (getParent() == null) {
            mDisplaying = true;
            parentView.addView(this);
            mInputView.requestFocus();
            mInputView.setFocusable(true);
            // toggleSoftInput flips the keyboard state rather than forcing it open, so it shows
            // the keyboard only if it was hidden.
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            
            comment = _comment;
            // Clearing the text fires afterTextChanged with an empty field, which resets the
            // confirm button to unselected.
            mInputView.setText("");
            if (mInputView != null) {
                if (comment != null && !comment.equals("")) {
                    mInputView.setHint(comment);
                } else {
                    mInputView.setHint("");
                }
            }
        }
    }
    
    public void setListener(CallbackListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onNavigationButtonClick(View button) {
        if (button == mConfirmButton) {
            // Length counts the characters of the editable text, so 6 to 30 inclusive passes: 5
            // characters are rejected as too short, 31 as too long, and 30 go through.
            if(mInputView.getText().length() < 6){
                Toast.makeText(mContext, "您还没有输入评论内容不足6个字~", Toast.LENGTH_SHORT).show();
                // A rejected confirm leaves the overlay up, calls no listener method, and puts the
                // button back to unselected even though text remains.
                mConfirmButton.changeStateToUnselected();
            }else if(mInputView.getText().length() > 30){
                Toast.makeText(mContext, "评论内容不能超过30个字~", Toast.LENGTH_SHORT).show();
                mConfirmButton.changeStateToUnselected();
            }else{
                
                mDisplaying = false;
                mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ViewGroup parentView = (ViewGroup)getParent();
                if (parentView != null) {
                    parentView.removeView(this);
                }
                if (mListener != null) {
                    // The text is read after the view is removed, which does not clear the field,
                    // so the listener gets exactly what was typed.
                    mListener.onCommentConfirmed(mInputView.getText().toString());//获取评论最后的内容
                }
            }

        } else if (button == mCancelButton) {
            // Same steps as hideNow but without its attached check, so a cancel press reaches
            // onCommentCancelled whenever a listener is set.
            mDisplaying = false;
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            ViewGroup parentView = (ViewGroup)getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }
            if (mListener != null) {
                mListener.onCommentCancelled();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only empty versus non-empty matters here; a single character already selects the confirm
        // button, although confirming will still reject it.
        if (s.length() != 0) {
            mConfirmButton.changeStateToSelected();
        } else {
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

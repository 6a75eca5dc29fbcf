/*
 * A search header: a back button, a text field with a search button, and two tabs underneath for
 * choosing the kind of result. Edits to the field switch the search button's image and enable or
 * disable its clicks. Taps on the search button or on a tab hide the keyboard and pass the current
 * text to the NavigationListener. The back button hides the keyboard and goes back through
 * PageManager. Each tab click swaps both tab bitmaps so the pair always shows one tab as selected.
 */
package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.system.SystemTools;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives the back button's callback through NavigationButton2.CallbackListener, and edit and
 * editor events from its own EditText.
 */
public class NavigationBar3 extends RelativeLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener,
		NavigationButton2.CallbackListener {
	private NavigationButton2 mLeftButton = null;
	private ImageView mSearchBackground = null;
	private ImageView mSearchButton = null;
	private EditText mInputView = null;
	private View mSeparator = null;
	private InputMethodManager mInputMethodMananger = null;
	private ImageView search_focus;
	private ImageView search_user;

	private Context mContext;
	public interface NavigationListener {
		public void onClickSearchFocus(String text);

		public void onClickSearchUser(String text);

		public void onSearchTextChanged(String text);
	}

	private NavigationListener mListener = null;

	public NavigationBar3(Context context) {
		super(context);
		this.mContext = context;

		mInputMethodMananger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The 176-px bar holds an 86-px search row at the top, a 1-px separator at the bottom, and
		// the tab row above the bottom edge.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(176));
		setLayoutParams(lp);
		setBackgroundColor(Color.parseColor("#f5f5f5"));

		RelativeLayout searchLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(86));
		searchLayout.setLayoutParams(lp1);
		addView(searchLayout);

		mLeftButton = new NavigationButton2(context);
		RelativeLayout.LayoutParams left_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		left_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		left_lp.leftMargin = SystemTools.getInstance().changePixels(22);
		mLeftButton.setLayoutParams(left_lp);
		mLeftButton.setType(1);
		mLeftButton.setListener(this);
		searchLayout.addView(mLeftButton);

		mSearchBackground = new ImageView(context);
		// Background spans 80 to 615. The search button below spans 551 to 615, so it sits at the
		// right end of the box.
		RelativeLayout.LayoutParams background_lp = new LayoutParams(SystemTools.getInstance().changePixels(535), SystemTools.getInstance().changePixels(59));
		background_lp.leftMargin = SystemTools.getInstance().changePixels(80);
		background_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		background_lp.rightMargin = SystemTools.getInstance().changePixels(22);
		mSearchBackground.setLayoutParams(background_lp);
		mSearchBackground.setBackgroundResource(R.drawable.search_background);
		mSearchBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		searchLayout.addView(mSearchBackground);

		mSearchButton = new ImageView(context);
		RelativeLayout.LayoutParams mSearchButton_lp = new LayoutParams(SystemTools.getInstance().changePixels(64), SystemTools.getInstance().changePixels(61));
		mSearchButton_lp.leftMargin = SystemTools.getInstance().changePixels(551);
		mSearchButton_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mSearchButton_lp.rightMargin = SystemTools.getInstance().changePixels(22);
		mSearchButton.setLayoutParams(mSearchButton_lp);
		mSearchButton.setImageResource(R.drawable.search_button);
		mSearchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		searchLayout.addView(mSearchButton);
		// The search button is clickable from the start. onTextChanged() removes this listener
		// whenever the field becomes empty and sets it again once text is present.
		mSearchButton.setOnClickListener(this);

		mInputView = new EditText(context);
		// The field spans 92 to 552, stopping just before the search button at 551 so typed text
		// does not run under it.
		RelativeLayout.LayoutParams input_lp = new LayoutParams(SystemTools.getInstance().changePixels(460), LayoutParams.MATCH_PARENT);
		input_lp.topMargin = SystemTools.getInstance().changePixels(11);
		input_lp.leftMargin = SystemTools.getInstance().changePixels(92);

		mInputView.setLayoutParams(input_lp);
		mInputView.setIncludeFontPadding(false);
		mInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		mInputView.setTextColor(Color.BLACK);
		mInputView.setSingleLine(true);
		// Shows a search action on the keyboard. onEditorAction() does not consume it, so pressing
		// that key triggers no search here.
		mInputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mInputView.setCompoundDrawablePadding(0);
		mInputView.setBackgroundColor(Color.TRANSPARENT);
		mInputView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mInputView.setHint("搜索优质内容或用户");
		mInputView.setOnEditorActionListener(this);
		searchLayout.addView(mInputView);
		mInputView.addTextChangedListener(this);

		mSeparator = new View(context);
		RelativeLayout.LayoutParams separator_lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		separator_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSeparator.setLayoutParams(separator_lp);
		mSeparator.setBackgroundColor(Color.parseColor("#b2b2b2"));

		addView(mSeparator);

		// The two 307-wide tabs fill this 614-wide row exactly and sit 16 px above the separator.
		LayoutParams lp2 = new LayoutParams(SystemTools.getInstance().changePixels(614), SystemTools.getInstance().changePixels(60));
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.bottomMargin = SystemTools.getInstance().changePixels(16);

		RelativeLayout searchTypeLayout = new RelativeLayout(context);
		searchTypeLayout.setLayoutParams(lp2);
		addView(searchTypeLayout);

		LayoutParams lp3 = new LayoutParams(SystemTools.getInstance().changePixels(307), SystemTools.getInstance().changePixels(59));
		search_focus = new ImageView(context);
		// The starting pair, search_focus and search_user_r, is the same pair that tapping the
		// focus tab restores.
		setImageBitmap(R.drawable.search_focus, search_focus);
		search_focus.setImageResource(R.drawable.search_focus);
		search_focus.setScaleType(ImageView.ScaleType.FIT_XY);
		search_focus.setLayoutParams(lp3);
		// The id must be set before lp4 is built, because lp4's RIGHT_OF rule reads
		// search_focus.getId() at that moment.
		search_focus.setId(1001);
		searchTypeLayout.addView(search_focus);
		search_focus.setOnClickListener(this);

		LayoutParams lp4 = new LayoutParams(SystemTools.getInstance().changePixels(307), SystemTools.getInstance().changePixels(59));
		lp4.addRule(RelativeLayout.RIGHT_OF, search_focus.getId());
		search_user = new ImageView(context);
		setImageBitmap(R.drawable.search_user_r, search_user);
		search_user.setImageResource(R.drawable.search_user_r);
		search_user.setScaleType(ImageView.ScaleType.FIT_XY);
		search_user.setLayoutParams(lp4);
		search_user.setId(1002);
		searchTypeLayout.addView(search_user);
		search_user.setOnClickListener(this);
	}

	public void destroy() {
		// Clears only the search box background; the other views and their bitmaps are left as
		// they are.
		if (mSearchBackground != null) {
			mSearchBackground.setBackgroundResource(0);
		}
	}

	public void displayInputMethod() {
		// Focus is requested first so that the soft keyboard attaches to this field when it opens.
		mInputView.requestFocus();
		mInputMethodMananger.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideInputMethod() {
		mInputMethodMananger.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		if (v == mSearchButton) {
			// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly. The text
			// is sent unchanged, even when it is empty.
			mInputMethodMananger.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (mListener != null) {
				mListener.onSearchTextChanged(mInputView.getText().toString());
			}
		} else if (v == search_user) {
			// Switches the tab images to show the user tab as selected. The focus branch below
			// restores the starting pair.
			setImageBitmap(R.drawable.search_focus_r, search_focus);
			setImageBitmap(R.drawable.search_user, search_user);
			mInputMethodMananger.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (mListener != null) {
				mListener.onClickSearchUser(mInputView.getText().toString());
			}

		} else if (v == search_focus) {
			setImageBitmap(R.drawable.search_focus, search_focus);
			setImageBitmap(R.drawable.search_user_r, search_user);
			mInputMethodMananger.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (mListener != null) {
				mListener.onClickSearchFocus(mInputView.getText().toString());
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling.
		return false;
	}

	/**
	 * @param listener
	 */
	public void setListener(NavigationListener listener) {
		mListener = listener;
	}

	@Override
	public void onNavigationButtonClick(View deleteView) {
		// Hides the keyboard while this field still has its window token, then leaves the page.
		hideInputMethod();
		PageManager.getInstance().back();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s. For example, deleting the last character gives
		// length 0, which shows the plain search image and disables clicks.
		if (mInputView.getText().toString().length() > 0) {
			mSearchButton.setImageResource(R.drawable.search_button_r);
			mSearchButton.setOnClickListener(this);
		} else {
			mSearchButton.setImageResource(R.drawable.search_button);
			mSearchButton.setOnClickListener(null);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	// Decodes the raw resource at full size and shows it in the given view.
	private void setImageBitmap(int resId,ImageView imageView )
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution, unlike the scaled background in
		// NavigationBar2.
		option.inSampleSize =1; 
		InputStream is = mContext.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is,null,option);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		imageView.setImageBitmap(bitmap);
	}

}

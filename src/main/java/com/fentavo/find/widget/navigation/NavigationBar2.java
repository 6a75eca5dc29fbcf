/*
 * A collapsible header bar with a back button, a round head image and a bold title over a bitmap
 * background. changeState() slides the head and title up out of view or back down, and when the
 * title's animation ends onAnimationEnd() flips mDisplayingFullNavigation and tells the
 * NavigationBar2Listener. Taps on the back or home button are sent to PageManager. destroy()
 * releases the child views and recycles the background bitmap, so the bar must not be used after
 * it.
 */
package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.system.SystemTools;

import java.io.IOException;
import java.io.InputStream;

public class NavigationBar2 extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener,
		TTSTouchImageView.Callback {
	private TTSTouchImageView mLeftButton = null;
	private TTSTouchImageView mHomeButton = null;
	private TextView mTitle = null;
	private TTSImageView mHeadImage = null;
	private Context mContext = null;
	private TranslateAnimation mHeadAnimationOut = null;
	private TranslateAnimation mHeadAnimationIn = null;
	private TranslateAnimation mTitleAnimationOut = null;
	private TranslateAnimation mTitleAnimationIn = null;
	/**
	 * True while the head and title are in their resting, visible place; it changes only in
	 * onAnimationEnd(), so during a slide it still holds the state before the change.
	 */
	private boolean mDisplayingFullNavigation = true;

	/**
	 * URL of the image now shown; setInfo() compares against it to skip reloading. It starts null,
	 * so the first setInfo() always loads.
	 */
	private String mImageUrl = null;

	public interface NavigationBar2Listener {
		public void onFullNavigationDisplayed();

		public void onFullNavigationHiddened();
	}

	private NavigationBar2Listener mListener = null;

	public NavigationBar2(Context context) {
		super(context);

		mContext = context;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(260));
		setLayoutParams(lp);

		BitmapFactory.Options option = new BitmapFactory.Options();
		// The background is downsampled by the factor SystemTools gives; a failure to close the
		// stream is ignored because the bitmap is already decoded.
		option.inSampleSize = SystemTools.getInstance().getImageScaleSize();
		InputStream inputStream = context.getResources().openRawResource(R.drawable.navigation_background);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		setBackgroundDrawable(new BitmapDrawable(bitmap));

		mLeftButton = new TTSTouchImageView(context);
		RelativeLayout.LayoutParams left_button_lp = new LayoutParams(SystemTools.getInstance().changePixels(36),
				SystemTools.getInstance().changePixels(36));
		left_button_lp.leftMargin = SystemTools.getInstance().changePixels(22);
		left_button_lp.topMargin = SystemTools.getInstance().changePixels(26);
		mLeftButton.setLayoutParams(left_button_lp);
		mLeftButton.setSelectedResourceId(R.drawable.navigation_back_button_w);
		mLeftButton.setUnselectedResourceId(R.drawable.navigation_back_button_w);
		mLeftButton.setBackgroundColor(Color.TRANSPARENT);
		mLeftButton.setListener(this);
		addView(mLeftButton);

		mHeadImage = new TTSImageView(context);
		LayoutParams head_lp = new LayoutParams(SystemTools.getInstance().changePixels(130),
				SystemTools.getInstance().changePixels(130));
		// Centres the head horizontally; for example, a 720-px screen where changePixels(130)
		// returns 130 gives a left margin of (720 - 130) / 2 = 295.
		head_lp.leftMargin = (SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(130)) / 2;
		head_lp.topMargin = SystemTools.getInstance().changePixels(30);
		mHeadImage.setLayoutParams(head_lp);
		mHeadImage.setBackgroundColor(Color.TRANSPARENT);
		addView(mHeadImage);

		mTitle = new TextView(context);
		RelativeLayout.LayoutParams title_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Places the title under the head, which spans 30 to 160 from the top.
		title_lp.topMargin = SystemTools.getInstance().changePixels(180);
		mTitle.setLayoutParams(title_lp);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(34));
		mTitle.setIncludeFontPadding(false);
		mTitle.setTextColor(Color.parseColor("#ffffff"));
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setBackgroundColor(Color.TRANSPARENT);

		addView(mTitle);

		// Slides the head up by changePixels(200) in 100 ms. Starting at a top margin of 30, it
		// ends at -170, off the top edge, and setFillAfter keeps it there.
		mHeadAnimationOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, SystemTools.getInstance().changePixels(-200));
		mHeadAnimationOut.setDuration(100);
		mHeadAnimationOut.setFillAfter(true);

		mHeadAnimationIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE,
				SystemTools.getInstance().changePixels(-200), TranslateAnimation.ABSOLUTE, 0);
		mHeadAnimationIn.setDuration(100);
		mHeadAnimationIn.setFillAfter(true);

		mTitleAnimationOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, SystemTools.getInstance().changePixels(-153));
		mTitleAnimationOut.setDuration(100);
		mTitleAnimationOut.setFillAfter(true);
		// Only the title animations have a listener, so each in or out transition gives exactly
		// one onAnimationEnd(). The head animation has the same length and runs alongside it.
		mTitleAnimationOut.setAnimationListener(this);

		// Reverse of the title slide-out: it starts changePixels(153) higher, which moves a top
		// margin of 180 to 27, and returns to 0.
		mTitleAnimationIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE,
				SystemTools.getInstance().changePixels(-153), TranslateAnimation.ABSOLUTE, 0);
		mTitleAnimationIn.setDuration(100);
		mTitleAnimationIn.setFillAfter(true);
		mTitleAnimationIn.setAnimationListener(this);

		mDisplayingFullNavigation = true;
	}

	/**
	 * 这函数会回收背景的图片.
	 */
	public void destroy() {
		// Detaches the children before they are destroyed and before the background bitmap is
		// recycled, so none of them draws after its resources are released.
		removeAllViews();

		mLeftButton.destroy();
		mHeadImage.destroy();

		BitmapDrawable bd = (BitmapDrawable) getBackground();
		if (bd != null) {
			bd.setCallback(null);
			Bitmap bt = bd.getBitmap();
			if (!bt.isRecycled()) {
				bt.recycle();
			}
		}

		setBackgroundDrawable(null);

		// Once the context is cleared, displayHomeButton() can no longer build a button, so it
		// must be called before destroy().
		mContext = null;

		if (mHomeButton != null) {
			mHomeButton.destroy();
		}
	}

	/**
	 * Each call builds and adds another button. Only the latest one is kept in mHomeButton, so
	 * only that one is matched in onClick() and destroyed in destroy().
	 */
	public void displayHomeButton() {
		mHomeButton = new TTSTouchImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(80), SystemTools.getInstance().changePixels(80));

		lp.leftMargin = SystemTools.getInstance().changePixels(78);
		lp.topMargin = SystemTools.getInstance().changePixels(4);
		mHomeButton.setLayoutParams(lp);
		// The 22-px padding on each side shrinks the drawn icon inside the 80-px touch area to 36
		// px, the same size as the back button.
		mHomeButton.setPadding(SystemTools.getInstance().changePixels(22), SystemTools.getInstance().changePixels(22), SystemTools.getInstance().changePixels(22), SystemTools
				.getInstance().changePixels(22));
		mHomeButton.setSelectedResourceId(R.drawable.home_button_w_selected);
		mHomeButton.setUnselectedResourceId(R.drawable.home_button_w);
		mHomeButton.setListener(this);

		addView(mHomeButton);
	}

	public void setInfo(String focusName, String focusImgUrl) {
		// Reloads only when the URL differs. The title is set inside the same branch, so a new
		// name that comes with an unchanged URL is not shown.
		if (mImageUrl == null || !mImageUrl.equals(focusImgUrl)) {
			mImageUrl = focusImgUrl;
			mHeadImage.displayCircleImageAlphaWithBorder(mImageUrl, 130, 130, 4, Color.WHITE);
			mTitle.setText(focusName);
		}
	}

	public void changeState() {
		// Chooses the direction from the current resting state. The head listens for clicks only
		// while it is shown and is cleared while it is hidden.
		if (mDisplayingFullNavigation == false) {
			startAnimationIn();
			mHeadImage.setOnClickListener(this);
		} else {
			startAnimationOut();
			mHeadImage.setOnClickListener(null);
		}
	}

	public void startAnimationOut() {
		mHeadImage.startAnimation(mHeadAnimationOut);
		mTitle.startAnimation(mTitleAnimationOut);
	}

	public void startAnimationIn() {
		mHeadImage.startAnimation(mHeadAnimationIn);
		mTitle.startAnimation(mTitleAnimationIn);

	}

	@Override
	public void onClick(View v) {
		// Matches the sender by identity; a click from any other view, including the head image,
		// does nothing here.
		if (v == mHomeButton) {
			PageManager.getInstance().jumpToHome();
		} else if (v == mLeftButton) {
			PageManager.getInstance().back();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag still holds the state from before the slide, so true here means the bar has
		// just collapsed.
		if (mDisplayingFullNavigation == true) {
			if (mListener != null) {
				mListener.onFullNavigationHiddened();
			}
			mDisplayingFullNavigation = false;
		} else {
			if (mListener != null) {
				mListener.onFullNavigationDisplayed();
			}
			mDisplayingFullNavigation = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public void setListener(NavigationBar2Listener listener) {
		mListener = listener;
	}

}

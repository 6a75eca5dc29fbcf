package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentavo.find.R;
import com.fentavo.find.support.system.SystemTools;

/**
 * Back-only variant on a plain ImageView. It swaps to a separate pressed image while touched and
 * leaves the back action to the listener.
 */
public class NavigationButton2 extends FrameLayout {
	/**
	 * 不显示任何导航栏按钮<br>
	 * 默认值
	 */
	public final static int BUTTON_TYPE_NONE = 0;
	/**
	 * 后退按钮
	 */
	public final static int BUTTON_TYPE_BACK = 1;

	/**
	 * 按钮回调接口
	 */
	public interface CallbackListener {
		/**
		 * 用于通知使用者，NavigationButton被点击
		 * 
		 * @param navigationButton
		 */
		public void onNavigationButtonClick(View navigationButton);
	}

	/**
	 * 按钮的类型
	 */
	private int mType = 0;

	/**
	 * 按钮显示的图片
	 */
	private ImageView mImageView = null;

	private int mImageResourceId = 0;
	private int mImagePressedResourceId = 0;

	private CallbackListener mListener = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public NavigationButton2(Context context) {
		super(context);

		mType = BUTTON_TYPE_NONE;

		this.setVisibility(View.GONE);

		this.setBackgroundColor(Color.TRANSPARENT);

		mImageView = new ImageView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				SystemTools.getInstance().changePixels(36),
				LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(layoutParams);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.addView(mImageView);
	}

	public void setListener(CallbackListener listener) {
		mListener = listener;
	}

	/**
	 * 设置按钮的类型<br>
	 * 同时设置按钮未点击时的样式
	 * 
	 * @param buttonType
	 */
	public void setType(int buttonType) {
		mType = buttonType;

		this.setVisibility(View.VISIBLE);

		switch (mType) {

		case BUTTON_TYPE_NONE: {
			this.setVisibility(View.GONE);
		}
			break;
		case BUTTON_TYPE_BACK: {
			mImageResourceId = R.drawable.navigation_back_button_r;
			mImagePressedResourceId = R.drawable.navigation_back_button;
			mImageView.setImageResource(mImageResourceId);
		}
			break;
		// Any other value leaves the button visible with no image set by this method.
		default:
			break;
		}
	}

	/**
	 * 获取按钮的类型
	 * 
	 * @return
	 */
	public int getType() {
		return mType;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int action = event.getAction();

		// Before setType(BUTTON_TYPE_BACK), both resource ids are still 0.
		if (action == MotionEvent.ACTION_DOWN) {
			mImageView.setImageResource(mImagePressedResourceId);
		} else if (action == MotionEvent.ACTION_UP) {
			mImageView.setImageResource(mImageResourceId);

			switch (mType) {

			// Only BUTTON_TYPE_BACK notifies the listener. Unlike NavigationButton, this class
			// does not call PageManager.back itself.
			case BUTTON_TYPE_BACK: {
				if (mListener != null) {
					mListener.onNavigationButtonClick(this);
				}
				break;
			}
			default:
				break;
			}

		} else if (action == MotionEvent.ACTION_CANCEL) {
			mImageView.setImageResource(mImageResourceId);
		} else {
			result = false;
		}

		return result;
	}
}

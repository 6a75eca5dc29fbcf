package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.myfind.request.MyTabUserInfoRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;

/**
 * One icon button whose type, set by setType, picks both the picture and the tap action. Type
 * BUTTON_TYPE_MY also fetches an unread count and shows it as a badge.
 */
public class NavigationButton extends FrameLayout implements NetworkListener {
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
	 * home
	 */
	public final static int BUTTON_TYPE_HOME = 2;
	/**
	 * 聚焦按扭
	 */
	public final static int BUTTON_TYPE_FOCUS = 3;
	/**
	 * 搜索按钮
	 */
	public final static int BUTTON_TYPE_SEARCH = 4;
	/**
	 * 分享按钮
	 */
	public final static int BUTTON_TYPE_SHARE = 5;

	/**
	 * 个人中心
	 */
	public final static int BUTTON_TYPE_MY = 6;

	/**
	 * 设置
	 */
	public final static int BUTTON_TYPE_SETTING = 7;
	/**
	 * 对号
	 */
	public final static int BUTTON_TYPE_DUIHAO = 8;
	/**
	 * 叉号
	 */
	public final static int BUTTON_TYPE_CHAHAO = 9;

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
	private TTSImageView mImageView = null;

	private Context mContext = null;

	private TextView mNotificationView = null;

	private int mImageResourceId = 0;

	private CallbackListener mListener = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public NavigationButton(Context context) {
		super(context);

		mContext = context;

		mType = BUTTON_TYPE_NONE;

		// Stays hidden until setType is called with a type other than BUTTON_TYPE_NONE.
		this.setVisibility(View.GONE);

		this.setBackgroundColor(Color.TRANSPARENT);

		mImageView = new TTSImageView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				SystemTools.getInstance().changePixels(36),
				LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(layoutParams);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.addView(mImageView);
	}

	/**
	 * Only BUTTON_TYPE_MY does anything here. Each call sends a fresh request, and the reply
	 * arrives in onNetworkCallback.
	 */
	public void onDisplay() {
		if (mType == BUTTON_TYPE_MY) {
			MyTabUserInfoRequest request = new MyTabUserInfoRequest(this);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}

	/**
	 * mContext is cleared here, and updateNotificationState builds its badge from mContext.
	 */
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		mContext = null;
		if (mImageView != null) {
			mImageView.destroy();
		}

		if (mNotificationView != null) {
			mNotificationView.setBackgroundResource(0);
		}

		mListener = null;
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
		// mType is stored before the switch, so an unknown value still changes getType and the tap
		// behaviour while keeping the old image. Padding is set only for BACK and SHARE; other
		// types keep whatever padding an earlier call left.
		mType = buttonType;

		this.setVisibility(View.VISIBLE);

		switch (mType) {

		case BUTTON_TYPE_NONE:
			this.setVisibility(View.GONE);
			return;
		case BUTTON_TYPE_BACK: {
			mImageResourceId = R.drawable.navigation_back_button_r;
			this.setPadding(SystemTools.getInstance().changePixels(22), SystemTools.getInstance().changePixels(26), SystemTools.getInstance().changePixels(40), SystemTools.getInstance().changePixels(26));
		}
			break;
		case BUTTON_TYPE_HOME: {
			mImageResourceId = R.drawable.home_button_r;
		}
			break;
		case BUTTON_TYPE_FOCUS: {
			mImageResourceId = R.drawable.navigation_focus_center_button_r;
		}
			break;
		case BUTTON_TYPE_SEARCH: {
			mImageResourceId = R.drawable.navigation_search_button;
		}
			break;
		case BUTTON_TYPE_SHARE: {
			mImageResourceId = R.drawable.navigation_share_button_r;
			this.setPadding(SystemTools.getInstance().changePixels(24), SystemTools.getInstance().changePixels(26), SystemTools.getInstance().changePixels(24), SystemTools.getInstance().changePixels(26));
		}
			break;
		case BUTTON_TYPE_MY: {
			mImageResourceId = R.drawable.navigation_personal_button;
		}
			break;

		case BUTTON_TYPE_SETTING: {
			mImageResourceId = R.drawable.navigation_setting_button;
		}
			break;
		case BUTTON_TYPE_DUIHAO: {
			mImageResourceId = R.drawable.duihao_button_r;
		}
			break;
		case BUTTON_TYPE_CHAHAO: {
			mImageResourceId = R.drawable.chaohao_button_r;
		}
			break;
		default:
			return;
		}

		// Reached only for known types other than NONE.
		mImageView.displayImage(mImageResourceId, false);
	}

	/**
	 * 获取按钮的类型
	 * 
	 * @return
	 */
	public int getType() {
		return mType;
	}

	public void changeStateToSelected() {
		mImageView.displayImage(mImageResourceId, false);
	}

	public void changeStateToUnselected() {
		mImageView.displayImage(mImageResourceId, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN and UP are consumed so the gesture keeps arriving. Every other action returns
		// false.
		boolean result = true;
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			mImageView.displayImage(mImageResourceId, false);
		} else if (action == MotionEvent.ACTION_UP) {
			mImageView.setImageResource(mImageResourceId);

			switch (mType) {

			// NONE and BACK return early, so the listener never hears about them. All other types
			// notify it after their own action.
			case BUTTON_TYPE_NONE:
				return result;
			case BUTTON_TYPE_BACK: {
				PageManager.getInstance().back();
				return result;
			}
			case BUTTON_TYPE_HOME: {
				PageManager.getInstance().jumpToHome();
			}
				break;
			case BUTTON_TYPE_FOCUS: {
			}
				break;
			case BUTTON_TYPE_SEARCH: {
			}
				break;
			case BUTTON_TYPE_SHARE: {
			}
				break;
			case BUTTON_TYPE_MY: {
			}
				break;

			case BUTTON_TYPE_SETTING: {
				Page page = PageManager.getInstance().createPage(
						"UserSitePage", null);
				PageManager.getInstance().displayPage(page);
			}
				break;
			case BUTTON_TYPE_DUIHAO: {
			}
				break;
			case BUTTON_TYPE_CHAHAO: {
			}
				break;
			default:
				break;
			}

			if (mListener != null) {
				mListener.onNavigationButtonClick(this);
			}

		} else {
			result = false;
		}

		return result;
	}

	/**
	 * A count of 0 removes the badge and drops the view, so the next non-zero count builds a new
	 * one. Counts over 99 show as 99. Under 10 uses the 30 x 30 badge; 10 to 99 uses the 38 x 30
	 * badge for two digits. For example, 150 becomes a wide "99" and 7 a small "7". A negative
	 * count is not 0, so it takes the small badge.
	 */
	private void updateNotificationState(int count) {
		if (count == 0) {
			if (mNotificationView != null) {
				if (mNotificationView.getParent() != null) {
					this.removeView(mNotificationView);
				}
				mNotificationView = null;
			}
		} else {
			if (count > 99) {
				count = 99;
			}

			if (mNotificationView == null) {
				mNotificationView = new TextView(mContext);
				mNotificationView.setIncludeFontPadding(false);
				mNotificationView.setTextColor(Color.WHITE);
				mNotificationView.setTypeface(Typeface.DEFAULT);
				mNotificationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SystemTools.getInstance().changeFontPixels(16));
				mNotificationView.setGravity(Gravity.CENTER);
				this.addView(mNotificationView);
			}

			if (count < 10) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						SystemTools.getInstance().changeFontPixels(30),
						SystemTools.getInstance().changeFontPixels(30));
				// Margins are measured from the padded top-left, so the badge starts 21 units in
				// and overlaps the right part of the 36-wide icon.
				layoutParams.leftMargin = SystemTools.getInstance()
						.changePixels(21);
				layoutParams.topMargin = SystemTools.getInstance()
						.changePixels(11);
				mNotificationView.setLayoutParams(layoutParams);
				mNotificationView.setBackgroundResource(R.drawable.notification1);
			} else {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						SystemTools.getInstance().changeFontPixels(38),
						SystemTools.getInstance().changeFontPixels(30));
				layoutParams.leftMargin = SystemTools.getInstance()
						.changePixels(21);
				layoutParams.topMargin = SystemTools.getInstance()
						.changePixels(11);
				mNotificationView.setLayoutParams(layoutParams);
				mNotificationView.setBackgroundResource(R.drawable.notification2);
			}

			mNotificationView.setText("" + count);
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// The only request this class sends is MyTabUserInfoRequest, which this cast relies on.
		// The badge shows the sum of the two unread counts.
		MyTabUserInfoRequest request2 = (MyTabUserInfoRequest) request;
		int count = request2.getJobReadNo() + request2.getMessUnread();
		updateNotificationState(count);
	}
}

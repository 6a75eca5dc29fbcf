/*
 * Shows one list row: a round avatar, the user's name, a fan count, a combined "like" count, and a
 * follow button whose image follows the focus status. Callers construct the row, call setUI once
 * to build the child views, then call setProductInfo for each item it shows, with hide and display
 * controlling the avatar image and destroy ending its use. Tapping the avatar or name records a
 * statistic and opens that user's page. Tapping the button changes the status and image at once,
 * then sends an AttentionRequest. onNetworkCallback applies the status the server returns only
 * when the response belongs to the most recent request from this row.
 */
package com.fentavo.find.function.userinfolists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.focus.AttentionRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class UserInfoListView extends RelativeLayout implements NetworkListener,
		View.OnClickListener {

	/**
	 * Cleared by destroy along with the child views.
	 */
	private Context mContext = null;

	private RelativeLayout mRelativeLayout = null;
	private TTSImageView mHeadImage = null;
	private TextView topTextView = null;
	private TextView fenSiTextView = null;
	private TextView fenSiCountTextView = null;
	private TextView xiHuanTextView = null;
	private TextView xiHuanCountTextView = null;
	private View bottom_split_view = null;
	private TTSImageView rightImageView = null;

	/**
	 * The item currently bound to the row; display reads its avatar URL and onNetworkCallback
	 * writes the returned focus status back into it.
	 */
	private UserAttFaFavListUsers mInfo = null;

	/**
	 * Local copy of the focus status (codes listed in showStatus) that decides the next state when
	 * the button is tapped.
	 */
	private int status = 0;
	/**
	 * Set by destroy so that responses arriving later are ignored.
	 */
	private boolean isDestroyed = false;
	
	/**
	 * Zero means the row has no target user; a button tap then does nothing.
	 */
	private long toUserId = 0;
	/**
	 * Values 1, 2 and 3 choose the statistics event names, and 1 also changes which count is added
	 * to the collect count.
	 */
	private int comeSource =0;
	/**
	 * Makes display load the avatar only once until hide or setProductInfo clears it.
	 */
	private boolean isDisplaying = false;
	/**
	 * The latest request sent from this row, used to drop responses for earlier taps or for a
	 * previously bound item.
	 */
	private AttentionRequest mPendingRequest = null;
	
	/**
	 * The layout params are AbsListView params, so the row is meant to sit in a list. setUI must
	 * run before setProductInfo, display or hide, because those use views created there.
	 */
	public UserInfoListView(Context context ,int _comeSource) {
		super(context);
		mContext = context;
		comeSource = _comeSource;
		final AbsListView.LayoutParams cell_lp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(cell_lp);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
	}

	/**
	 * Unregisters from NetworkManager before tearing down. The null checks cover a row whose setUI
	 * was never called.
	 */
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		this.removeAllViews();
		mContext = null;
		isDestroyed = true;

		if (null != mHeadImage) {
			mHeadImage.destroy();
		}
		if (null != topTextView) {
			topTextView.setOnClickListener(null);
		}

		if (null != rightImageView) {
			rightImageView.destroy();
		}

	}
	
	/**
	 * Requires setProductInfo to have set mInfo first; draws the avatar as a 60 by 60 circle with
	 * a border in the row background color.
	 */
	public void display() {
		if (!isDisplaying) {
			isDisplaying = true;
			mHeadImage.setImageBitmapIsNull();
			mHeadImage.displayCircleImageAlphaWithBorder(mInfo.getUserHeadUrl(),
					60, 60, 0,Color.parseColor("#f5f5f5"));
		}
	}
	
	/**
	 * Clearing the flag lets the next display call load the avatar again.
	 */
	public void hide() {
		isDisplaying = false;
		mHeadImage.destroy();
	}

	/**
	 * The ids 10, 101, 102 and 103 anchor the BELOW and RIGHT_OF rules that follow, so changing an
	 * id means changing the rule that names it.
	 */
	public void setUI() {
		// head image
		mRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(140));
		lp.leftMargin = SystemTools.getInstance().changePixels(24);
		mRelativeLayout.setLayoutParams(lp);
		// The split line added at the end is placed BELOW this id.
		mRelativeLayout.setId(10);
		

		mHeadImage = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(60),
				SystemTools.getInstance().changePixels(60));
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		mHeadImage.setLayoutParams(lp1);
		mHeadImage.setOnClickListener(this);
		mRelativeLayout.addView(mHeadImage);
		// middle text
		topTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.topMargin = SystemTools.getInstance().changePixels(33);
		lp2.leftMargin = SystemTools.getInstance().changePixels(82);
		// A right margin of 150 keeps the name clear of the button, which takes 110 plus a 28
		// margin (138) from the right edge. All sizes pass through changePixels.
		lp2.rightMargin = SystemTools.getInstance().changePixels(150);
		topTextView.setIncludeFontPadding(false);
		topTextView.setSingleLine(true);
		topTextView.setTextColor(Color.BLACK);
		topTextView.setBackgroundColor(Color.TRANSPARENT);
		topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(30));
		topTextView.setLayoutParams(lp2);
		mRelativeLayout.addView(topTextView);
		topTextView.setEllipsize(TextUtils.TruncateAt.END);
		topTextView.getPaint().setFakeBoldText(true);
		topTextView.setOnClickListener(this);
		//fenSi 
		fenSiTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp3.bottomMargin = SystemTools.getInstance().changePixels(27);
		lp3.leftMargin = SystemTools.getInstance().changePixels(82);
		fenSiTextView.setIncludeFontPadding(false);
		fenSiTextView.setSingleLine(true);
		fenSiTextView.setTextColor(Color.parseColor("#999999"));
		fenSiTextView.setBackgroundColor(Color.TRANSPARENT);
		fenSiTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(24));
		fenSiTextView.setLayoutParams(lp3);
		mRelativeLayout.addView(fenSiTextView);
		fenSiTextView.setText( "粉丝" );
		fenSiTextView.setId(101);
		//粉丝的数量
		
		fenSiCountTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Places the fan count right after the fan label (id 101) with a 2 pixel gap.
		lp4.addRule(RelativeLayout.RIGHT_OF, 101);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp4.bottomMargin = SystemTools.getInstance().changePixels(27);
		lp4.leftMargin = SystemTools.getInstance().changePixels(2);
		fenSiCountTextView.setIncludeFontPadding(false);
		fenSiCountTextView.setSingleLine(true);
		fenSiCountTextView.setTextColor(Color.parseColor("#999999"));
		fenSiCountTextView.setBackgroundColor(Color.TRANSPARENT);
		fenSiCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(24));
		fenSiCountTextView.setLayoutParams(lp4);
		mRelativeLayout.addView(fenSiCountTextView);
		fenSiCountTextView.setId(102);
		//xi huan
		xiHuanTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The like label follows the fan count (id 102) with a wider gap of 34, separating the two
		// label/count pairs.
		lp5.addRule(RelativeLayout.RIGHT_OF, 102);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp5.bottomMargin = SystemTools.getInstance().changePixels(27);
		lp5.leftMargin = SystemTools.getInstance().changePixels(34);
		xiHuanTextView.setIncludeFontPadding(false);
		xiHuanTextView.setSingleLine(true);
		xiHuanTextView.setTextColor(Color.parseColor("#999999"));
		xiHuanTextView.setBackgroundColor(Color.TRANSPARENT);
		xiHuanTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(24));
		xiHuanTextView.setLayoutParams(lp5);
		mRelativeLayout.addView(xiHuanTextView);
		xiHuanTextView.setText("喜欢" );
		xiHuanTextView.setId(103);
		
		//xi huan count
		xiHuanCountTextView = new TextView(mContext);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.RIGHT_OF, 103);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp6.bottomMargin = SystemTools.getInstance().changePixels(27);
		lp6.leftMargin = SystemTools.getInstance().changePixels(2);
		xiHuanCountTextView.setIncludeFontPadding(false);
		xiHuanCountTextView.setSingleLine(true);
		xiHuanCountTextView.setTextColor(Color.parseColor("#999999"));
		xiHuanCountTextView.setBackgroundColor(Color.TRANSPARENT);
		xiHuanCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools
				.getInstance().changeFontPixels(24));
		xiHuanCountTextView.setLayoutParams(lp6);
		mRelativeLayout.addView(xiHuanCountTextView);
		//right image
		rightImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(110), SystemTools
						.getInstance().changePixels(60));
		lp7.rightMargin = SystemTools.getInstance().changePixels(28);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp7.addRule(RelativeLayout.CENTER_VERTICAL);
		rightImageView.setLayoutParams(lp7);
		// Shows the "add follow" image until setProductInfo applies the real status.
		rightImageView.displayImage(R.drawable.jiaguanzhu,false);
		mRelativeLayout.addView(rightImageView);
		rightImageView.setOnClickListener(this);

		// The row container is added before the split line, whose BELOW rule refers to id 10.
		this.addView(mRelativeLayout);
		// bottom split
		bottom_split_view = new View(mContext);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(1));
		lp.leftMargin = SystemTools.getInstance().changePixels(24);
		lp.addRule(RelativeLayout.BELOW, 10);
		bottom_split_view.setLayoutParams(lp);
		bottom_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		this.addView(bottom_split_view);
		
	}

	/**
	 * Clearing mPendingRequest means any response for the item previously bound here will not
	 * change the new item.
	 */
	public void setProductInfo(final UserAttFaFavListUsers info) {
		Log.e("TAG","88888888888888888888888888888888888888888888888888" );
		mInfo = info;
		toUserId = mInfo.getUserId();
		mPendingRequest = null;

		status = info.getFocusStatus();
		showStatus(status);
		// Reset so that display reloads the avatar for the new item instead of returning early.
		isDisplaying = false;
		topTextView.setText(mInfo.getUserName());
		display();
		fenSiCountTextView.setText(String.valueOf(mInfo.getFansCount()));
		// For source 1 the count is collect plus love; otherwise it is collect plus like. For
		// example, collect 3 and like 4 shows "7".
		if (comeSource == 1) {
			xiHuanCountTextView.setText(String.valueOf(mInfo.getCollectCount()+mInfo.getLoveCount()));
		} else {
			xiHuanCountTextView.setText(String.valueOf(mInfo.getCollectCount()+mInfo.getLikeCount()));
		}
		
	}

	/**
	 * Cases 1 to 3 also set VISIBLE, so a row previously hidden by code 5 shows again. An unknown
	 * code leaves the button as it was. INVISIBLE keeps the button's space in the layout.
	 */
	private void showStatus(int showStatus) {
		// 1 加关注 2 已关注 3 互相关注 5 隐藏按钮

		Log.e("TAG","status=="+status);

		switch (showStatus) {
		case 1:
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.displayImage(R.drawable.jiaguanzhu,false);

			break;
		case 2:
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.displayImage(R.drawable.yiguanzhu,false);
			break;
		case 3:
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.displayImage(R.drawable.huxiangguanzhu,false);
			break;

		case 5:
			rightImageView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server to move from the current user to toUserId into _status, with type 7. The
	 * request is stored as pending before sending, so the callback can match it.
	 */
	private void getRequest(int _status){
		Log.e("TAG","status22222222222222=="+status);
		AttentionRequest attentionRequest = new AttentionRequest(this);
		attentionRequest.setType(7);
		attentionRequest
				.setFromUserId(ConfigManager.getInstance().getCurrentUserIdLong());
		attentionRequest.setToUserId(toUserId);
		attentionRequest.setFocusStatus(_status);
		mPendingRequest = attentionRequest;

		NetworkManager.getInstance().sendNetworkRequest(attentionRequest);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (isDestroyed) {
			return;
		}
		// On a network failure, only a toast appears, and the button keeps the state onClick gave
		// it.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (request instanceof AttentionRequest) {
			final AttentionRequest attentionRequest = (AttentionRequest) request;
			int returnStatus = attentionRequest.getRetrunStatus();
			// 需要刷新粉丝和关注的数量

			PageManager.getInstance().changeState(8);
			UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
			// With rapid taps, only the response to the last request updates the row.
			if (attentionRequest != mPendingRequest) {
				return;
			}
			// Saved into the item so that rebinding shows the server's state. A code other than 1
			// to 3 updates the item but leaves the button and status as they are.
			mInfo.setFocusStatus(returnStatus);
			switch (returnStatus) {
			case 1:
				rightImageView.displayImage(R.drawable.jiaguanzhu,false);
				status = 1;
				break;

			case 2:
				rightImageView.displayImage(R.drawable.yiguanzhu,false);
				status = 2;

				break;
			case 3:
				rightImageView.displayImage(R.drawable.huxiangguanzhu,false);
				status = 3;
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (v == mHeadImage || v == topTextView) {
			switch (comeSource) {
			case 1:
				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_setting_findfriends_detail_click",
						null, false);
				break;
			case 2:
				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_personal_focus_detail_click", null,
						false);
				break;
				
			case 3:
				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_personal_follow_detail_click",
						null, false);
				break;

			default:
				break;
			}
			
			// The row for the current user opens no page.
			if (ConfigManager.getInstance().getCurrentUserIdLong() != toUserId) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", "" +toUserId);
				Page page = PageManager.getInstance().createPage("MyPage", params);
				PageManager.getInstance().displayPage(page);

			}

		} else if (v == rightImageView) {

			// A logged-out user is sent to the login page and the status is left unchanged.
			if (!ConfigManager.getInstance().isUserLoginNow()) {
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
				return;
			} else if (ConfigManager.getInstance().getCurrentUserIdLong() != 0
					&& !"0".equals(ConfigManager.getInstance()
							.getCurrentUserIdString())) {

				if (0 == toUserId) {
					return;
				}
				// 请求
				switch (status) {
				case 1:
					status = 2;
					showStatus(status);
					getRequest(status);
					break;
				case 2:
					status = 1;
					showStatus(status);
					getRequest(status);
					break;
				case 3:
					status = 1;
					showStatus(status);
					getRequest(status);
					break;
				default:
					break;

				}
				
				// The statistic is recorded even when the status switch sent no request.
				switch (comeSource) {
				case 1:
					StatisticsManager.getInstance().addStatistics(
							"V2_7_0_personal_ffadd_focus_button_click",
							null, false);
					break;
				case 2:
					StatisticsManager.getInstance().addStatistics(
							"V2_6_1_personal_focus_button_click",
							null, false);
					break;					
				case 3:
					StatisticsManager.getInstance().addStatistics(
							"V2_6_1_personal_follow_button_click",
							null, false);
					break;

				default:
					break;
				}
			}
		}

	}

}

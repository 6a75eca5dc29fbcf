/*
 * Builds one row of a user ranking list in code: a round head image with the rank number under it,
 * a grade label, the nick, up to three tags, a solved count and a follow button, all above a thin
 * separator. The owner constructs the row, calls setUI once to create the child views, then calls
 * setProductInfo each time the recycled row shows a user. As the row scrolls, display and hide
 * load and release the head image, and destroy is called at the end. Tapping the follow button
 * sends an AttentionRequest through NetworkManager and updates status. onNetworkCallback then
 * applies the reply to whichever DaRenInfo the request was sent for, so a reply for a row that now
 * shows another user leaves the screen alone.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.find.info.DaRenInfo;
import com.fentavo.find.function.focus.AttentionRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class FindRankingUserInfoView extends RelativeLayout implements NetworkListener, View.OnClickListener {

	/**
	 * Scratch layout params reused for every child in setUI and addTagView. Each child keeps the
	 * object it was given, so a new one is assigned before every use.
	 */
	private RelativeLayout.LayoutParams lp = null;
	private Context mContext = null;
	private RelativeLayout mRelativeLayout = null;
	
	private TTSImageView mHeadImage = null;
	private TextView rankingNameTextView = null, nameTextView = null;
	private LinearLayout tagLinearLayout = null;
	private TextView tagTextView = null;
	private View bottom_split_view = null;
	private ImageView rightImageView = null;
	private TextView resolveCountTextView = null, positionTextView = null;
	
	private DaRenInfo mInfo = null;
	/**
	 * Follow status the button shows now: 0 and 5 hide it, and 1 to 3 each pick an icon. After a
	 * tap it can run ahead of mInfo.fouce until the reply arrives.
	 */
	private int status = 0;
	// The user each follow request was sent for, so a reply reaches the right user.
	private IdentityHashMap<NetworkRequest, DaRenInfo> pendingInfos = new IdentityHashMap<NetworkRequest, DaRenInfo>();

	/**
	 * Set by destroy; from then on onNetworkCallback ignores replies.
	 */
	private boolean isDestroyed = false;
	
	/**
	 * Copied from mInfo.userId. A value of 0 means there is no target, and the follow button then
	 * does nothing.
	 */
	private long toUserId = 0L;
	/**
	 * Where the list is shown. Only the value 1 records statistics events on taps.
	 */
	private int comeSource = 1;
	
	/**
	 * True once the head image has been loaded for the current mInfo, so repeated display calls do
	 * not reload it.
	 */
	private boolean isDisplaying = false;

	
	/**
	 * Sets only the row's own height and background. setUI must run before setProductInfo, display
	 * or any tap, because the child views are created there.
	 */
	public FindRankingUserInfoView(Context context, int _comeSource) {
		super(context);
		this.mContext = context;
		this.comeSource = _comeSource;
		AbsListView.LayoutParams cell_lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(180));
		this.setLayoutParams(cell_lp);
		this.setBackgroundColor(Color.WHITE);
		
	}
	
	/**
	 * Clears the old bitmap first, so a recycled row does not show the previous user's head while
	 * the new one loads. Needs setUI and setProductInfo first, because it reads mHeadImage and
	 * mInfo.
	 */
	public void display(){
		if(isDisplaying == false){
			mHeadImage.setImageBitmapIsNull();
			mHeadImage.displayCircleImageAlphaWithBorder(mInfo.headUrl, 60, 60, 0, Color.WHITE);
			isDisplaying = true;
		}
	}

	/**
	 * Releases the head image and clears isDisplaying, so the next display call reloads it.
	 */
	public void hide(){
		isDisplaying = false;
		mHeadImage.destroy();
	}
	
	/**
	 * Unregisters from NetworkManager and marks the row destroyed, so late replies are ignored.
	 * mContext is cleared here, so setUI, and setProductInfo with tags, must not be called
	 * afterwards.
	 */
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		this.removeAllViews();
		this.mContext = null;
		isDestroyed = true;
		
		if(mHeadImage != null){
			mHeadImage.destroy();
		}
		
		if(nameTextView != null){
			nameTextView.setOnClickListener(null);
		}
		
		if(rightImageView != null){
			rightImageView.setImageBitmap(null);
		}
		
		if(tagTextView != null){
			// tagTextView holds only the last tag built by addTagView, so only that tag's
			// background is cleared here.
			tagTextView.setBackgroundResource(0);
		}
		
		if(rightImageView != null){
			rightImageView.setImageResource(0);
		}
	} 
	
	/**
	 * Child views are tied together by the fixed ids used in RelativeLayout rules: 20 is the head,
	 * 30 the grade label, 40 the tag row and 50 the solved label. RelativeLayout resolves these
	 * ids at layout time, which is why setId can come after addView. Changing an id means changing
	 * every rule that names it.
	 */
	public void setUI() {
		mRelativeLayout = new RelativeLayout(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.leftMargin = SystemTools.getInstance().changePixels(24);
		mRelativeLayout.setLayoutParams(lp);
		mRelativeLayout.setId(10);
		
		mHeadImage = new TTSImageView(mContext);
		lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(60), SystemTools.getInstance().changePixels(60));
		lp.topMargin = SystemTools.getInstance().changePixels(30);
		mHeadImage.setLayoutParams(lp);
		mHeadImage.setOnClickListener(this);
		mHeadImage.setId(20);
		
		positionTextView = new TextView(mContext);
		lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(60), LayoutParams.WRAP_CONTENT);
		// Places the rank number under the head image (id 20). It has the same 60 width as the
		// head, so the centred number lines up with it.
		lp.addRule(RelativeLayout.BELOW, 20);
		lp.topMargin = SystemTools.getInstance().changePixels(10);
		positionTextView.setIncludeFontPadding(false);
		positionTextView.setSingleLine(true);
		positionTextView.setTextColor(Color.parseColor("#b2b2b2"));
		positionTextView.setBackgroundColor(Color.TRANSPARENT);
		positionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(20));
		positionTextView.setPadding(SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(10));
		positionTextView.setLayoutParams(lp);
		positionTextView.getPaint().setFakeBoldText(true);
		mRelativeLayout.addView(positionTextView);
		
		positionTextView.setGravity(Gravity.CENTER);
		
		mRelativeLayout.addView(mHeadImage);
		
		rankingNameTextView = new TextView(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, 20);
		lp.topMargin = SystemTools.getInstance().changePixels(27);
		lp.leftMargin = SystemTools.getInstance().changePixels(20);
		rankingNameTextView.setIncludeFontPadding(false);
		rankingNameTextView.setSingleLine(true);
		rankingNameTextView.setTextColor(Color.WHITE);
		rankingNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(26));
		rankingNameTextView.setPadding(SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5));
		rankingNameTextView.setGravity(Gravity.CENTER);
		rankingNameTextView.setLayoutParams(lp);
		mRelativeLayout.addView(rankingNameTextView);
		rankingNameTextView.setId(30);
		
		nameTextView = new TextView(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits right of the grade label. The 150 right margin keeps it clear of the
		// follow button, and an ellipsis cuts off longer names.
		lp.addRule(RelativeLayout.RIGHT_OF, 30);
		lp.topMargin = SystemTools.getInstance().changePixels(26);
		lp.leftMargin = SystemTools.getInstance().changePixels(10);
		lp.rightMargin = SystemTools.getInstance().changePixels(150);
		nameTextView.setIncludeFontPadding(false);
		nameTextView.setSingleLine(true);
		nameTextView.setTextColor(Color.BLACK);
		nameTextView.setBackgroundColor(Color.TRANSPARENT);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(28));
		nameTextView.setLayoutParams(lp);
		mRelativeLayout.addView(nameTextView);
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		nameTextView.setPadding(0, SystemTools.getInstance().changePixels(6), 0, 0);
		nameTextView.getPaint().setFakeBoldText(true);
		nameTextView.setOnClickListener(this);
		
		tagLinearLayout = new LinearLayout(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, 20);
		// The tag row starts under the grade label and to the right of the head.
		lp.addRule(RelativeLayout.BELOW, 30);
		lp.topMargin = SystemTools.getInstance().changePixels(18);
		lp.leftMargin = SystemTools.getInstance().changePixels(20);
		lp.rightMargin = SystemTools.getInstance().changePixels(150);
		tagLinearLayout.setLayoutParams(lp);
		tagLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mRelativeLayout.addView(tagLinearLayout);
		tagLinearLayout.setId(40);
		
		
		
		
		rightImageView = new ImageView(mContext);
		lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(110), SystemTools.getInstance().changePixels(60));
		lp.rightMargin = SystemTools.getInstance().changePixels(28);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		rightImageView.setLayoutParams(lp);
		// Starts with the follow icon; showStatus replaces it once setProductInfo supplies the
		// real status.
		rightImageView.setImageResource(R.drawable.jiaguanzhu);
		mRelativeLayout.addView(rightImageView);
		rightImageView.setOnClickListener(this);
		
		
		TextView resolveTextView = new TextView(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(62));
		lp.addRule(RelativeLayout.RIGHT_OF, 20);
		lp.addRule(RelativeLayout.BELOW, 40);
		lp.leftMargin = SystemTools.getInstance().changePixels(20);
		resolveTextView.setIncludeFontPadding(false);
		resolveTextView.setSingleLine(true);
		resolveTextView.setTextColor(Color.BLACK);
		resolveTextView.setBackgroundColor(Color.TRANSPARENT);
		resolveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(22));
		resolveTextView.setLayoutParams(lp);
		mRelativeLayout.addView(resolveTextView);
		
		resolveTextView.setGravity(Gravity.CENTER);
		resolveTextView.setOnClickListener(this);
		resolveTextView.setText("成功解决");
		
		resolveTextView.setId(50);
		
		
		
		resolveCountTextView = new TextView(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(62));
		// The count sits on the same line as the solved label, just right of it (id 50).
		lp.addRule(RelativeLayout.BELOW, 40);
		lp.addRule(RelativeLayout.RIGHT_OF, 50);
		lp.leftMargin = SystemTools.getInstance().changePixels(12);
		resolveCountTextView.setIncludeFontPadding(false);
		resolveCountTextView.setSingleLine(true);
		resolveCountTextView.setTextColor(Color.parseColor("#ea5250"));
		resolveCountTextView.setBackgroundColor(Color.TRANSPARENT);
		resolveCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(22));
		resolveCountTextView.setLayoutParams(lp);
		mRelativeLayout.addView(resolveCountTextView);
		
		resolveCountTextView.setGravity(Gravity.CENTER);
		resolveCountTextView.setOnClickListener(this);
		
		// mRelativeLayout is added before the separator, so the separator is drawn over it along
		// the bottom edge.
		addView(mRelativeLayout);
		
		bottom_split_view = new View(mContext);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
		lp.leftMargin = SystemTools.getInstance().changePixels(24);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		bottom_split_view.setLayoutParams(lp);
		bottom_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		addView(bottom_split_view);
	}

	/**
	 * Binds a user to the row, which may be recycled from another user. toUserId and status are
	 * copied from info so that taps act on this user, and position is shown unchanged as the rank
	 * text. Setting isDisplaying to false before display forces the new head image to load.
	 */
	public void setProductInfo(DaRenInfo info, int position) {
		mInfo = info;
		toUserId = mInfo.userId;
		status = info.fouce;
		showStatus(status);
		nameTextView.setText(mInfo.nick);
		resolveCountTextView.setText(String.valueOf(mInfo.amount));
		rankingNameTextView.setText(mInfo.grade);
		// A null or empty color leaves the grade label's previous background in place.
		if(mInfo.color != null && !"".equals(mInfo.color)){
			rankingNameTextView.setBackgroundColor(Color.parseColor(mInfo.color));
		}
		
		if(mInfo.metier != null && mInfo.metier.size() > 0){
			addTagView(mInfo.metier);
		} else if(tagLinearLayout != null){
			// a recycled cell must not keep the previous user's tags
			tagLinearLayout.removeAllViews();
		}
		positionTextView.setText(String.valueOf(position));

		isDisplaying = false;
		
		display();
	}
	
	/**
	 * Rebuilds the tag row from at most the first three entries, each followed by a 10 by 10
	 * spacer view. For five entries the row gets three tags and three spacers, six children in
	 * all.
	 */
	private void addTagView(List<String> metierList){
		
		int tagLength = metierList.size();
		if(tagLength > 3){
			tagLength = 3;
		}
		
		if(tagLinearLayout != null){
			tagLinearLayout.removeAllViews();
		}
		
		for(int i = 0; i < tagLength; i++){
			tagTextView = new TextView(mContext);
			
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tagTextView.setIncludeFontPadding(false);
			tagTextView.setSingleLine(true);
			tagTextView.setTextColor(Color.parseColor("#b2b2b2"));
			tagTextView.setBackgroundResource(R.drawable.find_tags_cell_all_focus);
			tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(22));
			tagTextView.setPadding(SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5));
			tagTextView.setLayoutParams(lp);
			tagTextView.setText(metierList.get(i).toString());
			tagLinearLayout.addView(tagTextView);
			
			View view = new View(mContext);
			lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(10));
			view.setLayoutParams(lp);
			tagLinearLayout.addView(view);
		}
	}
	
	/**
	 * Statuses 0 and 5 hide the button with INVISIBLE, so the layout keeps its space. Any value
	 * other than 0, 1, 2, 3 or 5 leaves the button unchanged.
	 */
	private void showStatus(int showStatus) {
		switch (showStatus) {
		case 0:
			rightImageView.setVisibility(View.INVISIBLE);
			break;

		case 1:
			rightImageView.setVisibility(View.VISIBLE);
			// 加关注
			rightImageView.setImageResource(R.drawable.jiaguanzhu);
			break;

		case 2:
			rightImageView.setVisibility(View.VISIBLE);
			// 已关注
			rightImageView.setImageResource(R.drawable.yiguanzhu);
			break;

		case 3:
			rightImageView.setVisibility(View.VISIBLE);
			// 互相关注
			rightImageView.setImageResource(R.drawable.huxiangguanzhu);
			break;

		case 5:
			rightImageView.setVisibility(View.INVISIBLE);
			break;

		}
	}
	
	/**
	 * Sends a follow request from the current user to toUserId, asking for _status. The request is
	 * stored with the current mInfo before it is sent. Because the map compares requests by
	 * identity, the reply still finds its user after the row has been rebound.
	 */
	private void getRequest(int _status) {
		AttentionRequest attentionRequest = new AttentionRequest(this);

		attentionRequest.setType(7);
		attentionRequest.setFromUserId(ConfigManager.getInstance()
				.getCurrentUserIdLong());
		attentionRequest.setToUserId(toUserId);
		attentionRequest.setFocusStatus(_status);
		pendingInfos.put(attentionRequest, mInfo);
		NetworkManager.getInstance().sendNetworkRequest(attentionRequest);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		
		if (isDestroyed) {
			return;
		}

		// Removing the entry keeps pendingInfos from growing. sentInfo is null for any request
		// that getRequest did not send.
		DaRenInfo sentInfo = pendingInfos.remove(request);

		// On a network error a toast is shown, and if this cell still shows the same user the
		// status changed in onClick is set back to the last known one.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT)
					.show();
			if (sentInfo != null && sentInfo == mInfo) {
				// mInfo.fouce holds the last confirmed status, because only successful replies
				// write it.
				status = mInfo.fouce;
				showStatus(status);
			}
			
		} else if (request instanceof AttentionRequest) {
			
			AttentionRequest attentionRequest = (AttentionRequest) request;
			int returnStatus = attentionRequest.getRetrunStatus();
			
			PageManager.getInstance().changeState(8);
			// The returned status is stored on the user the request was for, even if the row now
			// shows someone else. Rebinding that user later then shows the confirmed state.
			if (sentInfo != null) {
				sentInfo.fouce = returnStatus;
			}
			// A reply for a user this row no longer shows must not touch the button.
			if (sentInfo != mInfo) {
				return;
			}
			// Unlike showStatus, this changes only the icon, not its visibility. Values other than
			// 1 to 3 leave status and the icon as they were, although fouce has already taken the
			// returned value.
			switch (returnStatus) {
			case 1:

				rightImageView.setImageResource(R.drawable.jiaguanzhu);
				status = 1;
				break;

			case 2:

				rightImageView.setImageResource(R.drawable.yiguanzhu);
				status = 2;
				break;

			case 3:

				rightImageView.setImageResource(R.drawable.huxiangguanzhu);
				status = 3;
				break;

			default:
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Drops taps that follow a previous one too quickly, before any branch runs. Taps on the
		// solved label and count also reach here but match no branch.
		if(CommonTools.isFastDoubleClick()){
			return;
		}
		
		if (v == mHeadImage || v == nameTextView) {
			
			// Tapping your own row does nothing.
			if (ConfigManager.getInstance().getCurrentUserIdLong() == toUserId) {
				
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
				switch (comeSource) {
				case 1:
					StatisticsManager.getInstance().addStatistics(
							"V2_7_0_find_ranking_detail_click", map, false);
					break;

				default:
					break;
				}
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The user id is passed to the page as a string.
				params.put("userId", "" + toUserId);

				Page page = PageManager.getInstance().createPage("MyPage",
						params);
				PageManager.getInstance().displayPage(page);
			}

		} else if (v == rightImageView) {
			boolean islogin = ConfigManager.getInstance().isUserLoginNow();

			if (!islogin) {
				Page page = PageManager.getInstance().createPage("LoginPage",
						null);
				PageManager.getInstance().displayPage(page);
				return;
			}

			// If the logged-in session has no usable user id (0 as a number or "0" as a string),
			// nothing is sent.
			if (ConfigManager.getInstance().getCurrentUserIdLong() == 0
					|| "0".equals(ConfigManager.getInstance()
							.getCurrentUserIdString())) {
				return;
			}
			if (0 == toUserId) {
				return;
			}

			// Status 1 asks for 2 without changing the icon, which changes only when the reply
			// arrives. Statuses 2 and 3 ask for 1 and show the follow icon at once. Status 0 or 5
			// sends no request, but the statistics below are still recorded.
			switch (status) {
			case 1:
				// 已关注
				status = 2;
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

			}
			
			if (comeSource == 1) {
				StatisticsManager.getInstance().addStatistics(
						"V2_7_0_find_ranking_follow_button_click", null, false);
			}else if(comeSource == 2){
			}

		}
	}
}

/*
 * Builds the Weibo invite screen: a navigation bar whose right text sends the invite, the launcher
 * icon, a message field limited to 110 characters with a remaining-count label, and a divider.
 * Tapping the right text uploads the message as a status with the launcher bitmap through the Sina
 * SDK, and this view receives the reply as its RequestListener. On the first reply shaped like a
 * created status, it comments on that status once per invited friend with an @ mention, empties
 * invitedList, sends an AddScoresRequest whose reply comes back through onNetworkCallback,
 * notifies FindFriendsPage and goes back. isComment keeps that sequence to a single run.
 */
package com.fentavo.find.function.personal.findfriends.weibo.invition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.CommentsAPI;
import com.sina.weibo.sdk.openapi.ErrorInfo;
import com.sina.weibo.sdk.openapi.Status;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.fentavo.find.R;
import com.fentavo.find.function.personal.findfriends.info.WeiboFriendsInfo;
import com.fentavo.find.function.personal.findfriends.request.AddScoresRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;
import java.util.LinkedList;

public class SinaInvitionFriendsView extends RelativeLayout implements NavigationBar.RightTextViewOnClickListener,RequestListener,NetworkListener,TextWatcher{

	private NavigationState mNavigationState = null;
	private NavigationBar mNavigationBar = null;
	
	
	private TTSImageView imageView = null;
	
	private EditText editTextView = null;
	
	private View divider = null;
	
	private TextView textView = null;
	
	private StatusesAPI mStatusesAPI = null;
	
	/**
	 * Created in onRightTextViewClickListener and used in onComplete, so onComplete depends on a
	 * tap having happened first.
	 */
	private CommentsAPI mCommentsAPI = null;

	private Context mContext = null;
	
	/**
	 * The same list object the page received; onComplete clears it after commenting.
	 */
	LinkedList<WeiboFriendsInfo> invitedList = null;
	
	/**
	 * Becomes true once the status reply has been handled. After that, onComplete ignores every
	 * later reply, including replies to the comments it posted with this same listener.
	 */
	private boolean isComment = false;
	
	/**
	 * Builds no children and leaves every field null; only the two-argument constructor creates
	 * the screen.
	 */
	public SinaInvitionFriendsView(Context context) {
		super(context);
	}
	
	public SinaInvitionFriendsView(Context context, LinkedList<WeiboFriendsInfo> infoList) {
		super(context);
		
		mContext = context;
		
		invitedList = infoList;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
		setBackgroundColor(Color.parseColor("#ffffff"));
		
        mNavigationState = new NavigationState();
        mNavigationState.setLeftButtonType(1);
        mNavigationState.setRightTextViewType(1);

        mNavigationBar = new NavigationBar(mContext, mNavigationState);

        RelativeLayout.LayoutParams navigation_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                NavigationBar.NAVIGATION_BAR_HEIGHT);
        navigation_params.topMargin = 0;
        mNavigationBar.setLayoutParams(navigation_params);
        mNavigationBar.setRightTextViewText("邀请");
        mNavigationBar.setRightTextViewListener(this);
        mNavigationBar.setRightTextViewTextColor(Color.parseColor("#ea5862"));
        addView(mNavigationBar);
        
		int margin = SystemTools.getInstance().changePixels(20);
        
		// The icon is 120 wide at left margin 20, so its right edge falls at 140, where the
		// message field begins.
		imageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(120),
				SystemTools.getInstance().changePixels(120));
		imageParams.topMargin = SystemTools.getInstance().changePixels(108);
		imageParams.leftMargin = margin;
		imageView.setLayoutParams(imageParams);
		imageView.displayImage(R.drawable.ic_launcher,false);
		addView(imageView);
		
		
		editTextView = new EditText(mContext);
		// Width is the screen width minus the 140-wide left margin, so the field reaches the right
		// edge; it spans rows 108 to 338.
		RelativeLayout.LayoutParams textEditParams = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(140),
				SystemTools.getInstance().changePixels(230));
		textEditParams.topMargin = SystemTools.getInstance().changePixels(108);
		textEditParams.leftMargin = SystemTools.getInstance().changePixels(140);
	
		editTextView.setPadding(margin, margin, margin, margin);
		editTextView.setLayoutParams(textEditParams);
		
		editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(110)});// 设置字数限制
		editTextView.setBackgroundColor(Color.TRANSPARENT);
		editTextView.setTextColor(Color.parseColor("#333333"));
		editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(28));
		
		editTextView.setText("给你推荐一个超好用的手机APP，名字叫“淘淘搜”，能在手机上进行比价，也有好多超值购物推荐和优惠团购信息，赶紧下一个看看>>");
		editTextView.setIncludeFontPadding(false);
		editTextView.setSingleLine(false);
		editTextView.addTextChangedListener(this);
		editTextView.setGravity(Gravity.TOP | Gravity.LEFT);
		addView(editTextView);
		
		divider = new View(mContext);
		RelativeLayout.LayoutParams  dividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				SystemTools.getInstance().changePixels(1));
		
		// Sits 30 below the message field's bottom edge at 108 + 230 = 338.
		dividerParams.topMargin = SystemTools.getInstance().changePixels(368);
		divider.setLayoutParams(dividerParams);
		
		divider.setBackgroundColor(Color.parseColor("#d8d8d8"));
		addView(divider);
		
		textView = new TextView(mContext);
		// Initial count is 110 minus the length of the preset text, matching the LengthFilter
		// limit.
		int canInputWordNum = 110 - editTextView.getText().length();
		textView.setText(""+canInputWordNum);
		
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		// At 330, the counter overlaps the lower edge of the message field, which ends at 338, and
		// is right-aligned with a 30 margin.
		textViewParams.topMargin = SystemTools.getInstance().changePixels(330);
		textViewParams.rightMargin = SystemTools.getInstance().changePixels(30);
		textViewParams.addRule(ALIGN_PARENT_RIGHT);
		textView.setLayoutParams(textViewParams);
		
		textView.setTextColor(Color.parseColor("#999999"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(24));
		addView(textView);
	}
	
	/**
	 * Called by the page after its exit animation. It removes the children, stops NetworkManager
	 * callbacks to this view, releases the image view and drops the context.
	 */
	public void destroy() {
		removeAllViews();
		NetworkManager.getInstance().removeNetworkListener(this);
		imageView.destroy();
		mContext = null;
	}

	/**
	 * A rapid repeat tap returns early through isFastDoubleClick. The token is built from the Sina
	 * uid and token stored in ConfigManager, so no login step runs here. The launcher drawable is
	 * cast to BitmapDrawable to get the bitmap sent with the status, and the message is uploaded
	 * with a fixed link appended. mCommentsAPI is built afterwards with the same token for
	 * onComplete.
	 */
	@Override
	public void onRightTextViewClickListener() {
		
		if(CommonTools.isFastDoubleClick()){
			return;
		}
		StatisticsManager.getInstance().addStatistics("V2_7_0_personal_ffadd_weibo_send_click", null, false);
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(""+ConfigManager.getInstance().getSinaUserId());
		accessToken.setToken(ConfigManager.getInstance().getSinaToken());
		
		Drawable draw = getResources().getDrawable(R.drawable.ic_launcher);
		draw.setCallback(null);  
		Bitmap bitmap = ((BitmapDrawable)draw).getBitmap();
		mStatusesAPI = new StatusesAPI(accessToken);
		mStatusesAPI.upload(editTextView.getText()+"http://m.shop.example/mobile/tts.html", bitmap, null, null, this);
		
		mCommentsAPI = new CommentsAPI(accessToken);
	
	}

	
	/**
	 * Only a non-empty reply starting with {"created_at" is treated as the new status.
	 * Status.parse supplies its id, which is parsed as a long and used as the target of every
	 * comment. Each comment repeats the message after an @ mention of the friend's sinaNick, and
	 * each friend is then marked with focusStatus 0.
	 */
	@Override
	public void onComplete(String value) {
		if (!TextUtils.isEmpty(value) && !isComment) {
			if (value.startsWith("{\"created_at\"")) {
				// 调用 Status#parse 解析字符串成微博对象
				Status status = Status.parse(value);
				for(WeiboFriendsInfo item:invitedList){
					mCommentsAPI.create("@"+item.sinaNick+" "+editTextView.getText()+"http://m.shop.example/mobile/tts.html",Long.parseLong(status.id),false,this);
					//处理完毕的
					item.focusStatus = 0;
				}
				
					isComment = true;
					
					invitedList.clear();
					
				// 调加分接口
				AddScoresRequest addScoresRequest = new AddScoresRequest(this);
				addScoresRequest.setUid(ConfigManager.getInstance().getUserId());
				NetworkManager.getInstance().sendNetworkRequest(addScoresRequest);
	        	HashMap<String, Object> params = new HashMap<String, Object>();
	        	params.put("FinishInvition", true);
	    	    Page currPage = PageManager.getInstance().getPage("FindFriendsPage");
	            if (currPage != null) {
	            	currPage.onReceivePageParams(params);
	            }
				PageManager.getInstance().back();
			}
		}
	}

	/**
	 * Parses the SDK error message with ErrorInfo and shows the result as a long toast, for both
	 * upload and comment failures, since both use this listener.
	 */
	@Override
	public void onWeiboException(WeiboException e) {
		ErrorInfo info = ErrorInfo.parse(e.getMessage());
		Toast.makeText(SystemTools.getInstance().getAppContext(), info.toString(), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A network failure shows a generic toast. For an AddScoresRequest with a non-empty state,
	 * that state is shown; when a user is logged in and the state contains 成功, the current user's
	 * info is requested again.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(),
					"网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof AddScoresRequest) {
				AddScoresRequest addScoresRequest = (AddScoresRequest) request;
				if (!addScoresRequest.getState().equals("")) {
					Toast.makeText(SystemTools.getInstance().getAppContext(),
							addScoresRequest.getState(), Toast.LENGTH_SHORT).show();
					if(ConfigManager.getInstance().isUserLoginNow()&&addScoresRequest.getState().contains("成功")){
						UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
					}
				}
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Recomputed from the field's whole text on every change rather than from the change
	 * arguments; for example, 60 characters show 50.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int canInputWordNum = 110 - editTextView.getText().length();
		if(canInputWordNum<0){
			textView.setText(""+0);
		}
		textView.setText(""+canInputWordNum);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}

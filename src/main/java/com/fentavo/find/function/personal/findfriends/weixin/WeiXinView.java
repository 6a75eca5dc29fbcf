/*
 * Builds a full-screen panel with a caption and a button that invites WeChat friends, and awards
 * points once a share completes. A click sends a logged-out user to the login page; a logged-in
 * user gets a link and an image shared to WeChat through ShareAll. The constructor registers this
 * view as ShareAll's listener, so a completed WeChat share arrives at doCompleteWeixin, which
 * sends an AddScoresRequest with this view as its network listener. onNetworkCallback then shows
 * the server's state text as a toast and may reload the user's info. destory removes the network
 * listener and clears the button's background.
 */
package com.fentavo.find.function.personal.findfriends.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.findfriends.request.AddScoresRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.ImageTools;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.support.third.ShareAll;
import com.fentavo.find.support.third.ThirdResponseListener;

public class WeiXinView extends RelativeLayout implements android.view.View.OnClickListener,ThirdResponseListener,NetworkListener{
	private TextView invitionTV = null;
	private Button invitionButton = null;
	private Context mContext = null;

	public WeiXinView(Context context) {
		super(context);
		RelativeLayout.LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setLayoutParams(relativeLayoutParams);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mContext = context;
		/*邀请标题*/
		invitionTV = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = SystemTools.getInstance().changePixels(140);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		invitionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changePixels(28));
		invitionTV.setTextColor(Color.parseColor("#666666"));
		invitionTV.setText("邀请微信好友一起玩淘淘搜");
		// The id 1000 is what the button's BELOW rule points at, so changing it here means
		// changing it there too, or the button will overlap the caption.
		invitionTV.setId(1000);
		invitionTV.setLayoutParams(params);
		this.addView(invitionTV);
	    /*按钮*/
		invitionButton = new Button(context);
		// The button width leaves changePixels(160) of the screen unused, and the left margin set
		// below is changePixels(80), half of that amount.
		int buttonWidth = SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(160);
		RelativeLayout.LayoutParams  blp = new RelativeLayout.LayoutParams(buttonWidth, SystemTools.getInstance().changePixels(80));
		blp.addRule(RelativeLayout.BELOW, 1000);
		blp.leftMargin = SystemTools.getInstance().changePixels(80);
		blp.topMargin = SystemTools.getInstance().changePixels(30);
		blp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		invitionButton.setLayoutParams(blp);
		invitionButton.setTextColor(Color.parseColor("#ffffff"));
		invitionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		invitionButton.setBackgroundResource(R.drawable.subject_more_product_button);
		invitionButton.setOnClickListener(this);
		invitionButton.setText("邀请微信好友");
		this.addView(invitionButton);
		/*设置第三方监听*/
		ShareAll.getInstance(mContext).setListener(this);
	}
	
	public void destory(){
		NetworkManager.getInstance().removeNetworkListener(this);
		invitionButton.setBackgroundResource(0);
	}
	
	@Override
	public void onClick(View v) {
		// Sharing needs a logged-in user, because the points request that follows a completed
		// share uses the current user id.
		if(!ConfigManager.getInstance().isUserLoginNow())
		{
			Page loginPage = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(loginPage);
		}else{
			StatisticsManager.getInstance().addStatistics("V2_7_0_personal_ffadd_weixin_button_click", null,false);
			// The share image is loaded from resources on each click and handed to ShareAll
			// together with the link and texts.
			Bitmap bitmap = ImageTools.getResourceBitmap(R.drawable.share_iamge,false);
			ShareAll.getInstance(mContext).shareToWeixinOrPengyouquan("http://www.shopsearch.example/mobile/tts.html","我发现一个神奇的APP！","淘淘搜------逛搭配、找同款，移动比价神器！",bitmap,false);
		}
	}

	/**
	 * Sina and QQ share results are ignored; only the WeChat callback leads to a points request.
	 */
	@Override
	public void doCompleteSina(boolean iscomplete) {
		
	}

	@Override
	public void doCompleteQQ(boolean iscomplete) {
		
	}

	@Override
	public void doCompleteWeixin(boolean iscomplete) {
		// Points are requested only when the share reports completion; a cancelled or failed share
		// does nothing.
		if(iscomplete){
			AddScoresRequest addScoresRequest = new AddScoresRequest(this);
			addScoresRequest.setUid(ConfigManager.getInstance().getUserId());
			NetworkManager.getInstance().sendNetworkRequest(addScoresRequest);
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A network failure is checked before the request type, so any failed request shows the
		// same toast.
		if(request.isNetworkException()){
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}else if (request instanceof AddScoresRequest) {
			AddScoresRequest addScoresRequest = (AddScoresRequest) request;
			// An empty state leaves the screen unchanged. A non-empty state is shown as given, and
			// the user info is reloaded only if that text contains the success word.
			if (!addScoresRequest.getState().equals("")) {
				Toast.makeText(SystemTools.getInstance().getAppContext(),addScoresRequest.getState(), Toast.LENGTH_SHORT).show();
				//增加积分成功以后,需要重新请求用户相关的信息
				if(ConfigManager.getInstance().isUserLoginNow()
						&&addScoresRequest.getState().contains("成功"))
				{
					UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
				}
			}
		}
	}
}

/*
 * Builds a header row with a round avatar, a bold nickname and a grey time line, fills them from a
 * FindDetailFirstFloorInfo in setData, and opens the "MyPage" page for that user when the avatar
 * or name is tapped. The constructor runs init once to build the views. setData stores userId,
 * which onClick later reads, so a tap before setData puts a null userId into the page data. A tap
 * does nothing when it is a fast repeat or when userId equals the current user's id string.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.findthings.detail.info.FindDetailFirstFloorInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class DetailHeadView extends BaseRelativeLayoutView implements View.OnClickListener{

	private TextView userName;
	private TextView time;
	private TTSImageView headImage;
	
	private String userId;
	
	/**
	 * Per-instance id counter; ++viewId hands 801 to the inner container, the only view here given
	 * an id.
	 */
	private int viewId = 800;
	
	public DetailHeadView(Context context) {
		super(context);
		
		init();
	}
	
	private void init(){
	
		// The container is full width and 100 scaled pixels tall; the avatar, name and time inside
		// it are placed by margins, not by rules relative to one another.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(100));
		RelativeLayout headImageLayout = new RelativeLayout(mContext);
		headImageLayout.setLayoutParams(layoutParams);
		headImageLayout.setId(++viewId);
		addView(headImageLayout);
		
		LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(60), SystemTools.getInstance().changePixels(60));
		// The avatar is 60 wide at left margin 30, ending at 90, so the text left margin of 106
		// below leaves a 16-pixel gap in scaled units.
		layoutParams1.leftMargin = SystemTools.getInstance().changePixels(30);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		headImage = new TTSImageView(mContext);
		headImage.setLayoutParams(layoutParams1);
		headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headImage.setOnClickListener(this);
		headImageLayout.addView(headImage);
		
		LayoutParams userNameLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userNameLayoutParam.topMargin = SystemTools.getInstance().changePixels(18);
		userNameLayoutParam.leftMargin = SystemTools.getInstance().changePixels(106);
		
		userName = new TextView(mContext);
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
		userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		userName.setIncludeFontPadding(false);
		userName.setTextColor(Color.parseColor("#333333"));
		userName.setLayoutParams(userNameLayoutParam);
		userName.setOnClickListener(this);
		headImageLayout.addView(userName);
		
		LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The name starts at top 18 with text size 26 and no font padding, so it ends near 44; a
		// top margin of 56 leaves roughly a 12-pixel gap before the time.
		timeLayoutParams.topMargin = SystemTools.getInstance().changePixels(56);
		timeLayoutParams.leftMargin = SystemTools.getInstance().changePixels(106);
		
		time = new TextView(mContext);
		time.setTextColor(Color.parseColor("#999999"));
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
		time.setIncludeFontPadding(false);
		time.setLayoutParams(timeLayoutParams);
		headImageLayout.addView(time);
	}
	
	@Override
	public void destroy() {
		// The avatar stays referenced by its field after removeAllViews, so its own destroy can
		// still be called afterwards.
		removeAllViews();
		if(headImage != null){
			headImage.destroy();
		}
	}

	@Override
	public void setData(Object obj, int position) {
		if(obj != null){
			// Throws ClassCastException for any other type; a null obj leaves userId and all shown
			// text unchanged.
			FindDetailFirstFloorInfo jobInfo = (FindDetailFirstFloorInfo)obj;
			userId = jobInfo.getUserId();
			String headUrl = jobInfo.getHeadImage();
			// A non-empty URL is drawn as a circular 60x60 image. Otherwise the placeholder
			// drawable is used only when userId is neither null nor "0". For those two ids the
			// avatar keeps whatever it showed before, which matters if the view is bound again.
			if(headUrl != null && !"".equals(headUrl)){
				headImage.displayCircleImageAlphaWithBorder(headUrl, 60, 60, 0, -1);
			} else {
				if(userId != null && !"0".equals(userId)){
					headImage.displayImage(R.drawable.touxiang_unlogined_small, false);
				}
			}
			userName.setText(jobInfo.getNick());
			time.setText(jobInfo.getFinishTime());
		}
		
	}

	@Override
	public void onClick(View v) {
		if (!CommonTools.isFastDoubleClick()) {
			// Calls equals on the current user's id string, so tapping one's own avatar or name
			// opens nothing.
			if (!ConfigManager.getInstance().getCurrentUserIdString().equals(userId)) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				// The target page reads the user id under the key "userId"; it may be null if
				// setData has not run.
				data.put("userId", userId);
				Page page = PageManager.getInstance().createPage("MyPage",
						data);
				PageManager.getInstance().displayPage(page);
			}
		}
	}

}

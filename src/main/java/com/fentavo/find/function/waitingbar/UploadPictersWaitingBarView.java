/*
 * Shows a full-screen dimmed overlay with a centered panel whose content depends on a status code:
 * 1 builds an upload notice with an image set inline between two texts, 2 builds a single centered
 * uploading message, and 3 builds a face image above a two-line too-frequent notice. The view
 * starts hidden. display(status) makes it visible, rebuilds the panel through addViewAtStatus, and
 * then applies the background and images through setView(true); hide() reverses this with
 * setView(false). The two image fields are state shared between the panel builder and setView, and
 * destroy() tears down children, images and background.
 */
package com.fentavo.find.function.waitingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class UploadPictersWaitingBarView extends RelativeLayout {
    
	/**
	 * Inner panel that holds all status content, 480 by 320 through changePixels and centered in
	 * the overlay; it is emptied on each display.
	 */
	private RelativeLayout baseRelative = null;
	private Context mContext = null;
	/**
	 * Assigned only when status 3 builds its views and never reset by other statuses, so setView
	 * acts on the last one built even after the panel has been cleared.
	 */
	private TTSImageView xiaolianImageview=null;//中间小脸
	/**
	 * Assigned only when status 1 builds its row, with the same lifetime rule as
	 * xiaolianImageview.
	 */
	private TTSImageView headImageview=null;//下面笑脸
	
	public UploadPictersWaitingBarView(Context context) {
		super(context);
		this.mContext = context;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		// Alpha 153 of 255 gives black at 60% opacity over the screen behind.
		setBackgroundColor(Color.argb(153, 0, 0, 0));
		// Being clickable makes the overlay consume taps, so views beneath it do not react while
		// it is shown.
		setClickable(true);
		
		baseRelative = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(480), SystemTools.getInstance().changePixels(320));
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		baseRelative.setLayoutParams(lp1);
		addView(baseRelative);
		
		// Starts hidden and only appears when display is called.
		setVisibility(View.GONE);
	}
	
	
	
	//在不同状态添加view
	private void addViewAtStatus(int status)
	{
		// Clearing first means repeated display calls replace the previous status content rather
		// than stacking it.
		baseRelative.removeAllViews();
		RelativeLayout.LayoutParams baseLp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(480), SystemTools.getInstance().changePixels(320));
		baseLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		baseRelative.setLayoutParams(baseLp);
		switch (status) {
		case 1://图片上传中
		{
			//上面的字
			TextView topTextview = new TextView(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The top line sits 122 down in the 320-high panel and the row below starts at 166,
			// leaving 44 for the 30-sized text plus a gap.
			lp.topMargin = SystemTools.getInstance().changePixels(122);
			topTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
			topTextview.setTextColor(Color.parseColor("#666666"));
			topTextview.setLayoutParams(lp);
			topTextview.setIncludeFontPadding(false);
			topTextview.setText("图片正在上传");
			baseRelative.addView(topTextview);
			
			//下面的文字
			LinearLayout bottomLinearLayout = new LinearLayout(mContext);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp1.topMargin = SystemTools.getInstance().changePixels(166);
			bottomLinearLayout.setLayoutParams(lp1);
			baseRelative.addView(bottomLinearLayout);
			
			TextView leftTextview = new TextView(mContext);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			leftTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
			leftTextview.setTextColor(Color.parseColor("#666666"));
			leftTextview.setLayoutParams(lp2);
			leftTextview.setIncludeFontPadding(false);
			leftTextview.setText("找物结果请到首页");
			bottomLinearLayout.addView(leftTextview);
            
			// This call only sizes the image; setView(true) loads its picture after this method
			// returns.
			headImageview = new TTSImageView(mContext);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(33));
			headImageview.setLayoutParams(lp3);
			bottomLinearLayout.addView(headImageview);
			
			TextView bottomRightTextview = new TextView(mContext);
			RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomRightTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
			bottomRightTextview.setTextColor(Color.parseColor("#666666"));
			bottomRightTextview.setLayoutParams(lp4);
			bottomRightTextview.setIncludeFontPadding(false);
			bottomRightTextview.setText("查看");
			bottomLinearLayout.addView(bottomRightTextview);
			break;
		}
		case 2://居中的上传提示
		{
			// This replaces the panel's 480x320 params with a 230 height. Each later display
			// restores the 480x320 params before building its views.
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(480),SystemTools.getInstance().changePixels(230));
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			baseRelative.setLayoutParams(lp1);
			// Only text is added in this case, and setView(true) then applies the same background
			// again.
			baseRelative.setBackgroundResource(R.drawable.shape_cell_all_normal);
            
			TextView middleTextview = new TextView(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			middleTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
			middleTextview.setTextColor(Color.parseColor("#666666"));
			middleTextview.setLayoutParams(lp);
			middleTextview.setIncludeFontPadding(false);
			middleTextview.setText("图片正在上传...");
			baseRelative.addView(middleTextview);
			break;
		}
		case 3://请求过于频繁
		{
			xiaolianImageview = new TTSImageView(mContext);
			// The 100x100 image at top margin 50 ends at 150, and the two text lines follow at 183
			// and 225, all within the 320-high panel.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(100), SystemTools.getInstance().changePixels(100));
			lp.topMargin = SystemTools.getInstance().changePixels(50);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			xiaolianImageview.setLayoutParams(lp);
			baseRelative.addView(xiaolianImageview);
			
			TextView textView1 = new TextView(mContext);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp1.topMargin = SystemTools.getInstance().changePixels(183);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
			textView1.setTextColor(Color.parseColor("#666666"));
			textView1.setLayoutParams(lp1);
			textView1.setIncludeFontPadding(false);
			textView1.setText("你发起的频率太高");
			baseRelative.addView(textView1);
			
			TextView textView2 = new TextView(mContext);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.topMargin = SystemTools.getInstance().changePixels(225);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(30));
			textView2.setTextColor(Color.parseColor("#666666"));
			textView2.setLayoutParams(lp2);
			textView2.setIncludeFontPadding(false);
			textView2.setText("先休息一下吧~");
			baseRelative.addView(textView2);
			break;
		}
		// Any other status leaves the panel empty, so only the dimmed overlay and the panel
		// background show.
		default:
			break;
		}
	}
	
	/**
	 * Based on visibility alone, so it stays true from display until hide, whatever status is
	 * shown.
	 */
	public boolean isDisplaying() {
		return (getVisibility() == View.VISIBLE);
	}
	
	/**
	 * Hides first, then removes the panel background and calls destroy on any image fields. The
	 * status views stay in the panel until the next display clears them.
	 */
	public void hide() {
		setVisibility(View.GONE);
		setView(false);
	}
	
	/**
	 * The panel is rebuilt before setView(true), so any image field the chosen status creates
	 * already exists when its picture is loaded.
	 */
	public void display(int status) {
		setVisibility(View.VISIBLE);
		addViewAtStatus(status);
		setView(true);
	}
	
	@SuppressWarnings("deprecation")
	private void setView(boolean isDisplay)
	{
		if(isDisplay)
		{
			baseRelative.setBackgroundResource(R.drawable.shape_cell_all_normal);
			if(headImageview != null)
			{
				headImageview.displayImage(R.drawable.dadian_head, false);
			}
			if(xiaolianImageview != null)
			{
				xiaolianImageview.displayImage(R.drawable.tusou_xiaolian, false);
			}
		}
		else
		{
			// Resource id 0 removes the background drawable.
			baseRelative.setBackgroundResource(0);
			if(headImageview != null)
			{
				headImageview.destroy();			
			}
			if(xiaolianImageview != null)
			{
				xiaolianImageview.destroy();
			}
		}
	}
	
	/**
	 * Unlike hide, this detaches the panel and its status views, destroys any images created so
	 * far and clears the background. It does not change visibility.
	 */
	public void destroy() {
		removeAllViews();
		if(baseRelative != null)
		{
			baseRelative.removeAllViews();
		}
		if(xiaolianImageview != null)
		{
			xiaolianImageview.destroy();
		}
		if(headImageview != null)
		{
			headImageview.destroy();
		}
		if(baseRelative != null)
		{
			baseRelative.setBackgroundResource(0);					
		}
	}
}

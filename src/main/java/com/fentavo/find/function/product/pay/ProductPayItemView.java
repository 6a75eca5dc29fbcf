/*
 * Builds one row of a payment list, with the content chosen by a position index. Positions 0 to 3
 * become single text lines: plain text, a quantity label, a red amount with bold digits, and a
 * grey note with no white background. Positions 4 and 5 become payment-method entries with an
 * icon, a title and a subtitle. setInfo sends each call to setTextView or addPayWayView and then
 * adds separator lines through addLineView. Every call adds new children to the inner layout
 * without removing the earlier ones.
 */
package com.fentavo.find.function.product.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.common.PxTools;
import com.fentavo.find.support.image.TTSImageView;

public class ProductPayItemView extends RelativeLayout {

	private Context mContext = null;
	
	private RelativeLayout mRelativeLayout = null;
	private TextView mTextView = null;
	private View topView = null;
	private View bottomView = null;
	private RelativeLayout payWayRelativeLayout = null;
	private TTSImageView mTTSImageView = null;
	
	
	public ProductPayItemView(Context context) {
		super(context);
		
		mContext = context;
		
		init();
	}
	
	private void init()
	{
		// AbsListView.LayoutParams is used because the row's parent is a list-type adapter view.
		AbsListView.LayoutParams AbsListViewlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		setLayoutParams(AbsListViewlp);
		
		mRelativeLayout = new RelativeLayout(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRelativeLayout.setLayoutParams(lp);
		addView(mRelativeLayout);
	}
	
	public void setInfo(String string, int position)
	{
		// A null or empty string adds nothing, not even lines. Rows 4 and 5 therefore still need a
		// non-empty string, even though they never show it.
		if(string != null && !"".equals(string))
		{
			// A position outside 0 to 5 adds no content, and addLineView adds no lines for it
			// either.
			switch (position) 
			{
			case 0:
				setTextView(Color.parseColor("#000000"), string,position);
				break;
			case 1:
				setTextView(Color.parseColor("#000000"), string,position);
				break;
			case 2:
				setTextView(Color.parseColor("#ea5250"), string,position);
				break;
			case 3:
				setTextView(Color.parseColor("#666666"), string,position);
				break;
			case 4:
				addPayWayView(position);
				break;
			case 5:
				addPayWayView(position);
				break;
			default:
				break;
			}
			addLineView(position);
		}
		
	}
	
	private void setTextView(int color,String string,int position)
	{
		mTextView = new TextView(mContext);
		
		mRelativeLayout.addView(mTextView);
		// Text rows are a fixed 94 px high and padded 30 px on each side.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(94));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mTextView.setLayoutParams(lp);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		mTextView.setIncludeFontPadding(false);
		mTextView.setTextColor(color);
		mTextView.setPadding(PxTools.px(30), 0, PxTools.px(30), 0);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setBackgroundColor(Color.WHITE);
		mTextView.setSingleLine(true);
		// Text that is too long is cut off at the end with an ellipsis.
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		switch (position) 
		{
		case 0:
			mTextView.setText(string);
			break;
		case 1:
			mTextView.setText("数量："+string);
			
			break;
		case 2:
			// For the string "12.50", this shows the label, a yen sign and a bold 12.50 once
			// Html.fromHtml parses it.
			String htmltext="支付金额："+"￥"+"<b>"+string+"</b >";
			
			mTextView.setText(Html.fromHtml(htmltext));
			break;
		case 3:
			mTextView.setText(string);
			// Position 3 removes the white fill, so whatever is behind the row shows through.
			mTextView.setBackgroundColor(0);
			break;
		default:
			break;
		}
	}
	
	private void addPayWayView(int position)
	{
		payWayRelativeLayout = new RelativeLayout(mContext);
		// The method row is 120 px tall. The 76 px icon sits 30 px from the left, and the text
		// starts at 140 px, which is 34 px past the icon's right edge (30 + 76 = 106).
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(120));
		payWayRelativeLayout.setLayoutParams(lp);
		payWayRelativeLayout.setBackgroundColor(Color.WHITE);
		mRelativeLayout.addView(payWayRelativeLayout);
		
		mTTSImageView = new TTSImageView(mContext);
		lp = new LayoutParams(PxTools.px(76), PxTools.px(76));
		lp.leftMargin = PxTools.px(30);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mTTSImageView.setLayoutParams(lp);
		payWayRelativeLayout.addView(mTTSImageView);
		
		TextView topTextView = new TextView(mContext);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = PxTools.px(140);
		// Inside the 120 px row, the title starts 22 px from the top and the subtitle 66 px.
		lp.topMargin = PxTools.px(22);
		topTextView.setLayoutParams(lp);
		mRelativeLayout.addView(topTextView);
		topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
		topTextView.setIncludeFontPadding(false);
		topTextView.setSingleLine(true);
		topTextView.setTextColor(Color.BLACK);
		
		TextView bottomTextView  = new TextView(mContext);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = PxTools.px(66);
		lp.leftMargin = PxTools.px(140);
		bottomTextView.setLayoutParams(lp);
		mRelativeLayout.addView(bottomTextView);
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		bottomTextView.setIncludeFontPadding(false);
		bottomTextView.setSingleLine(true);
		bottomTextView.setTextColor(Color.parseColor("#999999"));
		
		switch (position) 
		{
		case 4:
			mTTSImageView.displayImage(R.drawable.share_weixin, false);
			
			topTextView.setText("微信支付");
			
			bottomTextView.setText("推荐已安装微信的用户使用");
			break;
		case 5:
			
			mTTSImageView.displayImage(R.drawable.pay_yinlian, false);

			topTextView.setText("银联支付");

			bottomTextView.setText("推荐银联用户使用");
			break;
		default:
			break;
		}
	}
	private void addLineView(int position)
	{

		topView=new View(mContext);
	
		// The top line is a full-width 1 px line at the top of the row.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(1));
		topView.setLayoutParams(lp);
		topView.setBackgroundColor(Color.parseColor("#cccccc"));
		
		bottomView=new View(mContext);
	
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(1));
		// The bottom line is pinned to the row's bottom. Some positions indent it 30 px so it
		// lines up with the text padding.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		bottomView.setBackgroundColor(Color.parseColor("#cccccc"));
		
		// Lines by position: 0 and 4 get a top line and an indented bottom line, 1 gets only an
		// indented bottom line, 2 gets none, 3 gets only a top line, and 5 gets a full-width
		// bottom line.
		switch (position) 
		{
		case 0:
			mRelativeLayout.addView(topView);
			lp.leftMargin = PxTools.px(30);
			mRelativeLayout.addView(bottomView);
			break;
		case 1:
			lp.leftMargin = PxTools.px(30);
			mRelativeLayout.addView(bottomView);
			break;
		case 2:
			//不加线
			break;
		case 3:
			mRelativeLayout.addView(topView);
			break;
		case 4:
			mRelativeLayout.addView(topView);
			lp.leftMargin = PxTools.px(30);
			mRelativeLayout.addView(bottomView);
			break;
		case 5:
			mRelativeLayout.addView(bottomView);
			break;
		default:
			break;
		}
		// The params are applied after the switch so that the margin chosen in each case takes
		// effect.
		bottomView.setLayoutParams(lp);
		
	}
	
	
	
	public void destroy()
	{
		mContext = null;
		removeAllViews();
		
		if(mTTSImageView != null)
		{
			// Only the icon created most recently is destroyed, because each call for position 4
			// or 5 overwrites mTTSImageView.
			mTTSImageView.destroy();
		}
	}

}

/*
 * Draws the list header as two tab labels showing the comment and like counts. Tapping a label
 * marks it selected, which gives darker text and an underline bar, and the other label is
 * unselected. The Listener is then told to show the matching list. The like tab also logs a
 * MobclickAgent analytics event. The comment tab starts selected.
 */
package com.fentavo.find.function.dapei.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

public class CommentTopView extends RelativeLayout implements View.OnClickListener{
	private MyTextView mCommentNumber = null;
	private MyTextView mLikeNumber = null;

	public CommentTopView(Context context) {
		super(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, 
			SystemTools.getInstance().changePixels(70));
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
	
		mCommentNumber = new MyTextView(context);
		RelativeLayout.LayoutParams r_lp = 
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		r_lp.leftMargin = SystemTools.getInstance().changePixels(30);
		mCommentNumber.setLayoutParams(r_lp);
		mCommentNumber.setIncludeFontPadding(false);
		mCommentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
			SystemTools.getInstance().changeFontPixels(28));
		// The id lets the like label be placed RIGHT_OF the comment label.
		mCommentNumber.setId(1000);
		mCommentNumber.setOnClickListener(this);
		mCommentNumber.setPadding(0, SystemTools.getInstance().changePixels(24), 0, 0);
		mCommentNumber.setSelected(true);
		this.addView(mCommentNumber);
		
		mLikeNumber = new MyTextView(context);
		RelativeLayout.LayoutParams r_lp1 = 
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		r_lp1.addRule(RIGHT_OF, 1000);
		r_lp1.leftMargin = SystemTools.getInstance().changePixels(44);
		mLikeNumber.setLayoutParams(r_lp1);
		mLikeNumber.setIncludeFontPadding(false);
		mLikeNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
			SystemTools.getInstance().changeFontPixels(28));
		mLikeNumber.setOnClickListener(this);
		mLikeNumber.setPadding(0, SystemTools.getInstance().changePixels(24), 0, 0);
		mLikeNumber.setSelected(false);
		this.addView(mLikeNumber);
	}
	
	/**
	 * Keeps its own selected flag instead of calling super, so only the text color and the drawn
	 * bar reflect the selection.
	 */
	private static class MyTextView extends TextView{

		private Paint mPaint = null;
		private boolean mSelected = false;
		
		public MyTextView(Context context) {
			super(context);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.parseColor("#ea5250"));
			mPaint.setStyle(Paint.Style.FILL);
		}
		
		@Override
		public void setSelected(boolean selected) {
			mSelected = selected;
			if(selected){
				this.setTextColor(Color.parseColor("#666666"));
			}
			else{
				this.setTextColor(Color.parseColor("#999999"));
			}
			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// The bar spans the full label width, from 60 to 64 design units down, under the text
			// padded 24 from the top.
			if(mSelected){
				canvas.drawRect(
					0, 
					SystemTools.getInstance().changePixels(60), 
					getWidth(), 
					SystemTools.getInstance().changePixels(64), 
					mPaint);
			}
		}
	}
	
	/**
	 * Removes the labels and drops the listener; the view shows nothing afterwards.
	 */
	public void destroy(){
		this.removeAllViews();
		mListener = null;
	}
	
	public void setInfo(int commentCount, int likeCount){
		// Example: setInfo(12, 3) shows "评论 12" and "喜欢 3".
		mCommentNumber.setText("评论 " + commentCount);
		mLikeNumber.setText("喜欢 " + likeCount);
	}
	
	private void changeSelectedState(int index){
		// 0 selects comments and any other value selects likes.
		if(index == 0){
			mCommentNumber.setSelected(true);
			mLikeNumber.setSelected(false);
		}
		else{
			mCommentNumber.setSelected(false);
			mLikeNumber.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener is called even when the tapped tab is already selected; CommentListAdapter
		// ignores such repeats.
		if(mCommentNumber == v){
			changeSelectedState(0);
			if(mListener != null){
				mListener.onDisplayCommentList();
			}
		}
		else if(mLikeNumber == v){
			MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_favoritelist_click");
			changeSelectedState(1);
			if(mListener != null){
				mListener.onDisplayLikeList();
			}
		}
	}
	
	public interface Listener {
		public void onDisplayCommentList();
		public void onDisplayLikeList();
	}
	
	private Listener mListener = null;
	
	public void setListener(Listener listener){
		mListener = listener;
	}
}

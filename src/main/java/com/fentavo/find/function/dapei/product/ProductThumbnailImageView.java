/*
 * Builds one product thumbnail from three stacked children: a center-cropped image, a CoverView
 * overlay of the same size drawn on top of it, and an arrow that is shown only while the thumbnail
 * is selected. setInfo stores the URL and loads it. hide() releases the image, and display()
 * reloads it from the stored URL; mDisplaying stops either one from repeating. setSelected
 * controls both the arrow's visibility and the overlay's highlight, so the selection state is held
 * in those two child views rather than in a field here.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class ProductThumbnailImageView extends RelativeLayout {
	
	private TTSImageView		mImageView	= null;
	private CoverView			mCoverView	= null;
	private TTSImageView		mArrowView	= null;
	
	private String				mImageUrl	= null;
	
	/**
	 * True from the time an image load is requested until hide() releases it; it keeps display()
	 * and hide() from running twice in a row.
	 */
	private boolean				mDisplaying	= false;
	
	public ProductThumbnailImageView(Context context) {
		super(context);
		
		int width = SystemTools.getInstance().changePixels(128.0f);
		int arrow_width = SystemTools.getInstance().changePixels(34.0f);
		int arrow_height = SystemTools.getInstance().changePixels(17.0f);
		// The arrow is anchored to the parent's bottom edge. When the parent is taller than the
		// 128-unit image (the list gives it 158), the 17-unit arrow sits in the strip below the
		// image.
		int arrow_margin = SystemTools.getInstance().changePixels(46.0f);
		
		mImageView = new TTSImageView(context);
		LayoutParams lp = new LayoutParams(width, width);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setLayoutParams(lp);
		addView(mImageView);
		
		// Added after the image so that it draws over it, using the same layout params and
		// therefore the same size.
		mCoverView = new CoverView(context);
		mCoverView.setLayoutParams(lp);
		addView(mCoverView);
		
		mArrowView = new TTSImageView(context);
		LayoutParams arrow_lp = new LayoutParams(arrow_width, arrow_height);
		arrow_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		arrow_lp.leftMargin = arrow_margin;
		mArrowView.setLayoutParams(arrow_lp);
		mArrowView.displayImage(R.drawable.thumb_white_arrow, false);
		mArrowView.setVisibility(View.GONE);
		addView(mArrowView);
	}
	
	public void destroy(){
		removeAllViews();
		mImageView.destroy();
		mArrowView.destroy();
	}
	
	public void display(){
		if(!mDisplaying){
			mDisplaying = true;
			// Requests a fixed 120 by 120 image, whatever the scaled view width is.
			mImageView.displayImage(mImageUrl, 120, 120);
		}
	}
	
	public void hide(){
		if(mDisplaying){
			mDisplaying = false;
			// Destroying the image view drops its image, but the URL stays in mImageUrl so a later
			// display() can load it again.
			mImageView.destroy();
		}
	}
	
	public void setInfo(String url){
		mImageUrl = url;
		setSelected(false);
		// Clearing the flag makes display() load the new URL even if an earlier image is still
		// showing.
		mDisplaying = false;
		display();
	}
	
	public void setSelected(boolean selected){
		if(selected){
			mArrowView.setVisibility(View.VISIBLE);
		}else{
			mArrowView.setVisibility(View.GONE);
		}
		mCoverView.setSelected(selected);
	}
	
	/**
	 * Overlay with three jobs: it dims the image with a half-transparent white background while
	 * unselected, it masks the image corners outside a rounded rectangle, and it draws a rounded
	 * frame that turns red when selected.
	 */
	private static class CoverView extends View {
		
		private Paint	mPaint1	= null;
		private Paint	mPaint2	= null;
		private Path	mPath1	= null;
		private Path	mPath2	= null;
		
		private boolean	mSelected = false;
		
		public CoverView(Context context) {
			super(context);
			
			setBackgroundColor(Color.argb(128, 255, 255, 255));
			
			mPaint1 = new Paint();
			mPaint1.setAntiAlias(true);
			mPaint1.setColor(Color.parseColor("#eeeeee"));
			mPaint1.setStyle(Paint.Style.FILL);
			
			mPaint2 = new Paint();
			mPaint2.setAntiAlias(true);
			mPaint2.setColor(Color.parseColor("#ea5250"));
			mPaint2.setStyle(Paint.Style.FILL);
			
			mPath1 = new Path();
			// With even-odd filling, overlapping areas cancel. mPath1 (the full square plus a
			// rounded square of the same size) leaves only the four corner slivers. mPath2 (the
			// outer rounded square plus an inner one inset by the margin) leaves a rounded ring 4
			// units thick.
			mPath1.setFillType(Path.FillType.EVEN_ODD);
			mPath2 = new Path();
			mPath2.setFillType(Path.FillType.EVEN_ODD);
			
			int total_width = SystemTools.getInstance().changePixels(128.0f);
			int margin = SystemTools.getInstance().changePixels(4.0f);
			int corner1 = SystemTools.getInstance().changePixels(12.0f);
			int corner2 = SystemTools.getInstance().changePixels(8.0f);
			
			RectF rect1 = new RectF(0, 0, total_width, total_width);
			RectF rect2 = new RectF(margin, margin, total_width - margin, total_width - margin);
			
			mPath1.addRect(rect1, Path.Direction.CW);
			mPath1.addRoundRect(rect1, corner1, corner1, Path.Direction.CW);
			
			mPath2.addRoundRect(rect1, corner1, corner1, Path.Direction.CW);
			mPath2.addRoundRect(rect2, corner2, corner2, Path.Direction.CW);
		}

		@Override
		public void setSelected(boolean selected) {
			mSelected = selected;
			
			if(mSelected){
				// A selected thumbnail shows its image without the dimming.
				setBackgroundColor(0x00000000);
			}else{
				setBackgroundColor(Color.argb(128, 255, 255, 255));
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			if(mSelected){
				// The corners are always painted light gray. Only the ring colour changes: red
				// when selected, the same gray otherwise.
				canvas.drawPath(mPath1, mPaint1);
				canvas.drawPath(mPath2, mPaint2);
			}else{
				canvas.drawPath(mPath1, mPaint1);
				canvas.drawPath(mPath2, mPaint1);
			}
		}
	}

}

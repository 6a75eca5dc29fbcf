/*
 * Draws a stepped line through points given as flat x,y pairs, with a color taken from a hex
 * string and an optional dash pattern. The constructor sets up the paint, and onDraw builds the
 * path and draws it.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import com.fentavo.find.support.common.PxTools;

public class TrendLineView extends View {
	private final Paint 	mGesturePaint 				= new Paint();
	private final Path 	mPath 						= new Path();
	/**
	 * Flat array of alternating x and y coordinates, stored as given and read on each draw.
	 */
	private float[] pts = null;

	public TrendLineView(Context context, float[] pts, String lineHexColor, boolean isPathEffect) {
		super(context);
		
		this.pts = pts;
		
		mGesturePaint.setAntiAlias(true);
		mGesturePaint.setStyle(Paint.Style.STROKE);
		mGesturePaint.setStrokeWidth(PxTools.px(4));
		mGesturePaint.setColor(Color.parseColor(lineHexColor));
		
		if(isPathEffect){
			// Alternating 5-pixel dashes and gaps, starting 1 pixel into the pattern.
			PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);  
			mGesturePaint.setPathEffect(effects);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(pts != null && pts.length > 1){
			mPath.moveTo(pts[0], pts[1]);
			// Number of steps after the first point. For {0,10, 5,20}, count is 1, which draws
			// lines to (5,10) and then (5,20).
			int count = pts.length / 2 - 1;
			// step line: go horizontally to the next x at the previous y, then vertically to the next y
			for(int i = 0; i < count; i ++){
				mPath.lineTo(pts[ (i + 1) * 2], pts[(i + 1) * 2 - 1]);
				mPath.lineTo(pts[(i + 1) * 2], pts[(i + 1)*2 + 1 ]);
			}
			canvas.drawPath(mPath, mGesturePaint);
		}
	}

}

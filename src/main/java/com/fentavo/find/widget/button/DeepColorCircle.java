/*
 * Draws one stroked circle on a transparent view and animates it outward while it fades, like a
 * ripple ring. Calls come in a set order: setRadius sizes and positions the view, setPaintParams
 * builds the Paint that onDraw needs, and createAnimation builds and attaches a combined scale and
 * alpha animation. The end of that animation is reported to the CallbackListener. The view is a
 * square with sides twice the animation radius, centred on a point changePixels(48) from the
 * parent's top-left corner.
 */
package com.fentavo.find.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.fentavo.find.support.system.SystemTools;

public class DeepColorCircle extends RelativeLayout implements Animation.AnimationListener {
	private Paint mPaint = null;
	private int mColor = Color.BLACK;
	private int mFromAlpha = 0;
	private int mToAlpha = 0;
	private float mRadius = 0;
	private float mAnimationRadius = 0;
	private int mCircleWidth = 0;

	private CallbackListener mListener = null;

	public DeepColorCircle(Context context) {
		super(context);
		
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * For example, radius 40 and animationRadius 100 give a 200x200 view with a circle of radius
	 * 40 drawn at (100,100). The margins become changePixels(48) - 100, which can be negative.
	 */
	public void setRadius(float radius, float animationRadius) {
		mRadius = radius;
		mAnimationRadius = animationRadius;
		LayoutParams lp = new LayoutParams((int)mAnimationRadius * 2, (int)mAnimationRadius * 2);
		lp.leftMargin = (int) (SystemTools.getInstance().changePixels(48) - mAnimationRadius);
		lp.topMargin = (int) (SystemTools.getInstance().changePixels(48) - mAnimationRadius);
		this.setLayoutParams(lp);
	}
	
	/**
	 * fromAlpha and toAlpha are on the 0 to 255 scale. They set the paint's starting alpha and,
	 * divided by 255, the AlphaAnimation range.
	 */
	public void setPaintParams(int color, int fromAlpha, int toAlpha,
			int circleWidth) {
		mColor = color;
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;
		mCircleWidth = circleWidth;
		mPaint = new Paint();
		mPaint.setColor(mColor);
		mPaint.setAlpha(mFromAlpha);
		mPaint.setAntiAlias(true);				//消除锯齿
		mPaint.setStyle(Paint.Style.STROKE);	//空心圆
		mPaint.setStrokeWidth(mCircleWidth);	//圆环宽度
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre (mAnimationRadius, mAnimationRadius) is the middle of the view. The stroke is
		// centred on mRadius, so half its width lies outside that radius. setPaintParams must run
		// first, or mPaint is null.
		canvas.drawCircle(mAnimationRadius, mAnimationRadius, mRadius, mPaint);
	}
	
	public Animation createAnimation(int width) {
		AnimationSet animationSet = new AnimationSet(true);
		// The scale grows the circle until it fills the view. For example, 100 / 40 = 2.5, applied
		// around the view's centre (0.5, 0.5). Alpha values of 255 and 0 become 1.0 and 0.0, and
		// both parts run together for 500 ms.
		float scale = mAnimationRadius / mRadius;
		ScaleAnimation animationScale = new ScaleAnimation(1.0f,
				scale, 1.0f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animationScale.setDuration(500);

		float from_alpha = (float) (mFromAlpha / 255.0);		//动画开始时的透明度
		float to_alpha = (float) (mToAlpha / 255.0);		//动画结束时的透明度
		AlphaAnimation animationAlpha = new AlphaAnimation(from_alpha, to_alpha);
		animationAlpha.setDuration(500);

        animationSet.addAnimation(animationScale);
		animationSet.addAnimation(animationAlpha);
        animationSet.setAnimationListener(this);
        
		// The set is attached to this view and also returned, so the caller can keep or start it.
		setAnimation(animationSet);
		return animationSet;
	}

	public void setListener(CallbackListener listener) {
		mListener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mListener != null) {
			// The listener receives this view, so one listener shared by several circles can tell
			// which one finished.
			mListener.onCircleAnimationEnd(this);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public interface CallbackListener {
		public void onCircleAnimationEnd(DeepColorCircle circle);
	}
}

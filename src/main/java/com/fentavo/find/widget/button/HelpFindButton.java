/*
 * A round image button with two animated rings stacked beneath it. A click on the image is passed
 * to the registered listener. startAnimation makes both DeepColorCircle rings visible and starts
 * the animations each ring creates. When the second ring reports its animation has ended,
 * onCircleAnimationEnd calls startAnimation again, so the rings keep pulsing until destroy removes
 * them.
 */
package com.fentavo.find.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.support.system.SystemTools;

/**
 * 马上找同款按钮视图，带动画
 */
public class HelpFindButton extends RelativeLayout implements View.OnClickListener, DeepColorCircle.CallbackListener{
    
    /**
     * 马上找同款按钮监听接口
     */
    public interface HelpFindButtonListener {
        void onHelpFindButtonClicked();
    }
    
    /**
     * Ring sizes in scaled pixels. radius is the outer limit for the first ring, and circle1Radius
     * serves as the second ring's outer value, so the two rings meet.
     */
    private float radius = SystemTools.getInstance().changePixels(48);
    private float circle1Radius = SystemTools.getInstance().changePixels(44);
    private float circle2Radius = SystemTools.getInstance().changePixels(36);
    /**
     * Starting opacities out of 255. The second ring's end alpha is set to circle1Alpha, matching
     * the first ring's start.
     */
    private int circle1Alpha = 128;
    private int circle2Alpha = 255;
    
    
    
    private ImageView mBackground = null;
    
    private Paint mPaint1 = null;
    private Paint mPaint2 = null;
    
    private DeepColorCircle mCircle1 = null;
    private DeepColorCircle mCircle2 = null;
    
    private HelpFindButtonListener mListener = null;
    
    @SuppressLint("HandlerLeak")
	public HelpFindButton(Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        // The container itself takes no clicks; only the image inside it forwards them.
        this.setClickable(false);
        
        mPaint1 = new Paint();
        mPaint1.setColor(Color.parseColor("#ea5862"));
        mPaint1.setAlpha(circle1Alpha);
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(SystemTools.getInstance().changePixels(5));
        
        mPaint2 = new Paint();
        mPaint2.setColor(Color.parseColor("#ea5862"));
        mPaint2.setAlpha(circle2Alpha);
        mPaint2.setAntiAlias(true);
        
        mCircle1 = new DeepColorCircle(context);
        mCircle1.setRadius(circle1Radius, radius);
        mCircle1.setPaintParams(Color.RED, circle1Alpha, 0, SystemTools.getInstance().changePixels(4));
        mCircle1.setListener(this);
        this.addView(mCircle1);
        
        mCircle2 = new DeepColorCircle(context);
        mCircle2.setRadius(circle2Radius, circle1Radius);
        mCircle2.setPaintParams(Color.RED, circle2Alpha, circle1Alpha, SystemTools.getInstance().changePixels(4));
        mCircle2.setListener(this);
        this.addView(mCircle2);
        
        mBackground = new ImageView(context);
        // An 80 px image offset by 8 px fills the 96 px diameter (8 + 80 + 8 = 2 × 48), sitting
        // centred over the rings.
        RelativeLayout.LayoutParams background_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(80), SystemTools.getInstance().changePixels(80));
        background_lp.topMargin = SystemTools.getInstance().changePixels(8);
        background_lp.leftMargin = SystemTools.getInstance().changePixels(8);
        mBackground.setLayoutParams(background_lp);
        mBackground.setImageResource(R.drawable.find_button);
        mBackground.setOnClickListener(this);
        this.addView(mBackground);
        
        // The rings stay hidden until startAnimation runs.
        mCircle1.setVisibility(View.INVISIBLE);
        mCircle2.setVisibility(View.INVISIBLE);
        
        // Created in the constructor, so it runs on the constructing thread's looper. Any message
        // it handles is forwarded to the listener if one is set.
        mCallBackHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(null != mListener) {
		            mListener.onHelpFindButtonClicked();
		        }
			}
        	
        };
    }
    
    private Handler mCallBackHandler = null;
    
    /**
     * Drops the child views, the image bitmap, the handler and the listener. The listener must be
     * set again if the view is reused.
     */
    public void destroy() {
        this.removeAllViews();
        if(mBackground != null) {
            mBackground.setImageBitmap(null);
        }
        mCallBackHandler = null;
        mListener = null;
    }
    
    /**
     * 设置监听
     * @param listener 马上找同款按钮监听接口
     */
    public void setListener(HelpFindButtonListener listener) {
        mListener = listener;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
    
    //马上找同款按钮闪烁动画
    public void startAnimation() {
    	mCircle1.setVisibility(View.VISIBLE);
    	mCircle2.setVisibility(View.VISIBLE);
    	Animation animation1 = mCircle1.createAnimation(2);
    	Animation animation2 = mCircle2.createAnimation(2);
    	AnimationSet animationSet = new AnimationSet(true);
    	animationSet.addAnimation(animation1);
    	animationSet.addAnimation(animation2);
    	animationSet.startNow();
    }
  
    /**
     * Registered only on mBackground, so v is always the image view.
     */
    @Override
    public void onClick(View v) {
        if(mListener != null) {
            mListener.onHelpFindButtonClicked();
        }
    }

	/**
	 * Only the second ring's end restarts the cycle; the first ring's end has no effect.
	 */
	@Override
	public void onCircleAnimationEnd(DeepColorCircle view) {
		if(view == mCircle1){
		}
		if(view == mCircle2){
			startAnimation();
		}
	}
}

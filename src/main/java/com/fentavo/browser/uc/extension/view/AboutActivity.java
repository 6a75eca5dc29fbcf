/*
 * Shows a screen that describes the browser extension and lets the user try it, toggle it on or
 * off, or close it, logging each tap as an analytics event. The presenter comes in through the
 * launching intent, is handed this activity, and then updates the toggle button through
 * setExtensionState. Each of the three buttons finishes the activity after it acts, and so does
 * leaving the foreground.
 */
package com.fentavo.browser.uc.extension.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fentavo.browser.uc.extension.common.AppConfig;
import com.fentavo.browser.uc.extension.presenter.IAboutPresenter;
import com.fentavo.browser.uc.extension.util.AppConstants;
import com.fentavo.find.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements View.OnClickListener, IAboutActivity
{
	
	private Button button_try;
	private Button button_ok;
	private RelativeLayout layout_close;
	private IAboutPresenter aboutPresenter;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		button_try = null;
		button_ok  = null;
		layout_close = null;
		this.setContentView( R.layout.activity_main );
		// The presenter is optional; each use below checks for null, so the screen still opens and
		// closes when the extra is absent.
		aboutPresenter = ( IAboutPresenter )this.getIntent().getSerializableExtra( "aboutPresenter" );
		if( aboutPresenter != null ){
			// Must run before init(), because init() calls the presenter's init, which may call
			// back into setExtensionState.
			aboutPresenter.setAboutActivity( this );
		}
		init();
	}
	

	private void init(){
		boolean isOnOrOff =AppConfig.getConfigInfo().isExtension_is_enabled();
		button_try = ( Button )this.findViewById( R.id.button_try );
		button_ok = ( Button )findViewById( R.id.button_ok);
		// The tag holds the enabled flag as read at startup; onClick casts it back to Boolean to
		// choose which analytics event to log.
		button_ok.setTag( isOnOrOff );
		layout_close = ( RelativeLayout ) this.findViewById( R.id.layout_close );
        button_try.setOnClickListener( this );
        button_ok.setOnClickListener( this );
        layout_close.setOnClickListener( this );
        // Listeners and views are set up first so that the presenter can safely update button_ok
        // from its init.
        if( aboutPresenter != null ){
        	aboutPresenter.init();
        }
	}


	@Override
	public void onClick(View v)
	{
		
		switch ( v.getId() ) {
			case R.id.layout_close :
				MobclickAgent.onEvent( getApplicationContext() , AppConstants.menu_click_id );
				MobclickAgent.onEvent( this , AppConstants.about_close_click_id );
				finish();
			    break;
			case R.id.button_try :
				MobclickAgent.onEvent( getApplicationContext() , AppConstants.menu_click_id );
				if( aboutPresenter != null ){
					MobclickAgent.onEvent( this , AppConstants.about_tryin_click_id );
					aboutPresenter.tryinExtension();
				}
				finish();
			   break;
		    case R.id.button_ok :
		    	MobclickAgent.onEvent( getApplicationContext() , AppConstants.menu_click_id );
		    	// True means the extension was enabled when the screen opened, so this tap counts
		    	// as a disable.
		    	if( (Boolean)button_ok.getTag() ){
					MobclickAgent.onEvent( this , AppConstants.about_disabled_click_id );
				}else{
					MobclickAgent.onEvent( this , AppConstants.about_enabled_click_id );
				}
		    	if( aboutPresenter != null ){
		    		aboutPresenter.setExtensionState();
		    	}
		    	finish();
		    	break;
			default :
			   break;
			}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Consuming a down event outside the window keeps the base Activity from handling it, so
		// an outside touch does not close the screen.
		if( event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds( this , event ) ){
			return true;
		}else{
			return super.onTouchEvent( event );
		}
	}
	
	/**
	 * The window touch slop widens the bounds on every side. With a slop of 16 and a width of 720,
	 * x = -20 counts as outside, while x = 730 does not.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

	@Override
	public void setExtensionState( boolean isSwith )
	{
		// True shows the disable label on a gray background. False shows the enable label in white
		// text on green.
		if( isSwith ){
			button_ok.setText( "禁用比价功能" );
			button_ok.setBackgroundResource( R.drawable.gray_click );
		}else{
			button_ok.setText( "开启网页比价" );
			button_ok.setTextColor( getResources().getColor( R.color.white ) );
			button_ok.setBackgroundResource( R.drawable.green_click );
		}
	}


	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume( this );
	}


	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause( this );
		// Finishing on pause closes the screen as soon as it leaves the foreground.
		finish();
	}

}

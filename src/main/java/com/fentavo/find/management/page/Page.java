/*
 * Abstract fragment base for the pages a Module stacks. Each page carries an id and tag that
 * Module uses to find it and to build its fragment tag, plus a set of "changed" flags that
 * Module.changeState raises. Seven of these flags are read-and-clear while the focus-people, fans
 * and person-preference getters leave the flag set. isInited is true between onCreate and
 * onDestroy, and Module only calls onDisplay and onHide while it is true. startAnimationIn and
 * startAnimationOut need onCreate to have run, since that is where the handler that calls the
 * abstract finish callbacks 500 ms later is made.
 */
package com.fentavo.find.management.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public abstract class Page extends Fragment implements View.OnTouchListener{

	/**
	 * Set through setModule; cleared when the page is destroyed.
	 */
	private Module mModule;
    
    private int mPageId;
    private String mPageTag;
	
	private TopNavigationState mTopNavigationState;
	private BottomMenuState mBottomMenuState;
	private LeftSideBarState mLeftSideBarState;
    
	/**
	 * Changed only through setDisplaying; onDisplay and onHide here do not touch it.
	 */
	private boolean mDisplaying = false;
	
	public boolean isDisplaying() {
		return mDisplaying;
	}

	public void setDisplaying(boolean mDisplaying) {
		this.mDisplaying = mDisplaying;
	}

	/**
	 * Raised by Module.changeState; subclasses check them to know what to refresh.
	 */
	private boolean userLoginStateChanged = false;
	private boolean likeStateChanged = false;
	private boolean commentStateChanged = false;
	private boolean praiseStateChanged = false;
	private boolean focusSourceStateChanged = false;
	private boolean collectStateChanged = false;
	private boolean networkAvailable = false;
	private boolean displayHomeButton = false;
	private boolean focusPeopleStateChanged = false;
	private boolean fansPeopleStateChanged = false;
	private boolean personPreferenceChanged = false;
	private boolean destroyed = false;
	
	/**
	 * True from onCreate until onDestroy; Module reads it through isInited.
	 */
	private boolean mPageInited = false;
    
    private MyHandler mHandler = null;
    
    /**
     * Needs onCreate to have run first; onAnimationInFinished fires 500 ms later unless the page
     * is destroyed by then.
     */
    public void startAnimationIn(){
    	mHandler.sendEmptyMessageDelayed(MyHandler.WAIT_FOR_A_MOMENT_START,500);
    }
    
    /**
     * onAnimationOutFinished fires 500 ms later, even if the page has been destroyed in between.
     */
    public void startAnimationOut(){
    	mHandler.sendEmptyMessageDelayed(MyHandler.WAIT_FOR_A_MOMENT_FINISHED, 500);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the page already counts as initialised while the base
        // class creates it.
        mPageInited = true;
        super.onCreate(savedInstanceState);
        
        mHandler = new MyHandler();
    }
    
    public abstract void onAnimationInFinished();
    public abstract void onAnimationOutFinished();
    
    @Override
    public void onDestroy() {
        // Clearing the flag stops Module from sending onDisplay and onHide, and setDestroyed makes
        // a pending animation-in message do nothing.
        mPageInited = false;
        super.onDestroy();
        
        setDestroyed(true);
        
        mModule = null;

        mPageId = 0;
        mPageTag = null;
        mTopNavigationState = null;
        mBottomMenuState = null;
        mLeftSideBarState = null;
        

        //hide soft input when page destroyed
        InputMethodManager inm = (InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inm != null && getActivity().getCurrentFocus() != null )
        	inm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public boolean isInited() {
        return mPageInited;
    }
    
    public void onDisplay() {
    }
    
    public void onHide() {
    }
    
    /**
     * The default false means the page did not handle back, so Module pops it or, for "FirstPage",
     * runs the exit logic.
     */
    public boolean back() {
        return false;
    }

    /**
     * Module.displayHomePage calls this when the home page already exists, instead of creating it
     * again.
     */
    public void onReceivePageParams(HashMap<String, Object> params) {
        
    }
    
    public void setPageTag(String tag) {
        mPageTag = tag;
    }
    
    public String getPageTag() {
        return mPageTag;
    }
    
    public void setPageId(int id) {
        mPageId = id;
    }
    
    public int getPageId() {
        return mPageId;
    }
    
    public void setModule(Module module) {
        mModule = module;
    }
    
    public Module getModule() {
        return mModule;
    }

    public TopNavigationState getTopNavigationState() {
        return mTopNavigationState;
    }
    
    public void setTopNavigationState(TopNavigationState topNavigationState) {
        mTopNavigationState = topNavigationState;
    }
    
    public BottomMenuState getBottomMenuState() {
        return mBottomMenuState;
    }
    
    public void setBottomMenuState(BottomMenuState bottomMenuState) {
        mBottomMenuState = bottomMenuState;
    }
    
    public LeftSideBarState getLeftSideBarState() {
        return mLeftSideBarState;
    }
    
    public void setLeftSideBarState(LeftSideBarState leftSideBarState) {
        mLeftSideBarState = leftSideBarState;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every page's root view gets this page as touch listener.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the root view, so it does not reach pages stacked
		// below in the same container.
		return true;
	}

    /**
     * Read-and-clear: after changeState(0) the first call returns true and the next returns false
     * until the flag is raised again.
     */
    public boolean isUserLoginStateChanged() {
        boolean tempValue = userLoginStateChanged;
        userLoginStateChanged = false;
        return tempValue;
    }

    public void setUserLoginStateChanged(boolean userLoginStateChanged) {
        this.userLoginStateChanged = userLoginStateChanged;
    }
    
    public boolean isLikeStateChanged() {
        boolean tempValue = likeStateChanged;
        likeStateChanged = false;
        return tempValue;
    }
    
    public void setLikeStateChanged(boolean likeStateChanged) {
        this.likeStateChanged = likeStateChanged;
    }
    
    public boolean isCommentStateChanged() {
        boolean tempValue = commentStateChanged;
        commentStateChanged = false;
        return tempValue;
    }
    
    public void setCommentStateChanged(boolean commentStateChanged) {
        this.commentStateChanged = commentStateChanged;
    }
    
    public boolean isPraiseStateChanged() {
        boolean tempValue = praiseStateChanged;
        praiseStateChanged = false;
        return tempValue;
    }
    
    public void setPraiseStateChanged(boolean praiseStateChanged) {
        this.praiseStateChanged = praiseStateChanged;
    }
    
    public boolean isFocusSourceStateChanged() {
        boolean tempValue = focusSourceStateChanged;
        focusSourceStateChanged = false;
        return tempValue;
    }
    
    public void setFocusSourceStateChanged(boolean focusSourceStateChanged) {
        this.focusSourceStateChanged = focusSourceStateChanged;
    }
    
    public boolean isCollectStateChanged() {
        boolean tempValue = collectStateChanged;
        collectStateChanged = false;
        return tempValue;
    }
    
    public void setCollectStateChanged(boolean collectStateChanged) {
        this.collectStateChanged = collectStateChanged;
    }
    
    /**
     * Also read-and-clear; Module.changeState(6) raises it again on the top page just before
     * calling its onDisplay.
     */
    public boolean isNetworkAvailable() {
        boolean tempValue = networkAvailable;
        networkAvailable = false;
        return tempValue;
    }
    
    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public boolean isDisplayHomeButton() {
		return displayHomeButton;
	}

	public void setDisplayHomeButton(boolean displayHomeButton) {
		this.displayHomeButton = displayHomeButton;
	}
	/**
	 * Unlike the flags above, this getter does not clear the flag; only setFocusPeopleStateChanged
	 * resets it.
	 */
	public boolean isFocusPeopleStateChanged() {
		return focusPeopleStateChanged;
	}

	public void setFocusPeopleStateChanged(boolean focusPeopleStateChanged) {
		this.focusPeopleStateChanged = focusPeopleStateChanged;
	}

	public boolean isFansPeopleStateChanged() {
		return fansPeopleStateChanged;
	}

	public void setFansPeopleStateChanged(boolean fansPeopleStateChanged) {
		this.fansPeopleStateChanged = fansPeopleStateChanged;
	}

	public boolean isPersonPreferenceChanged() {
		return personPreferenceChanged;
	}

	public void setPersonPreferenceChanged(boolean personPreferenceChanged) {
		this.personPreferenceChanged = personPreferenceChanged;
	}
	
	/**
	 * Runs the animation callbacks on the thread that created it, after the 500 ms delays posted
	 * by startAnimationIn and startAnimationOut.
	 */
	private class MyHandler extends Handler{
		public static final int WAIT_FOR_A_MOMENT_START = 0;
		public static final int WAIT_FOR_A_MOMENT_FINISHED = 1;
		@SuppressLint("HandlerLeak")
		public MyHandler() {
		}

        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what ) {
            case WAIT_FOR_A_MOMENT_START:
                // Only the animation-in callback is skipped for a destroyed page.
                if ( !isDestroyed() ) {
                	onAnimationInFinished();
                }
                break;
            case WAIT_FOR_A_MOMENT_FINISHED:
            	onAnimationOutFinished();
            	break;
            }
        }
		
	}
}

/*
 * Hosts a stack of Page fragments inside one activity and keeps three views of the same pages in
 * step: an ordered stack whose last element is the page on top, a map from page id to page, and a
 * map from page tag to every page sharing that tag. displayPage and displayPageWithOutAnimation
 * either attach a new fragment to the content container and push it, or, when the page is already
 * attached, pop and remove every page above it. hidePage and back pop the top page. Pushes and
 * pops go through addPage and removePage so the stack and both maps change together. Creation and
 * destruction are reported to PageManager, and the back key is handed to it.
 */
package com.fentavo.find.management.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.management.application.ApplicationManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class Module extends FragmentActivity {
	
	/**
	 * Message codes handled by mHandler, which is built in onCreate.
	 */
	private static final int DISPLAY_NOTIFICATION_VIEW = 0;
	private static final int HIDE_NOTIFICATION_VIEW = 1;
	
	/**
	 * Static, so it is shared by all Module instances; true only during the 2-second window after
	 * a first back press on a page tagged "FirstPage".
	 */
	private static boolean isExit = false;
	/**
	 * Any message resets isExit; back() posts one 2000 ms after the first press, which closes the
	 * double-press window.
	 */
	private static Handler mHandlerExit = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	private FragmentManager mFragmentManager = null;
	
	private String mTag = null;
	private int mId = 0;

	/**
	 * View id of the container that page fragments are added to; onCreate sets it to
	 * R.id.page_view.
	 */
	private int mContentResourceId = 0;
	private String mHomePage = null;

	/**
	 * The last element is the page on top; pushing a page hides the previous top and popping one
	 * displays the new top.
	 */
	private LinkedList<Page> mPageStack = null;//one module has only one page stack
	/**
	 * Keyed by page id; a later page with an id already present is not stored.
	 */
	private SparseArray<Page> mPageIdMap = null;
	/**
	 * Keyed by page tag; each list keeps pages with that tag in the order they were added.
	 */
	private HashMap<String, LinkedList<Page>> mPageTagMap = null;
	
	private Handler mHandler = null;
	private TextView mTextView = null;
	/**
	 * The notification TextView is added to and removed from this layout to show and hide it.
	 */
	private RelativeLayout mMainLayout = null;
	
	@SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        {
            // These extras are the ones ModuleInfo.createIntent puts; an empty string is treated
            // like a missing extra, so the field stays null.
            String tag = intent.getStringExtra("moduleTag");
            if ( tag != null && !tag.equals("") ) {
                mTag = tag;
            }
        }
        {
            String homePage = intent.getStringExtra("homePage");
            if ( homePage != null && !homePage.equals("") ) {
                mHomePage = homePage;
            }
        }
        
        // Defaults to this activity's hash code; setId can replace it.
        mId = hashCode();
        
        mFragmentManager = getSupportFragmentManager();
        mPageStack = new LinkedList<Page>();
        mPageIdMap = new SparseArray<Page>();
        mPageTagMap = new HashMap<String, LinkedList<Page>>();
        
        //得到applicationManager
		if (ApplicationManager.getInstance() == null) {

			ApplicationManager.createInstance(this);
		}
        
        // Registered after the page containers exist but before the content view is set.
        PageManager.getInstance().onCreateModule(this);
        
        mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DISPLAY_NOTIFICATION_VIEW:
					// A DISPLAY message always shows the view with empty text.
					Module.this.displayNotificationView("");
					break;
				case HIDE_NOTIFICATION_VIEW:
					Module.this.hideNotificationView();
					break;
				}
			}
        	
        };
        
        setContentView(R.layout.main);
        mMainLayout = (RelativeLayout)this.findViewById(R.id.main);
        mTextView = (TextView)this.findViewById(R.id.notification_view);
        
        // Must be set before any page is displayed, because displayPage adds fragments to this
        // container.
        setContentResourceId(R.id.page_view);
        // The layout starts with the notification view attached; removing it here makes the first
        // displayNotificationView call find no parent and add it.
        hideNotificationView();

    }

    /**
     * Calls onHide on every initialised page in the stack, bottom to top, not only on the visible
     * one.
     */
    public void hidePages() {
    	if ( mPageStack != null ) {
    		Iterator<Page> iter = mPageStack.iterator();
    		Page page = null;
    		while ( iter.hasNext() ) {
    			page = iter.next();
    			if ( page.isInited() ) page.onHide();
    		}
    	}
    }
    
    /**
     * Counterpart of hidePages: calls onDisplay on every initialised page in the stack, bottom to
     * top.
     */
    public void displayPages() {
    	if ( mPageStack != null ) {
    		Iterator<Page> iter = mPageStack.iterator();
    		Page page = null;
    		while ( iter.hasNext() ) {
    			page = iter.next();
    			if ( page.isInited() ) page.onDisplay();
    		}
    	}
    }
    
    public int getPageSize(){
    	return (mPageStack != null) ? mPageStack.size() : 0;
    }

    public void displayNotificationView(String text) {
    	// Only acts when the view is not already shown, so a call made while it is visible is
    	// ignored, text included; each shown notice removes itself 2000 ms later.
    	if ( mTextView.getParent() == null ) { 
    		mMainLayout.addView(mTextView);
    		mTextView.setText(text);
    		mHandler.sendEmptyMessageDelayed(HIDE_NOTIFICATION_VIEW, 2000);
    	}
    }
    
    public void hideNotificationView() {
    	if ( mTextView.getParent() != null ) { 
    		mMainLayout.removeView(mTextView);
    	}
    }
    
    public void hideInputMethod(){
    	InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard once with HIDE_NOT_ALWAYS and once with HIDE_IMPLICIT_ONLY, both
        // against the main layout's window.
        if ( mInputMethodManager.isActive() ) {
        	mInputMethodManager.hideSoftInputFromWindow(mMainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        	mInputMethodManager.hideSoftInputFromWindow(mMainLayout.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } 
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Clears the stack and both maps before reporting destruction to PageManager.
        mTag = null;
        mId = 0;
        mFragmentManager = null;
        mPageStack.clear();
        mPageIdMap.clear();
        mPageTagMap.clear();

        PageManager.getInstance().onDestroyModule(this);
    }
    
    @Override
    public void onBackPressed() {
        // The back key is not handled here directly; it is passed to PageManager.
        PageManager.getInstance().back();
    }
    
    public void displayLeftSideBar(){
    	return ;
    }
    
    public void setHomePage(String homePage) {
        mHomePage = homePage;
    }
    
    public String getHomePage() {
        return mHomePage;
    }
    
    public void setContentResourceId(int contentResourceId) {
        mContentResourceId = contentResourceId;
    }

    public void destroyWithoutAnimation() {
        finish();
    }
    
    public void destroyWithAnimation() {
        finish();
    }
    
    /**
     * Returns false only when popping the top page leaves the stack empty; an empty stack finishes
     * the activity and still returns true.
     */
    public boolean back() {
    	
    	
        boolean result = true;
    	if ( !mPageStack.isEmpty() ) {
    		
            Page page = mPageStack.getLast();
            // A true result from the page means the page handled back itself and nothing is
            // popped.
            if ( !page.back() ) {
            	
            	// The "FirstPage" page is never popped: the first press shows a toast and opens a
            	// 2-second window, and a second press inside it ends the app.
            	if ( page.getPageTag().equals("FirstPage") ) {
            		if ( !isExit ) {
						isExit = true;
						Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
								Toast.LENGTH_SHORT).show();
						mHandlerExit.sendEmptyMessageDelayed(0, 2000);
					} else {
						
						finish();
						// After finish(), the process is killed and the VM exited, so nothing
						// after these calls runs.
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				} else {
					
					// Any other page is removed from the fragment manager and from the stack and
					// maps.
					hidePage(page);
	                if ( mPageStack.size() == 0 ) {
	                    result = false;
	                } else {
	                    result = true;
	                }
				}
            }
                        
        } else {
            finish();
        }

        return result;
    }

    /**
     * type chooses the flag raised on every page in the id map: 0 login, 1 like, 2 comment, 3
     * praise, 4 focus source, 5 collect, 6 network, 7 focus people, 8 fans, 9 person preference;
     * any other value raises nothing.
     */
    public void changeState(int type) {
        int count = mPageIdMap.size();
        Page page = null;
        
        for ( int i = 0; i < count; ++i ) {
            page = mPageIdMap.valueAt(i);
            switch ( type ) {
            case 0:
                page.setUserLoginStateChanged(true);
                break;
            case 1:
                page.setLikeStateChanged(true);
                break;
            case 2:
                page.setCommentStateChanged(true);
                break;
            case 3:
                page.setPraiseStateChanged(true);
                break;
            case 4:
                page.setFocusSourceStateChanged(true);
                break;
            case 5:
                page.setCollectStateChanged(true);
                break;
            case 6:
                page.setNetworkAvailable(true);
                break;
            case 7:
            	page.setFocusPeopleStateChanged(true);
            	break;
            case 8:
            	page.setFansPeopleStateChanged(true);
            	break;
            case 9:
            	page.setPersonPreferenceChanged(true);
            	break;
            }
        }
        
        // network became available: refresh the current page
        if ( type == 6 ) {
            
        	// The top page gets the network flag again and, if initialised, an onDisplay call so
        	// it can refresh right away.
        	page = mPageStack.isEmpty() ? null : mPageStack.getLast();
            if ( page != null ) {
                
                page.setNetworkAvailable(true);
                if ( page.isInited() ) {
                    page.onDisplay();
                }
            }
        }
    }
    
    /**
     * Does nothing when no home page name is set; an existing home page only receives the new
     * params, otherwise PageManager creates and shows it.
     */
    public void displayHomePage(HashMap<String, Object> params) {
        
        
        if ( mHomePage != null ) {

            Page page = PageManager.getInstance().getPage(mHomePage);
            if ( page != null ) {
                page.onReceivePageParams(params);
            } else {
                page = PageManager.getInstance().createPage(mHomePage, params);
                PageManager.getInstance().displayPage(page);
            }
        }
     	
    }
    
    /**
     * Same logic as displayPage, but without custom fragment animations.
     */
    public void displayPageWithOutAnimation(Page page) {
        if ( mFragmentManager != null ) {
            try {
                // The fragment tag joins page tag and id, e.g. tag "Detail" with id 42 gives
                // "Detail42"; hidePage builds the same string.
                String tag = page.getPageTag() + page.getPageId();
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                // The page is already attached: each page above it is removed in its own
                // transaction until it is on top again.
                if ( fragment == page ) {
                    // we reset the stack if displayed
                    page = mPageStack.getLast();
                    while ( page != fragment ) {
                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        transaction.remove(page);
                        transaction.commitAllowingStateLoss();
                        removePage(page, 0, null);
                        page = mPageStack.getLast();
                    }
                } else {
					// add a new page
					FragmentTransaction transaction = mFragmentManager
							.beginTransaction();
					transaction.add(mContentResourceId, page, tag);
					transaction.commitAllowingStateLoss();
					// The fragment is added first and then pushed, which hides the previous top
					// page.
					addPage(page);
                }
            } catch (Exception e) {
            }
        }
    }
    
	/**
	 * Shows a page with the in/out animations: pops back to it if it is already attached,
	 * otherwise adds it on top.
	 */
	public void displayPage(Page page) {
		if (mFragmentManager != null) {
			try {
				String tag = page.getPageTag() + page.getPageId();
				Fragment fragment = mFragmentManager.findFragmentByTag(tag);
				if (fragment == page) {
					// we reset the stack if displayed
					page = mPageStack.getLast();
					while (page != fragment) {
						FragmentTransaction transaction = mFragmentManager
								.beginTransaction();
						transaction.setCustomAnimations(
								R.anim.fragment_animation_in,
								R.anim.fragment_animation_out);
						transaction.remove(page);
						transaction.commitAllowingStateLoss();
						removePage(page, 0, null);
						page = mPageStack.getLast();
					}
				} else {
					// add a new page
					FragmentTransaction transaction = mFragmentManager
							.beginTransaction();
					transaction.setCustomAnimations(
							R.anim.fragment_animation_in,
							R.anim.fragment_animation_out);
					transaction.add(mContentResourceId, page, tag);
					
					transaction.commitAllowingStateLoss();
					addPage(page);
				}
			} catch (Exception e) {
			}
		}
	}
    
	/**
	 * Registers the page in both maps but not in the stack, so getPageById and getPagesByTag find
	 * it while back and show/hide never touch it.
	 */
	public void addPageNotInStack(Page page){
		
		addPageToTagMap(page);
		addPageToIdMap(page);
	}
	
    /**
     * Only acts if the fragment attached under the page's tag is this very page; otherwise nothing
     * changes.
     */
    public void hidePage(Page page){
    		try {
                String tag = page.getPageTag() + page.getPageId();
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if ( fragment == page ) {
                	
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    
                    transaction.setCustomAnimations(R.anim.fragment_animation_in,
            				R.anim.fragment_animation_out);
                    transaction.remove(page);
                    transaction.commitAllowingStateLoss();
                    removePage(page, 0, null);
                    
                } 
            } catch (Exception e) {
            }
    }
    
    public void setTag(String tag) {
        mTag = tag;
    }
    
    public String getTag() {
        return mTag;
    }
    
    public void setId(int id) {
        mId = id;
    }
    
    public int getId() {
        return mId;
    }
    
    /**
     * Returns a shallow copy, so later changes to the tag map do not affect the caller's list;
     * null for a null tag or when no pages have that tag.
     */
    public LinkedList<Page> getPagesByTag(String pageTag) {
        LinkedList<Page> pageList = null;
        
        if ( pageTag != null ) {
            LinkedList<Page> tempPageList = getPagesFromTagMap(pageTag);
            if ( tempPageList != null && !tempPageList.isEmpty() ) {
                pageList = (LinkedList<Page>) tempPageList.clone();
            }
        }
        return pageList;
    }
    
    public Page getPageById(int pageId){
    	return getPageFromIdMap(pageId);
    }
    
    
    /**
     * The current top is sent onHide only if the incoming page is initialised; the new page gets
     * onDisplay only if it is initialised.
     */
    private void addPageToStack(Page page) {
        if ( page != null ) {
            if ( mPageStack != null && !mPageStack.isEmpty() ) {
                Page pageDisplaying = mPageStack.getLast();
                if ( pageDisplaying != null && page.isInited() ) {
                    pageDisplaying.onHide();
                }
            }
            mPageStack.addLast(page);
            if ( page.isInited() ) {
                page.onDisplay();
            }
        }
    }
    
    /**
     * Removes the page from anywhere in the stack, not only the top, and tells it onHide if
     * initialised.
     */
    private void removePageFromStack(Page page) {
        if ( page != null ) {
            mPageStack.remove(page);
            if ( page.isInited() ) {
                page.onHide();
            }
            if ( mPageStack != null && !mPageStack.isEmpty() ) {
                Page pageDisplaying = mPageStack.getLast();
                if ( pageDisplaying != null && page.isInited() ) {
                    pageDisplaying.onDisplay();
                }
            }
        }
    }

    private void addPageToTagMap(Page page) {
        if ( page != null ) {
            String tag = page.getPageTag();
            if ( mPageTagMap.containsKey(tag) ) {
                LinkedList<Page> pageList = mPageTagMap.get(tag);
                pageList.addLast(page);
            } else {
                LinkedList<Page> pageList = new LinkedList<Page>();
                pageList.addLast(page);
                mPageTagMap.put(tag, pageList);
            }
        }
    }
    
    /**
     * A null pageTag is taken from the page; a null page drops the whole tag entry; a list that
     * becomes empty is removed so the key disappears.
     */
    private void removePageFromTagMap(Page page, String pageTag) {
        if ( pageTag == null ) {
            pageTag = page.getPageTag();
        }
        if ( mPageTagMap.containsKey(pageTag) ) {
            if ( page == null ) {
                mPageTagMap.remove(pageTag);
            } else {
                LinkedList<Page> pageList = mPageTagMap.get(pageTag);
                if ( pageList.contains(page) ) {
                    pageList.remove(page);
                }
                if ( pageList.isEmpty() ) {
                    pageList.clear();
                    mPageTagMap.remove(pageTag);
                }
            }
        }
    }
    
    private void addPageToIdMap(Page page) {
        if ( page != null ) {
            int pageId = page.getPageId();
            // The first page stored for an id stays; a later page with the same id is not stored.
            if ( mPageIdMap.get(pageId) == null ) {
                mPageIdMap.put(pageId, page);
            }
        }
    }
    
    private void removePageFromIdMap(Page page, int pageId) {
        // pageId 0 means use the page's own id; the entry is removed only if it maps to this exact
        // instance, so another page sharing the id stays.
        if ( pageId == 0 ) pageId = page.getPageId();
        if ( mPageIdMap.get(pageId) == page ) {
            mPageIdMap.remove(pageId);
        }
    }
    
    private Page getPageFromIdMap(int pageId) {
    	
        return mPageIdMap.get(pageId);
    }
    
    private LinkedList<Page> getPagesFromTagMap(String pageTag){
        return ( pageTag != null && mPageTagMap.containsKey(pageTag) ) ? mPageTagMap.get(pageTag) : null;
    }
    
    /**
     * Push first, then register in both maps, so the stack order decides which page is hidden.
     */
    private void addPage(Page page) {
        if ( page != null ) {
            addPageToStack(page);
            addPageToTagMap(page);
            addPageToIdMap(page);
        }
    }
    
    /**
     * Removes by instance when page is given; otherwise by a non-zero pageId, returning once
     * found; otherwise falls back to the pages registered under pageTag.
     */
    private void removePage(Page page, int pageId, String pageTag) {
        if ( page != null ) {
            removePageFromStack(page);
            removePageFromTagMap(page, null);
            removePageFromIdMap(page, 0);
        } else {
            if ( pageId != 0 ) {
                page = getPageFromIdMap(pageId);
                if ( page != null ) {
                    removePageFromStack(page);
                    removePageFromTagMap(page, null);
                    removePageFromIdMap(page, 0);
                    return ;
                }
            }
            if ( pageTag != null ) {
                LinkedList<Page> moduleList = getPagesFromTagMap(pageTag);
                Iterator<Page> iter = moduleList.iterator();
                while ( iter.hasNext() ) {
                    page = iter.next();
                    if ( page != null ) {
                        removePageFromStack(page);
                        removePageFromTagMap(page, null);
                        removePageFromIdMap(page, 0);
                    }
                }
            }
        }
    }

    
}

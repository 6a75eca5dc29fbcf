/*
 * Builds a scrollable profile header: a red block, then a layer holding the avatar, level badge
 * and TabBar1, then the name, corner buttons and TabBar2 drawn on top. The constructor creates
 * every child and shows the full layout; setUserId then sets button visibility from the page mode
 * and login state and requests user info. That info comes back through onUpdateUserInfo or
 * onNetworkCallback into setInfo, which fills the views and tab bars and reruns display. The
 * mDisplaying flag pairs display with hide so images load and release once per cycle.
 * changeNavigationState switches between the full and small heights and tells the Listener.
 */
package com.fentavo.find.function.my.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.focus.AttentionRequest;
import com.fentavo.find.function.my.navigation.info.UserInfo;
import com.fentavo.find.function.my.navigation.request.UserInfoRequest;
import com.fentavo.find.management.notification.NotificationCenter;
import com.fentavo.find.management.notification.NotificationListener;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.management.user.UserStateListener;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the callback target for clicks, network replies, its own animations, TabBar2 tab clicks,
 * notifications and user-info updates, so most of its state changes come from these callbacks
 * rather than from direct calls.
 */
public class TopNavigationBar extends RelativeLayout implements View.OnClickListener, NetworkListener, Animation.AnimationListener,
        TabBar2.Listener, NotificationListener, UserStateListener {

    /**
     * Full bar height in pixels, from the same 436 design units that the constructor and
     * changeToFullLayout use.
     */
    public static final int FULL_BAR_HEIGHT = SystemTools.getInstance().changePixels(436);

    /**
     * Holds the avatar, level badge and TabBar1; the small layout pushes it above the bar's top
     * edge with a top margin equal to minus its own height.
     */
    private RelativeLayout mLevel1Layout = null;
    /**
     * Solid colour block 356 units high; neither layout switch repositions it.
     */
    private View mBackgroundImage = null;
    /**
     * The placeholder avatar gets its drawable once, at creation; display and hide never touch it,
     * so it stays behind the real avatar.
     */
    private TTSImageView mDefaultHeadView = null;
    /**
     * Real avatar; kept GONE until display runs while mInfo is set.
     */
    private TTSImageView mHeadView = null;
    private TextView mLevelView = null;

    private TTSImageView mMessageButton = null;
    /**
     * Unread dot; shown only for the logged-in user's own profile when messUnread is not zero.
     */
    private TTSImageView mMessageNotifyIcon = null;

    private TabBar1 mTabBar1 = null;

    private TTSImageView mBackButton = null;
    private TextView mNameView = null;

    private TTSImageView mSettingButton = null;

    private TextView mActionButton = null;

    private TabBar2 mTabBar2 = null;

    /**
     * Last received user info; null until the first reply, and the counter methods do nothing
     * while it is null.
     */
    private UserInfo mInfo = null;

    /**
     * Profile owner's id; set only through setUserId, and changeFocusStatus parses it as a long.
     */
    private String mUserId = null;

    private boolean mCurrentUser = false;

    /**
     * Tracks which layout is wanted; changeNavigationState updates it before checking mAnimating.
     */
    private boolean mFullNavigationBar = true;
    private boolean mAnimating = false;

    private String mPageTag = null;

    private int mPageId = 0;

    private boolean mMyPage = false;

    /**
     * True while images are loaded; display and hide each act only when this has the opposite
     * value, and setInfo and setUserId clear it to force a reload.
     */
    private boolean mDisplaying = false;

    /**
     * Three pairs of vertical slides: level 1 moves mLevel1Layout, level 2 moves the name and
     * level 3 moves TabBar2, all for 100 ms.
     */
    private TranslateAnimation mLevel1AnimationOut = null;
    private TranslateAnimation mLevel1AnimationIn = null;

    private TranslateAnimation mLevel2AnimationOut = null;
    private TranslateAnimation mLevel2AnimationIn = null;

    private TranslateAnimation mLevel3AnimationOut = null;
    private TranslateAnimation mLevel3AnimationIn = null;

    private Listener mListener = null;

    /**
     * Told when the bar switches to the small or full layout, and which TabBar2 tab was clicked.
     */
    public interface Listener {
        void onNavigationChangeToSmallLayout();
        void onNavigationChangeToFullLayout();
        void onNavigationChangeTab(int index);
    }

    /**
     * Order matters: the background is added before mLevel1Layout so it draws underneath, and
     * mLevel1Layout must exist before the avatar, level badge and TabBar1 are added into it. The
     * name view and TabBar2 must exist before changeToFullLayout, which replaces their layout
     * params.
     */
    public TopNavigationBar(Context context, String tag, int id) {
        super(context);

        mPageTag = tag;

        mPageId = id;

        // changeToFullLayout later replaces these params with the same 436-unit height.
        int height = SystemTools.getInstance().changePixels(436);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(lp);

        createAnimations();

        createBackgroundImage(context);
        createLevel1Layout(context);
        createHeadView(context);
        createNameView(context);
        createLevelView(context);

        createBackButton(context);
        createSettingButton(context);
        createActionButton(context);
        createMessageButton(context);
        createSignButton(context);

        createTabBar1(context);
        createTabBar2(context);

        changeToFullLayout();

        // mInfo is still null here, so this loads only the button icons and tab bars and leaves
        // the real avatar hidden.
        display();
    }

    /**
     * Asks again for the same user; the reply reaches setInfo through onUpdateUserInfo.
     */
    public void refreshUserInfo() {
        sendRequest();
    }

    /**
     * Adjusts the cached count locally with no request, then pushes the whole info to TabBar2 so
     * it redraws; for example jobCount 5 becomes 4.
     */
    public void deleteMyFindCount(){
        if(null != mInfo){
            mInfo.jobCount--;
            mTabBar2.setInfo(mInfo);
        }
    }

	/**
	 * Same local pattern as deleteMyFindCount, applied to the unread job count.
	 */
	public void reduceUnreadMyFindJobCount() {
		if(null != mInfo){
			mInfo.jobReadNo--;
			mTabBar2.setInfo(mInfo);
        }
	}

	/**
	 * Same local pattern, applied to the like count.
	 */
	public void deleteMyLikeCount() {
		if(null != mInfo){
			mInfo.loves--;
			mTabBar2.setInfo(mInfo);
		}
	}

    /**
     * Acts only on a real change. While mAnimating is true the flag is still stored, but the
     * layout stays as it is and the listener is not called. Otherwise the layout switches at once
     * and the listener is told right after.
     */
    public void changeNavigationState(boolean full) {
        if (mFullNavigationBar != full) {
            mFullNavigationBar = full;
            if (!mAnimating) {
                if (mFullNavigationBar) {
                    changeToFullLayout();

                    if (mListener != null) {
                        mListener.onNavigationChangeToFullLayout();
                    }
                } else {
                    changeToSmallLayout();

                    if (mListener != null) {
                        mListener.onNavigationChangeToSmallLayout();
                    }
                }
            }
        }
    }

    public void setTab2CurrentItem(int index) {
        mTabBar2.setCurrentItem(index);
    }

    /**
     * On the user's own page the setting and message buttons show and the action and back buttons
     * hide; on any other page it is the reverse. setUserId later decides the message button again
     * from the login state, so that call wins if it comes after this one.
     */
    public void setMyPage(boolean myPage) {
        mMyPage = myPage;
        
        if (mMyPage) {
            if (mSettingButton != null) {
                mSettingButton.setVisibility(View.VISIBLE);
            }

            if (mActionButton != null) {
                mActionButton.setVisibility(View.GONE);
            }
            
            if(mBackButton != null){
            	mBackButton.setVisibility(View.GONE);
            }

            if (mMessageButton != null) {
                mMessageButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSettingButton != null) {
                mSettingButton.setVisibility(View.GONE);
            }

            if (mActionButton != null) {
                mActionButton.setVisibility(View.VISIBLE);
            }
            
            if(mBackButton != null){
            	mBackButton.setVisibility(View.VISIBLE);
            }

            if (mMessageButton != null) {
                mMessageButton.setVisibility(View.GONE);
            }

        }

        if (mTabBar2 != null) {
            mTabBar2.setMyPage(myPage);
        }
    }

    /**
     * A null info is ignored and keeps the old data. The follow label is set only when the profile
     * is not the logged-in user's; a focusStatus outside 1 to 3 leaves the label unchanged.
     * Clearing mDisplaying makes display run again, which now sees mInfo and loads the avatar.
     */
    public void setInfo(UserInfo info) {
        if (info != null) {
            mInfo = info;
            if(!ConfigManager.getInstance().isLoginUser(mUserId)){
            	if(null != mInfo){
            		int focusStatus = mInfo.focusStatus;
            		if(focusStatus == 1){
            			mActionButton.setText("加关注");
            		}
            		if(focusStatus == 2){
            			mActionButton.setText("已关注");
            		}
            		if(focusStatus == 3){
            			mActionButton.setText("互相关注");
            		}
            	}
            }
            mNameView.setText(mInfo.name);
            mLevelView.setText(mInfo.grade);

            mTabBar1.setInfo(info);
            mTabBar2.setInfo(info);
            changeNotifyState();

            mDisplaying = false;
            display();
        }
    }

    /**
     * Needs mInfo set; its one caller, setInfo, sets it first. For another user's profile the dot
     * keeps whatever visibility it already has, which setUserId sets to GONE.
     */
    private void changeNotifyState() {
        if (mMessageNotifyIcon != null) {
            if (ConfigManager.getInstance().isLoginUser(mUserId)) {
                if (mInfo.messUnread != 0) {
                    mMessageNotifyIcon.setVisibility(View.VISIBLE);
                } else {
                    mMessageNotifyIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null id, or the id already shown, returns at once, so calling again with the same id sends
     * no request. Button visibility is set first from mMyPage, then the message button is set
     * again from the login check below.
     */
    public void setUserId(String userId) {
        if (userId != null && (mUserId == null || !mUserId.equals(userId))) {
            mUserId = userId;
            Context context = getContext();

            if (context != null) {
                if (mMyPage) {
                    if (mSettingButton != null) {
                        mSettingButton.setVisibility(View.VISIBLE);
                    }

                    if (mActionButton != null) {
                        mActionButton.setVisibility(View.GONE);
                    }

                    if (mMessageButton != null) {
                        mMessageButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSettingButton != null) {
                        mSettingButton.setVisibility(View.GONE);
                    }

                    if (mActionButton != null) {
                        mActionButton.setVisibility(View.VISIBLE);
                    }

                    if (mMessageButton != null) {
                        mMessageButton.setVisibility(View.GONE);
                    }
                }

                // Viewing the logged-in user's own id registers notification types 1, 4 and 3 and
                // shows the message button even when mMyPage is false; any other id unregisters
                // those types and hides both the button and the dot.
                if (ConfigManager.getInstance().isLoginUser(mUserId)) {
                    NotificationCenter.getInstance().registerListener(this, 1);
                    NotificationCenter.getInstance().registerListener(this, 4);
                    NotificationCenter.getInstance().registerListener(this, 3);
                    mCurrentUser = true;
                    
                    if(mMessageButton != null){
                    	mMessageButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    NotificationCenter.getInstance().unregisterListener(this, 1);
                    NotificationCenter.getInstance().unregisterListener(this, 4);
                    NotificationCenter.getInstance().unregisterListener(this, 3);
                    // The dot is created in the constructor, so it exists by the time this runs.
                    mMessageNotifyIcon.setVisibility(View.GONE);
                    mCurrentUser = false;

                    if(mMessageButton != null){
                    	mMessageButton.setVisibility(View.GONE);
                    }
                }
                
                mTabBar1.setUserId(mUserId);
                mTabBar2.setUserId(mUserId);
                
                // Forces display to rerun, since the tab bars have just received a new id.
                mDisplaying = false;
                display();
                
                // Registers for user-info updates and asks for this id; the reply reaches
                // onUpdateUserInfo.
                sendRequest();
            }
        }
    }

    private void createBackgroundImage(Context context) {
        if (mBackgroundImage == null) {
            int height = SystemTools.getInstance().changePixels(356);
            mBackgroundImage = new View(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            mBackgroundImage.setLayoutParams(lp);
            mBackgroundImage.setBackgroundColor(Color.parseColor("#ea5250"));
            addView(mBackgroundImage);
        }
    }

    /**
     * Same 356-unit height as the background, so sliding it up by that height moves it fully out
     * of view.
     */
    private void createLevel1Layout(Context context) {
        if (mLevel1Layout == null) {
            int height = SystemTools.getInstance().changePixels(356);
            mLevel1Layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            mLevel1Layout.setLayoutParams(lp);
            addView(mLevel1Layout);
        }
    }

    /**
     * With no position rule it sits top-left. 96x84 units minus 30 left and right and 24 top and
     * bottom leaves a 36x36 image area.
     */
    private void createBackButton(Context context) {
        if (mBackButton == null) {
            final int padding_vertical = SystemTools.getInstance().changePixels(24);
            final int height = SystemTools.getInstance().changePixels(84);
            final int width = SystemTools.getInstance().changePixels(96);
            final int padding_horizontal = SystemTools.getInstance().changePixels(30);

            mBackButton = new TTSImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            mBackButton.setLayoutParams(lp);
            mBackButton.setOnClickListener(this);
            mBackButton.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            addView(mBackButton);
        }
    }

    /**
     * The placeholder is 130 square at top 2; the real avatar is 122 square at top 4+2=6. Both are
     * centred horizontally, so the real one sits 4 units inside the placeholder on every side (6
     * to 128 inside 2 to 132).
     */
    private void createHeadView(Context context) {
        if (mDefaultHeadView == null) {
            final int default_width = SystemTools.getInstance().changePixels(130);
            final int default_height = SystemTools.getInstance().changePixels(130);

            final int width = SystemTools.getInstance().changePixels(122);
            final int height = SystemTools.getInstance().changePixels(122);

            final int left = SystemTools.getInstance().changePixels(4);

            final int top = SystemTools.getInstance().changePixels(2);

            mDefaultHeadView = new TTSImageView(context);
            RelativeLayout.LayoutParams default_lp = new RelativeLayout.LayoutParams(default_width, default_height);
            default_lp.topMargin = top;
            default_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mDefaultHeadView.setLayoutParams(default_lp);
            mDefaultHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mDefaultHeadView.displayImage(R.drawable.touxiang_unlogined, false);
            mLevel1Layout.addView(mDefaultHeadView);

            mHeadView = new TTSImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.topMargin = left + top;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mHeadView.setLayoutParams(lp);
            mHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHeadView.setVisibility(View.GONE);
            mLevel1Layout.addView(mHeadView);
        }
    }

    /**
     * Aligned right like the action button; setMyPage and setUserId show one of the two.
     */
    private void createSettingButton(Context context) {
        if (mSettingButton == null) {
            final int padding_vertical = SystemTools.getInstance().changePixels(24);
            final int height = SystemTools.getInstance().changePixels(84);
            final int width = SystemTools.getInstance().changePixels(96);
            final int padding_horizontal = SystemTools.getInstance().changePixels(30);

            mSettingButton = new TTSImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mSettingButton.setLayoutParams(lp);
            mSettingButton.setOnClickListener(this);
            mSettingButton.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            addView(mSettingButton);
        }
    }

    /**
     * Unlike the other creators it has no null guard, so each call builds and adds a new view; the
     * constructor calls it once. The text size reuses the 28-unit padding value, so the text is 28
     * units high.
     */
    private void createActionButton(Context context) {
        int padding_vertical = SystemTools.getInstance().changePixels(28);
        int padding_horizontal= SystemTools.getInstance().changePixels(30);
        
        mActionButton = new TextView(context);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mActionButton.setLayoutParams(lp);
        
        mActionButton.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
        
        mActionButton.setIncludeFontPadding(false);
        mActionButton.setTextColor(Color.parseColor("#ffffff"));
        mActionButton.setTypeface(Typeface.DEFAULT_BOLD);
        mActionButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, padding_vertical);
        mActionButton.setGravity(Gravity.CENTER);
        mActionButton.setMaxLines(1);
        mActionButton.setOnClickListener(this);
        
        addView(mActionButton);
    }

    /**
     * Full width with 136 units of side padding, wider than the 96-unit corner buttons, so centred
     * and ellipsized text does not reach them. changeToFullLayout sets the same 144-unit top
     * margin again.
     */
    private void createNameView(Context context) {
        if (mNameView == null) {
            int PADDING = SystemTools.getInstance().changePixels(136);
            SystemTools.getInstance().changePixels(96);
            int TEXT_SIZE = SystemTools.getInstance().changePixels(34);

            int namePaddingTop = SystemTools.getInstance().changePixels(144);
            
            mNameView = new TextView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = namePaddingTop;
            mNameView.setLayoutParams(lp);
            mNameView.setIncludeFontPadding(false);
            mNameView.setTextColor(Color.parseColor("#ffffff"));
            mNameView.setTypeface(Typeface.DEFAULT_BOLD);
            mNameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
            mNameView.setGravity(Gravity.CENTER_HORIZONTAL);
            mNameView.setSingleLine(true);
            mNameView.setEllipsize(TextUtils.TruncateAt.END);
            mNameView.setPadding(PADDING, 0, PADDING, 0);
            addView(mNameView);
        }
    }

    /**
     * The left margin centres the badge by screen width rather than parent width; for example,
     * with a 1080-pixel screen and a 108-pixel width the margin is (1080-108)/2 = 486. Its top of
     * 194 is measured inside mLevel1Layout, so it moves with that layer.
     */
    private void createLevelView(Context context){
    	if(mLevelView == null){
    		final int HEIGHT = SystemTools.getInstance().changePixels(36);
    		final int TEXT_SIZE = SystemTools.getInstance().changePixels(22);
    		final int WIDTH = SystemTools.getInstance().changePixels(108);
    		
    		final int margin_top = SystemTools.getInstance().changePixels(194);
    		final int left = (SystemTools.getInstance().getScreenWidth() - WIDTH) / 2;
    		
    		mLevelView = new TextView(context);
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
    		lp.leftMargin = left;
    		lp.topMargin = margin_top;
    		
    		mLevelView.setLayoutParams(lp);
    		mLevelView.setIncludeFontPadding(false);
    		mLevelView.setTextColor(Color.parseColor("#ffffff"));
    		mLevelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
    		mLevelView.setGravity(Gravity.CENTER);
    		mLevelView.setSingleLine(true); 
    		mLevelView.setEllipsize(TextUtils.TruncateAt.END);
    		mLevelView.setOnClickListener(this);
    		mLevel1Layout.addView(mLevelView);
    	}
    }
    
    /**
     * Top-left like the back button; the mode setters show one of the two. Padding of 30 and 28
     * leaves a 36x28 image area spanning 30 to 66 across and 28 to 56 down; the 12-unit dot at
     * left 70 and top 16 sits just outside its upper-right corner.
     */
    private void createMessageButton(Context context) {
        if (mMessageButton == null) {
            final int height = SystemTools.getInstance().changePixels(84);
            final int padding_vertical = SystemTools.getInstance().changePixels(28);
            final int padding_horizontal = SystemTools.getInstance().changePixels(30);
            final int width = SystemTools.getInstance().changePixels(96);

            final int notify_size = SystemTools.getInstance().changePixels(12);
            final int margin_top = SystemTools.getInstance().changePixels(16);
            final int margin_left = SystemTools.getInstance().changePixels(70);

            mMessageButton = new TTSImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            mMessageButton.setLayoutParams(lp);
            mMessageButton.setOnClickListener(this);
            mMessageButton.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            addView(mMessageButton);

            mMessageNotifyIcon = new TTSImageView(context);
            RelativeLayout.LayoutParams notify_lp = new RelativeLayout.LayoutParams(notify_size, notify_size);
            notify_lp.topMargin = margin_top;
            notify_lp.leftMargin = margin_left;
            mMessageNotifyIcon.setLayoutParams(notify_lp);
            mMessageNotifyIcon.setVisibility(View.GONE);
            addView(mMessageNotifyIcon);
        }
    }

    private void createSignButton(Context context) {

    }

    /**
     * Placed at 256 inside mLevel1Layout, so it leaves view together with that layer in the small
     * layout.
     */
    private void createTabBar1(Context context) {
        if (mTabBar1 == null) {
            int marginTop = SystemTools.getInstance().changePixels(256);
            mTabBar1 = new TabBar1(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TabBar1.TAB_BAR_HEIGHT);
            lp.topMargin = marginTop;
            mTabBar1.setLayoutParams(lp);
            mLevel1Layout.addView(mTabBar1);
        }
    }

    /**
     * Added to the bar itself, not to mLevel1Layout, so it stays visible in the small layout,
     * moved up to 88 units. Its clicks come back through onTab2ItemClicked.
     */
    private void createTabBar2(Context context) {
        if (mTabBar2 == null) {
            int marginTop = SystemTools.getInstance().changePixels(356);
            mTabBar2 = new TabBar2(context, mPageTag, mPageId);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TabBar2Item.TAB_BAR_HEIGHT);
            lp.topMargin = marginTop;
            mTabBar2.setLayoutParams(lp);
            mTabBar2.setListener(this);
            mTabBar2.setCurrentItem(0);
            addView(mTabBar2);
        }
    }

    /**
     * Each branch compares the clicked view with a field; the same instance is registered as the
     * click listener on each of those views.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            PageManager.getInstance().back();
        } else if (v == mSettingButton) {
        	MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_setting");
            Page page = PageManager.getInstance().createPage("UserSitePage", null);
            PageManager.getInstance().displayPage(page);
        } else if (v == mMessageButton) {
        	MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter");
            if (mInfo != null) {
                mInfo.messUnread = 0;
            }
            mMessageNotifyIcon.setVisibility(View.GONE);
            if (ConfigManager.getInstance().isLoginUser(mUserId) && ConfigManager.getInstance().getMyCommentNotifyState()) {
                NotificationCenter.getInstance().removeCommentNotificaction();
            }
            Page page = PageManager.getInstance().createPage("MessagePage", null);
            PageManager.getInstance().displayPage(page);
        } else if(v == mLevelView){
        	MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_7_0_personal_masterclass_click");
        	
        	// This is the only branch that checks createPage for null before showing the page.
        	Page page = PageManager.getInstance().createPage("LevelExplainPageView", null);
            if(page != null){
            	PageManager.getInstance().displayPage(page);
            }
        } else if(v == mActionButton){
        	// A signed-out user is sent to login instead of changing the follow state.
        	if(!ConfigManager.getInstance().isUserLoginNow()){
        		//如果是未登录用户。
        		Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
        	}else{
        		//已登录用户，设置关注状态。
        		changeFocusStatus();
        	}
        		
        }
    }

    /**
     * Public entry also used by notifications and refreshUserInfo; replies for any user arrive at
     * onUpdateUserInfo, which filters by id.
     */
    public void sendRequest() {
        UserManager.getInstance().registerListener(this);
        UserManager.getInstance().requestUserInfo(mUserId);
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // A network failure on any request type only shows a toast and leaves the views and mInfo
        // unchanged.
        if (request.isNetworkException()) {
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
        } else {
            if(request instanceof UserInfoRequest){
                UserInfoRequest response = (UserInfoRequest) request;
                setInfo(response.mUserInfo);
            }else if(request instanceof AttentionRequest){
            	// The server's returned status replaces the cached one, so the next click in
            	// changeFocusStatus toggles from the confirmed value.
            	AttentionRequest response = (AttentionRequest) request;
            	if(!ConfigManager.getInstance().isLoginUser(mUserId)){
	            	int returnStatus = response.getRetrunStatus();
	            	// mInfo is set here because changeFocusStatus sends this request only when
	            	// mInfo is present.
	            	mInfo.focusStatus = returnStatus;
	            	if(returnStatus == 1){
	    				mActionButton.setText("+关注");
	    			}
	    			if(returnStatus == 2){
	    				mActionButton.setText("已关注");
	    			}
	    			if(returnStatus == 3){
	    				mActionButton.setText("互相关注");
	    			}
            	}
            }
        }
    }

    /**
     * Runs once per show cycle. The avatar loads as a circle at 120x120 only when mInfo exists,
     * which is why setInfo and setUserId clear mDisplaying before calling this.
     */
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            if (mInfo != null) {
                mHeadView.setVisibility(View.VISIBLE);
                mHeadView.displayCircleImageAlphaWithBorder(mInfo.headImg, 120, 120, 0, -1);
            }
            if (mBackButton != null) {
                mBackButton.displayImage(R.drawable.navigation_back_button_w, false);
            }
            if (mSettingButton != null) {
                mSettingButton.displayImage(R.drawable.my_top_navigation_setting, false);
            }
            if (mMessageButton != null) {
                mMessageButton.displayImage(R.drawable.my_top_navigation_message, false);
            }
            if (mMessageNotifyIcon != null) {
                mMessageNotifyIcon.displayImage(R.drawable.my_top_navigation_notify, false);
            }
            if (mTabBar1 != null) {
                mTabBar1.display();
            }
            if (mTabBar2 != null) {
                mTabBar2.display();
            }
        }
    }

    /**
     * Releases the button, avatar and dot images and hides the tab bars; the placeholder avatar
     * and the views themselves stay, so a later display can reload everything.
     */
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            if (mBackButton != null) {
                mBackButton.destroy();
            }
            if (mSettingButton != null) {
                mSettingButton.destroy();
            }
            if (mHeadView != null) {
                mHeadView.destroy();
            }
            if (mMessageButton != null) {
                mMessageButton.destroy();
            }
            if (mMessageNotifyIcon != null) {
                mMessageNotifyIcon.destroy();
            }
            if (mTabBar1 != null) {
                mTabBar1.hide();
            }
            if (mTabBar2 != null) {
                mTabBar2.hide();
            }
        }
    }

    /**
     * Final teardown. It removes every registration this view makes, drops the listener and
     * releases all images, including the placeholder that hide keeps. It has no guard flag, so a
     * second call repeats each step.
     */
    public void destroy() {
        NotificationCenter.getInstance().unregisterListener(this, 1);
        NotificationCenter.getInstance().unregisterListener(this, 4);
        NotificationCenter.getInstance().unregisterListener(this, 3);

        UserManager.getInstance().unregisterListener(this);

        NetworkManager.getInstance().removeNetworkListener(this);

        mListener = null;

        if (mBackButton != null) {
            mBackButton.destroy();
        }

        if (mDefaultHeadView != null) {
            mDefaultHeadView.destroy();
        }

        if (mHeadView != null) {
            mHeadView.destroy();
        }

        if (mSettingButton != null) {
            mSettingButton.destroy();
        }
        if (mMessageButton != null) {
            mMessageButton.destroy();
        }
        if (mMessageNotifyIcon != null) {
            mMessageNotifyIcon.destroy();
        }
        if (mTabBar1 != null) {
            mTabBar1.destroy();
        }
        if (mTabBar2 != null) {
            mTabBar2.destroy();
        }
    }

    /**
     * Each slide moves on the Y axis only. The distances match the layout changes: the name goes
     * from 144 to 27 (117), TabBar2 from 356 to 88 (268) and mLevel1Layout from 0 to -356.
     * setFillAfter keeps the drawn offset after the 100 ms end.
     */
    private void createAnimations() {
        int level1High = SystemTools.getInstance().changePixels(356);
        mLevel1AnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, level1High * -1);
        mLevel1AnimationOut.setDuration(100);
        mLevel1AnimationOut.setFillAfter(true);
        mLevel1AnimationOut.setAnimationListener(this);

        mLevel1AnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, level1High * -1,
                Animation.ABSOLUTE, 0);
        mLevel1AnimationIn.setDuration(100);
        mLevel1AnimationIn.setFillAfter(true);
        mLevel1AnimationIn.setAnimationListener(this);

        int level2High = SystemTools.getInstance().changePixels(117);
        mLevel2AnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, level2High * -1);
        mLevel2AnimationOut.setDuration(100);
        mLevel2AnimationOut.setFillAfter(true);
        mLevel2AnimationOut.setAnimationListener(this);

        mLevel2AnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, level2High * -1,
                Animation.ABSOLUTE, 0);
        mLevel2AnimationIn.setDuration(100);
        mLevel2AnimationIn.setFillAfter(true);
        mLevel2AnimationIn.setAnimationListener(this);

        int level3High = SystemTools.getInstance().changePixels(268);
        mLevel3AnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, level3High * -1);
        mLevel3AnimationOut.setDuration(100);
        mLevel3AnimationOut.setFillAfter(true);
        mLevel3AnimationOut.setAnimationListener(this);

        mLevel3AnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, level3High * -1,
                Animation.ABSOLUTE, 0);
        mLevel3AnimationIn.setDuration(100);
        mLevel3AnimationIn.setFillAfter(true);
        mLevel3AnimationIn.setAnimationListener(this);
    }

    /**
     * Only the level-1 pair reports to the listener; all three slides share the 100 ms duration,
     * so each switch produces one notification.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == mLevel1AnimationOut) {
            if (mListener != null) {
                mListener.onNavigationChangeToSmallLayout();
            }
        } else if (animation == mLevel1AnimationIn) {
            if (mListener != null) {
                mListener.onNavigationChangeToFullLayout();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Shrinks the bar to 168 units, moves mLevel1Layout to a top of -356 so it is fully hidden,
     * and moves the name to 27 and TabBar2 to 88. It clears mAnimating so changeNavigationState
     * can act again.
     */
    private void changeToSmallLayout() {
        mAnimating = false;

        mFullNavigationBar = false;

        int height = SystemTools.getInstance().changePixels(168);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(lp);

        int background_high = SystemTools.getInstance().changePixels(356);
        RelativeLayout.LayoutParams level1_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, background_high);
        level1_lp.topMargin = background_high * -1;
        mLevel1Layout.setLayoutParams(level1_lp);

        int nameViewMarginTop = SystemTools.getInstance().changePixels(27);
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        name_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        name_lp.topMargin = nameViewMarginTop;
        mNameView.setLayoutParams(name_lp);

        int tab_high = SystemTools.getInstance().changePixels(88);
        RelativeLayout.LayoutParams tab2_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TabBar2Item.TAB_BAR_HEIGHT);
        tab2_lp.topMargin = tab_high;
        mTabBar2.setLayoutParams(tab2_lp);
    }

    /**
     * Mirror of changeToSmallLayout: the 436-unit height, mLevel1Layout at 0, the name at 144 and
     * TabBar2 at 356, directly under the 356-unit layer.
     */
    private void changeToFullLayout() {
        mAnimating = false;

        mFullNavigationBar = true;

        int maxHeight = SystemTools.getInstance().changePixels(436);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
        setLayoutParams(lp);

        int background_high = SystemTools.getInstance().changePixels(356);
        RelativeLayout.LayoutParams level1_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, background_high);
        level1_lp.topMargin = 0;
        mLevel1Layout.setLayoutParams(level1_lp);

        int nameViewMarginTop = SystemTools.getInstance().changePixels(144);
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        name_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        name_lp.topMargin = nameViewMarginTop;
        mNameView.setLayoutParams(name_lp);

        RelativeLayout.LayoutParams tab2_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TabBar2Item.TAB_BAR_HEIGHT);
        tab2_lp.topMargin = background_high;
        mTabBar2.setLayoutParams(tab2_lp);
    }

    /**
     * These slides move only the drawn image and leave layout params unchanged; the matching
     * changeTo method sets the real positions.
     */
    private void startAnimationOut() {
        mNameView.startAnimation(mLevel2AnimationOut);
        mTabBar2.startAnimation(mLevel3AnimationOut);

        mLevel1Layout.startAnimation(mLevel1AnimationOut);
    }

    private void startAnimationIn() {
        mLevel1Layout.startAnimation(mLevel1AnimationIn);

        mNameView.startAnimation(mLevel2AnimationIn);
        mTabBar2.startAnimation(mLevel3AnimationIn);
    }

    /**
     * Passes the tab index on unchanged; with no listener set, the click is dropped.
     */
    @Override
    public void onTab2ItemClicked(int index) {
        if (mListener != null) {
            mListener.onNavigationChangeTab(index);
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * Refetches on the same three types that setUserId registers, so only the logged-in user's own
     * profile gets these refreshes.
     */
    @Override
    public void onReceiveNotification(int notificationType) {
        if (notificationType == 1 ||
                notificationType == 4 ||
                notificationType == 3) {
            sendRequest();
        }
    }

    /**
     * 更改关注状态
     */
	private void changeFocusStatus(){
		// Works out the requested state from the cached one: 1 and 4 become 2, 2 and 3 become 1,
		// and any other value is sent unchanged. The label is not touched here; onNetworkCallback
		// updates it from the reply. Long.parseLong throws NumberFormatException if mUserId is not
		// numeric.
		if (mInfo != null) {
			int focusStatus = mInfo.focusStatus;
			switch (mInfo.focusStatus) {
			case 1:
				focusStatus = 2;
				break;
			case 2:
				focusStatus = 1;
				break;
			case 3:
				focusStatus = 1;
				break;
			case 4:
				focusStatus = 2;
				break;
			default:
				break;
			}
			// Registers this view as the request's listener, so the reply reaches
			// onNetworkCallback.
			AttentionRequest attentionRequest = new AttentionRequest(this);
			attentionRequest.setType(7);
			attentionRequest.setFromUserId(ConfigManager
					.getInstance().getCurrentUserIdLong());
			attentionRequest.setToUserId(Long.parseLong(mUserId));
			attentionRequest.setFocusStatus(focusStatus);
			NetworkManager.getInstance().sendNetworkRequest(
					attentionRequest);

		}
	}

    /**
     * UserManager reports updates for any user, so only this profile's id is accepted; if the
     * cache has no entry for it, setInfo ignores the null.
     */
    @Override
    public void onUpdateUserInfo(String userid) {
        if (userid!=null && userid.equals(mUserId)) {
        	setInfo(UserManager.getInstance().getUserInfo(mUserId));
        }
    }
}

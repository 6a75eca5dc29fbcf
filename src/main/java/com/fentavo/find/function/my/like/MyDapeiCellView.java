/*
 * A waterfall-list cell for one liked outfit entry in a "my likes" list, built entirely in code as
 * a RelativeLayout card holding a cover image, a round head image, name, optional description,
 * separator, item count and a like button. setInfo fills the views from a MyLikeInfo and calls
 * display, which loads the two network images once; hide releases those two, and destroy tears the
 * whole cell down. Clicks route by source view: the card opens the outfit detail page, the head
 * opens the source page, and the like button either asks the owning page to drop the entry or
 * toggles the like at once and sends an AddCollectRequest whose reply arrives through
 * onNetworkCallback.
 */
package com.fentavo.find.function.my.like;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.my.info.MyLikeInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.AddCollectRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的喜欢 -- 搭配
 * <p/>
 * 点击整个项目转到搭配详情页, 点击头像转到搭配源页, 点击喜欢按钮 -- 取消喜欢或者喜欢
 */
@SuppressLint("ViewConstructor")
public class MyDapeiCellView extends NewWaterfallCellView implements View.OnClickListener, NetworkListener {
    /**
     * 背景
     */
    private RelativeLayout mBackground = null;
    /**
     * 封面图
     */
    private TTSImageView mImageView = null;
    /**
     * 头像
     */
    private TTSImageView mHeadView = null;
    /**
     * 名称
     */
    private TextView mNameView = null;
    /**
     * 描述
     */
    private TextView mDescriptionView = null;
    /**
     * 分割线
     */
    private View mSeparator = null;
    /**
     * 通款图标
     */
    private TTSImageView mTongkuanImage = null;
    /**
     * 通款文字
     */
    private TextView mTongkuanText = null;
    /**
     * 喜欢图标
     */
    private TTSSelectedImageView mLikeImage = null;
    /**
     * 喜欢文字
     */
    private TextView mLikeText = null;

    /**
     * 搭配数据
     */
    private MyLikeInfo mInfo = null;
    /**
     * 页面TAG、页面ID
     */
    private String mPageTag = null;
    /**
     * Tag and id of the page that owns this cell; the like path uses them to find that page
     * through PageManager, and the card click forwards them to the detail page it opens.
     */
    private int mPageId = 0;
    /**
     * 是否正在显示
     */
    private boolean mDisplaying = false;
    /**
     * 外界设置的用户ID
     */
    private String mUserId = null;

    /**
     * The super call must come before initSubViews, because the child views are added to this
     * cell; the page tag and id are only stored here and read later in click handlers.
     */
    public MyDapeiCellView(Context context, String pageTag, int pageId) {
        super(context);
        mPageTag = pageTag;
        mPageId = pageId;
        initSubViews(context);
    }

    /**
     * 设置外部设置的用户ID
     */
    public void setUserId(String userId) {
        // A null id is ignored and the previous one kept, so mUserId only changes when a new
        // non-null id arrives; onCellClicked and onLikeCliked compare it with the logged-in user
        // to tell the owner's own list from someone else's.
        if (userId != null) {
            if (mUserId == null || !mUserId.equals(userId)) {
                mUserId = userId;
            }
        }
    }

    /**
     * 设置数据
     *
     * @param obj 搭配数据
     */
    public void setInfo(Object obj) {
        // A null argument changes nothing and the cell keeps its old data; any other object must
        // be a MyLikeInfo or the cast throws.
        if (obj != null) {
            mInfo = (MyLikeInfo) obj;

            // 封面图大小计算
            countImageInfo(mInfo.imgUrl, mInfo.imgWidth, mInfo.imgHeight);

            // 设置封面图大小
            if (mImageViewHeight != 0) {
                // mImageViewHeight is an inherited field set by the countImageInfo call above;
                // when it stays 0 the cover keeps whatever height its layout params already had.
                RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                image_lp.height = mImageViewHeight;
                mImageView.setLayoutParams(image_lp);
            }

            // 设置名称
            mNameView.setText(mInfo.focusName);

            // 设置描述
            if (mInfo.desc != null && !mInfo.desc.equals("")) {
                // The description view can be detached by an earlier call with an empty text, so
                // it is re-added only when it has no parent, which prevents adding the same child
                // twice.
                if (mDescriptionView.getParent() == null) {
                    mBackground.addView(mDescriptionView);
                }
                mDescriptionView.setText(mInfo.desc);

                // 设置分割线位置到描述下方
                RelativeLayout.LayoutParams s_lp = (RelativeLayout.LayoutParams) mSeparator.getLayoutParams();
                // addRule with BELOW replaces the previous BELOW anchor, so switching between 1002
                // (description) and 1001 (head) on reused cells does not pile up rules.
                s_lp.addRule(RelativeLayout.BELOW, 1002);
                mSeparator.setLayoutParams(s_lp);
            } else {
                if (mDescriptionView.getParent() != null) {
                    // When the description is empty it is taken out of the layout entirely instead
                    // of just cleared, and the separator below is re-anchored to the head so it no
                    // longer follows a view that is gone.
                    mBackground.removeView(mDescriptionView);
                }
                mDescriptionView.setText("");

                // 设置分割线位置到头像下方
                RelativeLayout.LayoutParams s_lp = (RelativeLayout.LayoutParams) mSeparator.getLayoutParams();
                s_lp.addRule(RelativeLayout.BELOW, 1001);
                mSeparator.setLayoutParams(s_lp);
            }
            // Child layout params were changed in place, so a new layout pass is requested to
            // apply the new cover height and separator anchor.
            requestLayout();

            // 设置通款数量
            mTongkuanText.setText(mInfo.dapeiCount + "\u7ec4\u5546\u54c1");

            // 设置喜欢标记
            if (mInfo.likeType == 1) {
                // A likeType of 1 means liked; any other value shows the unselected heart,
                // matching the toggle in onLikeCliked, which sets 1 or 2.
                mLikeImage.setSelected(true);
            } else {
                mLikeImage.setSelected(false);
            }

            // 设置喜欢数量
            if (mInfo.likeCount == 0) {
                // A count of 0 shows a fixed text label instead of the number, so an entry with no
                // likes never shows "0".
                mLikeText.setText("\u559c\u6b22");
            } else {
                mLikeText.setText("" + mInfo.likeCount);
            }

            // The flag is cleared first so that display below always reloads images for the new
            // data, even if the cell was already showing an earlier entry.
            mDisplaying = false;
            display();
        }
    }

    public void destroy() {
        // The child count acts as a one-shot guard: after removeAllViews it is 0, so a second
        // destroy call does nothing.
        if (getChildCount() > 0) {
            // Setting the flag to true makes display skip image loading until setInfo clears it
            // again, so a destroyed cell does not reload images by itself.
            mDisplaying = true;

            // 取消监听
            NetworkManager.getInstance().removeNetworkListener(this);
            removeAllViews();

            // 回收图片
            mImageView.destroy();
            mHeadView.destroy();
            mTongkuanImage.destroy();
            mLikeImage.destroy();

            // 释放背景
            mBackground.setBackgroundResource(0);
        }
    }

    /**
     * Idempotent while showing: repeated calls load the cover (the inherited mScaledUrl from
     * countImageInfo) and the head image only once, until hide or setInfo clears the flag.
     */
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;

            // 设置图片
            mImageView.displayImage(mScaledUrl);
            // The head is drawn as a 60 by 60 circle with a white border, matching the 60-unit
            // size given to mHeadView in initSubViews.
            mHeadView.displayCircleImageAlphaWithBorder(mInfo.focusHeadImgUrl, 60, 60, 0, Color.WHITE);
        }
    }

    /**
     * Only the two images fetched from URLs are released here; the item-count icon and like icon
     * keep their fixed drawables, so a later display only has to reload the cover and head.
     */
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;

            // 回收图片
            mImageView.destroy();
            mHeadView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cell, the head, the like icon and the like text register this listener; the
        // name, description and other children are not clickable, so a tap on them falls through
        // to the cell and opens the detail page.
        if (v == this) {
            // 搭配被点击
            onCellClicked();
        } else if (v == mHeadView) {
            // 头像被点击
            onHeaderClicked();
        } else if (v == mLikeImage || v == mLikeText) {
            // 喜欢被点击
            onLikeCliked();
        }
    }

    /**
     * 喜欢点击时动画
     */
    private void startLikeAnimation() {
        // Clearing first cancels a running grow or shrink, so quick repeated taps restart the
        // effect from scale 1 instead of stacking animations.
        mLikeImage.clearAnimation();

        // The pivot, the icon's centre, is passed through changePixels. Grows 1 to 1.5 over
        // 200 ms, then shrinks back over 100 ms.
        ScaleAnimation animationScale = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
        animationScale.setDuration(200);
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shrink animation has no listener of its own, so the chain stops after this
                // second step and the icon ends at its normal size.
                ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1, 1.5f, 1,
                        Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
                animationScale.setDuration(100);

                mLikeImage.startAnimation(animationScale);
            }
        });
        mLikeImage.startAnimation(animationScale);
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // A network failure only shows a fixed short toast; the like state and count already
        // changed in onLikeCliked are left as they are.
        if (request.isNetworkException()) {
            // -------------- 网络不给力 --------------
            Toast.makeText(SystemTools.getInstance().getAppContext(), "\u7f51\u7edc\u4e0d\u592a\u7ed9\u529b\u5440\uff0c\u7b49\u4f1a\u513f\u518d\u8bd5\u8bd5\u5427~", Toast.LENGTH_SHORT).show();
        } else if (request instanceof AddCollectRequest) {
            // -------------- 添加收藏 --------------
            AddCollectRequest response = (AddCollectRequest) request;
            // The server may return a score message with the collect reply; it is shown only when
            // non-null and non-empty.
            if (response.scoreMsg != null && !response.scoreMsg.equals("")) {
                Toast.makeText(SystemTools.getInstance().getAppContext(), response.scoreMsg, Toast.LENGTH_SHORT).show();
            }

            // 判断数据是否需要更改
            if (response.getCollectStatus() == mInfo.likeType) {
                // 相等 -- 已经改变过了
            }
        }
    }

    /**
     * 布局加载
     */
    private void initSubViews(Context context) {
        // The cell itself listens for clicks, so onClick sees v == this for taps on the card area.
        setOnClickListener(this);

        // 所有边距
        int px7 = SystemTools.getInstance().changePixels(7);

        // 背景
        mBackground = new RelativeLayout(context);
        LinearLayout.LayoutParams bg_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bg_lp.leftMargin = px7;
        bg_lp.topMargin = px7;
        bg_lp.rightMargin = px7;
        bg_lp.bottomMargin = px7;
        mBackground.setLayoutParams(bg_lp);
        mBackground.setBackgroundResource(R.drawable.bg_shape);
        addView(mBackground);

        // 封面
        mImageView = new TTSImageView(context);
        RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The cover is inset 1 pixel on the left, right and top inside the background card, with
        // no bottom inset because the head and name sit right below it.
        image_lp.leftMargin = 1;
        image_lp.rightMargin = 1;
        image_lp.topMargin = 1;
        mImageView.setLayoutParams(image_lp);
        // Ids 1000 to 1004 are set by hand because the RelativeLayout rules below (BELOW, LEFT_OF)
        // anchor views to each other by these ids.
        mImageView.setId(1000);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBackground.addView(mImageView);

        // 头像
        mHeadView = new TTSImageView(context);
        RelativeLayout.LayoutParams head_lp = new RelativeLayout.LayoutParams(
                SystemTools.getInstance().changePixels(60), SystemTools.getInstance().changePixels(60));
        head_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        head_lp.topMargin = SystemTools.getInstance().changePixels(10);
        head_lp.addRule(RelativeLayout.BELOW, 1000);
        mHeadView.setLayoutParams(head_lp);
        mHeadView.setId(1001);
        mHeadView.setOnClickListener(this);
        mBackground.addView(mHeadView);

        // 名称
        mNameView = new TextView(context);
        // The name is given the same 60-unit height as the head and centred vertically, so its
        // single line sits level with the head's centre.
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(60));
        // A left margin of 98 places the name past the head image: 20 of head margin plus 60 of
        // head width leaves an 18-unit gap.
        name_lp.leftMargin = SystemTools.getInstance().changePixels(98);
        name_lp.topMargin = SystemTools.getInstance().changePixels(10);
        name_lp.addRule(RelativeLayout.BELOW, 1000);
        mNameView.setLayoutParams(name_lp);
        mNameView.setTextColor(Color.parseColor("#333333"));
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        mNameView.setTypeface(Typeface.DEFAULT_BOLD);
        mNameView.setSingleLine(true);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        mNameView.setPadding(0, 0, SystemTools.getInstance().changePixels(20), 0);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        mBackground.addView(mNameView);

        // 描述
        mDescriptionView = new TextView(context);
        RelativeLayout.LayoutParams d_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        d_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        d_lp.topMargin = SystemTools.getInstance().changePixels(14);
        d_lp.addRule(RelativeLayout.BELOW, 1001);
        mDescriptionView.setLayoutParams(d_lp);
        mDescriptionView.setTextColor(Color.parseColor("#333333"));
        mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(20));
        mDescriptionView.setSingleLine(false);
        // Long descriptions are cut to at most three lines and end in an ellipsis.
        mDescriptionView.setMaxLines(3);
        mDescriptionView.setEllipsize(TextUtils.TruncateAt.END);
        mDescriptionView.setIncludeFontPadding(false);
        mDescriptionView.setLineSpacing(SystemTools.getInstance().changePixels(8), 1);
        mDescriptionView.setPadding(0, 0, SystemTools.getInstance().changePixels(20), 0);
        mDescriptionView.setId(1002);
        mBackground.addView(mDescriptionView);

        // 分割线
        mSeparator = new View(context);
        RelativeLayout.LayoutParams s_lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
        s_lp.topMargin = SystemTools.getInstance().changePixels(10);
        s_lp.leftMargin = SystemTools.getInstance().changePixels(12);
        s_lp.rightMargin = SystemTools.getInstance().changePixels(12);
        // By default the separator sits below the description; setInfo re-points this rule to the
        // head when there is no description.
        s_lp.addRule(RelativeLayout.BELOW, 1002);
        mSeparator.setLayoutParams(s_lp);
        mSeparator.setBackgroundColor(Color.parseColor("#e9e9e8"));
        mSeparator.setId(1003);
        mBackground.addView(mSeparator);

        // 通款图标
        mTongkuanImage = new TTSImageView(context);
        RelativeLayout.LayoutParams tk_lp = new RelativeLayout.LayoutParams(
                SystemTools.getInstance().changePixels(21), SystemTools.getInstance().changePixels(21));
        tk_lp.leftMargin = SystemTools.getInstance().changePixels(15);
        tk_lp.topMargin = SystemTools.getInstance().changePixels(16);
        tk_lp.addRule(RelativeLayout.BELOW, 1003);
        mTongkuanImage.setLayoutParams(tk_lp);
        // The item-count icon is a fixed drawable set once here, so neither setInfo nor hide touch
        // it.
        mTongkuanImage.displayImage(R.drawable.dapei_icon1_r_03, false);
        mBackground.addView(mTongkuanImage);

        // 通款文字
        mTongkuanText = new TextView(context);
        RelativeLayout.LayoutParams tk_t_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A left margin of 44 puts the count text past the icon: 15 of icon margin plus 21 of icon
        // width leaves an 8-unit gap.
        tk_t_lp.leftMargin = SystemTools.getInstance().changePixels(44);
        tk_t_lp.topMargin = SystemTools.getInstance().changePixels(15);
        tk_t_lp.addRule(RelativeLayout.BELOW, 1003);
        mTongkuanText.setLayoutParams(tk_t_lp);
        mTongkuanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        mTongkuanText.setTextColor(Color.parseColor("#eb6870"));
        mTongkuanText.setIncludeFontPadding(false);
        mBackground.addView(mTongkuanText);

        // 喜欢文字
        mLikeText = new TextView(context);
        RelativeLayout.LayoutParams like_t_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(60));
        like_t_lp.rightMargin = SystemTools.getInstance().changePixels(13);
        like_t_lp.addRule(RelativeLayout.BELOW, 1003);
        // The like count is pinned to the right edge of the card, and the like icon below is
        // placed LEFT_OF it through id 1004, so the heart moves with the width of the number.
        like_t_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLikeText.setLayoutParams(like_t_lp);
        mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18));
        mLikeText.setTextColor(Color.parseColor("#999999"));
        mLikeText.setIncludeFontPadding(false);
        mLikeText.setGravity(Gravity.CENTER_VERTICAL);
        mLikeText.setId(1004);
        mLikeText.setOnClickListener(this);
        mBackground.addView(mLikeText);

        // 喜欢图标
        mLikeImage = new TTSSelectedImageView(context);
        RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(
                SystemTools.getInstance().changePixels(41),
                SystemTools.getInstance().changePixels(60));
        like_lp.addRule(RelativeLayout.LEFT_OF, 1004);
        like_lp.addRule(RelativeLayout.BELOW, 1003);
        mLikeImage.setLayoutParams(like_lp);
        mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
        mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
        // The padding enlarges the tap area of the icon well beyond the visible heart inside the
        // 41 by 60 box.
        mLikeImage.setPadding(
                SystemTools.getInstance().changePixels(10),
                SystemTools.getInstance().changePixels(20),
                SystemTools.getInstance().changePixels(10),
                SystemTools.getInstance().changePixels(22));
        mLikeImage.setSelected(false);
        mLikeImage.setOnClickListener(this);
        mBackground.addView(mLikeImage);
    }

    /**
     * 点击事件--点击搭配
     */
    private void onCellClicked() {
        // -------- 友盟统计 --------
        if (ConfigManager.getInstance().isLoginUser(mUserId)) {
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_favoritelist_collocation_click");
        } else {
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_others_favoritelist_collocation_click");
        }

        // 传递数据
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 应该创建Page -- ID等于套装的ID
        params.put("createPage", true);
        params.put("currentId", mInfo.groupId);
        // 页面TAG、ID
        params.put("pageTag", mPageTag);
        params.put("pageId", mPageId);
        // 页面KEY(返回重建)
        params.put("pageKey", "MyPage");
        // 选中的单品ID(-1得到的是默认单品)
        params.put("dapeiId", -1);
        // 是否要让套装页滑动到评论区
        params.put("scrollPage", false);
        // The page is looked up by the name string "DapeiDetailPage" and shown right away; the
        // params map is its only input.
        Page page = PageManager.getInstance().createPage("DapeiDetailPage", params);
        PageManager.getInstance().displayPage(page);
    }

    /**
     * 点击事件--点击头像
     */
    private void onHeaderClicked() {
        // 传递数据
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The focus id, name and head URL from the entry are passed so the source page can show
        // that source without another lookup here.
        params.put("focusId", mInfo.focusId);
        params.put("focusName", mInfo.focusName);
        params.put("focusImgUrl", mInfo.focusHeadImgUrl);
        Page page = PageManager.getInstance().createPage("DapeiSourcePage", params);
        PageManager.getInstance().displayPage(page);
    }

    /**
     * 点击事件 -- 点击喜欢图标
     */
    private void onLikeCliked() {
        // A user who is not logged in is sent to the login page and nothing about the like
        // changes.
        if (!ConfigManager.getInstance().isUserLoginNow()) {
            Page page = PageManager.getInstance().createPage("LoginPage", null);
            PageManager.getInstance().displayPage(page);
        } else {

            // On the owner's own list an already liked entry is not unliked here; the owning page
            // receives a deleteMyLikeInfo message with this entry and isProduct false, and nothing
            // is sent if that page is no longer found.
            if (ConfigManager.getInstance().isLoginUser(mUserId) && mInfo.likeType == 1) {
                Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("deleteMyLikeInfo", true);
                params.put("info", mInfo);
                params.put("isProduct", false);
                if (page != null) {
                    page.onReceivePageParams(params);
                }
            } else {
                // This request goes to this cell as its listener, so the result comes back through
                // onNetworkCallback.
                AddCollectRequest request = new AddCollectRequest(this);
                request.setType(7);
                request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
                request.setGroupId(mInfo.groupId);

                // The display is toggled before the server answers. Example: likeType 1 with
                // likeCount 1 becomes likeType 2 with likeCount 0, the heart turns unselected and
                // the text falls back to the fixed label.
                if (mInfo.likeType == 1) {
                    // 正处于喜欢状态 -- 取消喜欢
                    request.setCollectType(2);
                    mInfo.likeType = 2;
                    mInfo.likeCount = mInfo.likeCount - 1;

                    // 立即改变显示
                    mLikeImage.setSelected(false);
                } else {
                    // 正处于未喜欢状态 -- 喜欢
                    request.setCollectType(1);
                    mInfo.likeType = 1;
                    mInfo.likeCount = mInfo.likeCount + 1;

                    // 立即改变显示
                    mLikeImage.setSelected(true);
                }

                // 改变文字
                if (mInfo.likeCount == 0) {
                    mLikeText.setText("\u559c\u6b22");
                } else {
                    mLikeText.setText(mInfo.likeCount + "");
                }

                // 开始动画
                startLikeAnimation();

                // 发送请求
                NetworkManager.getInstance().sendNetworkRequest(request);
                // Two PageManager state changes follow the request in this order, then the user
                // info is requested again so counts kept elsewhere are refreshed.
                PageManager.getInstance().changeState(5);
                PageManager.getInstance().changeState(1);

                // 更新用户信息
                UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
            }
        }
    }
}

/*
 * Renders one product answer row as a white card holding an image, a title, a price, a sales count
 * and a like heart. The card is built once in the constructor and filled by setData. Tapping the
 * card records a statistics event and opens a product page, picked by whether the row has a
 * positive ttsId. Tapping the heart flips the like state at once and animates it, then sends a
 * LikeRequest. The LikeRequest's callback either confirms the change or rolls it back through
 * revertLike, which reads sendCollectType. destroy sets isDestroy so late callbacks change
 * nothing, and unregisters the view as a network listener.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

/**
 * The view is its own click listener for both the card and the heart, and the NetworkListener
 * given to each LikeRequest. onClick tells its sources apart by identity, and onNetworkCallback
 * tells them apart by request type.
 */
@SuppressLint("ViewConstructor")
public class PersonFindResultView extends BaseRelativeLayoutView implements TTSTouchImageView.Callback ,NetworkListener, View.OnClickListener {

    private TTSImageView mProductImageView;
    private TextView mNameView;
    private TextView mPriceView;
    private TextView mSellCount;
    private TTSSelectedImageView mLikeImage;
    /**
     * Stays 0 until setData supplies a value. onClick treats any value above 0 as a product id to
     * open, and otherwise falls back to tbNumIid.
     */
    private long ttsId = 0;
    private String tbNumIid ;

    /**
     * A one-pixel horizontal divider along the card's top edge, hidden until setData receives a
     * position other than 0.
     */
    private View view;
    /**
     * Set only by destroy. Once it is true, onNetworkCallback returns at once.
     */
    private boolean isDestroy = false;

    /**
     * Passed in by the creator. onClick maps 1, 2 and 3 to an owner label in the click statistics,
     * and any other value leaves that key out of the map.
     */
    private int owner = 0;
    /**
     * The collect type of the last request sent: 1 when the tap liked the item, 2 when it unliked
     * it. revertLike reads it to undo that tap.
     */
    private int sendCollectType = 1;

    /**
     * Null until setData runs with a non-null object. likeRequest and revertLike read and write
     * its love flag.
     */
    private FindDetailThirdFloorInfo mInfo = null;

    /**
     * The context is stored before init runs because init builds every child from mContext.
     */
    public PersonFindResultView(Context context,int owner) {
        super(context);
        this.mContext = context;
        this.owner = owner;
        init();
    }

    /**
     * Every size goes through changePixels or changeFontPixels, so the whole card scales from one
     * base width. The card leaves 20 on each side. Text starts at 184, which is the image's 20
     * left margin plus its 140 width plus a 24 gap.
     */
    private void init() {
        setBackgroundColor(Color.parseColor("#f5f5f5"));
        setOnClickListener(this);
        RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,SystemTools.getInstance().changePixels(182));
        alp.leftMargin = SystemTools.getInstance().changePixels(20);
        alp.rightMargin = SystemTools.getInstance().changePixels(20);
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(alp);
        addView(layout);

        mProductImageView = new TTSImageView(mContext);
        RelativeLayout.LayoutParams head_lp = new RelativeLayout.LayoutParams(
                SystemTools.getInstance().changePixels(140),
                SystemTools.getInstance().changePixels(140));
        head_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        head_lp.topMargin = SystemTools.getInstance().changePixels(20);
        mProductImageView.setLayoutParams(head_lp);
        layout.addView(mProductImageView);

        //			产品名称
        mNameView = new TextView(mContext);
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        name_lp.leftMargin = SystemTools.getInstance().changePixels(184);
        name_lp.topMargin = SystemTools.getInstance().changePixels(20);
        mNameView.setLayoutParams(name_lp);
        // Right padding of 50 keeps wrapped title text away from the card's right edge. With two
        // lines at most and END ellipsizing, a longer title ends in an ellipsis.
        mNameView.setPadding(0, 0, SystemTools.getInstance().changePixels(50), 0);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changeFontPixels(28.0f));
        mNameView.setIncludeFontPadding(false);
        mNameView.setSingleLine(false);
        mNameView.setMaxLines(2);
        mNameView.setTextColor(Color.parseColor("#333333"));
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(mNameView);

//			产品价格
        mPriceView = new TextView(mContext);
        RelativeLayout.LayoutParams content_lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content_lp.bottomMargin = SystemTools.getInstance().changePixels(30);
        content_lp.leftMargin = SystemTools.getInstance().changePixels(184);
        mPriceView.setLayoutParams(content_lp);
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changeFontPixels(24.0f));
        mPriceView.setIncludeFontPadding(false);
        mPriceView.setSingleLine(true);
        mPriceView.setTextColor(Color.parseColor("#ea5250"));
        mPriceView.setKeepScreenOn(false);
        mPriceView.setCompoundDrawablePadding(0);
        mPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layout.addView(mPriceView);

        mSellCount = new TextView(mContext);
        RelativeLayout.LayoutParams sell_lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sell_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sell_lp.bottomMargin = SystemTools.getInstance().changePixels(30);
        sell_lp.leftMargin = SystemTools.getInstance().changePixels(350);

        mSellCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changeFontPixels(24.0f));
        mSellCount.setIncludeFontPadding(false);
        mSellCount.setSingleLine(true);
        mSellCount.setTextColor(Color.parseColor("#999999"));
        mSellCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mSellCount.setLayoutParams(sell_lp);
        layout.addView(mSellCount);

        //点赞
        mLikeImage = new TTSSelectedImageView(mContext);
        RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(
                SystemTools.getInstance().changePixels(63),SystemTools.getInstance().changePixels(60));
        like_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        like_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        like_lp.bottomMargin = SystemTools.getInstance().changePixels(14);
        mLikeImage.setLayoutParams(like_lp);
        mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
        mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
        mLikeImage.setPadding(SystemTools.getInstance().changePixels(10),SystemTools.getInstance().changePixels(20),
                SystemTools.getInstance().changePixels(32),SystemTools.getInstance().changePixels(22));
        mLikeImage.setSelected(false);
        mLikeImage.setOnClickListener(this);
        layout.addView(mLikeImage);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
        lp.leftMargin = SystemTools.getInstance().changePixels(20);
        view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#cccccc"));
        view.setLayoutParams(lp);
        view.setVisibility(View.GONE);
        layout.addView(view);

        // One-pixel vertical borders on the card's left and right edges. Of the three lines, only
        // the top divider is ever toggled.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
        View circleView = new View(mContext);
        circleView.setLayoutParams(lp1);
        circleView.setBackgroundColor(Color.parseColor("#c4c4c4"));
        layout.addView(circleView);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
        lp2.addRule(ALIGN_PARENT_RIGHT);
        View circleView1 = new View(mContext);
        circleView1.setLayoutParams(lp2);
        circleView1.setBackgroundColor(Color.parseColor("#c4c4c4"));
        layout.addView(circleView1);
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonTools reports as a fast double click are ignored, for both the card and
        // the heart.
        if (CommonTools.isFastDoubleClick()) {
            return;
        }
        if(v == this) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Each card tap logs one statistics event with a fixed type. Owner values 1 to 3 also
            // add an owner label.
            map.put("type", "人工结果");
            switch (owner){
                case 1:
                    map.put("owner", "我的");
                    break;
                case 2:
                    map.put("owner", "他人的");
                    break;
                case 3:
                    map.put("owner", "大家的");
                    break;
            }
            StatisticsManager.getInstance().addStatistics(
                    "V2_6_1_finddetail_answer_click", map, false);
            // A positive ttsId opens ProductDetailPage for that id. A ttsId of 0 or less opens
            // BijiaAndRecommendPage keyed by tbNumIid instead.
            if(ttsId>0) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("create", true);
                params.put("ttsId", ttsId);
                params.put("scrollPage", false);
                params.put("refPage", "5");
                params.put("pageTag", "personFindPage");
                params.put("pageId", 0);
                params.put("pageKey", "personFindPage");

                Page page = PageManager.getInstance().createPage(
                        "ProductDetailPage", params);
                PageManager.getInstance().displayPage(page);
            } else {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("tbId", tbNumIid);
                params.put("fromPageTag", 1);
                params.put("ref", 2);
                Page page = PageManager.getInstance().createPage("BijiaAndRecommendPage", params);
                PageManager.getInstance().displayPage(page);
            }
        } else if(v == mLikeImage) {
            // When the user is logged in, likeRequest has already switched the heart's selected
            // state before this call, so the animation plays on the new icon.
            likeRequest();
            startLikeAnimation();
        }
    }

    /**
     * Results that arrive after destroy() are dropped. The like state flipped in likeRequest is
     * put back on both network errors and non-"true" statuses.
     */
    @Override
    public void onNetworkCallback(NetworkRequest request) {
        if (isDestroy) {
            return;
        }
        if (request.isNetworkException()) {
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
            if (request instanceof LikeRequest) {
                revertLike();
            }
        } else {
            if(request instanceof LikeRequest) {
                LikeRequest mLikeRequest = (LikeRequest) request;
                // Success means the exact string "true". Any other status, including null, takes
                // the else branch and reverts the like.
                if("true".equals(mLikeRequest.status)) {
                    String toastStr = mLikeRequest.scoreMsg;
                    // The score message is shown only when it is non-null and non-empty.
                    if (toastStr != null && !"".equals(toastStr)) {
                        Toast.makeText(SystemTools.getInstance().getAppContext(), toastStr, Toast.LENGTH_SHORT).show();
                    }
                    // After a confirmed like or unlike, the page manager's state is set to 1 and
                    // the current user's info is fetched again.
                    PageManager.getInstance().changeState(1);
                    UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
                } else {
                    revertLike();
                }
            }
        }
    }

    /**
     * Undoes the last tap by applying the opposite collect type. Example: a tap that liked sent
     * type 1, so revertType is 2, and both love and the heart go back to false. A tap that unliked
     * sent 2, which gives 1 and true. The like state kept in ConfigManager for ttsId is rewritten
     * with the same revertType.
     */
    private void revertLike() {
        int revertType = sendCollectType == 1 ? 2 : 1;
        mInfo.setLove(revertType == 1);
        mLikeImage.setSelected(revertType == 1);
        ConfigManager.getInstance().changeProductInfoLikeState(ttsId, revertType, 10);
    }

    @Override
    public void setData(Object obj, int position) {
        if(obj != null) {
            mInfo = (FindDetailThirdFloorInfo) obj;
            ttsId = mInfo.getTtsId();
            tbNumIid = mInfo.getTbNumIid();
            mProductImageView.displayImage(mInfo.getImageUrl());
            mNameView.setText(mInfo.getTitle());
            if(mInfo.showPrice != null && !"".equals(mInfo.showPrice)) {
                mPriceView.setText("￥" + mInfo.showPrice);
            } else{
                mPriceView.setText("￥" + mInfo.getPrice());
            }
            mSellCount.setText("销量" + mInfo.getSales());
            mLikeImage.setSelected(mInfo.getLove());
            // Every row after the first shows the top divider, which separates it from the card
            // above.
            if(position != 0) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without a login, LoginPage opens and nothing else changes. Otherwise the love flag is
     * flipped in both the model and the heart before the request is sent. sendCollectType records
     * which way the flag moved, so the callback can undo it.
     */
    private void likeRequest() {
        if (!ConfigManager.getInstance().isUserLoginNow()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("noRefresh", true);
            Page page = PageManager.getInstance().createPage("LoginPage",params);
            PageManager.getInstance().displayPage(page);
        } else {
            //执行网络请求
            if(mInfo.getLove()) {
                sendCollectType = 2;
                mInfo.setLove(false);
                mLikeImage.setSelected(false);
            } else if(!mInfo.getLove()){
                sendCollectType = 1;
                mInfo.setLove(true);
                mLikeImage.setSelected(true);
            }
            LikeRequest request = new LikeRequest(this);
            request.setProductId(mInfo.getTbNumIid());
            request.setWebSite(mInfo.getWebSite());
            request.setTtsId(ttsId);
            request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
            request.setCollectType(sendCollectType);
            NetworkManager.getInstance().sendNetworkRequest(request);
            // The like state in ConfigManager for this ttsId is updated right away with the new
            // type. revertLike later writes the opposite type if the request fails.
            ConfigManager.getInstance().changeProductInfoLikeState(ttsId, sendCollectType, 10);
        }
    }

    /**
     * The heart grows from 1.0 to 1.5 over 200 ms, then shrinks back over 100 ms, for 300 ms in
     * total. clearAnimation first lets a repeated tap restart the sequence. The pivot (20, 28), the
     * icon's centre, is passed through changePixels like the layout sizes.
     */
    private void startLikeAnimation() {
        mLikeImage.clearAnimation();
        ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
        animationScale.setDuration(200);
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shrink starts from 1.5 at the same pivot, so it picks up where the grow
                // ended.
                ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
                animationScale.setDuration(100);
                mLikeImage.startAnimation(animationScale);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLikeImage.startAnimation(animationScale);
    }

    @Override
    public void destroy() {
        // The flag is set before the listener is removed, so a callback that still arrives is
        // dropped. The two image views are destroyed after removeAllViews detaches them.
        isDestroy = true;
        NetworkManager.getInstance().removeNetworkListener(this);
        removeAllViews();
        if (mLikeImage != null) {
            mLikeImage.destroy();
        }

        if (mProductImageView != null) {
            mProductImageView.destroy();
        }
    }
}

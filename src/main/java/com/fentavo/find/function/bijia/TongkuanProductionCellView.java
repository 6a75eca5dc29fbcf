/*
 * Renders one product row of fixed height HEIGHT. The row has a square picture on the left, a
 * two-line title, a row of optional badges, price and sales lines, and a go-shopping button at the
 * right, above a bottom separator. The constructor builds the fixed children once. setInfo then
 * fills them and adds, moves or removes the badge views, so one row can be reused for different
 * products. A tap on the row or the button opens the product link in a browser page, logs an
 * analytics event and, through sendMaidianInfo, passes a click notice back to the hosting page.
 */
package com.fentavo.find.function.bijia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 比价筛选商品详情单Cell显示
 */
public class TongkuanProductionCellView extends RelativeLayout implements TTSTouchImageView.Callback, View.OnClickListener {

    /**
     * Row height in device pixels; the adapter uses it as the list item height, and every vertical
     * offset below (the 200-unit picture at 26, the sales line at 202) is laid out to fit inside
     * these 250 units.
     */
    public static final int HEIGHT = SystemTools.getInstance().changePixels(250);
    private TTSImageView mProductionImageView = null;
    private TextView mProductionIntroduceView = null;
    private TextView mProductionPriceView = null;
    private TextView mProductionSellCountView = null;
    private TTSTouchImageView mProductionGoShoppingButton = null;
    private View mSeparator = null;
    private TTSImageView mHotImageView = null;
    private TTSImageView mTrustImageView = null;
    private TTSImageView mLowImageView = null;
    private TTSImageView mTaobaoImageView = null;

    /**
     * Product currently shown; it stays null until setInfo gets a non-null info, and onClick does
     * nothing while it is null.
     */
    private TongkuanProductionInfo mInfo = null;
    private Context mContext = null;
    /**
     * Tag and id of the page hosting this row; the tag is sent as the refpage analytics value, and
     * both are used by sendMaidianInfo to find that page again.
     */
    private String mPageTag = null;
    private int mPageId = 0;
    /**
     * Selects the analytics values: true gives buytype and targettype "1", false gives "2" and
     * adds the product's ttsid as targetid.
     */
    private boolean mSource = false;

    public TongkuanProductionCellView(Context context, String pageTag, int pageId, boolean source) {
        super(context);
        mContext = context;
        mPageTag = pageTag;
        mPageId = pageId;
        mSource = source;
        // The row itself is clickable, so onClick tells a row tap from a button tap only by
        // comparing the view it receives.
        setOnClickListener(this);

        mProductionImageView = new TTSImageView(context);
        // All sizes and margins go through changePixels, so the numbers here are in the app's
        // design units rather than raw pixels.
        RelativeLayout.LayoutParams p_image_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(200), SystemTools.getInstance().changePixels(200));
        p_image_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        p_image_lp.topMargin = SystemTools.getInstance().changePixels(26);
        mProductionImageView.setLayoutParams(p_image_lp);
        mProductionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mProductionImageView);

        mProductionIntroduceView = new TextView(context);
        // The title column starts at 240, which is the 20 margin plus the 200-unit picture plus a
        // 20 gap; subtracting 274 from the screen width leaves room up to the right edge.
        RelativeLayout.LayoutParams p_introduce_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(274), LayoutParams.WRAP_CONTENT);
        p_introduce_lp.leftMargin = SystemTools.getInstance().changePixels(240);
        p_introduce_lp.topMargin = SystemTools.getInstance().changePixels(24);
        mProductionIntroduceView.setLayoutParams(p_introduce_lp);
        mProductionIntroduceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        // 垂直居中
        mProductionIntroduceView.setGravity(Gravity.CENTER_VERTICAL);
        mProductionIntroduceView.setTextColor(Color.BLACK);
        mProductionIntroduceView.setSingleLine(false);
        mProductionIntroduceView.setMaxLines(2);
        // 设置1.0倍的行间隔, 14为行间隔像素
        mProductionIntroduceView.setLineSpacing(SystemTools.getInstance().changePixels(14), 1);
        // 末尾省略号
        mProductionIntroduceView.setEllipsize(TextUtils.TruncateAt.END);
        // 设置字体上最小行间隔
        mProductionIntroduceView.setIncludeFontPadding(false);
        addView(mProductionIntroduceView);

        mProductionPriceView = new TextView(context);
        RelativeLayout.LayoutParams p_price_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p_price_lp.leftMargin = SystemTools.getInstance().changePixels(240);
        // Price sits at 167 and the go-shopping button at 166, so the two read as one line; the
        // badges from setInfo go between the title and this line, at 112.
        p_price_lp.topMargin = SystemTools.getInstance().changePixels(167);
        mProductionPriceView.setLayoutParams(p_price_lp);
        mProductionPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        mProductionPriceView.setTextColor(Color.parseColor("#ea5862"));
        mProductionPriceView.setIncludeFontPadding(false);
        addView(mProductionPriceView);

        mProductionSellCountView = new TextView(context);
        RelativeLayout.LayoutParams p_sell_count_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p_sell_count_lp.leftMargin = SystemTools.getInstance().changePixels(240);
        p_sell_count_lp.topMargin = SystemTools.getInstance().changePixels(202);
        mProductionSellCountView.setLayoutParams(p_sell_count_lp);
        mProductionSellCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        mProductionSellCountView.setTextColor(Color.parseColor("#999999"));
        mProductionSellCountView.setIncludeFontPadding(false);
        addView(mProductionSellCountView);

        mProductionGoShoppingButton = new TTSTouchImageView(context);
        RelativeLayout.LayoutParams p_go_shopping_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(180), SystemTools.getInstance().changePixels(60));
        // Anchored to the right edge with a 24 margin, so its position does not depend on the
        // title width.
        p_go_shopping_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p_go_shopping_lp.rightMargin = SystemTools.getInstance().changePixels(24);
        p_go_shopping_lp.topMargin = SystemTools.getInstance().changePixels(166);
        mProductionGoShoppingButton.setLayoutParams(p_go_shopping_lp);
        mProductionGoShoppingButton.setUnselectedResourceId(R.drawable.go_shopping_button);
        mProductionGoShoppingButton.setSelectedResourceId(R.drawable.go_shopping_button_s);
        // The button reports to this view, which handles it in onClick together with taps on the
        // row.
        mProductionGoShoppingButton.setListener(this);
        addView(mProductionGoShoppingButton);

        mSeparator = new View(context);
        RelativeLayout.LayoutParams separator_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
        // Pinned to the bottom and indented 20 to line up with the picture; displaySeparator
        // toggles it.
        separator_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        separator_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        mSeparator.setLayoutParams(separator_lp);
        mSeparator.setBackgroundColor(Color.parseColor("#cccccc"));
        addView(mSeparator);

    }

    /**
     * Removes every child first, then releases each image view that exists; text views need no
     * release. Fields keep their references, so the view should not be filled again afterwards.
     */
    public void destroy() {
        this.removeAllViews();
        if (mProductionImageView != null) {
            mProductionImageView.destroy();
        }
        if (mProductionGoShoppingButton != null) {
            mProductionGoShoppingButton.destroy();
        }
        if (mHotImageView != null) {
            mHotImageView.destroy();
        }
        if (mTrustImageView != null) {
            mTrustImageView.destroy();
        }
        if (mLowImageView != null) {
            mLowImageView.destroy();
        }
        if (mTaobaoImageView != null) {
            mTaobaoImageView.destroy();
        }
    }

    /**
     * Does nothing for a null info, so the row keeps its previous product. Badges are placed left
     * to right from x = 240 in the order hot, low, credit. Each badge shown moves the next x by 86
     * (72 wide plus a 14 gap), and the taobao icon then takes the next free x. Example: with hot
     * off and low and credit on, low sits at 240, credit at 326 and the taobao icon at 412.
     */
    public void setInfo(TongkuanProductionInfo info, boolean taobao) {
        if (info != null) {
            mInfo = info;
            mProductionImageView.displayImage(mInfo.img, 200, 200, 70);
            // Price and sales strings are shown as received, each with a prefix; this view does no
            // number formatting.
            mProductionPriceView.setText("￥ " + mInfo.price);
            mProductionSellCountView.setText("销量 " + mInfo.sales);
            if (mInfo.title != null) {
                mProductionIntroduceView.setText(mInfo.title);
            } else {
                mProductionIntroduceView.setText("");
            }

            int left = SystemTools.getInstance().changePixels(240);

            // The hot badge is always first, so once it is created at 240 its margin never needs
            // moving.
            if (mInfo.hot) {
                if (mHotImageView == null) {
                    mHotImageView = new TTSImageView(mContext);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(36));
                    lp.leftMargin = left;
                    lp.topMargin = SystemTools.getInstance().changePixels(112);
                    mHotImageView.setLayoutParams(lp);
                    mHotImageView.displayImage(R.drawable.bijia_page_hot_button, false);
                    addView(mHotImageView);
                }
                left += SystemTools.getInstance().changePixels(86);
            } else {
                // Destroying and removing the view and clearing the field lets a later hot product
                // build it again.
                if (mHotImageView != null) {
                    mHotImageView.destroy();
                    removeView(mHotImageView);
                    mHotImageView = null;
                }
            }

            if (mInfo.low) {
                if (mLowImageView == null) {
                    mLowImageView = new TTSImageView(mContext);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(36));
                    lp.leftMargin = left;
                    lp.topMargin = SystemTools.getInstance().changePixels(112);
                    mLowImageView.setLayoutParams(lp);
                    mLowImageView.displayImage(R.drawable.bijia_page_low_button, false);
                    addView(mLowImageView);
                }
                // On a reused row the hot badge before this one may have appeared or vanished
                // since this view was made, so its margin is reset to the current x on every call.
                RelativeLayout.LayoutParams lowLp = (RelativeLayout.LayoutParams) mLowImageView.getLayoutParams();
                lowLp.leftMargin = left;
                mLowImageView.setLayoutParams(lowLp);
                left += SystemTools.getInstance().changePixels(86);
            } else {
                if (mLowImageView != null) {
                    mLowImageView.destroy();
                    removeView(mLowImageView);
                    mLowImageView = null;
                }
            }

            if (mInfo.credit) {
                if (mTrustImageView == null) {
                    mTrustImageView = new TTSImageView(mContext);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(72), SystemTools.getInstance().changePixels(36));
                    lp.leftMargin = left;
                    lp.topMargin = SystemTools.getInstance().changePixels(112);
                    mTrustImageView.setLayoutParams(lp);
                    mTrustImageView.displayImage(R.drawable.bijia_page_trust_button, false);
                    addView(mTrustImageView);
                }
                // Same realignment as the low badge, since both the hot and low badges may have
                // changed before it.
                RelativeLayout.LayoutParams trustLp = (RelativeLayout.LayoutParams) mTrustImageView.getLayoutParams();
                trustLp.leftMargin = left;
                mTrustImageView.setLayoutParams(trustLp);
                left += SystemTools.getInstance().changePixels(86);
            } else {
                if (mTrustImageView != null) {
                    mTrustImageView.destroy();
                    removeView(mTrustImageView);
                    mTrustImageView = null;
                }
            }

            // Unlike the badges, the taobao icon is always dropped and rebuilt, which places it at
            // the current x without adjusting old layout params.
            if (mTaobaoImageView != null) {
                mTaobaoImageView.destroy();
                removeView(mTaobaoImageView);
                mTaobaoImageView = null;
            }
            if (taobao) {
                mTaobaoImageView = new TTSImageView(mContext);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(32), SystemTools.getInstance().changePixels(32));
                lp.leftMargin = left;
                // The icon is 32 tall against the 36-unit badges, so it starts 4 lower, at 116.
                lp.topMargin = SystemTools.getInstance().changePixels(116);
                mTaobaoImageView.setLayoutParams(lp);
                mTaobaoImageView.displayImage(R.drawable.bijia_page_taobao_icon, false);
                addView(mTaobaoImageView);
            }
        }
    } 

    /**
     * Hides the separator with GONE; the other children are placed by margins alone, so none of
     * them move either way.
     */
    public void displaySeparator(boolean value) {
        if (!value) {
            mSeparator.setVisibility(GONE);
        } else {
            mSeparator.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // 统计 v2.6.1 点击淘宝新页面
        if ((v == mProductionGoShoppingButton) || (v == this)) {
            // Without a product or a link, nothing is logged or opened.
            if ((mInfo != null) && (mInfo.href != null)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("refpage", mPageTag);
                if (mSource) {
                    map.put("buytype", "1");
                } else
                    map.put("buytype", "2");

                // The event goes through the application context and carries the page tag and the
                // buytype chosen by mSource.
                MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_item_bijia_taobao", map);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("httpUrl", mInfo.href);
                // The browser page is created by name and receives the product link under the key
                // httpUrl.
                Page page = PageManager.getInstance().createPage("BrowserPage", params);
                PageManager.getInstance().displayPage(page);
                // 发送点击统计
                sendMaidianInfo();
            }
        }
    }

    /**
     * Reports a click only when the host page tag is BijiaAndRecommendPage and that page is still
     * registered under the stored id; otherwise it returns silently. With mSource false it reads
     * mInfo.ttsid, so setInfo must have run first, which onClick guarantees. The host receives the
     * params through onReceivePageParams, with clickMaidian set to true.
     */
    public void sendMaidianInfo() {
        if ((mPageTag != null) && mPageTag.equals("BijiaAndRecommendPage")) {
            Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
            if (page != null) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("clickMaidian", true);
                if (mSource) {
                    params.put("source", true);
                    params.put("targettype", "1");
                } else {
                    params.put("source", false);
                    params.put("targetid", mInfo.ttsid);
                    params.put("targettype", "2");
                }
                page.onReceivePageParams(params);
            }
        }
    }
}

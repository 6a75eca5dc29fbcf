/*
 * Shows one recommended-product tile: a full-size, center-cropped image with a half-transparent
 * price label anchored near the bottom. setInfo loads the record's picture URL and price. A tap on
 * the image logs a Umeng event, opens the record's clickUrl in a page created as "BrowserPage",
 * and then reports the click to the page found by mPageTag and mPageId. destroy removes the
 * children and detaches the click listener.
 */
package com.fentavo.find.function.bijia;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TuijianProductionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Screen width minus two 35-unit margins (converted by changePixels), split into three. If the
     * screen width is 1080 and changePixels(35) gives 105, the result is (1080-210)/3 = 290. The
     * value is computed once, when the class initializes.
     */
    public final static int WIDTH = (SystemTools.getInstance().getScreenWidth()
            - SystemTools.getInstance().changePixels(35F) * 2) / 3;
    
    private TTSImageView mProductionImageView = null;
    private TextView mPriceView = null;

    private TuijianProductionInfo mInfo = null;
    
    private String mPageTag = null;
    private int mPageId = 0;
    
    public TuijianProductionView(Context context, String pageTag, int pageId) {
        super(context);
        
        mPageTag = pageTag;
        mPageId = pageId;
        
        // mProductionImageView
        mProductionImageView = new TTSImageView(context);
        LayoutParams image_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProductionImageView.setLayoutParams(image_lp);
        mProductionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mProductionImageView.setOnClickListener(this);
        addView(mProductionImageView);
        
        // mPriceView
        int px15 = SystemTools.getInstance().changePixels(15F);
        mPriceView = new TextView(context);
        // The label is 36 units high and sits 15 units above the bottom edge, with 15 units of
        // horizontal padding.
        LayoutParams price_lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                SystemTools.getInstance().changePixels(36f));
        price_lp.addRule(ALIGN_PARENT_BOTTOM);
        price_lp.bottomMargin = px15;
        mPriceView.setLayoutParams(price_lp);
        // Black at alpha 0x80, so the image stays half visible behind the price.
        mPriceView.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
        mPriceView.setGravity(Gravity.CENTER);
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18F));
        mPriceView.setPadding(px15, 0, px15, 0);
        mPriceView.setTextColor(Color.WHITE);
        addView(mPriceView);
    }
    
    public void destroy() {
        removeAllViews();
        
        mProductionImageView.destroy();
        mProductionImageView.setOnClickListener(null);
    }
    
    public void setInfo(TuijianProductionInfo info) {
        // A null record is ignored, leaving the previous image, price and click target in place.
        if (info == null) {
            return;
        }
        mInfo = info;
        
        mProductionImageView.displayImage(mInfo.picUrl);
        // The price string is appended unformatted after the yuan sign.
        mPriceView.setText("￥ "+mInfo.price);
    }

    @Override
    public void onClick(View v) {
        if (v == mProductionImageView) {
            // 友盟统计
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("refpage", ""+mPageTag);
            map.put("buytype", "3");  // 比价-淘宝
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_bijia_taobao", map);

            // 启动到浏览器
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The browser page receives the record's click URL under the key "httpUrl".
            params.put("httpUrl", mInfo.clickUrl);
            Page page = PageManager.getInstance().createPage("BrowserPage", params);
            PageManager.getInstance().displayPage(page);
            
            // 数据统计
            sendMaidianInfo();
        }
    }
    
    /**
     * Looks up the owning page by tag and id and sends nothing if that page no longer exists.
     * Otherwise it passes the page a map flagged clickMaidian, carrying this record's ttsid and
     * targettype "3", through onReceivePageParams.
     */
    public void sendMaidianInfo() {
        Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
        if (page != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("clickMaidian", true);
            params.put("targetid", mInfo.ttsid);
            params.put("targettype", "3");
            page.onReceivePageParams(params);
        }
    }
}

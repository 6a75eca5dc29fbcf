/*
 * Shows a dimmed full-screen overlay with a bottom panel of four share buttons and a cancel
 * button, all built in code, and turns a tap on a button into a call to the matching ShareAll
 * method. A caller attaches it with displayNow, which stores the URL, texts, bitmap, source code
 * and scale in fields and loads the button images. hideNow detaches it and releases those images,
 * and the mDisplaying flag stops either call from acting twice in a row. onClick reads the stored
 * fields: it scales the stored bitmap, picks a statistics event and texts by shareSource, shares,
 * then hides. destroy releases the icons and the scaled copy and clears the activity reference.
 */
package com.fentavo.find.support.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

/**
 * The only constructor takes an Activity, so the view cannot be inflated from XML; the lint check
 * for missing standard view constructors is silenced here.
 */
@SuppressLint("ViewConstructor")
public class ShareView extends RelativeLayout implements View.OnClickListener, TTSTouchImageView.Callback {
    
    /**
     * Builds every child view and is passed to ShareAll.getInstance on each share and in
     * setListener; destroy sets it to null, so both need to run before destroy.
     */
    private Activity context = null;

    /**
     * The only record of whether the overlay is shown; displayNow and hideNow test it rather than
     * checking whether the view has a parent.
     */
    private boolean mDisplaying = false;

    /**
     * Held by reference from displayNow and only read; each share click scales a copy of it, and
     * destroy drops the reference without recycling, so the caller keeps ownership of the bitmap.
     */
    private Bitmap shareImage = null; // 分享图片
    /**
     * The scaled copy made by the latest share click and handed to ShareAll; each click replaces
     * it, and destroy recycles whichever copy is held at that moment.
     */
    private Bitmap recyleShareImage = null; // 分享图片经过缩放后返回

    /**
     * Their view ids 100, 200, 300 and 400 are the values onClick switches on and the anchors for
     * the RIGHT_OF rules; setView(true) loads their images and setView(false) releases them.
     */
    private TTSImageView xinlang_iamgeview, weixin_iamgeview, weixinpyq_iamgeview, qq_imageview;
    /**
     * Id 500; it reports through its own callback set with setListener rather than through an
     * OnClickListener.
     */
    private TTSTouchImageView cancelImageView = null;

    private String shareUrl; // 分享url
    private String shareMessage; // 分享的内容
    private String shareSmallMessage; // 分享小内容
    /**
     * Selects the statistics event and the texts inside each button branch; only the values 1 to 8
     * lead to a share, and any other value just hides the overlay.
     */
    private int shareSource; // 分享来源
    /**
     * Height-to-width ratio used only for the xinlang copy: with scale 1.5 the copy is 440 by 660
     * pixels, with the default 1 it is square.
     */
    private float scale = 1; // 分享图片缩放系数

    /**
     * The child views reference each other by hard-coded ids, so an id changed here must also
     * change in the RIGHT_OF and BELOW rules that use it and in the cases of onClick.
     */
    public ShareView(Activity _context) {
        super(_context);
        context = _context;
        // The overlay fills its parent; displayNow keeps these params when it adds the view, so
        // the parent is expected to accept FrameLayout params.
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(frameLp);
        // Alpha 153 out of 255 gives black at about 60 percent opacity over the screen behind it.
        setBackgroundColor(Color.argb(153, 0, 0, 0));

        RelativeLayout parentRelative = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentRelative.setLayoutParams(lp);
        // This full-size child catches taps on the dimmed area; its id 600 leads onClick to
        // hideNow.
        parentRelative.setOnClickListener(this);
        parentRelative.setId(600);
        addView(parentRelative);

        // The four icons of width 120 plus the two 36-pixel side margins add up to 552 design
        // units; the remaining width is split into three equal gaps. For example, if the screen
        // were 1080 pixels and changePixels(552) came to 552, each gap would be (1080 - 552) / 3 =
        // 176 pixels.
        int leftmargin = (SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(552)) / 3;
        
        RelativeLayout bottom_relative = new RelativeLayout(context);
        // A white strip of 350 design units pinned to the bottom holds the icons, their labels and
        // the cancel button.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(350));
        // The panel sits at the bottom of the screen.
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_relative.setBackgroundColor(0xffffffff);
        bottom_relative.setLayoutParams(lp1);
        parentRelative.addView(bottom_relative);

        xinlang_iamgeview = new TTSImageView(context);
        xinlang_iamgeview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), SystemTools.getInstance().changePixels(120));
        // The first icon takes the fixed 36 left margin counted in the 552 above; every later icon
        // uses leftmargin instead.
        lp2.leftMargin = SystemTools.getInstance().changePixels(36);
        lp2.topMargin = SystemTools.getInstance().changePixels(40);
        xinlang_iamgeview.setLayoutParams(lp2);
        xinlang_iamgeview.setId(100);
        bottom_relative.addView(xinlang_iamgeview);

        TextView xinlang_textview = new TextView(context);
        xinlang_textview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), LayoutParams.WRAP_CONTENT);
        // Sitting below id 100 with the same 120 width and the same 36 margin, the label lines up
        // under the first icon, and centre gravity centres its text within that width.
        lp3.addRule(RelativeLayout.BELOW, 100);
        lp3.topMargin = SystemTools.getInstance().changePixels(20);
        lp3.leftMargin = SystemTools.getInstance().changePixels(36);
        xinlang_textview.setGravity(Gravity.CENTER_HORIZONTAL);
        // The size is given in raw pixels from changePixels, so the text scales with the layout
        // and not with the user's font-size setting.
        xinlang_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        xinlang_textview.setIncludeFontPadding(false);
        xinlang_textview.setLayoutParams(lp3);
        xinlang_textview.setText("微博");
        xinlang_textview.setTextColor(0xff000000);
        bottom_relative.addView(xinlang_textview);

        weixin_iamgeview = new TTSImageView(context);
        weixin_iamgeview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), SystemTools.getInstance().changePixels(120));
        // Placing each icon RIGHT_OF the previous id with leftmargin chains the four icons across
        // the panel with equal gaps.
        lp4.addRule(RelativeLayout.RIGHT_OF, 100);
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp4.leftMargin = leftmargin;
        lp4.topMargin = SystemTools.getInstance().changePixels(40);
        weixin_iamgeview.setLayoutParams(lp4);
        weixin_iamgeview.setId(200);
        bottom_relative.addView(weixin_iamgeview);
        
        TextView weixin_textview = new TextView(context);
        weixin_textview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), LayoutParams.WRAP_CONTENT);
        // Each label repeats its icon's RIGHT_OF anchor and leftmargin, and adds BELOW that icon,
        // so it sits directly under it.
        lp5.addRule(RelativeLayout.RIGHT_OF, 100);
        lp5.addRule(RelativeLayout.BELOW, 200);
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp5.topMargin = SystemTools.getInstance().changePixels(20);
        lp5.leftMargin = leftmargin;
        weixin_textview.setGravity(Gravity.CENTER_HORIZONTAL);
        weixin_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        weixin_textview.setIncludeFontPadding(false);
        weixin_textview.setLayoutParams(lp5);
        weixin_textview.setText("微信");
        weixin_textview.setTextColor(0xff000000);
        bottom_relative.addView(weixin_textview);

        weixinpyq_iamgeview = new TTSImageView(context);
        weixinpyq_iamgeview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), SystemTools.getInstance().changePixels(120));
        // Continues the chain to the right of id 200.
        lp6.addRule(RelativeLayout.RIGHT_OF, 200);
        lp6.leftMargin = leftmargin;
        lp6.topMargin = SystemTools.getInstance().changePixels(40);
        weixinpyq_iamgeview.setLayoutParams(lp6);
        weixinpyq_iamgeview.setId(300);
        bottom_relative.addView(weixinpyq_iamgeview);
        
        TextView weixinpyq_textview = new TextView(context);
        weixinpyq_textview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), LayoutParams.WRAP_CONTENT);
        lp7.addRule(RelativeLayout.RIGHT_OF, 200);
        lp7.addRule(RelativeLayout.BELOW, 300);
        lp7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp7.topMargin = SystemTools.getInstance().changePixels(20);
        lp7.leftMargin = leftmargin;
        weixinpyq_textview.setGravity(Gravity.CENTER_HORIZONTAL);
        weixinpyq_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        weixinpyq_textview.setIncludeFontPadding(false);
        weixinpyq_textview.setLayoutParams(lp7);
        weixinpyq_textview.setText("朋友圈");
        weixinpyq_textview.setTextColor(0xff000000);
        bottom_relative.addView(weixinpyq_textview);

        qq_imageview = new TTSImageView(context);
        qq_imageview.setOnClickListener(this);
        RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), SystemTools.getInstance().changePixels(120));
        // Last icon of the chain, to the right of id 300.
        lp8.addRule(RelativeLayout.RIGHT_OF, 300);
        lp8.leftMargin = leftmargin;
        lp8.topMargin = SystemTools.getInstance().changePixels(40);
        qq_imageview.setLayoutParams(lp8);
        qq_imageview.setId(400);
        bottom_relative.addView(qq_imageview);
        

        TextView qq_textview = new TextView(context);
        RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(120), LayoutParams.WRAP_CONTENT);
        lp9.addRule(RelativeLayout.RIGHT_OF, 300);
        lp9.addRule(RelativeLayout.BELOW, 400);
        lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp9.topMargin = SystemTools.getInstance().changePixels(20);
        lp9.leftMargin = leftmargin;
        qq_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
        qq_textview.setIncludeFontPadding(false);
        qq_textview.setGravity(Gravity.CENTER_HORIZONTAL);
        qq_textview.setLayoutParams(lp9);
        qq_textview.setText(" QQ ");
        qq_textview.setTextColor(0xff000000);
        // Id 401 is the anchor the cancel button is placed below, so it must stay on this label.
        qq_textview.setId(401);
        bottom_relative.addView(qq_textview);
        
        cancelImageView = new TTSTouchImageView(context);
        // Fixed 580 by 78 design units, centred horizontally with leftmargin on both sides.
        RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(580), SystemTools.getInstance().changePixels(78));
        lp10.leftMargin = leftmargin;
        lp10.rightMargin = leftmargin;
        lp10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp10.topMargin = SystemTools.getInstance().changePixels(42);
        // Placing the button below the QQ label rather than below an icon keeps it clear of all
        // four labels, since they share the same height.
        lp10.addRule(RelativeLayout.BELOW, 401);
        cancelImageView.setLayoutParams(lp10);
        cancelImageView.setId(500);
        // This registers the view as the TTSTouchImageView.Callback it implements.
        cancelImageView.setListener(this);
        bottom_relative.addView(cancelImageView);
    }

    /**
     * Releases the icons and the scaled copy and clears the activity reference; it does not detach
     * the view, so hideNow is the call that removes it from its parent.
     */
    public void destroy() {
        context = null;
        if (xinlang_iamgeview != null) {
            xinlang_iamgeview.destroy();
        }
        if (weixin_iamgeview != null) {
            weixin_iamgeview.destroy();
        }
        if (weixinpyq_iamgeview != null) {
            weixinpyq_iamgeview.destroy();
        }
        if (qq_imageview != null) {
            qq_imageview.destroy();
        }
        // Only the reference is dropped; the bitmap came from the caller of displayNow and is left
        // for that caller to recycle.
        if (shareImage != null && !shareImage.isRecycled()) {
            shareImage = null;
        }
        // The scaled copy is created in this class, so it is recycled here before the reference is
        // cleared.
        if (recyleShareImage != null && !recyleShareImage.isRecycled()) {
            recyleShareImage.recycle();
            recyleShareImage = null;
        }
        if(cancelImageView != null){
            cancelImageView.destroy();
        }
    }
    
    /**
     * Sets the flag without adding or removing the view: setting true makes the next displayNow do
     * nothing, and setting false makes the next hideNow do nothing.
     */
    public void setDisplaying(boolean displaying) {
        mDisplaying = displaying;
    }
    
    public boolean isDisplaying() {
        return mDisplaying;
    }
    
    /**
     * Does nothing when the flag is already false. The flag is cleared even when there is no
     * parent, but the icon images are released only when the view was actually removed.
     */
    public void hideNow() {
        if (mDisplaying) {
            ViewGroup parentView = (ViewGroup) this.getParent();
            if (parentView != null) {
                parentView.removeView(this);
                // Releasing the icon images on every hide is why displayNow reloads them through
                // setView(true).
                setView(false);
            }
            mDisplaying = false;
        }
    }
    
    /**
     * Ignored while already shown, so the URL, texts, bitmap, source and scale from a second call
     * are dropped until hideNow runs. shareImage must be non-null, because every share branch in
     * onClick calls isRecycled on it.
     */
    public void displayNow(ViewGroup parentView,String _shareUrl,String _shareMessage,String _shareSmallMessage , Bitmap _shareImage,int _shareSource,float _scale) {
        if (!mDisplaying) {
            // Adding a view that already has a parent throws IllegalStateException in Android, so
            // the view is added only when detached.
            if (this.getParent() == null) {
                parentView.addView(this);
            }
            mDisplaying = true;
            shareUrl = _shareUrl;
            shareMessage = _shareMessage;
            shareSmallMessage = _shareSmallMessage;
            shareImage = _shareImage;
            shareSource = _shareSource;
            scale = _scale;
            // Loads the icon images only after the fields are set and the view is attached.
            setView(true);
        }
    }
    
    /**
     * true loads the four icon drawables and the cancel image; false releases only the four icons,
     * so the cancel image keeps its resource ids across hides.
     */
    private void setView(boolean isDisplay) {
        if(isDisplay){
            weixin_iamgeview.displayImage(R.drawable.share_weixin, false);
            xinlang_iamgeview.displayImage(R.drawable.weibo, false);
            weixinpyq_iamgeview.displayImage(R.drawable.pengyouquan, false);
            qq_imageview.displayImage(R.drawable.share_qq, false);
            // The selected and unselected states use the same drawable, so pressing the cancel
            // button shows no visual change.
            cancelImageView.setSelectedResourceId(R.drawable.share_cancel1);
            cancelImageView.setUnselectedResourceId(R.drawable.share_cancel1);
        }else{
            weixin_iamgeview.destroy();
            xinlang_iamgeview.destroy();
            weixinpyq_iamgeview.destroy();
            qq_imageview.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids 100 to 400 share through the matching channel, 500 and 600 only hide, and any other
        // id, such as a label's, matches no case and does nothing.
        switch (v.getId()) {
            case 100:  //新浪微博

                // If the caller already recycled the bitmap, nothing is shared and the overlay
                // stays visible.
                if(!shareImage.isRecycled()){
                    // The xinlang copy is 440 pixels wide and 440 times scale high, truncated to
                    // an int; scale 1.25 gives 440 by 550.
                    recyleShareImage = Bitmap.createScaledBitmap(shareImage, 440, (int) (440*scale),true);
                    
                    // Each source chooses its own statistics event and channel value before
                    // calling shareToSina.
                    switch (shareSource) {
                    case 1: // 查看详情界面
                    {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("channel", "微博");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_share", map, false);
                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);

                        break;
                    }
                    case 2: // 搭配详情界面
                        HashMap<String, String> Cmap = new HashMap<String, String>();
                        // Source 2 records the channel as a number per button: 1 here, 2 for id
                        // 200, 3 for id 300 and 4 for id 400; sources 1 and 5 record the button's
                        // label text instead.
                        Cmap.put("channel", "1");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_collocationdetail_share", Cmap, false);
                        
                        
                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);
                        
                        break;
                    case 3: // 评论界面 
                        // Sources 3 and 7 send their event with a null map, and sources 4, 6 and 8
                        // send no event at all.
                        StatisticsManager.getInstance().addStatistics("V2_4_commentpage_sinashare_button_click_id", null, false);
                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);
                        break;
                    case 4:
                        // Source 4 ignores shareMessage and shares a fixed text in every button
                        // branch.
                        ShareAll.getInstance(context).shareToSina(shareUrl, "我发现一个神奇的APP：淘淘搜-帮我找，以图找链接达人！", recyleShareImage);
                        break;
                        
                    case 5: // 商品界面 V2_6_1_item_share
                        
                        HashMap<String, String> map5 = new HashMap<String, String>();
                        map5.put("channel", "微博");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_item_share", map5, false);
                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);
                        
                        break;
                    case 6:
                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);
                        break;
                        
                    case 7: //发现界面
                        StatisticsManager.getInstance().addStatistics("V2_7_0_find_join_share", null, false);

                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);

                        break;
                        
                    case 8:
                        ShareAll.getInstance(context).shareToSina(shareUrl, shareMessage, recyleShareImage);
                        
                        break;

                    // An unknown source shares nothing, but hideNow below still closes the
                    // overlay.
                    default:
                        break;
                    }
                    // The overlay closes right after the ShareAll call returns.
                    hideNow();
                }
                break;
            case 200://微信
                if(!shareImage.isRecycled()){
                    
                    // Scaling ignores both scale and the source's aspect ratio, so a 400 by 600
                    // bitmap is stretched to 210 by 210; ids 300 and 400 scale the same way.
                    recyleShareImage = Bitmap.createScaledBitmap(shareImage, 210, 210,true);

                    switch (shareSource) {
                    case 1: // 查看详情界面
                    {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("channel", "微信");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_share", map, false);
                        
                        // The last argument is false here and true in the id 300 branch; for
                        // sources 1, 5, 6, 7 and 8 that flag is the only difference between the
                        // two buttons' calls.
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage, shareSmallMessage, recyleShareImage, false);
                        break;
                    }

                    case 2: // 搭配详情界面
                        
                        HashMap<String, String> Cmap = new HashMap<String, String>();
                        Cmap.put("channel", "2");
                        
                        StatisticsManager.getInstance().addStatistics("V2_6_1_collocationdetail_share", Cmap, false);
                        
                        // Sources 2 and 3 put a fixed title first and pass shareMessage as the
                        // second text, so shareSmallMessage is not used.
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, "淘淘搜-帮我找", shareMessage, recyleShareImage, false);
                        
                        break;
                    case 3: // 评论界面 V2_4_commentpage_weixinshare_button_click_id
                        
                        StatisticsManager.getInstance().addStatistics("V2_4_commentpage_weixinshare_button_click_id", null, false);
                        
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, "淘淘搜-帮我找", shareMessage, recyleShareImage,false);
                        break;
                    case 4:
                        
                        // Both texts are fixed here, so none of the stored texts reaches this
                        // share.
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, "我发现一个神奇的APP！", "淘淘搜-帮我找，以图找链接达人", recyleShareImage,false);
                        
                        break;
                    case 5: // 商品界面 V2_6_1_item_share
                        
                        HashMap<String, String> map5 = new HashMap<String, String>();
                        map5.put("channel", "微信");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_item_share", map5, false);
                        
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage, shareSmallMessage, recyleShareImage, false);

                        break;
                        
                    case 6:
                        
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage, shareSmallMessage, recyleShareImage, false);

                        break;
                        
                    case 7: //发现界面
                        
                        StatisticsManager.getInstance().addStatistics("V2_7_0_find_join_share", null, false);

                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage, shareSmallMessage, recyleShareImage, false);

                        break;
                        
                    case 8:
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage, shareSmallMessage, recyleShareImage, false);
                        
                        break;
                    default:
                        break;
                    }

                    hideNow();

                }
                break;
            case 300://朋友圈
                if(!shareImage.isRecycled()){
                    // Same fixed 210 by 210 scaling as id 200.
                    recyleShareImage = Bitmap.createScaledBitmap(shareImage, 210, 210,true);
                    switch (shareSource) {
                    case 1: { // 查看详情界面
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("channel", "朋友圈");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_share", map, false);
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage,
                                shareSmallMessage, recyleShareImage, true);
                        break;
                    }
                    case 2: { // 搭配详情界面
                        
                        HashMap<String, String> Cmap = new HashMap<String, String>();
                        Cmap.put("channel", "3");
                        
                        StatisticsManager.getInstance().addStatistics("V2_6_1_collocationdetail_share", Cmap, false);
                        
                        // Sources 2 and 3 pass shareMessage as both texts on this button, unlike
                        // id 200, which uses a fixed title.
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage,
                                shareMessage, recyleShareImage, true);
                        break;
                    }
                    case 3: // 评论界面 V2_4_commentpage_pengyouquanshare_button_click_id
                        
                        
                        StatisticsManager.getInstance().addStatistics("V2_4_commentpage_pengyouquanshare_button_click_id", null, false);
                        
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage,
                                shareMessage, recyleShareImage, true);
                        break;
                        
                    case 4:
                        
                        // Source 4 passes the same fixed sentence as both texts.
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl,
                                "我发现一个神奇的APP：淘淘搜-帮我找，以图找链接达人!",
                                "我发现一个神奇的APP：淘淘搜-帮我找，以图找链接达人!", recyleShareImage, true);
                        
                        break;
                        
                    case 5: // 商品界面 V2_6_1_item_share
                        
                        HashMap<String, String> map5 = new HashMap<String, String>();
                        map5.put("channel", "朋友圈");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_item_share", map5, false);

                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl,
                                shareMessage,
                                shareSmallMessage , recyleShareImage, true);

                        break;
                        
                    case 6: {
                        
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage,
                                shareSmallMessage, recyleShareImage, true);
                        break;
                    }
                    
                    case 7: //发现界面
                        
                        StatisticsManager.getInstance().addStatistics("V2_7_0_find_join_share", null, false);

                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage,
                                shareSmallMessage, recyleShareImage, true);

                        break;
                        
                    case 8:
                        ShareAll.getInstance(context).shareToWeixinOrPengyouquan(shareUrl, shareMessage,
                                shareSmallMessage, recyleShareImage, true);
                        
                        break;

                    default:
                        break;
                    }
                    hideNow();
                }
                break;
            case 400:// QQ
                if(!shareImage.isRecycled()){
                    // Same fixed 210 by 210 scaling as ids 200 and 300.
                    recyleShareImage = Bitmap.createScaledBitmap(shareImage, 210, 210,true);
                    switch (shareSource) {
                    case 1: // 查看详情界面
                    {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("channel", "QQ");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_finddetail_share", map, false);
                        ShareAll.getInstance(context).shareToQQ(shareUrl, shareMessage, shareSmallMessage,
                                recyleShareImage);

                        break;
                    }
                    case 2: // 搭配详情界面
                        
                        HashMap<String, String> Cmap = new HashMap<String, String>();
                        Cmap.put("channel", "4");
                        
                        StatisticsManager.getInstance().addStatistics("V2_6_1_collocationdetail_share", Cmap, false);
                        
                        // Sources 2 and 3 pass the same fixed title and shareMessage here as in
                        // the id 200 branch.
                        ShareAll.getInstance(context).shareToQQ(shareUrl, "淘淘搜-帮我找", shareMessage, recyleShareImage);

                        break;
                    case 3: // 评论界面 V2_4_commentpage_qqshare_button_click_id
                        
                        StatisticsManager.getInstance().addStatistics("V2_4_commentpage_qqshare_button_click_id", null, false);
                        
                        ShareAll.getInstance(context)
                                .shareToQQ(shareUrl, "淘淘搜-帮我找", shareMessage, recyleShareImage);

                        break;
                        
                    case 4:
                        
                        ShareAll.getInstance(context)
                                .shareToQQ(shareUrl, "我发现一个神奇的APP！！", "淘淘搜-帮我找，以图找链接达人", recyleShareImage);
                        
                        break;


                        
                    case 5: // 商品界面 V2_6_1_item_share
                                
                        HashMap<String, String> map5 = new HashMap<String, String>();
                        map5.put("channel", "QQ");

                        StatisticsManager.getInstance().addStatistics("V2_6_1_item_share", map5, false);

                        ShareAll.getInstance(context)
                                .shareToQQ(shareUrl, shareMessage, shareSmallMessage, recyleShareImage);

                        break;
                        
                    case 6:
                        
                        ShareAll.getInstance(context)
                                .shareToQQ(shareUrl, shareMessage, shareSmallMessage, recyleShareImage);
                        
                        break;
                        
                    case 7: //发现界面
                        
                        StatisticsManager.getInstance().addStatistics("V2_7_0_find_join_share", null, false);

                        ShareAll.getInstance(context)
                                .shareToQQ(shareUrl, shareMessage, shareSmallMessage, recyleShareImage);

                        break;
                        
                    case 8:
                        ShareAll.getInstance(context)
                                .shareToQQ(shareUrl, shareMessage, shareSmallMessage, recyleShareImage);
                        
                        break;
                        
                    default:
                        break;
                    }
                    hideNow();
                }
                break;
            // Id 500 is the cancel button.
            case 500:
                hideNow();
                break;
            // Id 600 is the full-size child behind the panel, so tapping the dimmed area closes
            // the overlay.
            case 600:
                hideNow();
                break;
        }
    }

    /**
     * Forwards the listener to the ShareAll instance, obtained with the stored activity, which
     * destroy clears.
     */
    public void setListener(ThirdResponseListener _thirdResponseListener) {
        ShareAll.getInstance(context).setListener(_thirdResponseListener);
    }
}

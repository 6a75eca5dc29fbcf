/*
 * Builds one card of a waterfall list: a cover image, a round head image beside a name, an
 * optional description of up to two lines, a separator, a goods-count row and a like button with
 * its count. setInfo binds a DapeiInfo, sizes the cover from the inherited image values and fills
 * the texts through refresh. display and hide load and release the two network images, and
 * mDisplaying keeps each load to once per bound item. Clicks open the source page or the detail
 * page; a like click flips the like state locally, copies it into ConfigManager, sends an
 * AddCollectRequest and plays a bounce, and the reply arrives in onNetworkCallback.
 */
package com.fentavo.find.function.dapei.list;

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
import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.AddCollectRequest;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.pubuliu.NewWaterfallCellView;

import java.util.HashMap;

public class DapeiListCellView extends NewWaterfallCellView implements View.OnClickListener, NetworkListener
{
    private Context mContext = null;
    
    private RelativeLayout mBackground = null;
    private TTSImageView mImageView = null;
    private TTSImageView mHeadView = null;
    private TextView mNameView = null;
    private TextView mDescriptionView = null;
    private View mSeparator = null;

    private TTSImageView mTongkuanImage = null;
    private TextView mTongkuanText = null;
    
    private TTSSelectedImageView mLikeImage = null;
    private TextView mLikeText = null;
    
    /**
     * Bound by setInfo and read by display, refresh and onClick, so setInfo must run before any of
     * them.
     */
    private DapeiInfo mInfo = null;
    
    private String mPageTag = null;
    private int mPageId = 0;
    
    private String mTagIds = null;
    
    private String mKey = null;
    
    /**
     * True while the cover and head images are loaded; setInfo resets it so the next display loads
     * the new item's images.
     */
    private boolean mDisplaying = false;
    
    /**
     * pageTag must not be null, because onClick compares it with equals(). key is only passed on
     * to the detail page.
     */
    public DapeiListCellView(Context context, String pageTag, int pageId, String tagIds, String key)
    {
        super(context);

        mContext = context;
        
        mPageTag = pageTag;
        mPageId = pageId;
        
        mTagIds = tagIds;
        
        mKey = key;
        
        // A click on the card outside the children that have their own listeners reaches onClick
        // with v == this and opens the detail page.
        this.setOnClickListener(this);
        
        // The same 7-unit scaled margin on all four sides leaves a gap between neighbouring cards.
        int px7 = SystemTools.getInstance().changePixels(7);
        
        mBackground = new RelativeLayout(context);
        LinearLayout.LayoutParams bg_lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        bg_lp.leftMargin = px7;
        bg_lp.topMargin = px7;
        bg_lp.rightMargin = px7;
        bg_lp.bottomMargin = px7;
        
        mBackground.setLayoutParams(bg_lp);
        mBackground.setBackgroundColor(0xffffffff);
        mBackground.setBackgroundResource(R.drawable.bg_shape);
        
        this.addView(mBackground);
        
        mImageView = new TTSImageView(mContext);
        RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        image_lp.leftMargin = 1;
        image_lp.rightMargin = 1;
        image_lp.topMargin = 1;
        
        mImageView.setLayoutParams(image_lp);
        // Ids 1000 to 1004 are the anchors for the BELOW and LEFT_OF rules below; refresh moves
        // the separator between anchors 1002 and 1001.
        mImageView.setId(1000);
        
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBackground.addView(mImageView);
        
        mHeadView = new TTSImageView(mContext);
        RelativeLayout.LayoutParams head_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(60),SystemTools.getInstance().changePixels(60));
        
        head_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        head_lp.topMargin = SystemTools.getInstance().changePixels(10);
        head_lp.addRule(RelativeLayout.BELOW, 1000);
        
        mHeadView.setLayoutParams(head_lp);
        mHeadView.setId(1001);
        
        mHeadView.setOnClickListener(this);
        mBackground.addView(mHeadView);
        
        mNameView = new TextView(mContext);
        RelativeLayout.LayoutParams name_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(60));
        // 98 = head left margin 20 + head width 60 + an 18 gap, which places the name to the right
        // of the head, on the same row below the cover.
        name_lp.leftMargin = SystemTools.getInstance().changePixels(98);
        name_lp.topMargin = SystemTools.getInstance().changePixels(10);
        name_lp.addRule(RelativeLayout.BELOW,1000);
        
        mNameView.setLayoutParams(name_lp);
        mNameView.setTextColor(0xFF333333);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        mNameView.setTypeface(Typeface.DEFAULT_BOLD);
        mNameView.setSingleLine(true);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        mNameView.setPadding(0, 0, SystemTools.getInstance().changePixels(20), 0);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        
        mNameView.setOnClickListener(this);
        mBackground.addView(mNameView);
        
        mDescriptionView = new TextView(mContext);
        RelativeLayout.LayoutParams d_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        d_lp.leftMargin = SystemTools.getInstance().changePixels(20);
        d_lp.topMargin = SystemTools.getInstance().changePixels(14);
        // Anchored below the head rather than the name, so the description spans the full card
        // width.
        d_lp.addRule(RelativeLayout.BELOW,1001);
        
        mDescriptionView.setLayoutParams(d_lp);
        mDescriptionView.setTextColor(0xFF333333);
        mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(20));
        mDescriptionView.setSingleLine(false);
        mDescriptionView.setMaxLines(2);
        mDescriptionView.setEllipsize(TextUtils.TruncateAt.END);
        mDescriptionView.setIncludeFontPadding(false);
        mDescriptionView.setLineSpacing(SystemTools.getInstance().changePixels(5), 1);
        mDescriptionView.setPadding(0, 0, SystemTools.getInstance().changePixels(20), 0);
        
        mDescriptionView.setId(1002);
        
        mBackground.addView(mDescriptionView);
        
        
        mSeparator = new View(mContext);
        RelativeLayout.LayoutParams s_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
        s_lp.topMargin = SystemTools.getInstance().changePixels(10);
        s_lp.leftMargin = SystemTools.getInstance().changePixels(12);
        s_lp.rightMargin = SystemTools.getInstance().changePixels(12);
        // By default the separator sits under the description; refresh re-anchors it under the
        // head when there is no description.
        s_lp.addRule(RelativeLayout.BELOW,1002);

        mSeparator.setLayoutParams(s_lp);
        mSeparator.setBackgroundColor(0xFFe9e9e8);
        mSeparator.setId(1003);
        
        mBackground.addView(mSeparator);
        
        mTongkuanImage = new TTSImageView(mContext);
        RelativeLayout.LayoutParams tk_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(21), SystemTools.getInstance().changePixels(21));
        tk_lp.leftMargin = SystemTools.getInstance().changePixels(15);
        tk_lp.topMargin = SystemTools.getInstance().changePixels(16);
        tk_lp.addRule(RelativeLayout.BELOW,1003);
        
        mTongkuanImage.setLayoutParams(tk_lp);
        mTongkuanImage.displayImage(R.drawable.dapei_icon1_r_03, false);
        mBackground.addView(mTongkuanImage);
        
        mTongkuanText = new TextView(mContext);
        RelativeLayout.LayoutParams tk_t_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 44 = icon left margin 15 + icon width 21 + an 8 gap, which puts the count text just
        // right of the icon.
        tk_t_lp.leftMargin = SystemTools.getInstance().changePixels(44);
        tk_t_lp.topMargin = SystemTools.getInstance().changePixels(15);
        tk_t_lp.addRule(RelativeLayout.BELOW,1003);
        
        mTongkuanText.setLayoutParams(tk_t_lp);
        
        mTongkuanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        mTongkuanText.setTextColor(Color.parseColor("#eb6870"));
        
        mTongkuanText.setIncludeFontPadding(false);
        
 mBackground.addView(mTongkuanText);
        
        mLikeText = new TextView(mContext);
        RelativeLayout.LayoutParams like_t_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SystemTools.getInstance().changePixels(60));
        like_t_lp.rightMargin = SystemTools.getInstance().changePixels(13);
        like_t_lp.addRule(RelativeLayout.BELOW,1003);
        like_t_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLikeText.setLayoutParams(like_t_lp);
        
        mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(18));
        mLikeText.setTextColor(Color.parseColor("#999999"));
        
        mLikeText.setIncludeFontPadding(false);
        mLikeText.setGravity(Gravity.CENTER_VERTICAL);
        mLikeText.setId(1004);
        mLikeText.setOnClickListener(this);
        mBackground.addView(mLikeText);
        
        mLikeImage = new TTSSelectedImageView(mContext);
        RelativeLayout.LayoutParams like_lp = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(41), SystemTools.getInstance().changePixels(60));
        // The like text is pinned to the right edge and the icon sits to its left, so a longer
        // count pushes the icon leftwards.
        like_lp.addRule(RelativeLayout.LEFT_OF,1004);
        like_lp.addRule(RelativeLayout.BELOW,1003);
        
        mLikeImage.setLayoutParams(like_lp);
        
        mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
        mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
        
        // In the 41 x 60 box, padding of 10 + 10 and 18 + 22 leaves a 21 x 20 area for the icon;
        // the rest enlarges the touch target.
        mLikeImage.setPadding(SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(18), SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(22));
        mLikeImage.setSelected(false);
        mLikeImage.setOnClickListener(this);
        mBackground.addView(mLikeImage);
    }

    public void destroy()
    {
        // Unregisters this cell from NetworkManager and clears the click listeners, so a released
        // cell is no longer handed callbacks or clicks.
        this.removeAllViews();
        
        NetworkManager.getInstance().removeNetworkListener(this);
        
        mContext = null;
        mBackground.setBackgroundResource(0);
        mImageView.destroy();
        mHeadView.destroy();
        mHeadView.setOnClickListener(null);
        mTongkuanImage.destroy();
        mLikeImage.destroy();
        mLikeImage.setOnClickListener(null);
        mLikeText.setOnClickListener(null);
    }

    public void display()
    {
        // The guard stops repeated calls from reloading images that are already shown; the head is
        // drawn as a 60 x 60 circle.
        if (!mDisplaying)
        {
            mDisplaying = true;
            mImageView.displayImage(mScaledUrl);
            mHeadView.displayCircleImageAlphaWithBorder(mInfo.focusHeadImgUrl,60,60,0,-1);
        }
    }

    public void hide()
    {
        // Releases both network images; a later display loads them again from mInfo.
        if (mDisplaying)
        {
            mDisplaying = false;
            
            mImageView.destroy();
            mHeadView.destroy();
        }
    }
    
    
    public void setInfo(Object info)
    {
        // A null info is ignored and the previous binding is kept; any other value must be a
        // DapeiInfo, or the cast throws ClassCastException.
        if (info != null){
            mInfo = (DapeiInfo)info;
            
            countImageInfo(mInfo.imgUrl, mInfo.imgWidth, mInfo.imgHeight);
            
            // A height of 0 leaves the cover's current layout height unchanged instead of
            // collapsing it.
            if (mImageViewHeight != 0)
            {
                RelativeLayout.LayoutParams image_lp = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
                image_lp.height = mImageViewHeight;
                mImageView.setLayoutParams(image_lp);
            }

            refresh();
            
            // Reset after binding, so a cell reused for another item loads the new URLs on its
            // next display.
            mDisplaying = false;
        }
    }
    
    private void refresh(){
        mNameView.setText(mInfo.focusName);
        // With a non-empty description the view is attached and the separator is anchored below
        // it; otherwise the view is detached and the separator moves under the head (1001). The
        // getParent checks matter, because adding a view that already has a parent throws
        // IllegalStateException.
        if (mInfo.desc != null && !mInfo.desc.equals(""))
        {
            if(mDescriptionView.getParent() == null){
                mBackground.addView(mDescriptionView);
            }
            mDescriptionView.setText(mInfo.desc);
            RelativeLayout.LayoutParams s_lp = (RelativeLayout.LayoutParams)mSeparator.getLayoutParams();
            s_lp.addRule(RelativeLayout.BELOW,1002);
            mSeparator.setLayoutParams(s_lp);
        }
        else
        {
            if(mDescriptionView.getParent() != null){
                mBackground.removeView(mDescriptionView);
            }
            RelativeLayout.LayoutParams s_lp = (RelativeLayout.LayoutParams)mSeparator.getLayoutParams();
            s_lp.addRule(RelativeLayout.BELOW,1001);
            mSeparator.setLayoutParams(s_lp);
        }
        mDescriptionView.setText(mInfo.desc);
        // For example, a dapeiCount of 3 shows "3组商品".
        mTongkuanText.setText(mInfo.dapeiCount+"组商品");
        // Only likeType 1 shows the icon as selected; every other value shows it unselected.
        if (mInfo.likeType == 1)
        {
            mLikeImage.setSelected(true);
        }
        else
        {
            mLikeImage.setSelected(false);
        }
        
        // A zero count shows the label "喜欢" instead of "0".
        if (mInfo.likeCount == 0)
        {
            mLikeText.setText("喜欢");
        }
        else
        {
            mLikeText.setText(mInfo.likeCount+"");
        }
        
    }

    @Override
    public void onClick(View v)
    {
        // The head and the name open the source page of this item's focus, unless the cell already
        // belongs to a page tagged "DapeiSourcePage", where the click does nothing.
        if (v == mHeadView || v == mNameView){
            if(!mPageTag.equals("DapeiSourcePage")){
                HashMap<String, Object> params = new HashMap<String, Object>();
                
                params.put("focusId", mInfo.focusId);
                params.put("focusName", mInfo.focusName);
                params.put("focusImgUrl", mInfo.focusHeadImgUrl);
                
                Page page = PageManager.getInstance().createPage("DapeiSourcePage", params);
                PageManager.getInstance().displayPage(page);
            }
        }else if (v == this){
            // Passes the list context (tag, id, key) so the detail page can page through the same
            // list; dapeiId -1 marks an entry from outside the tabbed waterfall.
            HashMap<String, Object> params = new HashMap<String, Object>();
            
            params.put("createPage", true);
            params.put("currentId", mInfo.groupId);
            params.put("pageTag", mPageTag);
            params.put("pageId", mPageId);
            params.put("pageKey", mKey);
            params.put("dapeiId", -1);
            params.put("scrollPage", true);
            Page page = PageManager.getInstance().createPage("DapeiDetailPage", params);
            PageManager.getInstance().displayPage(page);
            
        }else if (v == mLikeImage || v == mLikeText){
            // A user who is not logged in is sent to the login page, and the like state stays
            // unchanged.
            if (!ConfigManager.getInstance().isUserLoginNow()){
                Page page = PageManager.getInstance().createPage("LoginPage", null);
                PageManager.getInstance().displayPage(page);
            }else{
                AddCollectRequest request = new AddCollectRequest(this);
                request.setType(7);
                request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
                request.setGroupId(mInfo.groupId);

                // The toggle is applied before the server answers. A liked item (likeType 1) sends
                // collect type 2, becomes type 2 and loses one like, so 5 becomes 4. Any other
                // type sends 1, becomes 1 and gains one like.
                if (mInfo.likeType == 1)
                {
                    request.setCollectType(2);

                    mInfo.likeType = 2;
                    mInfo.likeCount--;
                    mLikeImage.setSelected(false);
                }
                else
                {
                    request.setCollectType(1);
                    
                    mInfo.likeType = 1;
                    mInfo.likeCount++;
                    mLikeImage.setSelected(true);
                }
                
                // Uses the same label rule as refresh, so a count that falls from 1 to 0 shows
                // "喜欢" again.
                if (mInfo.likeCount == 0)
                {
                    mLikeText.setText("喜欢");
                }
                else
                {
                    mLikeText.setText(mInfo.likeCount+"");
                }
                
                startLikeAnimation();
                // The new type and count are written into both ConfigManager group records before
                // the request goes out; onNetworkCallback only shows toasts and leaves this state
                // as it is.
                ConfigManager.getInstance().changeGroupDetailInfoLikeState(mInfo.groupId, mInfo.likeType, mInfo.likeCount);
                ConfigManager.getInstance().changeGroupInfoLikeState(mInfo.groupId, mInfo.likeType, mInfo.likeCount);
                NetworkManager.getInstance().sendNetworkRequest(request);
                PageManager.getInstance().changeState(5);    
            }
        }
    }

    @Override
    public void onNetworkCallback(NetworkRequest request)
    {
        // On a network exception a toast is shown and the reply is not read further.
        if (request.isNetworkException()){
            Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
            return ;
        }
        
        if (request instanceof AddCollectRequest){
            AddCollectRequest response = (AddCollectRequest)request;
            
            // Any non-empty scoreMsg from the server is shown as a toast.
            if (response.scoreMsg != null && !response.scoreMsg.equals(""))
            {
                Toast.makeText(SystemTools.getInstance().getAppContext(), response.scoreMsg, Toast.LENGTH_SHORT).show();
            }

            // If a page named "MyPage" exists, it is sent changeMyLikeState so it can react to the
            // change in likes.
            Page page = PageManager.getInstance().getPage("MyPage");
            if (page != null){
                HashMap<String, Object> params = new HashMap<String, Object>();
                
                params.put("changeMyLikeState", true);
                
                page.onReceivePageParams(params);
            }
            
            if (response.getCollectStatus() == mInfo.likeType){
                
            }
            else{
                
            }
        }
    }
    
    private void startLikeAnimation()
    {        
        // Clears any running animation, so the new bounce starts from normal size.
        mLikeImage.clearAnimation();

        // Grows to 1.5x over 200 ms, then shrinks back over 100 ms in onAnimationEnd, for 300 ms
        // in all. The pivot (20, 28), the icon's centre, is scaled through changePixels.
        ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.ABSOLUTE ,SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE,SystemTools.getInstance().changePixels(28));
        animationScale.setDuration(200);
        animationScale.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Uses the same scaled pivot as the grow step, so the icon shrinks back into its
                // original place.
                ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.ABSOLUTE ,SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE,SystemTools.getInstance().changePixels(28));    
                animationScale.setDuration(100);

                mLikeImage.startAnimation(animationScale);
            }
        });
        mLikeImage.startAnimation(animationScale);
    }

}

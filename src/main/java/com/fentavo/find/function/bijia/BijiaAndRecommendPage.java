/*
 * Builds a page with one product at the top and two tabs beneath it: the Tongkuan list with a row
 * of three ordering buttons, or the Tuijian list. The whole view tree is created in code in
 * onCreateView. When the in-animation ends, a TongkuanProductionListRequest is sent. Its response
 * fills the product view and the Tongkuan list, then triggers the single
 * TuijianProductionListRequest, which needs the product's cid and title. Both responses arrive in
 * onNetworkCallback, which may switch to a Tuijian-only layout or an empty view. Parameters arrive
 * through createPage before any view exists, and teardown waits for the out-animation to finish.
 */
package com.fentavo.find.function.bijia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.waitingbar.WaitingBarView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationListener;
import com.fentavo.find.widget.navigation.NavigationState;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 比价与推荐页
 * 
 * 传入参数：tbId 商品的tbId ，fromPageTag 来源页的id 用来统计
 */
public class BijiaAndRecommendPage extends Page implements TTSTouchImageView.Callback, View.OnClickListener, NetworkListener, NavigationListener{

    /**
     * 整个页面的底层
     */
    private RelativeLayout mBaseLayout = null;

    /**
     * 导航条
     */
    private NavigationBar mNavigationBar = null;

    /**
     * 原始的商品详细信息
     */
    private TongkuanProductionCellView mProductionView = null;

    /**
     * Tab的第一层，选择是同款比价还是推荐商品
     */
    private RelativeLayout mTab1Layout = null;

    /**
     * 同款比价的按钮
     */
    private TextView mTongkuanButton = null;

    /**
     * 推荐商品的按钮
     */
    private TextView mTuijianButton = null;

    /**
     * 分界线的View
     */
    private View mVerticalSeparator = null;

    /**
     * Tab的第二层，在价格，销量和信任中选择
     */
    private RelativeLayout mTab2Layout = null;

    /**
     * 价格按钮
     */
    private TextView mPriceView = null;

    /**
     * 价格按钮旁边的箭头
     */
    private TTSImageView mPriceArrow = null;

    /**
     * 销量按钮
     */
    private TextView mSellCountView = null;

    /**
     * 销量按钮旁边的箭头
     */
    private TTSImageView mSellCountArrow = null;

    /**
     * 信任按钮
     */
    private TextView mTrustView = null;

    /**
     * 信任按钮旁边的箭头
     */
    private TTSImageView mTrustArrow = null;

    /**
     * 同款比价的ListView
     */
    private ListView mTongkuanListView = null;

    /**
     * 同款比价的List的Adapter
     */
    private TongkuanProductionListAdapter mTongkuanAdapter = null;

    /**
     * 推荐商品的ListView
     */
    private ListView mTuijianListView = null;

    /**
     * 推荐商品的List的Adapter
     */
    private TuijianProductionListAdapter mTuijianAdapter = null;

    /**
     * 等待的图标
     */
    private WaitingBarView mWaitingView = null;

    /**
     * 无商品时的View
     */
    private RelativeLayout mEmptyView = null;

    /**
     * 无商品时的图片
     */
    private TTSImageView mEmptyImageView1 = null;

    /**
     * 无商品时的图片
     */
    private TTSImageView mEmptyImageView2 = null;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 是否执行了得到推荐商品的api
     */
    private boolean getTuijianData = false;

    /**
     * 商品的tbId
     */
    private String mTbId = null;
    
    /**
     * 原始的商品详情
     */
    private TongkuanProductionInfo mProductionInfo = null;

    /**
     * 从哪个页面进入的这个页面，用于统计
     */
    private Integer mFromPageId = null;
    
    /**
     * 是否是M页
     */
    private boolean isMPage = false;
    
    /**
     * 接受的ref参数
     */
    private int mRef = 0;
    
    /**
     * 接受的source
     */
    private Boolean mSource = false;
    
    /**
     * 接受的targetid
     */
    private String mTargetId = null;
    
    /**
     * 接受的targetType
     */
    private String mTargetType = null;
    
    /**
     * Caches the activity as the context that nothingDisplay1 and nothingDisplay build the empty
     * view with. If getActivity returns null here, both of them skip building it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = getActivity();
    }

    /**
     * Only starts the out-animation. The actual teardown in destroy runs later, from
     * onAnimationOutFinished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        startAnimationOut();
    }

    @Override
    public void onAnimationOutFinished() {
        
        // Teardown waits until the out-animation has finished, so views, listeners and adapters
        // stay in place while it plays.
        destroy();
    }

    @Override
    public void onAnimationInFinished() {
        
        // The first Tongkuan request is sent only after the in-animation ends. By then
        // onCreateView has built every view that onNetworkCallback touches. The waiting bar is
        // shown over the base layout next and is hidden by the first response of either kind.
        sendTongkuanRequest();
        
        mWaitingView.displayNow(mBaseLayout);
    }

    @Override
    public boolean back() {
        // Returns true only for an M page, after jumping to the home page. Otherwise it returns
        // false and does nothing else here.
        boolean out = false;
        
        if (isMPage) {
            PageManager.getInstance().jumpToHome();
            out = true;
        }
        
        return out;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // initView creates mBaseLayout, so it must run before the animation starts and before the
        // layout is returned. If getActivity gave null, mBaseLayout stays null and null is
        // returned.
        initView();
        
        startAnimationIn();
        
        return mBaseLayout;
    }
    
    /**
     * isNetworkAvailable is checked first. Without a network neither request is repeated and the
     * views keep what they already show.
     */
    @Override
    public void onDisplay() {
        // Both requests are repeated each time the page is shown again. sendTuijianRequest does
        // nothing once it has sent its request.
        if (isNetworkAvailable()) {
            
            // 刷新同款比价和推荐商品
            sendTongkuanRequest();
            sendTuijianRequest();
        }
    }
    
    /**
     * Each key is read only if present, so absent keys keep the field defaults: mTbId null,
     * isMPage false, mFromPageId null, mRef 0. Values are cast directly. A value of another type
     * throws ClassCastException, and a null value under isMPage or ref throws NullPointerException
     * when unboxed into the primitive field.
     */
    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        // 接受传过来的参数
        if(params != null)
        {
            if(params.containsKey("tbId"))
            {
                mTbId = (String)params.get("tbId");
            }
            
            if(params.containsKey("isMPage"))
            {
                isMPage = (Boolean)params.get("isMPage");
            }
            
            if(params.containsKey("fromPageTag"))
            {
                mFromPageId = (Integer)params.get("fromPageTag");
            }
            
            if(params.containsKey("ref"))
            {
                mRef = (Integer)params.get("ref");
            }
            
            // Only the presence of clickMaidian matters; its value is never read. It triggers the
            // click log at once, which in createPage happens before any view or product data
            // exists.
            if(params.containsKey("clickMaidian"))
            {
                
                // Reset before the optional read, so a later parameter map without source does not
                // keep an earlier true.
                mSource = false;
                
                if(params.containsKey("source"))
                {
                    mSource = (Boolean)params.get("source");
                }
                
                // A missing targetid or targettype leaves the field null, and the click log then
                // records that null as the value.
                mTargetId = (String)params.get("targetid");
                
                mTargetType = (String)params.get("targettype");
                
                clickMaidianInfo();
            }
        }
    }
    
    /**
     * Builds the page and applies its parameters before onCreate or onCreateView can have run on
     * the new instance. As a result, tbId, ref and the M-page flag are already set when the views
     * are built and the first request goes out.
     */
    public static Page createPage(HashMap<String, Object> params)
    {
        Page page = new BijiaAndRecommendPage();
        page.onReceivePageParams(params);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 发送同款比价的请求
     */
    private void sendTongkuanRequest()
    {
        // With a null tbId nothing is sent, and no Tongkuan callback follows for this call.
        if(mTbId != null)
        {
            // The page itself, as NetworkListener, is handed to the request. destroy later removes
            // it from NetworkManager's listeners.
            TongkuanProductionListRequest request = new TongkuanProductionListRequest(this);
            request.setTbId(mTbId);
            NetworkManager.getInstance().sendNetworkRequest(request);
        }
    }

    /**
     * 发送推荐商品的请求
     */
    private void sendTuijianRequest()
    {
        // This flag is set only when the request is sent. If mProductionInfo or mTbId is still
        // null, this call sends nothing and a later call may send. The waiting bar is shown in
        // both cases.
        if(getTuijianData == false)
        {
            mWaitingView.displayNow(mBaseLayout);

            if(mProductionInfo != null && mTbId != null)
            {
                // Set before sending, so later calls from onDisplay, changeTab1ToTuijian or
                // another Tongkuan response do not send again. It is never reset, so at most one
                // Tuijian request goes out per page instance.
                getTuijianData = true;
                TuijianProductionListRequest request = new TuijianProductionListRequest(this);
                request.setItemId(mTbId);
                // cid and title come from the product returned by the Tongkuan response, which is
                // why this request waits for mProductionInfo.
                request.setCid(mProductionInfo.cid);
                try {
                    // The title is URL-encoded as UTF-8 before being set. If encoding throws, the
                    // trace is printed and the request is still sent without a title.
                    request.setTitle(URLEncoder.encode(mProductionInfo.title,"utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NetworkManager.getInstance().sendNetworkRequest(request);
            }
        }
    }
    
    @Override
    public void onNetworkCallback(NetworkRequest request) {
        // Any response, of either kind, hides the waiting bar before the code checks which request
        // it was. A Tongkuan response that reaches sendTuijianRequest may show the bar again.
        if(mWaitingView.isDisplaying())
        {
            mWaitingView.hideNow();
        }
        
        if(request instanceof TongkuanProductionListRequest)
        {
            if(request.isNetworkException())
            {
                
            }

            // 找到原始的商品数据
            mProductionInfo = ((TongkuanProductionListRequest) request).getItem();
            
            // A null item leads to nothingDisplay1, which replaces everything below the navigation
            // bar with the empty view. That branch never calls sendTuijianRequest, so no Tuijian
            // request follows.
            if(mProductionInfo == null)
            {
                nothingDisplay1();
            }
            else
            {
                // 统计，商品浏览
                displayMaidianInfo();
                
                // 显示原始商品数据
                if(mProductionView != null)
                {
                    // mProductionView is null only if initView ran without an activity.
                    mProductionView.setInfo(mProductionInfo, true);
                }
                
                // 显示同款比价数据
                ArrayList<TongkuanProductionInfo> list = ((TongkuanProductionListRequest) request).getProducts();
                // An empty or missing list leaves the Tongkuan adapter and the button label as
                // they were. The Tuijian response later reads the adapter's list to decide on the
                // Tuijian-only or empty layout.
                if(list != null && !list.isEmpty())
                {
                    mTongkuanAdapter.setInfoList(list);
                    
                    // Example: a list of 5 items labels the button "同款比价 5件".
                    mTongkuanButton.setText("同款比价 " + list.size() + "件");
                    
                    // Resets the second row to its first button and applies that button's
                    // ordering, orderByTrust, to the newly set list. A refresh from onDisplay
                    // therefore replaces any ordering the user had picked.
                    changeTab2ToPrice();
                }
                
                // 发送推荐商品的请求
                sendTuijianRequest();
            }
        }
        else if(request instanceof TuijianProductionListRequest)
        {
            ArrayList<TuijianProductionInfo> list = ((TuijianProductionListRequest) request).recomList;
            
            // The Tongkuan adapter's list decides the layout. It is filled only by a non-empty
            // Tongkuan response, and the Tuijian request is sent only after a Tongkuan response
            // has set mProductionInfo.
            ArrayList<TongkuanProductionInfo> tongkuanList = mTongkuanAdapter.getInfoList();
            if(list != null && !list.isEmpty())
            {
                // With Tuijian results but no Tongkuan results, the page switches to the
                // Tuijian-only layout before the adapter is filled.
                if(tongkuanList == null || tongkuanList.isEmpty())
                {
                    onlyTuijianDisplay();
                }
                
                // Filled whether or not Tongkuan results exist. When they do, the Tuijian list
                // stays detached until the user picks its tab.
                mTuijianAdapter.setInfoList(list);
            }
            else
            {
                // 如果得到了推荐商品的数据 但是数组是空的 查看同款比价的数据是否存在，若是存在则不做处理，若是不存在打开没有单品的页面
                if(tongkuanList == null || tongkuanList.isEmpty())
                {
                    // Both lists empty: the empty view replaces the tabs and lists, but the
                    // product view stays, unlike in nothingDisplay1.
                    nothingDisplay();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the five buttons. Any other view falls through
        // with no effect.
        if(mTongkuanButton == v)
        {
            changeTab1ToTongkuan();
            
            HashMap<String, String> map = new HashMap<String, String>();
            // mFromPageId is concatenated as text, so a page opened without fromPageTag reports
            // the string "null".
            map.put("refpage", "" + mFromPageId);
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_bijia_tab_same", map);
        }
        else if(mTuijianButton == v)
        {
            changeTab1ToTuijian();
            
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("refpage", "" + mFromPageId);
            MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_bijia_tab_recommend", map);  
        }
        else if(mTrustView == v)
        {
            changeTab2ToTrust();
        }
        else if(mSellCountView == v)
        {
            changeTab2ToSellCount();
        }
        else if(mPriceView == v)
        {
            changeTab2ToPrice();
        }
    }

    /**
     * 初始化Tab的第二层的布局
     * @param context
     */
    private void initTab2Layout(Context context)
    {
        // 创建tab的底层view
        mTab2Layout = new RelativeLayout(context);
        // Sizes go through changePixels. The top margin 448-48 = 400 places this row exactly where
        // the first row ends: topMargin 340 plus height 60 in initTabLayout1. The row is 55 high,
        // so it ends at 455.
        LayoutParams tab2_lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(55));
        tab2_lp.topMargin = SystemTools.getInstance().changePixels(448-48);
        mTab2Layout.setLayoutParams(tab2_lp);
        // Attached at once, so the second row is visible from the start together with the Tongkuan
        // list.
        mBaseLayout.addView(mTab2Layout);
        
        // 计算出三个tab按钮的宽度
        int width = SystemTools.getInstance().getScreenWidth() / 3;
        
        // 添加分割线
        View separator1 = new View(context);
        // width is one third of the screen width. On a 1080-pixel-wide screen width = 360, so the
        // two 1-unit separators sit at x = 360 and x = 720, and the three buttons start at 0, 360
        // and 720.
        LayoutParams separator1_lp = new LayoutParams(SystemTools.getInstance().changePixels(1), SystemTools.getInstance().changePixels(24));
        separator1_lp.topMargin = SystemTools.getInstance().changePixels(24);
        separator1_lp.leftMargin = width;
        separator1.setLayoutParams(separator1_lp);
        separator1.setBackgroundColor(Color.parseColor("#cccccc"));
        mTab2Layout.addView(separator1);
        
        View separator2 = new View(context);
        LayoutParams separator2_lp = new LayoutParams(SystemTools.getInstance().changePixels(1), SystemTools.getInstance().changePixels(24));
        separator2_lp.topMargin = SystemTools.getInstance().changePixels(24);
        separator2_lp.leftMargin = width * 2;
        separator2.setLayoutParams(separator2_lp);
        separator2.setBackgroundColor(Color.parseColor("#cccccc"));
        mTab2Layout.addView(separator2);
        
        // 添加价格按钮
        mPriceView = new TextView(context);
        // Each button fills its third of the row. Its text sits at the top with 24 units of
        // padding, lining up with the separators, which also start 24 units down.
        LayoutParams price_lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        price_lp.leftMargin = 0;
        mPriceView.setLayoutParams(price_lp);
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        mPriceView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The first button starts in #ea5862 and the other two in #999999, the same state
        // changeTab2ToPrice sets, though no ordering is applied here.
        mPriceView.setTextColor(Color.parseColor("#ea5862"));
        mPriceView.setText("全部");
        mPriceView.setIncludeFontPadding(false);
        mPriceView.setOnClickListener(this);
        mPriceView.setPadding(0, SystemTools.getInstance().changePixels(24), 0, 0);
        mTab2Layout.addView(mPriceView);
        
        // 添加价格箭头
        mPriceArrow = new TTSImageView(context);
        LayoutParams price_arrow_lp = new LayoutParams(SystemTools.getInstance().changePixels(14), SystemTools.getInstance().changePixels(14));
        price_arrow_lp.topMargin = SystemTools.getInstance().changePixels(30);
        // Centre of the first third plus 40 units: for width 360 that is 180 + changePixels(40).
        // The other two arrows add width and 2 * width to the same offset.
        price_arrow_lp.leftMargin = width/2 + SystemTools.getInstance().changePixels(40);
        mPriceArrow.setLayoutParams(price_arrow_lp);
        mPriceArrow.displayImage(R.drawable.bijia_page_arrow_red_03, false);
        mTab2Layout.addView(mPriceArrow);
        
        // 添加销量的按钮
        mSellCountView = new TextView(context);
        LayoutParams sell_count_lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        sell_count_lp.leftMargin = width;
        mSellCountView.setLayoutParams(sell_count_lp);
        mSellCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        mSellCountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mSellCountView.setTextColor(Color.parseColor("#999999"));
        mSellCountView.setText("价格");
        mSellCountView.setIncludeFontPadding(false);
        mSellCountView.setOnClickListener(this);
        mSellCountView.setPadding(0, SystemTools.getInstance().changePixels(24), 0, 0);
        mTab2Layout.addView(mSellCountView);
        
        // 添加销量箭头
        mSellCountArrow = new TTSImageView(context);
        LayoutParams sell_arrow_lp = new LayoutParams(SystemTools.getInstance().changePixels(14), SystemTools.getInstance().changePixels(14));
        sell_arrow_lp.topMargin = SystemTools.getInstance().changePixels(30);
        sell_arrow_lp.leftMargin = width/2 + SystemTools.getInstance().changePixels(40) + width;
        mSellCountArrow.setLayoutParams(sell_arrow_lp);
        mSellCountArrow.displayImage(R.drawable.bijia_page_arrow_gray_up, false);
        mTab2Layout.addView(mSellCountArrow);
        
        // 添加信任按钮
        mTrustView = new TextView(context);
        LayoutParams trust_lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        trust_lp.leftMargin = width * 2;
        mTrustView.setLayoutParams(trust_lp);
        mTrustView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        mTrustView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mTrustView.setTextColor(Color.parseColor("#999999"));
        mTrustView.setText("销量");
        mTrustView.setIncludeFontPadding(false);
        mTrustView.setOnClickListener(this);
        mTrustView.setPadding(0, SystemTools.getInstance().changePixels(24), 0, 0);
        mTab2Layout.addView(mTrustView);
        
        // 添加信任箭头
        mTrustArrow = new TTSImageView(context);
        LayoutParams trust_arrow_lp = new LayoutParams(SystemTools.getInstance().changePixels(14), SystemTools.getInstance().changePixels(14));
        trust_arrow_lp.topMargin = SystemTools.getInstance().changePixels(30);
        trust_arrow_lp.leftMargin = width * 2 + width/2 + SystemTools.getInstance().changePixels(40);
        mTrustArrow.setLayoutParams(trust_arrow_lp);
        mTrustArrow.displayImage(R.drawable.bijia_page_arrow_gray_03, false);
        mTab2Layout.addView(mTrustArrow);
    }
    
    /**
     * 初始化整体的布局
     * @param context
     */
    private void initBaseLayout(Context context)
    {
        // With a null context nothing is built and mBaseLayout stays null.
        if(context != null)
        {
            mBaseLayout = new RelativeLayout(context);
            LayoutParams base_lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mBaseLayout.setBackgroundColor(Color.WHITE);
            mBaseLayout.setLayoutParams(base_lp);
            
            // 创建导航条
            NavigationState state = new NavigationState();
            state.setLeftButtonType(1);
            state.setRightButton1Type(0);
            state.setRightButton2Type(0);
            state.setRightButton3Type(0);
            state.setTitle("比价与推荐");
            
            if (isDisplayHomeButton()) {
                state.setDisplayHomeButton(true);
            }
            
            mNavigationBar = new NavigationBar(context, state);
            // A fixed id is given to the bar. The views below it are placed by top margins, not by
            // rules relative to this id.
            mNavigationBar.setId(1000);
            LayoutParams navigation_lp = new LayoutParams(LayoutParams.MATCH_PARENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
            navigation_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            navigation_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mNavigationBar.setLayoutParams(navigation_lp);
            mNavigationBar.setListener(this);
            mBaseLayout.addView(mNavigationBar);
        }
    }
    
    /**
     * 初始化同款比价的ListView
     * @param context
     */
    private void initTongkuanListView(Context context)
    {
        if(context != null)
        {
            // The list fills the display from offset 457, two units under the second row's bottom
            // (400 + 55 = 455). For example, with getDisplayHeight at 1800 and changePixels(457)
            // at 457, the list is 1343 high.
            int height = SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(457);
            
            mTongkuanListView = new ListView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.topMargin = SystemTools.getInstance().changePixels(457);
            mTongkuanListView.setLayoutParams(lp);
            mBaseLayout.addView(mTongkuanListView);
            mTongkuanListView.setDividerHeight(0);
            // A white selector drawable replaces the default highlight on row presses.
            mTongkuanListView.setSelector(new ColorDrawable(Color.WHITE));
            // Both adapters receive the page tag and id, the same values the product cell view
            // gets.
            mTongkuanAdapter = new TongkuanProductionListAdapter(context, getPageTag(), getPageId());
            mTongkuanListView.setAdapter(mTongkuanAdapter);
        }
    }
    
    /**
     * 初始化推荐商品的页面
     * @param context
     */
    private void initTuijianListView(Context context)
    {
        if(context != null)
        {
            // Unlike the Tongkuan list, this one is not added to mBaseLayout here; only
            // changeTab1ToTuijian or onlyTuijianDisplay attach it. It starts at 402, just below
            // the first row (340 + 60 = 400), since the second row is always removed while it
            // shows. Its height subtracts 417 rather than 402, so it stops 15 units short of the
            // display bottom.
            int height = SystemTools.getInstance().getDisplayHeight() - SystemTools.getInstance().changePixels(417);
            
            mTuijianListView = new ListView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.topMargin = SystemTools.getInstance().changePixels(402);
            mTuijianListView.setLayoutParams(lp);
            mTuijianListView.setDividerHeight(0);
            mTuijianAdapter = new TuijianProductionListAdapter(context, getPageTag(), getPageId());
            mTuijianListView.setAdapter(mTuijianAdapter);
        }
    }
    
    /**
     * 出现无推荐的时候的显示
     * 
     * 情况1，原始商品数据找不到时
     */
    private void nothingDisplay1()
    {
        // Builds a new empty view at offset 457, where the Tongkuan list began, holding two
        // 200-unit images at left offsets 35 and 245. It then detaches every content view and
        // attaches the empty view. Each removal is guarded by getParent, so views already detached
        // are skipped.
        if(mContext != null)
        {
            mEmptyView = new RelativeLayout(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = SystemTools.getInstance().changePixels(457);
            mEmptyView.setLayoutParams(lp);
            
            mEmptyImageView1 = new TTSImageView(mContext);
            LayoutParams image_lp1 = new LayoutParams(SystemTools.getInstance().changePixels(200), SystemTools.getInstance().changePixels(200));
            image_lp1.topMargin = SystemTools.getInstance().changePixels(66);
            image_lp1.leftMargin = SystemTools.getInstance().changePixels(35);
            mEmptyImageView1.setLayoutParams(image_lp1);
            mEmptyImageView1.displayImage(R.drawable.special1, false);
            mEmptyView.addView(mEmptyImageView1);
            
            mEmptyImageView2 = new TTSImageView(mContext);
            LayoutParams image_lp2 = new LayoutParams(SystemTools.getInstance().changePixels(200), SystemTools.getInstance().changePixels(200));
            image_lp2.topMargin = SystemTools.getInstance().changePixels(90);
            image_lp2.leftMargin = SystemTools.getInstance().changePixels(245);
            mEmptyImageView2.setLayoutParams(image_lp2);
            mEmptyImageView2.displayImage(R.drawable.special2, false);
            mEmptyView.addView(mEmptyImageView2);
            
            if(mTongkuanListView.getParent() != null)
            {
                mBaseLayout.removeView(mTongkuanListView);
            }
            
            if(mTab2Layout.getParent() != null)
            {
                mBaseLayout.removeView(mTab2Layout);
            }
            
            if(mTuijianListView.getParent() != null)
            {
                mBaseLayout.removeView(mTuijianListView);
            }
            
            if(mTab1Layout.getParent() != null)
            {
                mBaseLayout.removeView(mTab1Layout);
            }
            
            // Only this variant removes the product view, since it runs when no product data came
            // back.
            if(mProductionView.getParent() != null)
            {
                mBaseLayout.removeView(mProductionView);
            }
            
            mBaseLayout.addView(mEmptyView);
        }
    }
    
    /**
     * 出现无推荐的时候的显示
     * 
     * 情况2，原始商品数据找到了，但是同款比价和推荐数据都没有找到
     */
    private void nothingDisplay()
    {
        // Same empty view as nothingDisplay1, but the product view stays visible because its data
        // was found.
        if(mContext != null)
        {
            mEmptyView = new RelativeLayout(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = SystemTools.getInstance().changePixels(457);
            mEmptyView.setLayoutParams(lp);
            
            mEmptyImageView1 = new TTSImageView(mContext);
            LayoutParams image_lp1 = new LayoutParams(SystemTools.getInstance().changePixels(200), SystemTools.getInstance().changePixels(200));
            image_lp1.topMargin = SystemTools.getInstance().changePixels(66);
            image_lp1.leftMargin = SystemTools.getInstance().changePixels(35);
            mEmptyImageView1.setLayoutParams(image_lp1);
            mEmptyImageView1.displayImage(R.drawable.special1, false);
            mEmptyView.addView(mEmptyImageView1);
            
            mEmptyImageView2 = new TTSImageView(mContext);
            LayoutParams image_lp2 = new LayoutParams(SystemTools.getInstance().changePixels(200), SystemTools.getInstance().changePixels(200));
            image_lp2.topMargin = SystemTools.getInstance().changePixels(90);
            image_lp2.leftMargin = SystemTools.getInstance().changePixels(245);
            mEmptyImageView2.setLayoutParams(image_lp2);
            mEmptyImageView2.displayImage(R.drawable.special2, false);
            mEmptyView.addView(mEmptyImageView2);
            
            if(mTongkuanListView.getParent() != null)
            {
                mBaseLayout.removeView(mTongkuanListView);
            }
            if(mTab2Layout.getParent() != null)
            {
                mBaseLayout.removeView(mTab2Layout);
            }
            if(mTuijianListView.getParent() != null)
            {
                mBaseLayout.removeView(mTuijianListView);
            }
            if(mTab1Layout.getParent() != null)
            {
                mBaseLayout.removeView(mTab1Layout);
            }
            mBaseLayout.addView(mEmptyView);
        }
    }
    
    /**
     * 当同款比价没有数据，只有推荐商品有数据的布局方式
     */
    private void onlyTuijianDisplay()
    {
        // 同款比价按钮的显示方式
        LayoutParams tongkuan_lp = new LayoutParams(SystemTools.getInstance().changePixels(214), LayoutParams.MATCH_PARENT);
        // The first button shrinks to 214 units and is relabeled, and the second takes the rest of
        // the screen, aligned right. For a 720-pixel screen with changePixels(214) = 214, it
        // becomes 506 wide.
        mTongkuanButton.setLayoutParams(tongkuan_lp);
        mTongkuanButton.setText("推荐商品");
        // Click listeners are removed from both first-row buttons, so onClick never receives them
        // again and the user cannot switch back to the empty Tongkuan list.
        mTongkuanButton.setOnClickListener(null);
        
        // 推荐商品按钮的显示方式
        LayoutParams tuijian_lp = new LayoutParams(SystemTools.getInstance().getScreenWidth()- SystemTools.getInstance().changePixels(214), LayoutParams.MATCH_PARENT);
        tuijian_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTuijianButton.setLayoutParams(tuijian_lp);
        mTuijianButton.setTextColor(Color.parseColor("#a9a9a9"));
        mTuijianButton.setBackgroundColor(Color.WHITE);
        mTuijianButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        mTuijianButton.setText("这件商品是孤品，看看推荐商品吧");
        mTuijianButton.setOnClickListener(null);
        
        // 中间分界线的显示方式
        LayoutParams v_separator_lp = new LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
        // The separator moves from half the screen width to 214 units, the new border between the
        // two buttons.
        v_separator_lp.leftMargin = SystemTools.getInstance().changePixels(214);
        mVerticalSeparator.setLayoutParams(v_separator_lp);
        mVerticalSeparator.setBackgroundColor(Color.parseColor("#b2b2b2"));
        
        // 其他控件的显示
        if(mTongkuanListView.getParent() != null)
        {
            mBaseLayout.removeView(mTongkuanListView);
        }
        
        if(mTab2Layout.getParent() != null)
        {
            mBaseLayout.removeView(mTab2Layout);
        }
        
        // Same view swap as changeTab1ToTuijian, but without calling sendTuijianRequest. That
        // request has already answered when this runs.
        if(mTuijianListView.getParent() == null)
        {
            mBaseLayout.addView(mTuijianListView);
        }
    }
    
    /**
     * 初始化Tab的第一层的布局
     * @param context
     */
    private void initTabLayout1(Context context)
    {
        // The row is 60 units high at top 340. Both buttons take half the screen width, the second
        // aligned right. The first starts highlighted with #dddddd against #ebebeb, the colours
        // changeTab1ToTongkuan applies.
        if(context != null)
        {
            // 创建tab的底层view
            mTab1Layout = new RelativeLayout(context);
            LayoutParams tab1_lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(60));
            tab1_lp.topMargin = SystemTools.getInstance().changePixels(340);
            mTab1Layout.setLayoutParams(tab1_lp);
            mBaseLayout.addView(mTab1Layout);
            
            // 创建同款按钮
            mTongkuanButton = new TextView(context);
            LayoutParams tongkuan_lp = new LayoutParams(SystemTools.getInstance().getScreenWidth()/2, LayoutParams.MATCH_PARENT);
            mTongkuanButton.setLayoutParams(tongkuan_lp);
            mTongkuanButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
            mTongkuanButton.setGravity(Gravity.CENTER);
            mTongkuanButton.setTextColor(Color.parseColor("#666666"));
            mTongkuanButton.setBackgroundColor(Color.parseColor("#dddddd"));
            mTongkuanButton.setText("同款比价");
            mTongkuanButton.setOnClickListener(this);
            mTab1Layout.addView(mTongkuanButton);
            
            // 创建推荐商品按钮
            mTuijianButton = new TextView(context);
            LayoutParams tuijian_lp = new LayoutParams(SystemTools.getInstance().getScreenWidth()/2, LayoutParams.MATCH_PARENT);
            tuijian_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mTuijianButton.setLayoutParams(tuijian_lp);
            mTuijianButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
            mTuijianButton.setGravity(Gravity.CENTER);
            mTuijianButton.setTextColor(Color.parseColor("#666666"));
            mTuijianButton.setBackgroundColor(Color.parseColor("#ebebeb"));
            mTuijianButton.setText("推荐商品");
            mTuijianButton.setOnClickListener(this);
            mTab1Layout.addView(mTuijianButton);
            
            // 创建水平分界线
            View horizontalSeparator = new View(context);
            // Added after the buttons, so this 1-unit line at the top of the row is drawn over
            // them.
            LayoutParams h_separator_lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
            horizontalSeparator.setLayoutParams(h_separator_lp);
            horizontalSeparator.setBackgroundColor(Color.parseColor("#b2b2b2"));
            mTab1Layout.addView(horizontalSeparator);
            
            // 创建中间的分界线
            mVerticalSeparator = new View(context);
            LayoutParams v_separator_lp = new LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
            // Kept in a field because onlyTuijianDisplay moves it. It starts at half the screen
            // width, the border between the two buttons.
            v_separator_lp.leftMargin = SystemTools.getInstance().getScreenWidth()/2;
            mVerticalSeparator.setLayoutParams(v_separator_lp);
            mVerticalSeparator.setBackgroundColor(Color.parseColor("#b2b2b2"));
            mTab1Layout.addView(mVerticalSeparator);
        }
    }
    
    /**
     * 初始化被选中的单品
     * @param context
     */
    private void initProductionView(Context context)
    {
        if(context != null)
        {
            String pageTag = getPageTag();
            int pageId = getPageId();
            // The cell view sits at top 88 with the fixed TongkuanProductionCellView.HEIGHT, and
            // its separator is hidden. It stays empty until onNetworkCallback calls setInfo.
            mProductionView = new TongkuanProductionCellView(context, pageTag, pageId, true);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, TongkuanProductionCellView.HEIGHT);
            lp.topMargin = SystemTools.getInstance().changePixels(88);
            mProductionView.setLayoutParams(lp);
            mProductionView.displaySeparator(false);
            mBaseLayout.addView(mProductionView);
        }
    }
    
    /**
     * 对整个页面进行初始化的操作
     */
    private void initView()
    {
        // Order matters: initBaseLayout creates mBaseLayout, which every later step adds to, and
        // children added later draw on top. The waiting bar is created last and is used by
        // sendTuijianRequest and onNetworkCallback, so neither may run before this method.
        Activity activity = this.getActivity();
        initBaseLayout(activity);
        initProductionView(activity);
        initTabLayout1(activity);
        initTab2Layout(activity);
        initTongkuanListView(activity);
        initTuijianListView(activity);
        
        mWaitingView = new WaitingBarView(activity);
    }
    
    /**
     * 将Tab的第一层按钮切换到同款比价
     */
    private void changeTab1ToTongkuan()
    {
        // Detaches the Tuijian list and re-attaches the second row and the Tongkuan list where
        // missing. Re-added views go to the end of mBaseLayout's children, so they draw above
        // earlier ones.
        mTongkuanButton.setBackgroundColor(Color.parseColor("#dddddd"));
        mTuijianButton.setBackgroundColor(Color.parseColor("#ebebeb"));
        
        if(mTuijianListView.getParent() != null)
        {
            mBaseLayout.removeView(mTuijianListView);
        }
        
        if(mTab2Layout.getParent() == null)
        {
            mBaseLayout.addView(mTab2Layout);
        }
        
        if(mTongkuanListView.getParent() == null)
        {
            mBaseLayout.addView(mTongkuanListView);
        }
    }
    
    /**
     * 将Tab的第一层按钮切换到推荐商品
     */
    private void changeTab1ToTuijian()
    {
        mTuijianButton.setBackgroundColor(Color.parseColor("#dddddd"));
        mTongkuanButton.setBackgroundColor(Color.parseColor("#ebebeb"));
        
        // Switching to recommendations tries the request as well. If the same-style response has
        // not arrived yet, this call sends nothing and the request follows that response.
        sendTuijianRequest();
        
        // The Tongkuan list and second row are detached, so the Tuijian list, starting at 402,
        // takes the area right under the first row.
        if(mTongkuanListView.getParent() != null)
        {
            mBaseLayout.removeView(mTongkuanListView);
        }
        
        if(mTab2Layout.getParent() != null)
        {
            mBaseLayout.removeView(mTab2Layout);
        }
        
        if(mTuijianListView.getParent() == null)
        {
            mBaseLayout.addView(mTuijianListView);
        }
    }
    
    /**
     * 切换到信任
     */
    private void changeTab2ToTrust()
    {
        // Highlights the third button and arrow in #ea5862 and greys the other two. Each of the
        // three change methods sets all three buttons, so the result does not depend on the
        // previous selection.
        mPriceView.setTextColor(Color.parseColor("#999999"));
        mPriceArrow.displayImage(R.drawable.bijia_page_arrow_gray_03, false);
        
        mSellCountView.setTextColor(Color.parseColor("#999999"));
        mSellCountArrow.displayImage(R.drawable.bijia_page_arrow_gray_up, false);
        
        mTrustView.setTextColor(Color.parseColor("#ea5862"));
        mTrustArrow.displayImage(R.drawable.bijia_page_arrow_red_03, false);
        
        // The third button's ordering on the Tongkuan adapter is orderBySellCount.
        mTongkuanAdapter.orderBySellCount();
    }
    
    /**
     * 切换到销量
     */
    private void changeTab2ToSellCount()
    {
        mPriceView.setTextColor(Color.parseColor("#999999"));
        mPriceArrow.displayImage(R.drawable.bijia_page_arrow_gray_03, false);
        
        mSellCountView.setTextColor(Color.parseColor("#ea5862"));
        mSellCountArrow.displayImage(R.drawable.bijia_page_arrow_red_up, false);
        
        mTrustView.setTextColor(Color.parseColor("#999999"));
        mTrustArrow.displayImage(R.drawable.bijia_page_arrow_gray_03, false);
        
        // The second button's ordering on the Tongkuan adapter is orderByPrice.
        mTongkuanAdapter.orderByPrice();
    }
    
    /**
     * 切换到价格
     */
    private void changeTab2ToPrice()
    {
        // Also called from onNetworkCallback after each non-empty Tongkuan list, so this state and
        // orderByTrust are reapplied on every refresh.
        mPriceView.setTextColor(Color.parseColor("#ea5862"));
        mPriceArrow.displayImage(R.drawable.bijia_page_arrow_red_03, false);
        
        mSellCountView.setTextColor(Color.parseColor("#999999"));
        mSellCountArrow.displayImage(R.drawable.bijia_page_arrow_gray_up, false);
        
        mTrustView.setTextColor(Color.parseColor("#999999"));
        mTrustArrow.displayImage(R.drawable.bijia_page_arrow_gray_03, false);
        
        mTongkuanAdapter.orderByTrust();
    }
    
    /**
     * 销毁该页面
     */
    private void destroy()
    {
        // Unregisters this page from NetworkManager before any view, adapter or image is released.
        NetworkManager.getInstance().removeNetworkListener(this);
        
        mBaseLayout.removeAllViews();
        
        mNavigationBar.destroy();
        
        // The five button listeners are cleared after all views are detached from the base layout.
        mTongkuanButton.setOnClickListener(null);
        
        mTuijianButton.setOnClickListener(null);
        
        mTrustView.setOnClickListener(null);
        
        mSellCountView.setOnClickListener(null);
        
        mPriceView.setOnClickListener(null);
        
        // mProductionView, the arrows and the adapters are null only if initView ran without an
        // activity.
        if(mProductionView != null)
        {
            mProductionView.destroy();
        }
        
        if(mPriceArrow != null)
        {
            mPriceArrow.destroy();
        }
        
        if(mSellCountArrow != null)
        {
            mSellCountArrow.destroy();
        }
        
        if(mTrustArrow != null)
        {
            mTrustArrow.destroy();
        }
        
        if(mTongkuanAdapter != null)
        {
            mTongkuanAdapter.destroy();
        }
        
        if(mTuijianAdapter != null)
        {
            mTuijianAdapter.destroy();
        }
        
        // The empty images exist only if nothingDisplay1 or nothingDisplay ran at least once.
        if(mEmptyImageView1 != null)
        {
            mEmptyImageView1.destroy();
        }
        
        if(mEmptyImageView2 != null)
        {
            mEmptyImageView2.destroy();
        }
        
        if(mWaitingView != null)
        {
            mWaitingView.destroy();
        }
    }

    @Override
    public void onLeftButtonClicked() {
        // For an M page this jumps home directly. Otherwise it calls back(), which returns false
        // without a jump when isMPage is false.
        if (isMPage) {
            PageManager.getInstance().jumpToHome();
        }
        else {
            back();
        }
    }

    /**
     * The three right buttons were given type 0 in initBaseLayout, and these callbacks, like the
     * title and category ones, take no action on this page.
     */
    @Override
    public void onRightButton1Clicked() {}

    @Override
    public void onRightButton2Clicked() {}

    @Override
    public void onRightButton3Clicked() {}

    @Override
    public void onTitleViewClicked() {}

    @Override
    public void onFenLeiViewClicked() {}
    
    /**
     * 浏览打点接口
     */
    public void displayMaidianInfo()
    {
        // Logs a view record only when product info, a non-zero ref and a tbId are all present.
        // mRef stays 0 unless a ref parameter arrived, so such pages never log here. It runs on
        // every Tongkuan response with an item, so each refresh from onDisplay logs again.
        if(mProductionInfo != null && mRef != 0 && mTbId != null)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("time", CommonTools.stringDate());
            map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
            map.put("sourceid", mTbId);
            map.put("categoryid", "" + mProductionInfo.cid);
            map.put("appref", "" + mRef);
            map.put("website", "unknown");
            StatisticsManager.getInstance().addStatistics("yd_bijia_show_log", map, true);
        }
    }
    
    /**
     * 点击打点接口
     */
    public void clickMaidianInfo()
    {
        // Called from onReceivePageParams when clickMaidian is passed. It is not guarded like the
        // view log, so sourceid is whatever tbId was read before it, possibly null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", CommonTools.stringDate());
        map.put("userId", ConfigManager.getInstance().getCurrentUserIdString());
        map.put("sourceid", mTbId);
        // 参数接收时商品详情可能尚未加载
        map.put("categoryid", mProductionInfo != null ? "" + mProductionInfo.cid : "");
        map.put("appref", "" + mRef);
        // With mSource true the target id is the page's own tbId. Otherwise it is the passed
        // targetid, which may be null.
        if(mSource)
        {
            map.put("targetid", mTbId);
        }
        else
        {
            map.put("targetid", mTargetId);
        }
        map.put("targettype", mTargetType);
        map.put("ctype", "1");
        map.put("website", "unknown");
        StatisticsManager.getInstance().addStatistics("yd_bijia_click_log", map, true);
    }
}

/*
 * Shows one product as a list row: an image, a name of up to two lines, the price, a sales count
 * and a like button, over a framed background drawn by onDraw. setProductInfo binds a ProductInfo
 * and fills the texts, then calls display to load the image and set the like button from
 * likeStatus; hide and destroy release the image views. A tap on the like button sends a
 * LikeRequest and flips the state at once, and onNetworkCallback later confirms or reverts it
 * through mLikeInfo and networkWaiting. A tap elsewhere on the row opens a product page for the
 * bound product. setLastCell must run before the row is drawn, since onDraw uses the paints and
 * paths it creates.
 */
package com.fentavo.find.function.dapei.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.dapei.info.ProductInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.image.TTSTouchImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * One instance listens both for its own clicks and for the like button's clicks, and also receives
 * network callbacks for the LikeRequests it sends.
 */
public class ProductionView extends RelativeLayout implements TTSTouchImageView.Callback, NetworkListener, OnClickListener {
	/**
	 * Product currently bound to the row; only setProductInfo assigns it, and only with a non-null
	 * value, so once set it never goes back to null.
	 */
	private ProductInfo mInfo = null;

	private Context mContext = null;
	private TTSImageView mHeadImage = null;
	private TextView mNameView = null;
	private TextView mPriceView = null; //价格
	private TextView mSellCount = null; //销量
	/**
	 * Shows like_button1_r when selected, meaning liked (likeStatus 1), and like_button1
	 * otherwise.
	 */
	private TTSSelectedImageView mFavorImage = null;
	
	//统计及跳转时使用的来源页面
	private String mPageTag = null;
	/**
	 * Together with mPageTag, identifies the page looked up through getPage for click statistics;
	 * both are also passed to ProductDetailPage.
	 */
	private int mPageId = 0;
	
	/**
	 * Guards display so the image is not requested twice; hide clears it and setProductInfo resets
	 * it to force a reload for the new product.
	 */
	private boolean mDisplaying = false;
	/**
	 * Chooses which set of paths onDraw draws; set only through setLastCell, which also rebuilds
	 * the paints and paths.
	 */
	private boolean mLastCell = false;
	
	/**
	 * Light grey for the strips beside the card, darker grey for its edges and divider, white for
	 * the card's inside.
	 */
	private Paint mPaint1 = null;
	private Paint mPaint2 = null;
	private Paint mPaint3 = null;
	
	/**
	 * Built by createCellPaints or createLastCellPaints; mPath4, the bottom divider, is built only
	 * for non-last rows.
	 */
	private Path mPath1 = null;
	private Path mPath2 = null;
	private Path mPath3 = null;
	private Path mPath4 = null;
	
	@SuppressWarnings("deprecation")
	public ProductionView(final Context context, String pageTag, int pageId) {
		super(context);
		mContext = context;
		mPageTag = pageTag;
		mPageId = pageId;
		
		// All sizes pass through changePixels, so they are given in design pixels; the row is 180
		// high and uses AbsListView params so a list can host it.
		AbsListView.LayoutParams cell_lp = 
				new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, SystemTools.getInstance().changePixels(180));
		this.setLayoutParams(cell_lp);
		this.setBackgroundColor(Color.WHITE);
		this.setOnClickListener(this);
		
		mHeadImage = new TTSImageView(context);
		// A 140 square image 20 from the top leaves 20 below it too: 20 + 140 + 20 = 180, the row
		// height.
		LayoutParams head_lp = new LayoutParams(SystemTools.getInstance().changePixels(140), SystemTools.getInstance().changePixels(140));
		head_lp.leftMargin = SystemTools.getInstance().changePixels(40);
		head_lp.topMargin = SystemTools.getInstance().changePixels(20);
		mHeadImage.setLayoutParams(head_lp);
		mHeadImage.setScaleType(ScaleType.CENTER_CROP);
		this.addView(mHeadImage);

		mNameView = new TextView(context);
		LayoutParams name_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name starts at 205, the image's 40 left margin plus its 140 width plus a gap of 25,
		// and the price below uses the same left edge.
		name_lp.leftMargin = SystemTools.getInstance().changePixels(205);
		name_lp.topMargin = SystemTools.getInstance().changePixels(22);
		mNameView.setLayoutParams(name_lp);
		mNameView.setPadding(0, 0, SystemTools.getInstance().changePixels(72), 0);
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(28));
		mNameView.setLineSpacing(SystemTools.getInstance().changePixels(15), 1.0f);
		mNameView.setIncludeFontPadding(false);
		mNameView.setSingleLine(false);
		mNameView.setMaxLines(2);
		mNameView.setTextColor(Color.parseColor("#333333"));
		mNameView.setEllipsize(TruncateAt.END);
		this.addView(mNameView);
		
		mPriceView = new TextView(context);
		LayoutParams content_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of the row, 30 above it, so the price stays in place whether the
		// name takes one line or two.
		content_lp.addRule(ALIGN_PARENT_BOTTOM);
		content_lp.bottomMargin = SystemTools.getInstance().changePixels(30);
		content_lp.leftMargin = SystemTools.getInstance().changePixels(205);
		mPriceView.setLayoutParams(content_lp);
		mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(28));
		mPriceView.setIncludeFontPadding(false);
		mPriceView.setSingleLine(true);
		mPriceView.setTextColor(Color.parseColor("#ea5862"));
		mPriceView.setKeepScreenOn(false);
		mPriceView.setCompoundDrawablePadding(0);
		mPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.addView(mPriceView);
		
		//销量
		mSellCount = new TextView(context);
		LayoutParams sell_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sell_lp.addRule(ALIGN_PARENT_BOTTOM);
		sell_lp.bottomMargin = SystemTools.getInstance().changePixels(30);
		// Shares the bottom alignment and 30 margin with the price, so both texts sit on the same
		// row.
		sell_lp.leftMargin = SystemTools.getInstance().changePixels(364);
		mSellCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(24));
		mSellCount.setIncludeFontPadding(false);
		mSellCount.setSingleLine(true);
		mSellCount.setTextColor(Color.parseColor("#999999"));
		mSellCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mSellCount.setLayoutParams(sell_lp);
		this.addView(mSellCount);

		//喜欢按钮
		mFavorImage = new TTSSelectedImageView(context);
		LayoutParams favor_lp = new LayoutParams(SystemTools.getInstance().changePixels(41), SystemTools.getInstance().changePixels(60));
		favor_lp.addRule(ALIGN_PARENT_BOTTOM);
		favor_lp.addRule(ALIGN_PARENT_RIGHT);
		favor_lp.bottomMargin = SystemTools.getInstance().changePixels(14);
		favor_lp.rightMargin = SystemTools.getInstance().changePixels(44);
		mFavorImage.setLayoutParams(favor_lp);
		mFavorImage.setUnselectedResourceId(R.drawable.like_button1);
		mFavorImage.setSelectedResourceId(R.drawable.like_button1_r);
		mFavorImage.setSelected(false);
		// The padding shrinks the drawn icon to 41 - 20 = 21 by 60 - 42 = 18, while taps anywhere
		// in the 41 by 60 box still reach onClick.
		mFavorImage.setPadding(SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(20), 
				SystemTools.getInstance().changePixels(10), SystemTools.getInstance().changePixels(22));
		mFavorImage.setOnClickListener(this);
		this.addView(mFavorImage);
	}
	
	public void destroy(){
		NetworkManager.getInstance().removeNetworkListener(this);
		removeAllViews();
		setOnClickListener(null);
		mHeadImage.destroy();
		mFavorImage.destroy();
	}
	
	public void display(){
		// Does nothing before a product is bound or while already displaying; setProductInfo
		// resets the flag so a rebind always reloads.
		if(!mDisplaying && mInfo != null){
			mDisplaying = true;
			if(mInfo != null && mInfo.productImgUrl != null){
				String productUrl = mInfo.productImgUrl;
				mHeadImage.displayImage(productUrl, 140, 140);
			}
			// 2 means not liked and 1 means liked; any other value leaves the button in its
			// current state.
			int likeStatus = mInfo.likeStatus;
			if(likeStatus == 2){
				mFavorImage.setSelected(false); 
			}else if(likeStatus == 1){
				mFavorImage.setSelected(true);
			}
		}
	}
	
	public void hide(){
		// Only frees the image views if display ran; the next display call loads them again.
		if(mDisplaying){
			mDisplaying = false;
			mHeadImage.destroy();
			mFavorImage.destroy();
		}
	}
	
	public void setProductInfo(ProductInfo info){
		// A null argument is ignored and the row keeps its previous product and texts.
		if(info != null){
			mInfo = info;
			mNameView.setText(mInfo.name);
			mPriceView.setText("￥" + mInfo.price);
			mSellCount.setText("销量" + mInfo.sellCount);
			// Cleared here so that display runs again even when the row was already showing
			// another product.
			mDisplaying = false;
			display();
		}
	}
	
	public void setLastCell(boolean lastCell){
		mLastCell = lastCell;
		// The last row gets rounded bottom corners and a bottom border instead of the inset
		// divider.
		if(mLastCell){
			createLastCellPaints();
		}else{
			createCellPaints();
		}
	}
	
	private void createCellPaints(){
		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.parseColor("#f5f5f5"));
		mPaint1.setStyle(Style.FILL);
		
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setColor(Color.parseColor("#c4c4c4"));
		mPaint2.setStyle(Style.FILL);
		
		mPaint3 = new Paint();
		mPaint3.setAntiAlias(true);
		mPaint3.setColor(Color.WHITE);
		mPaint3.setStyle(Style.FILL);
			
		// The rectangles use the screen width, not the view's measured width, so the frame assumes
		// the row spans the whole screen.
		int width = SystemTools.getInstance().getScreenWidth();
	    int px180 = SystemTools.getInstance().changePixels(180);
	    int px20 = SystemTools.getInstance().changePixels(20);
	    int px40 = SystemTools.getInstance().changePixels(40);
		
	    // With EVEN_ODD, mPath1 is rect1 minus rect2: two strips of width px20 at the left and
	    // right edges. For a width of 720 and px20 of 20, the card runs from 20 to 700.
	    RectF rect1 = new RectF(0, 0, width, px180);
		RectF rect2 = new RectF(px20, 0, width-px20, px180);
		RectF rect3 = new RectF(px20+1, 0, width-px20-1, px180);
		
		mPath1 = new Path();
		mPath1.setFillType(Path.FillType.EVEN_ODD);
		mPath1.addRect(rect1, Direction.CW);
		mPath1.addRect(rect2, Direction.CW);
		
		mPath2 = new Path();
		mPath2.setFillType(Path.FillType.EVEN_ODD);
		mPath2.addRect(rect2, Direction.CW);
		mPath2.addRect(rect3, Direction.CW);
		
		mPath3 = new Path();
		mPath3.setFillType(Path.FillType.WINDING);
		mPath3.addRect(rect3, Direction.CW);
		
		mPath4 = new Path();
		mPath4.setFillType(Path.FillType.WINDING);
		// A 1 pixel divider along the row's bottom edge, from px40 to width - px20, so it starts
		// inset from the card's left edge.
		mPath4.addRect(px40, px180-1, width-px20, px180, Direction.CW);
	}
	
	private void createLastCellPaints(){
		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.parseColor("#f5f5f5"));
		mPaint1.setStyle(Style.FILL);
		
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setColor(Color.parseColor("#c4c4c4"));
		mPaint2.setStyle(Style.FILL);
		
		mPaint3 = new Paint();
		mPaint3.setAntiAlias(true);
		mPaint3.setColor(Color.WHITE);
		mPaint3.setStyle(Style.FILL);
		
		int width = SystemTools.getInstance().getScreenWidth();
	    int px180 = SystemTools.getInstance().changePixels(180);
	    int px20 = SystemTools.getInstance().changePixels(20);
	    
	    RectF rect1 = new RectF(0, 0, width, px180);
		RectF rect2 = new RectF(px20, 0, width-px20, px180);
		// rect3 stops 1 pixel above the bottom, so the difference taken in mPath2 also leaves a 1
		// pixel grey line along the card's bottom.
		RectF rect3 = new RectF(px20+1, 0, width-px20-1, px180-1);
		
		int radius = SystemTools.getInstance().changePixels(5);
		// The radii pairs go top-left, top-right, bottom-right, bottom-left, so only the two
		// bottom corners are rounded, by 5 design pixels.
		float[] radii = new float[] {0,0, 0,0, radius,radius, radius,radius};
		
		mPath1 = new Path();
		mPath1.setFillType(Path.FillType.EVEN_ODD);
		mPath1.addRect(rect1, Direction.CW);
		mPath1.addRoundRect(new RectF(rect2), radii, Direction.CW);
		
		mPath2 = new Path();
		mPath2.setFillType(Path.FillType.EVEN_ODD);
		mPath2.addRoundRect(new RectF(rect2), radii, Direction.CW);
		mPath2.addRoundRect(new RectF(rect3), radii, Direction.CW);
		
		mPath3 = new Path();
		mPath3.setFillType(Path.FillType.WINDING);
		mPath3.addRoundRect(new RectF(rect3), radii, Direction.CW);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Children are drawn after onDraw, so the image and texts appear on top of these paths.
		// The order white-over-grey matters: each later path paints over the earlier ones.
		super.onDraw(canvas);
		if(!mLastCell){
			canvas.drawPath(mPath1, mPaint1);
			canvas.drawPath(mPath2, mPaint2);
			canvas.drawPath(mPath3, mPaint3);
			canvas.drawPath(mPath4, mPaint2);
		}else{
			canvas.drawPath(mPath1, mPaint1);
			canvas.drawPath(mPath2, mPaint2);
			canvas.drawPath(mPath3, mPaint3);
		}
	}
	
	/**
	 * Set after a like tap that sends a request and cleared only in onNetworkCallback, so further
	 * like taps are ignored while a request is pending.
	 */
	private boolean networkWaiting = false;
	/**
	 * The product the pending request was sent for; the row may be rebound to another product
	 * before the reply comes, so the reply updates this object and touches the button only while
	 * mLikeInfo == mInfo.
	 */
	private ProductInfo mLikeInfo = null;

	@Override
	public void onNetworkCallback(NetworkRequest request) {

		// Any LikeRequest callback clears networkWaiting. A network error or a status other than
		// "true" puts back the like state flipped in onClick. Otherwise only a collect-type-1
		// (like) response updates the config, the user info and MyPage, and plays the animation;
		// an unlike response only shows the score message.
		if(request instanceof LikeRequest){
			LikeRequest response = (LikeRequest) request;
			if(!"true".equals(response.status)){
				// Reverts the change made in onClick: a failed like (collect type 1) goes back to
				// 2, not liked, and a failed unlike goes back to 1, liked.
				mLikeInfo.likeStatus = response.getCollectType() == 1 ? 2 : 1;
				if(mLikeInfo == mInfo){
					mFavorImage.setSelected(mLikeInfo.likeStatus == 1);
				}
			}else if (response.getCollectType() == 1){// 收藏
				// Captured first so the button and the animation change only if the row still
				// shows the liked product.
				boolean current = (mLikeInfo == mInfo);
				mLikeInfo.likeStatus = 1;
				if(current){
					mFavorImage.setSelected(true);
				}
				ConfigManager.getInstance().changeProductInfoLikeState(mLikeInfo.ttsProductId, mLikeInfo.likeStatus, 10);
				PageManager.getInstance().changeState(1);
				UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
				
				// Looks up the page by its name alone and sends it a changeMyLikeState flag; when
				// no such page exists, nothing is sent.
				Page page = PageManager.getInstance().getPage("MyPage");
				if(page != null){
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("changeMyLikeState", true);
					page.onReceivePageParams(params);
				}
				
				if(current){
					startLikeAnimation();
				}
			}
			
			// Runs for every LikeRequest reply, successful or not; the application context is used
			// so the toast does not depend on this view.
			if(response.scoreMsg != null && !response.scoreMsg.equals("")){
				Toast.makeText(SystemTools.getInstance().getAppContext(), response.scoreMsg, Toast.LENGTH_SHORT).show();
			}
			networkWaiting = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The same listener serves the like button and the whole row; the clicked view decides
		// which branch runs.
		if(mFavorImage == v){
			// Without a logged-in user the login page opens and no request is sent, so the like
			// state stays as it was.
			if(!ConfigManager.getInstance().isUserLoginNow()){
				Page page = PageManager.getInstance().createPage("LoginPage", null);
				PageManager.getInstance().displayPage(page);
				return;
			}
			
			if(!networkWaiting){
				int likeStatus = mInfo.likeStatus;
				// Not liked yet: sends collect type 1, which onNetworkCallback treats as a like.
				// The unlike branch below sends collect type 2.
				if(likeStatus == 2){
					MobclickAgent.onEvent(mContext, "V2_4_big_image_like_click_id");
					LikeRequest request = new LikeRequest(this);
					request.setType(7);
					request.setProductId(String.valueOf(mInfo.productId));
					request.setWebSite(mInfo.webSite);
					request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
					request.setCollectType(1);
					mLikeInfo = mInfo;
					NetworkManager.getInstance().sendNetworkRequest(request);
					
					//统计维度
					Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
					if(page != null){
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("clickMaidian", true);
						params.put("ctype", "3");
						params.put("targetid", String.valueOf(mInfo.productId));
						page.onReceivePageParams(params);
					}
					
					// The button is updated before the server answers. On a successful like, the
					// callback sets the same state again; on a failed one it puts it back.
					mInfo.likeStatus = 1;
					mFavorImage.setSelected(true);
				}else if(likeStatus == 1){
					LikeRequest request = new LikeRequest(this);
					request.setType(7);
					request.setProductId(String.valueOf(mInfo.productId));
					request.setWebSite(mInfo.webSite);
					request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
					
					request.setCollectType(2);
					mLikeInfo = mInfo;
					NetworkManager.getInstance().sendNetworkRequest(request);
					// The unlike is shown at once too; a failed reply sets likeStatus back to 1 in
					// onNetworkCallback.
					mInfo.likeStatus = 2;
					mFavorImage.setSelected(false);
				}
				networkWaiting = true;
			}
		}else if(this == v){
			// Taps on the row before any product is bound do nothing.
			if(mInfo != null){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pid", "" + mInfo.productId);
				MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_goods_click", map);
				
				long ttsId = mInfo.ttsProductId;
				String tbNumIid = mInfo.productId;
				// A positive ttsProductId opens ProductDetailPage by that id; zero or a negative
				// value opens BijiaAndRecommendPage keyed by productId instead.
				if(ttsId > 0){
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("create", true);
					params.put("ttsId", ttsId);
					params.put("pageTag", mPageTag);
					params.put("pageId", mPageId);
					params.put("pageKey", "dapeiPage");
					params.put("scrollPage", false);
					params.put("refPage", "4");
					Page page = PageManager.getInstance().createPage("ProductDetailPage", params);
					PageManager.getInstance().displayPage(page);
				}else{
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("tbId", String.valueOf(tbNumIid));
					params.put("fromPageTag", 2);
					params.put("ref", 1);
					Page page = PageManager.getInstance().createPage("BijiaAndRecommendPage", params);
					PageManager.getInstance().displayPage(page);
				}
				
				//统计维度
				Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
				if(page != null){
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("clickMaidian", true);
					params.put("ctype", "1");
					params.put("targetid", String.valueOf(tbNumIid));
					page.onReceivePageParams(params);
				}
			}
		}
	}
	
/**
 * Called only after a successful like while the row still shows that product.
 */
private void startLikeAnimation(){
		
		// Stops any running scale so repeated likes start again from normal size.
		mFavorImage.clearAnimation();
		
		// Scales up to 1.5x over 200ms, then onAnimationEnd scales back over 100ms. The pivot
		// 20,28 is in design pixels and is passed through changePixels.
		ScaleAnimation animationScale = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
		animationScale.setDuration(200);
		animationScale.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Built in onAnimationEnd so the shrink back to normal size starts only after the
				// 200ms grow has finished, using the same pivot so the icon does not shift.
				ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
				animationScale.setDuration(100);
				mFavorImage.startAnimation(animationScale);
			}
		});
		mFavorImage.startAnimation(animationScale);
	}
}

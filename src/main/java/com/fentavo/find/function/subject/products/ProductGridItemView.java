/*
 * Builds one product card for a two-column grid: a square image with the price and a like toggle
 * in a strip beneath it, kept in step with the server. The adapter binds a ProductInfo through
 * setInfo, which fills the labels and loads the image through display, while hide and destory
 * release the image views when the card is recycled or torn down. Tapping the like icon or count
 * changes the bound ProductInfo, the label and ConfigManager at once and sends a LikeRequest with
 * this view as listener. onNetworkCallback then undoes that change through revertLike if the
 * request fails or is refused. Tapping the image logs a statistic and opens the product URL in a
 * browser page.
 */
package com.fentavo.find.function.subject.products;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.subject.info.ProductInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSSelectedImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class ProductGridItemView extends RelativeLayout implements
		View.OnClickListener, NetworkListener {

	private Context mContext = null;

	private TTSImageView mImageView = null;
	private TextView priceTextView = null;

	private TTSSelectedImageView mLikeImage = null;
	private TextView mLikeText = null;
	private CoverView mCover = null;

	/**
	 * Product bound by setInfo; the click handlers read and change it directly, so a card must be
	 * bound before it can be tapped.
	 */
	private ProductInfo productItem = null;

	private int viewWidth = 0;
	private int viewHeight = 0;

	/**
	 * True once the image for the current product has been requested; hide and setInfo clear it so
	 * the next display loads the image again.
	 */
	private boolean isDisplaying = false;

	public ProductGridItemView(Context context) {
		super(context);
		mContext = context;

		// Half of the screen width left after a scaled 60-pixel allowance, e.g. a 720-pixel screen
		// with changePixels(60) returning 60 gives (720 - 60) / 2 = 330.
		viewWidth = (SystemTools.getInstance().getScreenWidth() - SystemTools
				.getInstance().changePixels(60)) / 2;
		// The card is the square image plus a 54-pixel strip, so 330 wide becomes 384 tall when
		// changePixels(54) returns 54.
		viewHeight = viewWidth + SystemTools.getInstance().changePixels(54);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(viewWidth, viewHeight);
		setLayoutParams(lp);

		init();
	}

	public void init() {
		mImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(
				viewWidth, viewWidth);
		mImageView.setLayoutParams(image_lp);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setOnClickListener(this);
		this.addView(mImageView);

		priceTextView = new TextView(mContext);
		RelativeLayout.LayoutParams priceTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(54));
		// Pushes the price below the square image into the bottom strip; the like text and icon
		// use the same top margin.
		priceTextViewParams.topMargin = viewWidth;
		priceTextView.setLayoutParams(priceTextViewParams);

		priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(22));
		priceTextView.setTextColor(Color.parseColor("#ea5250"));
		priceTextView.setIncludeFontPadding(false);
		priceTextView.setPadding(SystemTools.getInstance().changePixels(20),
				SystemTools.getInstance().changePixels(16), 0,
				SystemTools.getInstance().changePixels(16));

		this.addView(priceTextView);

		mLikeText = new TextView(mContext);
		RelativeLayout.LayoutParams mLikeTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(54));
		mLikeTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLikeTextParams.topMargin = viewWidth;
		mLikeTextParams.rightMargin = SystemTools.getInstance().changePixels(20);
		mLikeText.setLayoutParams(mLikeTextParams);

		mLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				SystemTools.getInstance().changePixels(22));
		mLikeText.setTextColor(Color.parseColor("#999999"));
		mLikeText.setIncludeFontPadding(false);
		mLikeText.setGravity(Gravity.CENTER);
		// The id lets the like icon anchor itself with LEFT_OF, so the icon sits just left of the
		// right-aligned count.
		mLikeText.setId(1001);
		mLikeText.setOnClickListener(this);
		this.addView(mLikeText);

		mLikeImage = new TTSSelectedImageView(mContext);
		RelativeLayout.LayoutParams mLikeImageParams = new RelativeLayout.LayoutParams(
				SystemTools.getInstance().changePixels(41),
				SystemTools.getInstance().changePixels(54));
		mLikeImageParams.addRule(RelativeLayout.LEFT_OF, 1001);
		mLikeImageParams.topMargin = viewWidth;
		mLikeImage.setLayoutParams(mLikeImageParams);

		mLikeImage.setSelectedResourceId(R.drawable.like_button1_r);
		mLikeImage.setUnselectedResourceId(R.drawable.like_button1);
		mLikeImage.setPadding(SystemTools.getInstance().changePixels(10),
				SystemTools.getInstance().changePixels(18),
				SystemTools.getInstance().changePixels(10),
				SystemTools.getInstance().changePixels(18));
		mLikeImage.setSelected(false);
		mLikeImage.setOnClickListener(this);
		this.addView(mLikeImage);

		// Added last so it draws on top of the image and labels, over the whole card.
		mCover = new CoverView(mContext);
		mCover.setSize(viewWidth, viewHeight);
		this.addView(mCover);
	}

	/**
	 * Unlike hide, this also detaches the card from NetworkManager and drops the context, so the
	 * card should not be reused afterwards.
	 */
	public void destory() {
		NetworkManager.getInstance().removeNetworkListener(this);
		if (mImageView != null) {
			mImageView.destroy();
		}
		if (mLikeImage != null) {
			mLikeImage.destroy();
		}
		mContext = null;
	}

	/**
	 * Releases both images but keeps the bound product, so a later display or setInfo can load
	 * them again.
	 */
	public void hide() {
		isDisplaying = false;
		if (mImageView != null) {
			mImageView.destroy();
		}
		if (mLikeImage != null) {
			mLikeImage.destroy();
		}
	}

	public void setInfo(Object object) {
		if (object != null) {
			productItem = (ProductInfo) object;

			if (productItem.price != null) {
				priceTextView.setText("￥" + productItem.price);
			}

			// A count of zero always shows the placeholder label and an unselected icon, whatever
			// likeType holds.
			if (productItem.likeCount != 0) {
				mLikeText.setText("" + productItem.likeCount);

				if (productItem.likeType == 1) {
					mLikeImage.setSelected(true);
				} else {
					mLikeImage.setSelected(false);
				}
			} else {
				mLikeText.setText("喜欢");
				mLikeImage.setSelected(false);
			}

			// Resetting the flag forces display to load the new product's image even if the card
			// was already showing another one.
			isDisplaying = false;
			display();
		}
	}

	public void display() {
		// Guards against repeated loads: the adapter calls display right after setInfo, and the
		// second call does nothing.
		if (!isDisplaying) {
			if (mImageView != null) {
				mImageView.displayImage(productItem.imgUrl);
			}
			isDisplaying = true;
		}

	}

	/**
	 * Grows to 1.5x over 200 ms, then shrinks back over 100 ms. The pivot (20, 28), the icon's
	 * centre, is scaled through changePixels. Clearing first restarts the effect on rapid taps.
	 */
	private void startLikeAnimation() {
		mLikeImage.clearAnimation();
		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 1.5f, 1.0f,
				1.5f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE, SystemTools.getInstance().changePixels(28));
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
				// Shrink back to the original size after the enlarge step
				ScaleAnimation animationScale = new ScaleAnimation(1.5f, 1.0f,
						1.5f, 1.0f, Animation.ABSOLUTE, SystemTools.getInstance().changePixels(20), Animation.ABSOLUTE,
						SystemTools.getInstance().changePixels(28));
				animationScale.setDuration(100);
				mLikeImage.startAnimation(animationScale);

			}
		});
		mLikeImage.startAnimation(animationScale);
	}

	/**
	 * Without a logged-in user this only opens the login page and leaves the like state untouched.
	 */
	private void clickLikeImage() {
		if (!ConfigManager.getInstance().isUserLoginNow()) {
			Page page = PageManager.getInstance().createPage("LoginPage", null);
			PageManager.getInstance().displayPage(page);
		} else {
			int likeStatus = productItem.likeType;
			// likeType 2 means not liked and 1 means liked; e.g. a liked item with 3 likes sends
			// collectType 2 and drops to unliked with 2. Any other value sends nothing, but the
			// label, animation and config update below still run.
			if (likeStatus == 2) {

				LikeRequest request = new LikeRequest(this);
				request.setTtsId(productItem.ttsId);
				request.setUserId(ConfigManager.getInstance()
						.getCurrentUserIdLong());
				request.setCollectType(1);
				request.setWebSite(productItem.webSite);
				NetworkManager.getInstance().sendNetworkRequest(request);

				// Local state changes at once without waiting for the server. A failed or refused
				// request rolls it back in onNetworkCallback.
				productItem.likeType = 1;
				productItem.likeCount++;
				mLikeImage.setSelected(true);

			} else if (likeStatus == 1) {

				LikeRequest request = new LikeRequest(this);
				request.setTtsId(productItem.ttsId);
				request.setUserId(ConfigManager.getInstance()
						.getCurrentUserIdLong());
				request.setCollectType(2);
				request.setWebSite(productItem.webSite);
				NetworkManager.getInstance().sendNetworkRequest(request);

				productItem.likeType = 2;
				productItem.likeCount--;
				mLikeImage.setSelected(false);
			}

			// Dropping to zero likes brings back the placeholder label instead of showing "0".
			if (productItem.likeCount == 0) {
				mLikeText.setText("喜欢");
			} else {
				mLikeText.setText("" + productItem.likeCount);
			}

			startLikeAnimation();

			// Stores the new state by ttsId so other screens that read ConfigManager see the same
			// like status and count.
			ConfigManager.getInstance().changeProductInfoLikeState(
					productItem.ttsId, productItem.likeType,
					productItem.likeCount);
			PageManager.getInstance().changeState(1);
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and the count text share one handler, so either one toggles the like.
		if ((v == mLikeImage) || (v == mLikeText)) {
			clickLikeImage();
		} else if (mImageView == v) {
			// Logs the product's tId before navigating to the browser page, which gets the product
			// URL under the "httpUrl" key.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tbid", "" + productItem.tId);
			StatisticsManager.getInstance().addStatistics(
					"V2_6_1_topic_goods_click", map, false);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("httpUrl", productItem.url);

			Page page = PageManager.getInstance().createPage("BrowserPage",
					params);
			PageManager.getInstance().displayPage(page);
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A network failure shows a short toast and, for a like request, restores the state from
		// before the tap.
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT)
					.show();
			if (request instanceof LikeRequest) {
				revertLike((LikeRequest) request);
			}
		} else {
			if (request instanceof LikeRequest) {
				LikeRequest response = (LikeRequest) request;
				// Any status other than the exact string "true" counts as refused and is rolled
				// back.
				if (!"true".equals(response.status)) {
					revertLike(response);
				}
				// Only like requests (collectType 1) may carry a score message; a non-empty one is
				// shown as a toast.
				if (response.getCollectType() == 1) {
					if (response.scoreMsg != null
							&& !response.scoreMsg.equals("")) {
						Toast.makeText(SystemTools.getInstance()
								.getAppContext(), response.scoreMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the state from the request's collectType: a failed like (1) returns to likeType 2
	 * and takes one off the count, while a failed unlike (2) returns to 1 and adds one back. The
	 * label and ConfigManager are then brought back in line.
	 */
	private void revertLike(LikeRequest request) {
		productItem.likeType = request.getCollectType() == 1 ? 2 : 1;
		productItem.likeCount += productItem.likeType == 1 ? 1 : -1;
		mLikeImage.setSelected(productItem.likeType == 1);
		mLikeText.setText(productItem.likeCount == 0 ? "喜欢" : "" + productItem.likeCount);
		ConfigManager.getInstance().changeProductInfoLikeState(
				productItem.ttsId, productItem.likeType,
				productItem.likeCount);
	}

	// Draws rounded corners and a thin border over the item
	private static class CoverView extends View {

		/**
		 * mPaint1 fills the corner masks in the card background colour; mPaint2 draws the grey
		 * border ring.
		 */
		private Paint mPaint1 = null;
		private Paint mPaint2 = null;

		private Path mPath1 = null;
		private Path mPath2 = null;

		public CoverView(Context context) {
			super(context);

			mPaint1 = new Paint();
			mPaint1.setAntiAlias(true);
			mPaint1.setColor(Color.parseColor("#f5f5f5"));
			mPaint1.setStyle(Paint.Style.FILL);

			mPaint2 = new Paint();
			mPaint2.setAntiAlias(true);
			mPaint2.setColor(Color.parseColor("#c4c4c4"));
			mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);

			mPath1 = new Path();
			mPath1.setFillType(Path.FillType.EVEN_ODD);

			mPath2 = new Path();
			mPath2.setFillType(Path.FillType.EVEN_ODD);
		}

		/**
		 * Must be called once with the card size before drawing, since the paths start empty.
		 */
		public void setSize(int width, int height) {
			RectF rect1 = new RectF(0, 0, width, height);
			RectF rect2 = new RectF(1, 1, width - 1, height - 1);

			int px5 = SystemTools.getInstance().changePixels(5);

			// With even-odd filling, the full rectangle minus the rounded one leaves only the four
			// corner slivers, which hide the image's square corners.
			mPath1.addRect(rect1, Path.Direction.CW);
			mPath1.addRoundRect(rect1, px5, px5, Path.Direction.CW);
			// The outer rounded rectangle minus one inset by 1 pixel on each side leaves a 1-pixel
			// rounded ring.
			mPath2.addRoundRect(rect1, px5, px5, Path.Direction.CW);
			mPath2.addRoundRect(rect2, px5, px5, Path.Direction.CW);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			canvas.drawPath(mPath1, mPaint1);
			canvas.drawPath(mPath2, mPaint2);
		}
	}
}

/*
 * Shows a paged, self-advancing banner carousel with a row of indicator dots, and turns taps on a
 * banner into page navigation and statistics. Banner data comes from a BannerInfoRequest sent
 * through NetworkManager. The reply is handed to setBannerInfoList, which rebuilds BannerAdapter's
 * pages, resizes the dots and posts INIT_DISPLAY so TimerHandler selects the first real page and
 * starts auto-advance. onPageSelected moves the selected dot and, on the two edge copy pages,
 * jumps without animation to the matching real page so scrolling loops. The stopAnimation flag is
 * shared by the timer, touch handling and the public start/stop methods; it only suppresses page
 * changes while the timer keeps ticking.
 */
package com.fentavo.find.function.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.dapei.request.BannerInfoRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.model.Focus.BannerInfo;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;
import java.util.LinkedList;

public class BannerView extends RelativeLayout implements NetworkListener,
		ViewPager.OnPageChangeListener {
	private Context mContext = null;

	private BannerViewPager mBannerPager = null;

	private BannerAdapter mAdapter = null;

	/**
	 * Milliseconds between auto-advance steps.
	 */
	private int mInterval = 5000;
	/**
	 * Pager index of the current real page. With more than one banner it stays between 1 and count
	 * minus 2, because edge pages jump away before they are recorded.
	 */
	private int mCurrentDisplayBanner = 0;
	private TimerHandler mHandler = null;
	/**
	 * While true, ANIMATION_MESSAGE ticks skip the page change but still reschedule themselves.
	 */
	private boolean stopAnimation = false;
	/**
	 * Sent with the banner request and used on taps to choose which click statistics event is
	 * recorded.
	 */
	private String bannerType = "0";

	private RelativeLayout mCircleBackground = null;
	private LinkedList<TTSImageView> mCircleList = null;
	/**
	 * Index into mCircleList of the dot currently drawn as selected.
	 */
	private int mCurrentDisplayCircle = 0;

	private boolean mDisplaying = false;

	private Listener mListener = null;

	// 按下时的位置，用于判断是否为点击
	private float mRawY = 0, mRawX = 0;

	//-------------------------------------------------------------------------//
	// Inner Class
	//-------------------------------------------------------------------------//

	@SuppressLint("HandlerLeak")
	private class TimerHandler extends Handler {
		public void initDisplay() {
			this.sendEmptyMessage(INIT_DISPLAY);
		}

		/**
		 * Pending ticks are removed first so only one ANIMATION_MESSAGE is ever queued; repeated
		 * calls therefore do not make advancing faster.
		 */
		public void startTimer() {
			stopAnimation = false;
			this.removeMessages(ANIMATION_MESSAGE);
			this.sendEmptyMessageDelayed(ANIMATION_MESSAGE, mInterval);
		}

		public void stopTimer() {
			stopAnimation = true;
			this.removeMessages(ANIMATION_MESSAGE);
		}

		public void destroy() {
			stopAnimation = true;
			this.removeMessages(ANIMATION_MESSAGE);
		}

		public static final int ANIMATION_MESSAGE = 0;
		public static final int INIT_DISPLAY = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ANIMATION_MESSAGE: {
				// Advances one page. The bound check stops it from moving past the last edge copy,
				// which onPageSelected normally jumps away from before the next tick.
				int index = mCurrentDisplayBanner + 1;
				if (index < mAdapter.getCount() && !stopAnimation) {
					mBannerPager.setCurrentItem(index, true);
				}
				this.removeMessages(ANIMATION_MESSAGE);
				// Rescheduled on every tick, even while a touch has stopped it, so advancing
				// resumes by itself once stopAnimation clears.
				this.sendEmptyMessageDelayed(ANIMATION_MESSAGE, mInterval);
			}
				break;

			case INIT_DISPLAY: {
				// Runs after the adapter rebuild in setBannerInfoList; with three banners it
				// selects pager index 1, the first real page.
				mBannerPager.setCurrentItem(mCurrentDisplayBanner, true);
				startTimer();
			}
				break;

			default:
				break;

			}
		}
	}

	/**
	 * Pager that reports presses to mListener, pauses auto-advance while a finger is down, and
	 * treats a release close to the press point as a tap on the current banner.
	 */
	private class BannerViewPager extends ViewPager {

		public BannerViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// With no pages, touches go straight to ViewPager and nothing is reported.
			if (mAdapter.getCount() == 0) {
				return super.onTouchEvent(ev);
			} else {
				int action = ev.getAction();
				float rawX = ev.getRawX();
				float rawY = ev.getRawY();
				if (action == MotionEvent.ACTION_DOWN) {
					if (mListener != null) {
						mListener.onBannerViewTouchDown();
					}
					
					mRawY = ev.getRawY();
					mRawX = ev.getRawX();
					// A finger down pauses auto-advance; ACTION_UP or ACTION_CANCEL resumes it.
					stopAnimation = true;
				}

				// A cancelled gesture also reports a release and resumes auto-advance.
				if (action == MotionEvent.ACTION_CANCEL) {
					if (mListener != null) {
						mListener.onBannerViewTouchUp();
					}
					stopAnimation = false;
				}

				// Only notifies the listener; stopAnimation keeps its value.
				if (action == MotionEvent.ACTION_OUTSIDE) {
					if (mListener != null) {
						mListener.onBannerViewTouchUp();
					}
				}
				
				if (action == MotionEvent.ACTION_UP) {
					if (mListener != null) {
						mListener.onBannerViewTouchUp();
					}
					
					// 移动距离很小时视为点击
					if (Math.abs(mRawY - rawY) < 10
							&& Math.abs(mRawX - rawX) < 10) {
						
						// The tap acts on the page at mCurrentDisplayBanner. A press at x=100
						// released at x=108 counts as a tap; a release at x=112 is treated as a
						// swipe.
						BannerImageView biv = (BannerImageView) mAdapter
								.getItemPosition(mCurrentDisplayBanner);
						BannerInfo info = biv.getInfo();
						FindLog.print(null, "bannerIndex=" + mCurrentDisplayBanner
								+ "bannerUrl=" + (info != null ? info.getBannerUrl() : null));

						// A banner without a type is only logged. A non-empty type must parse as
						// an integer, since parseInt throws otherwise. Types other than 1 to 4
						// create no page but still record statistics.
						if (info != null && info.getType() != null
								&& !"".equals(info.getType())) {
							{
								// ----------- 单品首页Banner点击统计
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("type", info.getType());
								map.put("content", info.getTitle());
								StatisticsManager.getInstance().addStatistics(
										"v2_6_1_single_choiceness_ads",
										map, false);
							}

							String bannerUrl = info.getBannerUrl();
							String shareUrl = info.getShareUrl();
							// A missing or empty share URL falls back to the banner URL.
							if (shareUrl == null || "".equals(shareUrl)) {
								shareUrl = bannerUrl;
							}
							HashMap<String, Object> params = new HashMap<String, Object>();
							Page page = null;
							switch (Integer.parseInt(info.getType())) {
							// Type 1 opens the banner URL in BrowserPage; the image parameter
							// appends a size suffix to the banner image URL.
							case 1: {
								params.put("httpUrl",
										bannerUrl);
								params.put("banner", true);
								params.put("name",
										info.getTitle());
								params.put("image",
										info.getBannerImgUrl() + "_320x130.jpg");
								params.put("shareUrl",
										shareUrl);
								params.put(
										"bannerType",
										Integer.parseInt(info.getType()));
								page = PageManager.getInstance().createPage(
										"BrowserPage", params);
							}
								break;
							// Type 2 opens SubjectPage for the banner's ZtId.
							case 2: {
								params.put("subjectTitle", info.getTitle());
								params.put("topicId", info.getZtId());// 专题
								page = PageManager.getInstance().createPage(
										"SubjectPage", params);
							}

								break;
							// Type 3 builds a CategoryInfo from the banner's category name, id and
							// type, and opens NavigationProductListPage with it.
							case 3: {
								CategoryInfo mCategoryInfo = new CategoryInfo();
								mCategoryInfo.cateName3 = info.getCName();
								mCategoryInfo.id = info.getCId();
								mCategoryInfo.type = info.getCType();
								if (mCategoryInfo != null) {
									params.put("category", mCategoryInfo);
									params.put("refchannel", 2);
									page = PageManager.getInstance()
											.createPage("NavigationProductListPage",
													params);
								}
							}

								break;
							// Type 4 passes tuanType and sortType as strings, plus firstIds, to
							// TuanGouListPage.
							case 4: {

								params.put("TuanGouId", "" + info.tuanType);
								params.put("TuanGouSortType", ""
										+ info.sortType);
								params.put("TopId", info.firstIds);
								page = PageManager.getInstance().createPage(
										"TuanGouListPage", params);
							}
								break;

							}
							if (page != null)
								PageManager.getInstance().displayPage(page);

							// bannerType "0", "1" and "2" each record a different click event; any
							// other value records none.
							if (bannerType != null) {
								if (bannerType.equals("0")) {
									HashMap<String, String> paramStatic = new HashMap<String, String>();
									paramStatic.put("title", info.getTitle());
									StatisticsManager.getInstance()
											.addStatistics(
													"v2_8_0_single_banner_female_click",
													paramStatic, false);
								} else if (bannerType.equals("1")) {
									HashMap<String, String> paramStatic = new HashMap<String, String>();
									paramStatic.put("title", info.getTitle());
									StatisticsManager.getInstance()
											.addStatistics(
													"v2_8_0_single_banner_male_click",
													paramStatic, false);
								} else if (bannerType.equals("2")) {
									HashMap<String, String> paramStatic = new HashMap<String, String>();
									paramStatic.put("tuanid", "" + info.tuanType);
									StatisticsManager.getInstance()
											.addStatistics(
													"v2_8_0_tuan_banner_click",
													paramStatic, false);
								}
							}
						}
					}
					
					// Every release resumes auto-advance, whether or not it was a tap.
					stopAnimation = false;
				}
				// Every event still reaches ViewPager, so swipes work alongside tap detection.
				return super.onTouchEvent(ev);
			}
		}
	}

	//-------------------------------------------------------------------------//
	// Constructor Function
	//-------------------------------------------------------------------------//

	public BannerView(Context context) {
		super(context);
		mContext = context;

		mCurrentDisplayBanner = 0;

		mBannerPager = new BannerViewPager(mContext);
		LayoutParams pager_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mBannerPager.setLayoutParams(pager_lp);
		mBannerPager.setBackgroundColor(Color.parseColor("#e8e8e8"));
		mBannerPager.setOnPageChangeListener(BannerView.this);
		addView(mBannerPager);

		mAdapter = new BannerAdapter(mContext);
		mBannerPager.setAdapter(mAdapter);

		// The dot row is wrap-content wide, centred horizontally and placed over the pager by a
		// fixed top margin; createCircles fills it.
		mCircleBackground = new RelativeLayout(context);
		LayoutParams circle_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				SystemTools.getInstance().changePixels(16));
		circle_lp.topMargin = SystemTools.getInstance().changePixels(228);
		circle_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mCircleBackground.setLayoutParams(circle_lp);
		mCircleBackground.setBackgroundColor(Color.TRANSPARENT);
		addView(mCircleBackground);

		mCircleList = new LinkedList<TTSImageView>();

		// Created last because its message handling reads mAdapter and mBannerPager.
		mHandler = new TimerHandler();
	}

	/**
	 * Takes effect on the next request and on later taps; banners already shown are not reloaded.
	 */
	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void destroy() {
		// Nulls mContext so a later createCircles adds no dots. It then unregisters from
		// NetworkManager, releases all pages and dots, and cancels pending ticks.
		mContext = null;
		mListener = null;

		removeAllViews();

		NetworkManager.getInstance().removeNetworkListener(this);

		mAdapter.destroy();

		for (TTSImageView iv : mCircleList) {
			iv.destroy();
		}
		mCircleList.clear();

		mHandler.destroy();

	}

	public void refresh() {
		getBannerInfoList();
	}

	/**
	 * With no pages yet it requests banner data instead, and the network reply shows them later.
	 * Auto-advance starts only when there is more than one page.
	 */
	public void display() {
		if (!mDisplaying) {
			mDisplaying = true;

			if (mAdapter.getCount() == 0) {
				refresh();
			} else {
				mAdapter.display();
				if (mAdapter.getCount() > 1) {
					mHandler.startTimer();
				}
			}
		}
	}

	/**
	 * Releases every page's image and cancels pending ticks; display restores both.
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;
			mAdapter.hide();
			mHandler.stopTimer();
		}
	}

	//-------------------------------------------------------------------------//
	// Listener
	//-------------------------------------------------------------------------//

	public interface Listener {
		void onBannerViewTouchDown();

		void onBannerViewTouchUp();
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	//-------------------------------------------------------------------------//
	// Override NetworkListener
	//-------------------------------------------------------------------------//

	public void getBannerInfoList() {
		// Sends a request tagged with bannerType and a fixed request type, with this view as the
		// listener; the reply arrives in onNetworkCallback.
		BannerInfoRequest request = new BannerInfoRequest(this);
		request.setBannerType(bannerType);
		request.setType(7);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	/**
	 * Replies from other request classes are ignored.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest quest) {
		if (quest instanceof BannerInfoRequest) {
			BannerInfoRequest request = (BannerInfoRequest) quest;
			setBannerInfoList(request.getBannerInfoList());
		}
	}

	/**
	 * A null or empty list leaves the current banners untouched. Otherwise pending ticks are
	 * cancelled before the adapter rebuild. The start index is 0 for a single banner, or 1, the
	 * first real banner, for several.
	 */
	public void setBannerInfoList(LinkedList<BannerInfo> infoList) {
		if (infoList != null && !infoList.isEmpty()) {
			mHandler.destroy();
			mAdapter.setBannerInfoList(infoList);

			createCircles(infoList.size());

			if (infoList.size() == 1) {
				mCurrentDisplayBanner = 0;
			} else if (infoList.size() > 1) {
				mCurrentDisplayBanner = 1;
			}
			// Posted rather than run directly, so the pager selection and timer start happen on a
			// later handler pass.
			mHandler.initDisplay();
		}
	}

	//-------------------------------------------------------------------------//
	// Member Function
	//-------------------------------------------------------------------------//
	private void createCircles(int size) {
		// Adds dots until there are size of them, each offset from the left by 32 scaled pixels
		// times its index; the third dot sits at changePixels(32)*2. Extra dots are removed from
		// the end and released. New dots always start unselected.
		while (size > mCircleList.size() && mContext != null) {
			TTSImageView circle = new TTSImageView(mContext);

			LayoutParams lp = new LayoutParams(SystemTools.getInstance()
					.changePixels(16), SystemTools.getInstance()
					.changePixels(16));
			int leftMargin = SystemTools.getInstance().changePixels(32)
					* mCircleList.size();
			lp.leftMargin = leftMargin;
			circle.setLayoutParams(lp);

			circle.displayImage(R.drawable.banner_circle, false);

			mCircleBackground.addView(circle);

			mCircleList.add(circle);
		}

		while (size < mCircleList.size()) {
			TTSImageView circle = mCircleList.removeLast();
			mCircleBackground.removeView(circle);
			circle.destroy();
		}
	}

	/**
	 * Maps a pager index to a dot index using the edge-copy layout. With five pages for three
	 * banners, index 0 maps to dot 2, index 4 to dot 0 and index 2 to dot 1. Fewer than two pages
	 * means a single banner, so nothing changes. The old dot is reset before the new one is
	 * marked.
	 */
	private void changeCircleState(int targetCircleIndex) {
		int length = mAdapter.getCount();
		if (length < 2) {
			return;
		}
		// View数量比图片多2个，一个在开头，一个在末尾
		// 开头的虚拟View对应最后一张图片
		if (targetCircleIndex == 0) {
			targetCircleIndex = length - 3; // 注意减3 而非减 2
		}
		// 末尾的虚拟View对应第一张图片
		else if (targetCircleIndex == length - 1) {
			targetCircleIndex = 0;
		} else {
			targetCircleIndex--;
		}

		if (mCurrentDisplayCircle < mCircleList.size()) {
			TTSImageView circle = mCircleList.get(mCurrentDisplayCircle);
			circle.displayImage(R.drawable.banner_circle, false);
		}

		if (targetCircleIndex < mCircleList.size()) {
			TTSImageView circle = mCircleList.get(targetCircleIndex);
			circle.displayImage(R.drawable.banner_circle_selected, false);

			mCurrentDisplayCircle = targetCircleIndex;
		}
	}

	/**
	 * Only toggles the flag; queued ticks keep running and resume advancing once startAnimation
	 * clears it.
	 */
	public void stopAnimation() {
		stopAnimation = true;
	}

	public void startAnimation() {
		stopAnimation = false;
	}

	//-------------------------------------------------------------------------//
	// Override
	//-------------------------------------------------------------------------//

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// Banner循环滑动，自动滑一轮
	@Override
	public void onPageSelected(int arg) {
		changeCircleState(arg);

		// With three banners (five pages), landing on page 0 jumps without animation to page 3,
		// and landing on page 4 jumps to page 1, so the same banner stays on screen. The jump
		// selects a middle page, whose handling records mCurrentDisplayBanner. A single banner has
		// one page and skips all of this.
		int length = mAdapter.getCount();
		if (length > 2) { // 2个实际banner就是4个view
			if (arg == 0) {
				int temp = length - 2;// temp要比总数少2
				if (temp >= 0) {
					mBannerPager.setCurrentItem(temp, false);
				}
			} else if (arg == length - 1) {

				int temp = 1;

				if (temp < length) {
					mBannerPager.setCurrentItem(temp, false);
				}
			} else {
				mCurrentDisplayBanner = arg;
			}
		}
	}
}

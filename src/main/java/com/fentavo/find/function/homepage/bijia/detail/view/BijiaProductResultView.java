/*
 * Overlays a product web page with a bottom status bar and an expandable result panel, and drives
 * a chain of price-comparison network requests for that page. setWebInfoJson parses the page's
 * product JSON, clears earlier results and, when a source id is present, sends the same-and-min
 * request. Its callback stores the server's ids and website, then sends the same-style and
 * price-history requests, and the same-style callback may send one more request for live prices.
 * Every response enters onNetworkCallback, which branches on the request type and updates both
 * child views, using fields shared between callbacks. Clicks from either child view are logged as
 * statistics before the matching request or page jump.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavo.find.function.homepage.bijia.info.BijiaSameInfo;
import com.fentavo.find.function.homepage.bijia.info.JsProductInfo;
import com.fentavo.find.function.homepage.bijia.info.PriceHistoryInfo;
import com.fentavo.find.function.homepage.bijia.info.SameAndMinInfo;
import com.fentavo.find.function.homepage.bijia.info.TaobaoInfo;
import com.fentavo.find.function.homepage.bijia.request.BijiaSameRequest;
import com.fentavo.find.function.homepage.bijia.request.PriceHistoryRequest;
import com.fentavo.find.function.homepage.bijia.request.SameAndMinPriceRequest;
import com.fentavo.find.function.homepage.bijia.request.TaobaoPriceRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.management.user.UserManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.LikeRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class BijiaProductResultView extends RelativeLayout implements BottomView.Listener, NetworkListener, BijiaResultView.Listener {

	private Context mContext = null;
	private BottomView mBottomView = null;
	private BijiaResultView mBijiaResultView = null;

	/**
	 * Starts as the website from the page JSON and is overwritten by the server's website when the
	 * same-and-min response arrives; later requests and both log maps read the latest value.
	 */
	private String webSite = "";
	/**
	 * Source id taken from the page JSON; a non-empty value gates the first request and is sent as
	 * the product id of like requests.
	 */
	private String jsSourceId = null;
	/**
	 * First entry of the same-and-min response; null until that response arrives and reset by
	 * clearDatas, and likeRequest sends nothing while it is null.
	 */
	private SameAndMinInfo mSameAndMinInfo = null;
	private String ttsId = null;
	/**
	 * Server-side source id, distinct from jsSourceId; used by the same-style and price-history
	 * requests, the look-more URL and the click log's targetid.
	 */
	private String sourceId = null;
	/**
	 * Page price parsed as a float, or 0 when missing or unparsable; compared against the price
	 * history and passed to the result panel.
	 */
	private float jsTaobaoPrice = 0;
	private BijiaSameInfo mBijiaSameInfo = null;
	private JsProductInfo mJsProductInfo = null;

	private float[] priceHistoryArray = null;
	/**
	 * Holds either the same list or the similar list; once it is non-empty, later same-style
	 * responses are ignored until clearDatas empties it.
	 */
	private List<BijiaSameInfo> mBijiaSameInfoList = null;

	/**
	 * Sent as the opposite of the current likeType (1 sends 2, 2 sends 1); any other likeType
	 * reuses the previous value.
	 */
	private int sendCollectType = 1;// 发送的收藏状态

	private List<PriceHistoryInfo> mPriceHistoryList = null;// 走势图数据
	private List<TaobaoInfo> mTaobaoInfoList = null;
	private String nowTime = null;// 当前时间
	private int priceStatus = 0;// 价格状态，0为无结果，2、3、4见salePriceStatus

	private String currentUrl = null;// 当前页面的url
	private String appref = null;// 来自哪个页面

	private Listener mListener = null;

	public BijiaProductResultView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Both children are added to this RelativeLayout, and the result view is added second, so it
	 * draws above the bottom view.
	 */
	private void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		mBottomView = new BottomView(mContext);
		mBottomView.setListener(this);
		this.addView(mBottomView);

		mBijiaResultView = new BijiaResultView(mContext);
		mBijiaResultView.setListener(this);
		this.addView(mBijiaResultView);

	}

	public boolean isDisplaying() {
		return mBijiaResultView.isDisplaying();
	}

	public void hideBijiaResultView() {
		if (mBijiaResultView.isDisplaying()) {
			mBijiaResultView.hide();
		}
	}

	/**
	 * The id string joins five parts with "^_^", and the title has its spaces removed first;
	 * mJsProductInfo must already be parsed.
	 */
	private void sameAndMinPriceRequest() {
		SameAndMinPriceRequest mSameAndMinPriceRequest = new SameAndMinPriceRequest(this);
		mSameAndMinPriceRequest.setType("7");
		mSameAndMinPriceRequest.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
		mSameAndMinPriceRequest.setIdStr(jsSourceId + "^_^" + webSite + "^_^" + mJsProductInfo.url + "^_^" + mJsProductInfo.imgUrl + "^_^"
				+ mJsProductInfo.title.replaceAll(" ", ""));
		NetworkManager.getInstance().sendNetworkRequest(mSameAndMinPriceRequest);
	}

	/**
	 * Uses sourceId and webSite from the server, so it needs the same-and-min response first; any
	 * exception, such as a null field while encoding, is printed and the request is not sent.
	 */
	private void bijiaSameRequest() {
		try {
			BijiaSameRequest mBijiaSameRequest = new BijiaSameRequest(this);
			mBijiaSameRequest.setWebsite(webSite);
			mBijiaSameRequest.setSourceId(sourceId);
			mBijiaSameRequest.setImg(URLEncoder.encode(mJsProductInfo.imgUrl, "utf-8"));
			mBijiaSameRequest.setHref(URLEncoder.encode(mJsProductInfo.url, "utf-8"));
			mBijiaSameRequest.setTitle(URLEncoder.encode(mJsProductInfo.title.replaceAll(" ", ""), "utf-8"));
			NetworkManager.getInstance().sendNetworkRequest(mBijiaSameRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like bijiaSameRequest, this depends on the server's sourceId and website being stored
	 * already.
	 */
	private void priceHistoryRequest() {
		PriceHistoryRequest mPriceHistoryRequest = new PriceHistoryRequest(this);
		mPriceHistoryRequest.setItemId(sourceId);
		mPriceHistoryRequest.setWebsite(webSite);
		NetworkManager.getInstance().sendNetworkRequest(mPriceHistoryRequest);
	}

	/**
	 * 获取淘宝或天猫实时价格
	 */
	private void taobaoPriceRequest(String ids) {
		TaobaoPriceRequest mTaobaoPriceRequest = new TaobaoPriceRequest(this);
		mTaobaoPriceRequest.setSourceId(ids);
		NetworkManager.getInstance().sendNetworkRequest(mTaobaoPriceRequest);
	}

	/**
	 * A user who is not logged in gets the login page with a noRefresh flag instead of a request;
	 * a sale count that fails to parse is sent as 0, and an empty ttsId is sent as 0.
	 */
	private void likeRequest() {

		if (!ConfigManager.getInstance().isUserLoginNow()) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("noRefresh", true);
			Page page = PageManager.getInstance().createPage("LoginPage", params);
			PageManager.getInstance().displayPage(page);
		} else {
			if (mSameAndMinInfo != null) {

				if (mSameAndMinInfo.likeType == 1) {// LikeType 1是没喜欢 2是喜欢
					sendCollectType = 2;
				} else if (mSameAndMinInfo.likeType == 2) {
					sendCollectType = 1;
				}

				LikeRequest request = new LikeRequest(this);
				request.setProductId(jsSourceId);
				request.setWebSite(webSite);
				request.setCollectType(sendCollectType);
				request.setUserId(ConfigManager.getInstance().getCurrentUserIdLong());
				request.setImgUrl(mJsProductInfo.imgUrl);
				request.setSourceUrl(mJsProductInfo.url);
				request.setTitle(mJsProductInfo.title);
				request.setPrice(mJsProductInfo.price);

				int saleCount = 0;
				if (mJsProductInfo.saleCount != null && !"".equals(mJsProductInfo.saleCount)) {
					try {
						saleCount = Integer.parseInt(mJsProductInfo.saleCount);
					} catch (Exception e) {
					}
				}
				request.setSaleCount(saleCount);

				if (ttsId != null && !"".equals(ttsId)) {
					request.setTtsId(Long.parseLong(ttsId));
				} else {
					request.setTtsId(0L);
				}

				NetworkManager.getInstance().sendNetworkRequest(request);
			}
		}
	}

	/**
	 * Null or empty JSON is ignored entirely; if parsing throws, the exception is printed and the
	 * fields keep whatever values they had. A price of "12.50" gives 12.5, while "abc" gives 0.
	 */
	public void setWebInfoJson(String jsonValue) {
		if (jsonValue != null && !jsonValue.equals("")) {
			try {
				mJsProductInfo = JsProductInfo.createFromJsonString(jsonValue);
				jsSourceId = mJsProductInfo.sourceId;
				webSite = mJsProductInfo.website;
				String price = mJsProductInfo.price;
				if (price != null && !"".equals(price)) {
					try {
						jsTaobaoPrice = Float.parseFloat(price);
					} catch (Exception e) {
						jsTaobaoPrice = 0;
					}
				} else {
					jsTaobaoPrice = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("TAG", "jsonValue---" + jsonValue + "-- ProductPrice--" + jsTaobaoPrice);

			clearDatas();// 清除数据
			/**
			 * 判断SourceId是否为空
			 */
			if (jsSourceId != null && !"".equals(jsSourceId)) {
				sameAndMinPriceRequest();// 获取价格，同款数等相关数据
			}
		}
	}

	/**
	 * Emptying the lists reopens the duplicate guards in onNetworkCallback for the next product's
	 * responses; sourceId, ttsId and priceHistoryArray are left as they are.
	 */
	private void clearDatas() {
		nowTime = null;
		priceStatus = 0;
		if (mPriceHistoryList != null) {// 走势图属性
			mPriceHistoryList.clear();
		}

		if (mBijiaSameInfoList != null) {// 比价同款属性
			mBijiaSameInfoList.clear();
		}

		if (mTaobaoInfoList != null) {// 淘宝天猫实时价格属性
			mTaobaoInfoList.clear();
		}

		if (mSameAndMinInfo != null) {// 价格属性
			mSameAndMinInfo = null;
		}

	}

	/**
	 * Hides the bottom bar, passes the flag on to it and then refreshes the result panel.
	 */
	public void setBottomViewStatus(boolean isTrue) {
		mBottomView.hide();
		mBottomView.setBottomBackView(isTrue);
		mBijiaResultView.refreshView();
	}

	/**
	 * The previous page URL becomes the referrer: after setting A and then B, currentUrl is B and
	 * appref is A. The result view receives the current server sourceId with the URL.
	 */
	public void setCurrentUrl(String _currentUrl) {
		mBijiaResultView.setCurrentUrl(_currentUrl, sourceId);
		appref = currentUrl;
		currentUrl = _currentUrl;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public void onClickBottomBack() {
		if (mListener != null) {
			mListener.onBottomBack();
		}
	}

	@Override
	public void onClickBottomRefresh() {
		if (mListener != null) {
			mListener.onBottomRefresh();
		}
	}

	/**
	 * Each click handler logs its own ctype code, opens the panel on one side and asks for
	 * same-style data again; the callback drops the answer if the list is already filled.
	 */
	@Override
	public void onClickPriceStatus() {
		// 点击价格
		dclog("6");
		mBijiaResultView.display();
		mBijiaResultView.setLeftOrRight(true);
		bijiaSameRequest();

	}

	@Override
	public void onClickMiddleStatus() {
		// 点击同款
		dclog("4");
		mBijiaResultView.display();
		mBijiaResultView.setLeftOrRight(false);
		bijiaSameRequest();

	}

	@Override
	public void onClickCollectStatus() {
		// 点击喜欢
		dclog("7");
		likeRequest();
	}

	@Override
	public void onBijiaResultViewCollect() {
		dclog("3");
		likeRequest();

	}

	/**
	 * Opens a browser page with sourceId, website, URL-encoded title, link and image, and the raw
	 * price and sales; nothing happens while webSite is null or empty.
	 */
	@Override
	public void onBijiaResultViewLookMore() {
		dclog("5");
		if (webSite != null && !"".equals(webSite)) {
			String jumpUrl = "http://m.bijia-app.example/bijia?apk=app&sourceId=" + sourceId + "&website=" + webSite + "&title=" + encodeParam(mJsProductInfo.title) + "&href="
					+ encodeParam(mJsProductInfo.url) + "&img=" + encodeParam(mJsProductInfo.imgUrl) + "&price=" + mJsProductInfo.price + "&sales=" + mJsProductInfo.saleCount;

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("httpUrl", jumpUrl);
			Page page = PageManager.getInstance().createPage("BrowserPage", params);
			PageManager.getInstance().displayPage(page);
		}
	}

	/**
	 * A network exception only shows a toast; otherwise each instanceof check below is
	 * independent, and a branch that returns early ends the whole callback.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			// Logs a display statistic on each response. An empty list hides the bottom bar and
			// sends no follow-up requests, and a sameCount above zero puts the middle view into
			// state 2.
			if (request instanceof SameAndMinPriceRequest) {
				showDcLog();
				SameAndMinPriceRequest mSameAndPriceRequest = (SameAndMinPriceRequest) request;
				if (mSameAndPriceRequest.getSameAndMinInfoList() != null && mSameAndPriceRequest.getSameAndMinInfoList().size() >= 1) {
					mSameAndMinInfo = mSameAndPriceRequest.getSameAndMinInfoList().get(0);

					ttsId = String.valueOf(mSameAndMinInfo.ttsid);
					sourceId = String.valueOf(mSameAndMinInfo.sourceId);
					webSite = String.valueOf(mSameAndMinInfo.website);

					if (mSameAndMinInfo.sameCount > 0) {
						mBottomView.setMiddleView(2, mSameAndMinInfo);
					}

					bijiaSameRequest();// 比价同款

					mBottomView.setCollectView(mSameAndMinInfo.likeType, webSite);
					/**
					 * 收藏按钮的同步
					 */
					mBijiaResultView.setWebSite(webSite);
					mBijiaResultView.setCollectText(mSameAndMinInfo.likeType);
					priceHistoryRequest();// 最低价格走势图
				} else {
					mBottomView.hide();
				}
			}

			// The first non-empty history is kept, and later responses are dropped until
			// clearDatas.
			if (request instanceof PriceHistoryRequest) {
				if (mPriceHistoryList != null && mPriceHistoryList.size() > 0) {
					return;
				}
				PriceHistoryRequest mPriceHistoryRequest = (PriceHistoryRequest) request;
				if (mPriceHistoryRequest.getPriceHistoryInfoList() != null && mPriceHistoryRequest.getPriceHistoryInfoList().size() > 0) {
					mPriceHistoryList = mPriceHistoryRequest.getPriceHistoryInfoList();
					nowTime = mPriceHistoryRequest.getCurrentDate();

					int size = mPriceHistoryList.size();
					priceHistoryArray = new float[size];
					for (int i = 0; i < size; i++) {
						priceHistoryArray[i] = mPriceHistoryList.get(i).price;
					}
					// Compares the page price with the last history point, and falls back to the
					// second-to-last point on equality. For a history of 100, 90, 80 and a page
					// price of 80, the last point gives 4, then 80 < 90 gives 3; with a single
					// point of 80 the status stays 4.
					priceStatus = salePriceStatus(jsTaobaoPrice, priceHistoryArray[priceHistoryArray.length - 1]);
					if (priceStatus == 4 && priceHistoryArray.length > 1) {
						priceStatus = salePriceStatus(jsTaobaoPrice, priceHistoryArray[priceHistoryArray.length - 2]);
					}
					// 设置价格状态
					mBottomView.setPriceStatus(priceStatus);
					// 有返回，设置为可点
					mBijiaResultView.setIsDisable(0);
					mBijiaResultView.setPriceHistoryInfo(mPriceHistoryList, nowTime, jsTaobaoPrice, priceStatus);

				}
			}

			if (request instanceof BijiaSameRequest) {
				if (mBijiaSameInfoList != null && mBijiaSameInfoList.size() > 0) {
					return;
				}
				// The same list is preferred over the similar list; only the similar case sets
				// middle view state 3 and right text 2.
				boolean isSame = false;// true是同款，false是相似
				BijiaSameRequest mBijiaSameRequest = (BijiaSameRequest) request;
				mBijiaSameInfo = mBijiaSameRequest.getBijiaSameInfo();
				// No info at all and info with both lists empty lead to the same disabled panel
				// and middle view state 1.
				if (mBijiaSameInfo == null) {
					mBijiaResultView.setIsDisable(2);// 设置同款，无返回时候设置为disable
					mBottomView.setMiddleView(1, mSameAndMinInfo);// 同款未出状态
					mBijiaResultView.setRightViewText(1);// template type 1 的未出
				} else {
					if (mBijiaSameInfo.sameList != null && mBijiaSameInfo.sameList.size() > 0) {
						isSame = true;
						mBijiaSameInfoList = mBijiaSameInfo.sameList;
						mBijiaResultView.setRightViewText(1);// template type 1
					} else if (mBijiaSameInfo.similarList != null && mBijiaSameInfo.similarList.size() > 0) {
						isSame = false;
						mBijiaSameInfoList = mBijiaSameInfo.similarList;
						mBottomView.setMiddleView(3, mSameAndMinInfo);// 相似状态
						mBijiaResultView.setRightViewText(2);// template type 2
					}

					if (mBijiaSameInfoList != null && mBijiaSameInfoList.size() > 0) {
						// Collects the ids of entries whose website is "taobao" or "tmall", for
						// example "11,22," trimmed to "11,22"; no request is sent when there are
						// none.
						String idsStr = "";
						for (int i = 0; i < mBijiaSameInfoList.size(); i++) {
							if ("taobao".equals(mBijiaSameInfoList.get(i).webSite) || "tmall".equals(mBijiaSameInfoList.get(i).webSite)) {
								idsStr = idsStr + mBijiaSameInfoList.get(i).sourceId + ",";
							}
						}
						if (idsStr != null && !"".equals(idsStr)) {
							taobaoPriceRequest(idsStr.substring(0, idsStr.length() - 1));
						}

						mBijiaResultView.setIsDisable(0);
						mBijiaResultView.setBijiaSameInfo(mBijiaSameInfoList, jsTaobaoPrice, isSame);
					} else {
						mBottomView.setMiddleView(1, mSameAndMinInfo);// 同款未出状态
						mBijiaResultView.setIsDisable(2);// 设置同款，无返回时候设置为disable
						mBijiaResultView.setRightViewText(1);// template type 1 的未出
					}
				}
			}

			// Responses that arrive after the list was emptied, or that come back empty, change
			// nothing; matched entries are updated in place in the list already given to the
			// result panel.
			if (request instanceof TaobaoPriceRequest) {
				if (mBijiaSameInfoList == null || mBijiaSameInfoList.size() < 1) {
					return;
				}
				TaobaoPriceRequest mTaobaoPriceRequest = (TaobaoPriceRequest) request;
				if (mTaobaoPriceRequest.getTaobaoInfoList() != null && mTaobaoPriceRequest.getTaobaoInfoList().size() > 0) {
					mTaobaoInfoList = mTaobaoPriceRequest.getTaobaoInfoList();
					int size = mTaobaoInfoList.size();
					for (int i = 0; i < size; i++) {
						// Each price result updates the same-list entry whose sourceId equals its
						// auction_id, and only with a promo price that parses above zero.
						for (int j = 0; j < mBijiaSameInfoList.size(); j++) {
						if (mBijiaSameInfoList.get(j).sourceId.equals(mTaobaoInfoList.get(i).auction_id)) {
							String mTaobaoPrice = mTaobaoInfoList.get(i).promoPrice;
							if (mTaobaoPrice != null && !"".equals(mTaobaoPrice)) {
								try {
									if (Float.parseFloat(mTaobaoPrice) > 0) {
										mBijiaSameInfoList.get(j).promoPrice = mTaobaoPrice;
									}
								} catch (Exception e) {
								}
							}
						}
						}
					}
				}
			}
			
			// A status of "true" refreshes the page state and the user info, shows scoreMsg if
			// present and flips likeType 1↔2 in the stored info and both views. Any other
			// non-empty status does nothing, and a null or empty status shows the network toast.
			if(request instanceof LikeRequest){
				LikeRequest mLikeRequest = (LikeRequest)request;
				if(mLikeRequest.status != null && !"".equals(mLikeRequest.status)){
					if("true".equals(mLikeRequest.status)){
						PageManager.getInstance().changeState(0x01);
						/**
						 * 更新个人信息
						 */
						UserManager.getInstance().requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
						
						String toastStr = mLikeRequest.scoreMsg;
						if(toastStr != null && !"".equals(toastStr)){
							Toast.makeText(SystemTools.getInstance().getAppContext(), toastStr, Toast.LENGTH_SHORT).show();
						}
						
						if(mSameAndMinInfo != null && mSameAndMinInfo.likeType == 1){
							mSameAndMinInfo.likeType = 2;
							mBottomView.setCollectView(2,webSite);
							mBijiaResultView.setCollectText(2);
						}else if(mSameAndMinInfo != null && mSameAndMinInfo.likeType == 2){
							mSameAndMinInfo.likeType = 1;
							mBottomView.setCollectView(1,webSite);
							mBijiaResultView.setCollectText(1);
						}

					}
				}else{
					Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 返回价格状态 4:与历史价格一致;2:高于历史价格;3:低于历史价格
	 * 
	 * @param saleprice
	 *            淘宝现价
	 * @param aprice
	 *            历史价格
	 */
	private int salePriceStatus(float saleprice, float aprice) {
		int status = 0;
		if (saleprice == aprice) {
			status = 4;
		} else if (saleprice > aprice) {
			status = 2;
		} else {
			status = 3;
		}

		return status;
	}

	/**
	 * Null or empty URLs are stored as they are, and others are URL-encoded; the referrer goes
	 * under "refurl" here but under "appref" in the click log.
	 */
	private void showDcLog() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", CommonTools.stringDate());
		map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
		map.put("site", webSite);
		try {
			if (currentUrl != null && !"".equals(currentUrl)) {
				map.put("url", URLEncoder.encode(currentUrl, "utf-8"));
			} else {
				map.put("url", currentUrl);
			}

			if (appref != null && !"".equals(appref)) {
				map.put("refurl", URLEncoder.encode(appref, "utf-8"));
			} else {
				map.put("refurl", appref);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StatisticsManager.getInstance().addStatistics("yd_bijiachajian_show_log", map, true);
	}

	/**
	 * Returns null unchanged, and returns the raw value if UTF-8 encoding fails.
	 */
	private String encodeParam(String value) {
		if (value == null) {
			return value;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Same fields as the display log, plus the click code and the server sourceId as target.
	 */
	private void dclog(String ctype) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", CommonTools.stringDate());
		map.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
		map.put("site", webSite);
		try {
			if (currentUrl != null && !"".equals(currentUrl)) {
				map.put("url", URLEncoder.encode(currentUrl, "utf-8"));
			} else {
				map.put("url", currentUrl);
			}

			if (appref != null && !"".equals(appref)) {
				map.put("appref", URLEncoder.encode(appref, "utf-8"));
			} else {
				map.put("appref", appref);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("ctype", ctype);
		map.put("targetid", sourceId);

		StatisticsManager.getInstance().addStatistics("yd_bijiachajian_click_log", map, true);

	}

	/**
	 * Unregisters from NetworkManager and drops the context, then removes the children before
	 * destroying each one.
	 */
	public void destroy() {
		NetworkManager.getInstance().removeNetworkListener(this);
		mContext = null;
		this.removeAllViews();

		if (mBijiaResultView != null) {
			mBijiaResultView.destroy();
		}

		if (mBottomView != null) {
			mBottomView.destroy();
		}
	}

	/**
	 * Receives the bottom bar's back and refresh clicks; when no listener is set, those clicks do
	 * nothing.
	 */
	public interface Listener {
		public void onBottomBack();

		public void onBottomRefresh();

	}
}

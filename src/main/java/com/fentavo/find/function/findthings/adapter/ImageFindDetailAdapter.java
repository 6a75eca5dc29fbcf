/*
 * Builds the rows of a find-job detail list from one FindDetailFirstFloorInfo. getCount recomputes
 * a row layout from the job status and results: header at 0, image at 1, then a looking row, a
 * no-result row, a same-product block or a person-search block, and an other-looking row last.
 * getView reads those indices and flags, so it depends on getCount having run after the latest
 * setJobInfo. Built views stay cached by position in viewMap, and the image view in
 * mDadianImageView, until destroy. getSaView records each point's top-row position so that
 * getListViewPosition can map a point index to a list position.
 */
package com.fentavo.find.function.findthings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentavo.find.function.dapei.dadian.DadianImageView;
import com.fentavo.find.function.dapei.info.ImageInfo;
import com.fentavo.find.function.dapei.info.PointInfo;
import com.fentavo.find.function.findthings.detail.OtherLookingLayout;
import com.fentavo.find.function.findthings.detail.info.FindDetailFirstFloorInfo;
import com.fentavo.find.function.findthings.detail.info.FindDetailSecondFloorInfo;
import com.fentavo.find.function.findthings.detail.info.FindDetailThirdFloorInfo;
import com.fentavo.find.function.findthings.detail.itemview.BaseRelativeLayoutView;
import com.fentavo.find.function.findthings.detail.itemview.DetailHeadView;
import com.fentavo.find.function.findthings.detail.itemview.DetailNoResultView;
import com.fentavo.find.function.findthings.detail.itemview.LookingLayot;
import com.fentavo.find.function.findthings.detail.itemview.PersonFindBottomFeedBackView;
import com.fentavo.find.function.findthings.detail.itemview.PersonFindResultView;
import com.fentavo.find.function.findthings.detail.itemview.PersonFindTopUserInfoView;
import com.fentavo.find.function.findthings.detail.itemview.SameBottomFeedBackView;
import com.fentavo.find.function.findthings.detail.itemview.SameResultView;
import com.fentavo.find.function.findthings.detail.itemview.SameTopUserInfoView;
import com.fentavo.find.function.findthings.detail.itemview.SplitView;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ImageFindDetailAdapter extends TTSBaseAdapter {
	private Context mContext;

	/**
	 * Set by getCount from the job status; at most one of the four is true after each call, and
	 * getView uses them to pick which block a position belongs to.
	 */
	private boolean displayNoResultLayout = false;
	private boolean displaySameLayout = false;
	private boolean displaySaLayout = false;
	private boolean displayLookingLayout = false;

	//数据数组 根据这些key获取viewnamp中的view,来对相应的item进行处理
	private int headViewIdx = -1;
	private int imageViewIdx = -1;
	private int otherLookingViewIdx = -1;
	private int noResultViewIdx = -1;
	private int sameViewIdx = -1;
	private int saViewIdx = -1;
	private int lookingViewIdx = -1;

	private int owner = 0;

	private int source = 0;

	// 点的位置
	private List<Integer> pointPositionList;

	private DadianImageView mDadianImageView = null;

	private DadianImageView.Listener mListener;

	private FindDetailFirstFloorInfo jobInfo;

	private String pageTag;

	private int pageId;

	/**
	 * Holds every same product of the first point, while showSameResult holds at most its first
	 * three; both are null unless setJobInfo found same products.
	 */
	private List<FindDetailThirdFloorInfo> hideSameResult;

	private List<FindDetailThirdFloorInfo> showSameResult;

	/**
	 * Position-to-view cache shared by getView and destroy; setJobInfo does not clear it, so a
	 * cached row keeps the data it was first bound with until destroy.
	 */
	private HashMap<Integer, BaseRelativeLayoutView> viewMap;

	public ImageFindDetailAdapter(final Context context, final String pageTag,
			final int pageId, final int source, final int owner,
			final DadianImageView.Listener clickListener) {
		mContext = context;
		this.pageTag = pageTag;
		this.pageId = pageId;
		this.source = source;
		this.owner = owner;
		mListener = clickListener;
		viewMap = new HashMap<Integer, BaseRelativeLayoutView>();
		pointPositionList = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {

		if (jobInfo == null) {
			return 0;
		}

		// Flags are reset on every call, but block indices are only overwritten when their block
		// is active; getView reads a block index only after checking its flag.
		displayNoResultLayout = false;
		displaySameLayout = false;
		displaySaLayout = false;
		displayLookingLayout = false;

		// 0是头部,1是图片
		int index = 0;
		headViewIdx = index++;// HeaderView;
		imageViewIdx = index++;// ImageView

		// 只判断image的状态
		if (jobInfo.getStatus() == 1 || jobInfo.getStatus() == 8) {

			// 寻找中
			displayLookingLayout = true;
			// Example: status 1 gives header 0, image 1, looking 2, other-looking 3 and a count of
			// 4.
			lookingViewIdx = index++; // lookinglayout

		} else if (jobInfo.getStatus() == 3) {
			// 可能拥有结果
			if (jobInfo.getPointList() != null && !jobInfo.getPointList().isEmpty()) {
				if (showSameResult != null && !showSameResult.isEmpty()) {
					// 同款
					displaySameLayout = true;

					// 头部1 + 显示的同款 + 超过3个时底部1
					if (hideSameResult.size() > 3) {
						// The same block spans 2 to sameViewIdx: a top row, up to three items, and
						// a feedback row only when there are more than three same products.
						// Example: five products give index 6, so row 2 is the top, rows 3-5 are
						// items, row 6 is feedback and the count is 8.
						index = showSameResult.size() + 2 + 1;
					} else {
						index = showSameResult.size() + 1 + 1;
					}
					sameViewIdx = index++;

				} else {
					// 人搜
					List<FindDetailSecondFloorInfo> poList = jobInfo.getPointList();
					if (poList != null && !poList.isEmpty()) {
						for (FindDetailSecondFloorInfo vo : poList) {

							List<FindDetailThirdFloorInfo> saList = vo
									.getSaProducts();

							if (saList != null && !saList.isEmpty()) {
								// 头部1 + n个结果 + 底部1
								displaySaLayout = true;

								// Each point with person-search products takes a contiguous block:
								// a top row, its products and a bottom row. Example: points with 2
								// and 3 products give blocks 2-5 and 6-10, which leaves saViewIdx
								// at 10.
								index = index + saList.size() + 2;
								saViewIdx = index - 1;

							}

						}
					}
				}
			}
		} else {
			// 无结果
			displayNoResultLayout = true;
			noResultViewIdx = index++; // noResultLayout
		}

		// The other-looking row is always the last position; the returned count is
		// otherLookingViewIdx + 1.
		otherLookingViewIdx = index++; // 其他人也发现了
		return index++; // 分隔view

	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		// A cached view is returned as is, without being rebound.
		BaseRelativeLayoutView view = viewMap.get(position);

		// 不管怎样都显示的部分
		if (view == null) {

			// The image row bypasses viewMap; createDadianImageView keeps its own single instance.
			if (position == headViewIdx) {
				// HeaderView
				view = new DetailHeadView(mContext);
				view.setData(jobInfo, position);

			} else if (position == imageViewIdx) {
				// ImageView

				return createDadianImageView(position);
			}

			// 点详情部分
			if (displayNoResultLayout) {
				// 无结果时
				if (position == noResultViewIdx) {
					view = new DetailNoResultView(mContext, jobInfo.getHandleContent());
					view.setData(jobInfo, position);
				}
			} else if (displayLookingLayout) {
				if (position == lookingViewIdx) {
					view = new LookingLayot(mContext, jobInfo.getStatus(), jobInfo.getUserId());
					view.setData(jobInfo, position);
				}
			} else if (displaySameLayout) {
				if (position > imageViewIdx && position <= sameViewIdx) {
					view = getSameView(position);
				}
			} else if (displaySaLayout) {
				if (position > imageViewIdx && position <= saViewIdx) {
					view = getSaView(position);
				}
			}

			// The block checks above never match this index, because getCount assigns it after
			// every block.
			if (position == otherLookingViewIdx) {
				view = new OtherLookingLayout(mContext, String.valueOf(jobInfo.getId()));
			}

			if (view != null) {
				viewMap.put(position, view);
			}
		}

		// SplitView fallbacks are not cached, so a fresh one is built on each call for such a
		// position.
		if (view == null) {
			view = new SplitView(mContext);
		}

		return view;
	}

	/**
	 * Resets indices and releases the cached views and the image view; jobInfo and the same lists
	 * are kept, so the next getCount rebuilds the layout from them.
	 */
	public void destroy() {
		headViewIdx = -1;
		imageViewIdx = -1;
		otherLookingViewIdx = -1;

		noResultViewIdx = -1;
		sameViewIdx = -1;
		saViewIdx = -1;
		lookingViewIdx = -1;
		Iterator<Integer> it = viewMap.keySet().iterator();
		while (it.hasNext()) {
			int idx = (int) it.next();
			BaseRelativeLayoutView view = viewMap.get(idx);
			if (view != null) {
				view.destroy();
			}

		}
		viewMap.clear();
		pointPositionList.clear();

		// 大点图片也需要销毁
		if (mDadianImageView != null) {
			mDadianImageView.destroy();
			mDadianImageView = null;
		}

	}

	/**
	 * jobInfo must be non-null. Only the first point's same products are used. If it has none, the
	 * same lists are cleared.
	 */
	public void setJobInfo(final FindDetailFirstFloorInfo jobInfo) {
		// Same lists are cleared first, so a job without same products never keeps the previous
		// job's lists.
		this.jobInfo = jobInfo;
		showSameResult = null;
		hideSameResult = null;

		// 初始化同款结果
		if (jobInfo.getPointList() != null && !jobInfo.getPointList().isEmpty()) {

			List<FindDetailThirdFloorInfo> sameList = jobInfo.getPointList().get(0)
					.getSameProducts();
			if (sameList == null || sameList.isEmpty()) {
				notifyDataSetChanged();
				return;
			}

			// 同款
			showSameResult = new ArrayList<FindDetailThirdFloorInfo>();
			hideSameResult = new ArrayList<FindDetailThirdFloorInfo>();

			// Example: five same products put all five in hideSameResult and the first three in
			// showSameResult.
			for (int i = 0; i < sameList.size(); i++) {
				hideSameResult.add(sameList.get(i));
				if (i < 3) {
					showSameResult.add(sameList.get(i));
				}
			}
		}

		notifyDataSetChanged();
	}

	// 人搜 单点的详情
	private BaseRelativeLayoutView getSaView(final int position) {
		BaseRelativeLayoutView resultView = null;
		// The offset counts down by one for each row walked: the point's top row, each product,
		// then the bottom row. Example: with blocks of 2 and 3 products, position 6 starts at 5,
		// is 1 after the first block and reaches 0 at the second point's top row.
		int position2SaPoint = position - imageViewIdx;

		List<FindDetailSecondFloorInfo> poList = jobInfo.getPointList();

		for (FindDetailSecondFloorInfo point : poList) {
			if (point.getSaProducts() == null || point.getSaProducts().isEmpty()) {
				continue;
			}
			if (--position2SaPoint == 0) {
				resultView = new PersonFindTopUserInfoView(mContext, jobInfo.getUserId());
				resultView.setData(point, position);
				// Top rows are recorded in the order getView first builds them, and
				// getListViewPosition indexes that order; cached rows are not rebuilt, so each
				// position is added once until destroy.
				pointPositionList.add(position);
				break;

			} else {
				List<FindDetailThirdFloorInfo> proList = point.getSaProducts();

				int idx = 0;
				for (FindDetailThirdFloorInfo product : proList) {

					if (--position2SaPoint == 0) {
						resultView = new PersonFindResultView(mContext, owner);
						resultView.setData(product, idx);

						return resultView;
					}
					idx++;
				}

				// Feedback appears only when the signed-in user id matches the job's user id and
				// source is 0; otherwise the row is a blank SplitView.
				if (--position2SaPoint == 0) {
					// 底部反馈
					if (ConfigManager.getInstance().getCurrentUserIdString()
							.equals(jobInfo.getUserId())
							&& source == 0) {
						// 只有自己发起的人搜才有反馈
						resultView = new PersonFindBottomFeedBackView(mContext, pageTag, pageId);
						resultView.setData(point, idx);
					} else {
						resultView = new SplitView(mContext);
						resultView.setData(null, 0);
					}
					break;
				}
			}
		}

		return resultView;
	}

	// 同款的位置
	private BaseRelativeLayoutView getSameView(final int position) {

		BaseRelativeLayoutView resultView = null;

		// Same countdown as getSaView over one block: value 1 is the top row, 2 onward are shown
		// items, and the value after the last item is the feedback row. A found item breaks at 0,
		// and the following decrement makes it -1, so the feedback check cannot also match.
		int position2SameView = position - imageViewIdx;

		if (--position2SameView == 0) {
			// top
			resultView = new SameTopUserInfoView(mContext, jobInfo.getUserId());
			resultView.setData(String.valueOf(jobInfo.getProductCount()),
					position2SameView);

		} else {
			// same items
			List<FindDetailThirdFloorInfo> proList = showSameResult;
			for (FindDetailThirdFloorInfo product : proList) {

				if (--position2SameView == 0) {
					resultView = new SameResultView(mContext, owner);
					resultView.setData(product, position2SameView);
					break;
				}
			}

			if (--position2SameView == 0) {

				resultView = new SameBottomFeedBackView(mContext, owner);
				resultView.setData(hideSameResult, position2SameView);
			}
		}
		return resultView;
	}

	// 显示一个大点的view
	private DadianImageView createDadianImageView(final int position) {
		// Built once per destroy cycle from the jobInfo current at that time; later setJobInfo
		// calls do not rebuild it.
		if (mDadianImageView != null) {
			return mDadianImageView;
		}

		LinkedList<PointInfo> pList = new LinkedList<PointInfo>();

		if (jobInfo.getPointList() != null && !jobInfo.getPointList().isEmpty()) {

			for (FindDetailSecondFloorInfo vo : jobInfo.getPointList()) {
				PointInfo info = new PointInfo();

				if (vo.getCategroyName() != null && !vo.getCategroyName().equals("")) {
					info.pointDesc = vo.getCategroyName();
				} else {
					info.pointDesc = "相似款";
				}

				try {
					// Coordinates are parsed as doubles and truncated, so "12.7" becomes 12; a
					// missing or malformed value leaves the PointInfo default.
					info.pointX = (int) Double.parseDouble(vo.getX());
				} catch (Exception e) {
					// nullpoint
				}

				try {
					info.pointY = (int) Double.parseDouble(vo.getY());
				} catch (Exception e) {
					// nullpoint
				}

				// A point is dropped only when both coordinates equal -1.
				if (info.pointX != -1 || info.pointY != -1) {

					pList.add(info);
				}
			}
		}

		ImageInfo info = new ImageInfo();

		info.imgUrl = jobInfo.getImageUrl();

		int imgHeight = jobInfo.getHeight();
		int imgWidth = jobInfo.getWidth();

		// A zero width or height falls back to 720 by 1000.
		if (imgHeight == 0 || imgWidth == 0) {
			imgWidth = 720;
			imgHeight = 1000;
		}
		info.imgHeight = imgHeight;
		info.imgWidth = imgWidth;

		// Points are drawn only outside the same-product layout; this relies on getCount having
		// set displaySameLayout.
		if (!displaySameLayout) {
			info.pointList = pList;
		}

		mDadianImageView = new DadianImageView(mContext);
		mDadianImageView.setInfo(info);
		mDadianImageView.setListener(mListener);

		return mDadianImageView;
	}

	/**
	 *
	 * @param index
	 *            点的位置
	 * @return listview 的position
	 */
	public int getListViewPosition(final int index) {
		// Any index outside pointPositionList gives -1, including one whose top row has not been
		// built yet.
		if (index < 0 || index + 1 > pointPositionList.size()) {
			return -1;

		} else {
			return pointPositionList.get(index);
		}
	}

}

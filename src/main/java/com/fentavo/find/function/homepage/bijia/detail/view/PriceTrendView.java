/*
 * Builds a price-history chart out of nested layouts: a fixed grid box, price labels to its left,
 * date labels below it, a line layer over the grid and a label for the current price.
 * setPriceHistoryInfo only stores the data. display then sets the grid background and, when the
 * history is non-empty, setPriceTrendChart turns the records plus the current price into label
 * views and a flat array of x,y pixel pairs. setPriceTrendChartColor hands that array to
 * TrendLineView views in a status-dependent color. hide and refresh remove the generated labels
 * and lines, so the next display starts again from the bare grid.
 */
package com.fentavo.find.function.homepage.bijia.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.homepage.bijia.info.PriceHistoryInfo;
import com.fentavo.find.support.common.PxTools;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PriceTrendView extends RelativeLayout {

	private Context mContext = null;
	
	private RelativeLayout lineRelativeLayout = null;

	private RelativeLayout priceRelativeLayout = null;
	
	private RelativeLayout timeRelativeLayout = null;
	
	private RelativeLayout priceHistoryLineRelativeLayout = null;
	
	private TextView nowPriceTextView = null;
	
	private View paneView = null;
	
	private int topMargin = 0;
	
	/**
	 * Chart box size; the grid spacing, the 60-day horizontal scale and the price-to-pixel scale
	 * are all derived from these two values.
	 */
	private int viewWidth = PxTools.px(360);
	private int viewHeight = PxTools.px(240);
	
	/**
	 * Flat x,y pixel pairs for the trend line, filled by setPriceTrendChart and read by
	 * setPriceTrendChartColor; even indices hold x, odd indices hold y.
	 */
	private float[] point = null;
	
	private List<PriceHistoryInfo> mPriceHistoryList = null;
	
	private String nowTime = null;
	
	private float taobaoPrice = 0;
	
	/**
	 * Selects the line and current-price color; only 2, 3 and 4 lead to a line being drawn.
	 */
	private int priceStatus = 0;
	
	public PriceTrendView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}
	
	private void init()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = PxTools.px(120);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.setLayoutParams(lp);
		
		// Vertical grid lines sit at sixths of the width; topMargin keeps quarter-height spacing
		// for the horizontal lines.
		int leftMargin = viewWidth / 6;
		topMargin = viewHeight / 4;
		
		//画横纵坐标点
		{//画框
			lineRelativeLayout = new RelativeLayout(mContext);
			lp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
			lp.topMargin = PxTools.px(6);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lineRelativeLayout.setLayoutParams(lp);
			addView(lineRelativeLayout);
			// The ids 0x14 and 0xa are the anchors for the LEFT_OF, BELOW and RIGHT_OF rules of
			// the other layouts, so they must stay distinct among this view's children.
			lineRelativeLayout.setId(0x14);
		}
		
		{//画字-价格 (总布局）
			priceRelativeLayout = new RelativeLayout(mContext);
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.LEFT_OF, 0x14);
			lp.rightMargin = PxTools.px(10);
			priceRelativeLayout.setLayoutParams(lp);
			this.addView(priceRelativeLayout);
			priceRelativeLayout.setId(0xa);
		}
		
		{//画字-时间(总布局）
			timeRelativeLayout = new RelativeLayout(mContext);
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, 0x14);
			lp.topMargin = PxTools.px(20);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			timeRelativeLayout.setLayoutParams(lp);
			this.addView(timeRelativeLayout);
		}
		
		paneView = new View(mContext);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		paneView.setLayoutParams(lp);
		lineRelativeLayout.addView(paneView);
		
		// Indices 0 to 4 draw five px(2)-wide vertical lines at 1/6 to 5/6 of the width; indices 5
		// to 7 draw three horizontal lines at 1/4, 2/4 and 3/4 of the height.
		for(int i=0;i<8;i++)
		{
			View lineView = new View(mContext);
			if(i<5)
			{
				lp = new RelativeLayout.LayoutParams(PxTools.px(2), RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.leftMargin = (i+1) * leftMargin;
			}
			else
			{
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxTools.px(2));
				lp.topMargin = (i-4) * topMargin;
			}
			
			lineView.setLayoutParams(lp);
			lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
			lineRelativeLayout.addView(lineView);
		}
		
		{//画线
			priceHistoryLineRelativeLayout = new RelativeLayout(mContext);
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Shares the grid's top margin and is anchored right of the price labels, so the line
			// layer overlays the grid box.
			lp.topMargin = PxTools.px(6);
			lp.addRule(RelativeLayout.RIGHT_OF, 0xa);
			priceHistoryLineRelativeLayout.setLayoutParams(lp);
			this.addView(priceHistoryLineRelativeLayout);
		}
		
		{//画当前价格
			nowPriceTextView = new TextView(mContext);
			nowPriceTextView.setIncludeFontPadding(false);
			nowPriceTextView.setSingleLine(true);
			nowPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));//字体大小
			nowPriceTextView.setGravity(Gravity.CENTER);//字体居中
			nowPriceTextView.getPaint().setFakeBoldText(true);//字体加粗
			// Added without position rules; setPriceTrendChartColor later places it right of the
			// grid at the height of the last point.
			this.addView(nowPriceTextView);
		}
	}
	
	/**
	 * Only stores the values and draws nothing until display. The list is kept by reference, so
	 * refresh later clears the caller's own list.
	 */
	public void setPriceHistoryInfo(List<PriceHistoryInfo> mPriceHistoryList,String nowTime,float taobaoPrice,int priceStatus)
	{
		this.mPriceHistoryList = mPriceHistoryList;
		this.nowTime = nowTime;
		this.taobaoPrice = taobaoPrice;
		this.priceStatus = priceStatus;
	}
	
	/**
	 * Requires setPriceHistoryInfo first; with a null or empty history only the grid background is
	 * shown. Calling it again without hide or refresh adds a second set of labels and lines on top
	 * of the first.
	 */
	public void display()
	{
		this.setVisibility(View.VISIBLE);
		
		paneView.setBackgroundResource(R.drawable.price_history_bg);
		
		if(mPriceHistoryList != null && mPriceHistoryList.size()>0)
		{
			setPriceTrendChart(mPriceHistoryList, nowTime,taobaoPrice);// 画折线的
			
			// Must follow setPriceTrendChart, which fills point.
			setPriceTrendChartColor(priceStatus);
		}
	}
	
	public void hide()
	{
		setVisibility(View.GONE);

		if(paneView != null)
		{
			paneView.setBackgroundResource(0);
		}
		
		if(priceHistoryLineRelativeLayout != null)
		{
			priceHistoryLineRelativeLayout.removeAllViews();
		}
		
		if(timeRelativeLayout != null)
		{
			timeRelativeLayout.removeAllViews();
		}
		
		if(priceRelativeLayout != null)
		{
			priceRelativeLayout.removeAllViews();
		}
		
	}
	
	/**
	 * Empties the stored history in place, so a following display shows only the background until
	 * new data is set; unlike hide it keeps visibility and background.
	 */
	public void refresh()
	{
		if(mPriceHistoryList != null && mPriceHistoryList.size() > 0)
		{
			mPriceHistoryList.clear();
		}
		
		if(priceHistoryLineRelativeLayout != null)
		{
			priceHistoryLineRelativeLayout.removeAllViews();
		}
		
		if(timeRelativeLayout != null)
		{
			timeRelativeLayout.removeAllViews();
		}
		
		if(priceRelativeLayout != null)
		{
			priceRelativeLayout.removeAllViews();
		}
		
	}
	
	@SuppressLint("SimpleDateFormat")
	private long changeStringTimeToMillis(String dateTime)
	{
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c.getTimeInMillis();
	}
	
	@SuppressLint("SimpleDateFormat")
	private String changeMillisTimeToString(long dateTime)
	{
		java.sql.Date date=new java.sql.Date(dateTime);
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
		return sdf.format(date);
	}
	
	private void setPriceTrendChart(List<PriceHistoryInfo> mList,String nowTime ,float taobaoPrice)
	{
		// Works on a copy, so appending the current price leaves the caller's list untouched.
		List<PriceHistoryInfo> mPriceHistoryList = new ArrayList<PriceHistoryInfo>();
		mPriceHistoryList.addAll(mList);
		
		PriceHistoryInfo mPriceHistoryInfo = new PriceHistoryInfo();
		mPriceHistoryInfo.time = nowTime;
		mPriceHistoryInfo.price = taobaoPrice;
		mPriceHistoryList.add(mPriceHistoryInfo);
		nowPriceTextView.setText("￥" + taobaoPrice);

		long time = changeStringTimeToMillis(nowTime);//字符串时间转换成毫秒
		// Ten days in milliseconds is 864,000,000, which still fits in int arithmetic before being
		// widened to long.
		long tenDayTime = 1000 * 24 * 60 * 60 * 10;
		String bottomTimeArray[] = new String[7];
		for(int i = 0;i<7;i++)
		{
			// Seven axis dates run from 60 days before nowTime up to nowTime, 10 days apart.
			bottomTimeArray[i] = changeMillisTimeToString(time - (6-i)*tenDayTime);
		}

		// count is at least 2 here, because display only calls this with a non-empty list and one
		// entry was appended.
		int count = mPriceHistoryList.size();
		float[] historyPriceArray = new float[count];//价格
		long[] historyTimeArray = new long[count];//时间
		float[] paiXuPriceArray = new float[count];//冒泡排序后的价格
		for(int i=0;i<count;i++)
		{
			historyPriceArray[i] = mPriceHistoryList.get(i).price;
			historyTimeArray[i] = changeStringTimeToMillis(mPriceHistoryList.get(i).time);
			paiXuPriceArray[i] = mPriceHistoryList.get(i).price;
		}

		//对冒泡排序后的价格数组 从第一个开始比较，如果第一个比小一个大，交换彼此的位置，往后排
		for(int i = 0;i< paiXuPriceArray.length;i++)
		{
			// Takes count squared comparisons; the strict comparison leaves equal prices
			// unswapped.
			for(int n = 0;n< paiXuPriceArray.length;n++)
			{
				if(paiXuPriceArray[n] > paiXuPriceArray[i])
				{
					float temp = paiXuPriceArray[n];
					paiXuPriceArray[n] = paiXuPriceArray[i];
					paiXuPriceArray[i] = temp;
				}
			}
		}
		//排序结束，第一个是最小的，最后一个是最大的

		//纵坐标-平均值
		float differenceValue = getDifferenceValue((paiXuPriceArray[count-1] - paiXuPriceArray[0])/3);

		// The five labels run from one step below the lowest price to three steps above it, and
		// since the step is at least a third of the range, every price stays inside the grid.
		// Example: prices 99 and 120 give a range of 21, 21/3 = 7 rounds to a step of 10, and the
		// labels are 89, 99, 109, 119, 129.
		float[] leftPriceArray = new float[5];
		//纵坐标-价格数组
		for(int i = 0;i<5;i++)
		{
			leftPriceArray[i] = paiXuPriceArray[0] + (i-1)*differenceValue;
		}

		for(int i = 0; i < leftPriceArray.length; i++)
		{

			TextView mTextView = new TextView(mContext);
			// Whole values print as int with negatives clamped to 0, others are rounded to two
			// decimals; reading index 4-i puts the highest label at the top, px(58) apart.
			if(leftPriceArray[4-i] % 1 == 0)
			{
				mTextView.setText(String.valueOf(getUpright((int)leftPriceArray[4-i])));
			}
			else
			{
				mTextView.setText(String.valueOf(getBigDecimal(leftPriceArray[4-i])));
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = PxTools.px(58) * i;
			mTextView.setLayoutParams(lp);
			mTextView.setIncludeFontPadding(false);
			mTextView.setSingleLine(true);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));//字体大小
			mTextView.setGravity(Gravity.CENTER);//字体居中
			mTextView.setTextColor(Color.parseColor("#666666"));
			priceRelativeLayout.addView(mTextView);

		}

		int verticalTimeCount = bottomTimeArray.length;
		for(int i = 0;i < verticalTimeCount;i++)
		{
			TextView mTextView = new TextView(mContext);
			mTextView.setText(bottomTimeArray[i]);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Date labels are spaced px(60) apart, independently of viewWidth.
			lp.leftMargin = PxTools.px(60) * i;
			mTextView.setLayoutParams(lp);
			mTextView.setIncludeFontPadding(false);
			mTextView.setSingleLine(true);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(18));//字体大小
			mTextView.setGravity(Gravity.CENTER);//字体居中
			mTextView.setTextColor(Color.parseColor("#666666"));
			timeRelativeLayout.addView(mTextView);
		}

		//横坐标:时间 起始时间
		long lastTime = time-6*tenDayTime;


		//纵坐标方格的价格, 矩形起始位置坐标;例如1 表示价格从1开始
		float minPrice = leftPriceArray[0];
		//横坐标 时间 -一天对应多少像素
		float horizontalSize = viewWidth/60f;

		//纵坐标 价格 -一元对应多少像素
		float verticalSize = viewHeight/(4*differenceValue);

		long oneDayTime = 1000 * 24 * 60 * 60;

		// One x,y pair per record: x counts days since the axis start at viewWidth/60 px per day,
		// y rises from the bottom at viewHeight/(4*differenceValue) px per price unit above the
		// lowest label.
		point = new float[2*count];

		// The y baseline lies px(2) below the grid and x is capped px(1) inside the right edge.
		// With viewHeight 240, px(2) = 2, step 10 and lowest label 89, verticalSize is 6 and price
		// 99 maps to 242 - 10*6 = 182.
		int heightPrice = viewHeight + PxTools.px(2);
		int widthPrice = viewWidth -  PxTools.px(1);

		int k = 0;
		int j = 0;

		for(int i = 0;i < point.length; i++)
		{

			// The last pair is the appended current price, so its x is pinned to the right edge
			// whatever its date.
			if(i == point.length - 2)
			{
				point[i] = widthPrice;
			}
			else
				if((i-2)%2 == 0) // 时间
				{
					// (i-2)%2 is 0 exactly for even i, including i = 0, so even slots take times
					// through k and odd slots take prices through j. A record 30 days after the
					// axis start lands at 30 * viewWidth/60, half the width; anything at or past
					// viewWidth is capped.
					point[i] = (float)(historyTimeArray[k]-lastTime)/(float)oneDayTime*horizontalSize;
					k++;
					if(point[i] - viewWidth >= 0)
					{
						point[i] = widthPrice;
					}
				}
				else //价格
				{
					// Higher prices give smaller y; results at or below the grid bottom are set to
					// the baseline.
					point[i] = heightPrice - (historyPriceArray[j] - minPrice)*verticalSize;
					j++;
					if(point[i] - viewHeight >= 0)
					{
						point[i] = heightPrice;
					}
				}

		}
	}
	
	private void setPriceTrendChartColor(int colorStatus)
	{
		String color = null;
		
		// Any other status leaves color null, so no line is drawn and the current-price label
		// keeps its unpositioned layout and default text color.
		switch(colorStatus)
		{
			case 2:
				color = "#ea5250";
			break;
			case 3:
				color = "#0cae77";
			break;
			case 4:
				color = "#ff8308";
			break;
		}
		
		if(point != null && color != null)
		{
			TrendLineView mTrendLineView = new TrendLineView(mContext, point, color, false);
			priceHistoryLineRelativeLayout.addView(mTrendLineView);
			
			// Horizontal segment from the left edge to the first point, at the first point's
			// height.
			float[] horizontalPoint = new float[4];
			horizontalPoint[0] = 0;
			horizontalPoint[1] = point[1];
			horizontalPoint[2] = point[0];
			horizontalPoint[3] = point[1];
			TrendLineView mHorizontalTrendLineView = new TrendLineView(mContext, horizontalPoint, color, true);
			priceHistoryLineRelativeLayout.addView(mHorizontalTrendLineView);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.RIGHT_OF, 0x14);
			lp.leftMargin = PxTools.px(5);
			// Aligns the top of the current-price label with the y of the last point, which is the
			// appended current price.
			lp.topMargin = (int) point[point.length-1];
			nowPriceTextView.setLayoutParams(lp);
			nowPriceTextView.setTextColor(Color.parseColor(color));
		}
	}
	//-------------------------------纵坐标-----------------------------------------------
	/**
	 * BigDecimal 保留2位小数 比如 15.667到15.67
	 * @param price
	 */
	private float getBigDecimal(float price)
	{
		// new BigDecimal(float) starts from the float's exact binary value, so a float stored just
		// below a .xx5 boundary rounds down; results below zero become 0.
		BigDecimal  mBigDecimal = new BigDecimal(price).setScale(2,BigDecimal.ROUND_HALF_UP);
		if(mBigDecimal.floatValue() <0)
		{
			return 0;
		}
		return mBigDecimal.floatValue(); 
	}
	
	/**
	 * 负数变成0
	 * @param price int类型
	 */
	private int getUpright(int price)
	{
		if(price <0)
		{
			return 0;
		}
		return price;
	}
	
	/**
	 * 根据perHeightPrice判断相隔对应的纵坐标间距
	 * @param perHeightPrice
	 * @return
	 */
	private float getDifferenceValue(float perHeightPrice)
	{
		// Rounds a third of the price range up along a 0.1, 0.2, 0.5, 1, 2, 5, 10 ... 100000
		// series. From 1 upward the bounds are strict, so an exact series value such as 2 or 50
		// passes through unchanged, as does anything at or above 100000. 0 becomes 0.1, so
		// verticalSize never divides by zero. Example: 7 gives 10.
		if(perHeightPrice == 0)
		{
			perHeightPrice = 0.1f;
		}
		else if(perHeightPrice >0 && perHeightPrice <=0.1)
		{
			perHeightPrice = 0.1f;
		}
		else if(perHeightPrice >0.1 && perHeightPrice <=0.2)
		{
			perHeightPrice = 0.2f;
		}
		else if(perHeightPrice >0.2 && perHeightPrice <=0.5)
		{
			perHeightPrice = 0.5f;
		}
		else if(perHeightPrice >0.5 && perHeightPrice <=1)
		{
			perHeightPrice = 1.0f;
		}
		//-----------------------------------
		else if(1<perHeightPrice && perHeightPrice <2)
		{
			perHeightPrice = 2;
		}
		else if(2<perHeightPrice && perHeightPrice <5)
		{
			perHeightPrice = 5;
		}
		else if(5<perHeightPrice && perHeightPrice <10)
		{
			perHeightPrice = 10;
		}
		//---------------------------------
		else if(10<perHeightPrice && perHeightPrice <20)
		{
			perHeightPrice = 20;
		}
		else if(20<perHeightPrice && perHeightPrice <50)
		{
			perHeightPrice = 50;
		}
		else if(50<perHeightPrice && perHeightPrice <100)
		{
			perHeightPrice = 100;
		}
		//-------------------------------------------
		else if(100<perHeightPrice && perHeightPrice <200)
		{
			perHeightPrice = 200;
		}
		else if(200<perHeightPrice && perHeightPrice <500)
		{
			perHeightPrice = 500;
		}
		//------------------------------------------------
		else if(500<perHeightPrice && perHeightPrice <1000)
		{
			perHeightPrice = 1000;
		}
		else if(1000<perHeightPrice && perHeightPrice <2000)
		{
			perHeightPrice = 2000;
		}
		//-------------------------------------------------
		else if(2000<perHeightPrice && perHeightPrice <5000)
		{
			perHeightPrice = 5000;
		}
		else if(5000<perHeightPrice && perHeightPrice <10000)
		{
			perHeightPrice = 10000;
		}
		//-----------------
		else if(10000<perHeightPrice && perHeightPrice <20000)
		{
			perHeightPrice = 20000;
		}
		else if(20000<perHeightPrice && perHeightPrice <50000)
		{
			perHeightPrice = 50000;
		}
		//--------------------------------------------------
		else if(50000<perHeightPrice && perHeightPrice <100000)
		{
			perHeightPrice = 100000;
		}

		return perHeightPrice;

	}
	
	public void destroy()
	{	
		// Drops the context and every child view, including the grid built in init; later chart
		// building depends on both.
		mContext = null;
		
		removeAllViews();
		
		if(paneView != null)
		{
			paneView.setBackgroundResource(0);
		}
	}
	
}

/*
 * A full-screen dimmed overlay that centres a two-row list and reports which row was picked. The
 * constructor builds the backdrop, the list and a ButtonAdapter that holds the two row views. A
 * tap on a row restyles it and posts a 200 ms delayed message to mHandler, which then hides the
 * overlay and calls the matching Listener method. A tap on the dim backdrop only hides the
 * overlay. display and hide share the mDisplaying flag, which makes each of them a no-op when
 * called twice in a row.
 */
package com.fentavo.find.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public class DeleteButton extends RelativeLayout
	implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Both callbacks run after the overlay has been hidden; tapping the backdrop calls neither.
	 */
	public interface Listener{
		public void onDeleteConfirmed();
		public void onCancelConfirmed();
	}
	
	/**
	 * Pixel size of the centred list, scaled by changePixels from 490 by 220; also used to work
	 * out its margins.
	 */
	private int mListWidth = 0;
	private int mListHeight = 0;
	
	private ListView mListView = null;
	private Context mContext = null;
	private Listener mListener = null;
	private ButtonAdapter mAdapter = null;
	/**
	 * An opaque tag kept for callers; nothing in this class reads it.
	 */
	private int mType = 0;
	/**
	 * Mirrors the top row's text so getTopButtonText can return it without reading the view; the
	 * default matches the row's initial text.
	 */
	private String mValue = "删除";
	private boolean mDisplaying = false;
	
	/**
	 * Serves a fixed pair of rows whose views are built once and returned for their position,
	 * ignoring convertView, so recycling never swaps them.
	 */
	public class ButtonAdapter extends TTSBaseAdapter{

		private LinkedList<TextView> mList = null;
		
		public ButtonAdapter(){
			mList = new LinkedList<TextView>();
			
			TextView text = new TextView(mContext);
			// Both rows share this LayoutParams instance, each row being 110 scaled pixels tall.
			ListView.LayoutParams text_lp = new ListView.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(110));
			text.setLayoutParams(text_lp);
			text.setIncludeFontPadding(false);
			text.setTextColor(Color.parseColor("#333333"));
			text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			text.setText("删除");
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(36));
			text.setPadding(SystemTools.getInstance().changePixels(28), 0, 0, 0);
			
			text.setBackgroundResource(R.drawable.drawable_custome_row_shape_top);
			mList.add(text);
			
			TextView cancelText = new TextView(mContext);
			cancelText.setLayoutParams(text_lp);
			cancelText.setIncludeFontPadding(false);
			cancelText.setTextColor(Color.parseColor("#333333"));
			cancelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			cancelText.setText("取消");
			cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(36));
			cancelText.setPadding(SystemTools.getInstance().changePixels(28), 0,  0, 0);
			
			cancelText.setBackgroundResource(R.drawable.drawable_custome_row_shape_bottom);
			mList.add(cancelText);
			
			
		}
		
		/**
		 * After clearing, getItem returns null because the list is empty.
		 */
		public void destroy(){
			mList.clear();
		}
		
		public void setTopButtonValue(String value){
			TextView text = mList.get(0);
			text.setText(value);
		}
		
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return (mList.size() == 0) ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Overload without convertView, used by the click and message handlers to restyle a row in
		 * place.
		 */
		public View getView(int position){
			return mList.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Positions other than 0 and 1 yield null, but getCount limits the ListView to those
			// two.
			if(0 == position)
			{
				return mList.get(0);
			}
			else if(1 == position)
			{
				return mList.get(1);
			}
			else
			{
				return null;
			}
		}

	}
	
	public DeleteButton(Context context){
		super(context);
		mContext = context;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		// Alpha 150 of 255 gives a partly see-through black backdrop behind the list.
		this.setBackgroundColor(Color.argb(150, 0, 0, 0));
		// Backdrop taps close the overlay without telling the listener.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		mListWidth = SystemTools.getInstance().changePixels(490);
		mListHeight = SystemTools.getInstance().changePixels(220);
		
		mListView = new ListView(context);
		RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(mListWidth, mListHeight);
		// Centres the list, e.g. a 1080 px screen and a 490 px list give a left margin of (1080 -
		// 490) / 2 = 295.
		list_lp.leftMargin = (SystemTools.getInstance().getScreenWidth() - mListWidth) / 2;
		list_lp.topMargin = (SystemTools.getInstance().getDisplayHeight() - mListHeight) / 2;
		mListView.setLayoutParams(list_lp);
		this.addView(mListView);
		
		mListView.setVerticalScrollBarEnabled(false);				 // 隐藏ListView垂直滚动条     
		mListView.setOnItemClickListener(this);         // 设置ListView单击项监听器
		mListView.setOnItemSelectedListener(this);
		// A transparent selector stops the ListView from drawing its own press highlight over the
		// row shapes.
		Drawable selector = new ColorDrawable(Color.TRANSPARENT);
		mListView.setSelector(selector);
		mAdapter = new ButtonAdapter();
		mListView.setAdapter(mAdapter);
		
		// Keeps touches on the overlay from reaching views underneath.
		this.setClickable(true);
	}
	
	public void setListener(Listener listener){
		mListener = listener;
	}
	
	/**
	 * hide runs first, while the overlay can still reach its parent. Pending messages are removed
	 * so a delayed row tap cannot reach the listener after teardown.
	 */
	public void destroy(){
		this.hide();
		this.removeAllViews();
		mListener = null;
		mContext = null;
		mAdapter.destroy();
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
	}
	
	public void setType(int type){ mType = type; }
	
	public int getType(){ return mType; }
	
	/**
	 * Updates both the cached text and the top row's TextView so they stay in step.
	 */
	public void setTopButtonText(String value){
		mValue = value;
		mAdapter.setTopButtonValue(value);
	}
	
	public String getTopButtonText(){
		return mValue;
	}
	
	public boolean isDisplaying(){ return mDisplaying; };
	
	/**
	 * If the overlay is not yet attached, parent must be non-null. If the overlay is already
	 * attached elsewhere, only the flag changes.
	 */
	public void display(ViewGroup parent){
		if(mDisplaying){ return; }
		
		mDisplaying = true;
		if(null == this.getParent()){
			parent.addView(this);
		}
	}
	
	/**
	 * Detaches from whatever parent currently holds the view, not necessarily the one passed to
	 * display.
	 */
	public void hide(){
		
		if(false == mDisplaying)
		{
			return;
		}
		
		mDisplaying = false;
		ViewGroup parent = (ViewGroup)this.getParent();
		if(null != parent){
			parent.removeView(this);
		}
	}

	/**
	 * Resets the row's shape background, then defers the callback by 200 ms. Only row 0 checks for
	 * a pending message, so repeated taps on it within that window yield one callback.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(0 == position)
		{
			mAdapter.getView(0).setBackgroundResource(R.drawable.drawable_custome_row_shape_top);
			mAdapter.notifyDataSetChanged();
			if(!mHandler.hasMessages(0)){ mHandler.sendEmptyMessageDelayed(0, 200); }
		}
		else if(1 == position)
		{
			mAdapter.getView(1).setBackgroundResource(R.drawable.drawable_custome_row_shape_bottom);
			mAdapter.notifyDataSetChanged();
			mHandler.sendEmptyMessageDelayed(1, 200);
		}
	}
	
	/**
	 * Selection via focus or keys reports at once, without the 200 ms delay used for taps.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(0 == position)
		{
			this.hide();
			if(null != mListener){ mListener.onDeleteConfirmed(); }
		}
		else if(1 == position)
		{
			this.hide();
			if(null != mListener){ mListener.onCancelConfirmed(); }
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Message 0 means the top row; any other value is treated as the bottom row. Hiding precedes
	 * the callback so a listener may call display again.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(0 == what)
			{
				DeleteButton.this.hide();
				if(null != mListener){ mListener.onDeleteConfirmed(); }
				mAdapter.getView(0).setBackgroundResource(R.drawable.drawable_custome_row_shape_top);
			}

			else
			{
				DeleteButton.this.hide();
				if(null != mListener){ mListener.onCancelConfirmed(); }
				mAdapter.getView(1).setBackgroundResource(R.drawable.drawable_custome_row_shape_bottom);
			}
		}
		
	};

}

/*
 * Shows a full-screen dimmed overlay with a small centred two-row list, used as a delete
 * confirmation. display adds the overlay to a parent once. Tapping the dark area or either row
 * removes it, and only the first row notifies the Callback, through onDeleteConfirmed. The inner
 * ButtonAdapter owns the two prebuilt row views, and setTopButtonText can replace the first row's
 * label. destroy detaches the overlay and drops both the listener and the adapter.
 */
package com.fentavo.find.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;
import com.fentavo.find.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public class CollectButton extends RelativeLayout implements AdapterView.OnItemClickListener {
	private int mListWidth = 0;
	private int mListHeight = 0;
	private ListView mListView = null;
	private Context mContext = null;
	
	private Callback mListener = null;

	private ButtonAdapter mAdapter = null;

	public CollectButton(Context context) {
		super(context);
		
		mContext = context;

		// MATCH_PARENT in both directions lets the overlay cover its parent and catch taps outside
		// the list.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);

		// Semi-transparent black: an alpha of 0x96 is 150 out of 255.
		this.setBackgroundColor(Color.argb(0x96, 0x00, 0x00, 0x00));
		// Taps on the dimmed area dismiss the overlay; taps on list rows go to onItemClick
		// instead.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		mListWidth = SystemTools.getInstance().changePixels(490);
		// The height is 220 in the same units as the two rows, which are changePixels(110) each.
		mListHeight = SystemTools.getInstance().changePixels(220);

		mListView = new ListView(context);
		LayoutParams list_lp = new LayoutParams(mListWidth, mListHeight);
		// These margins centre the list. For example, a converted width of 490 on a screen 1080
		// wide gives a left margin of (1080 - 490) / 2 = 295.
		list_lp.leftMargin = (SystemTools.getInstance().getScreenWidth() - mListWidth) / 2;
		list_lp.topMargin = (SystemTools.getInstance().getDisplayHeight() - mListHeight) / 2;
		mListView.setLayoutParams(list_lp);
		this.addView(mListView);
		mListView.setVerticalScrollBarEnabled(false);	//关闭滚动条
		mListView.setOnItemClickListener(this);

		// Rows are drawn white; the selected or pressed row shows this light grey selector.
		final Drawable selector = new ColorDrawable(Color.parseColor("#ececec"));
		mListView.setSelector(selector);
		
		mAdapter = new ButtonAdapter();
		mListView.setAdapter(mAdapter);
		
		setClickable(true);
	}
	
	public void setListener(Callback listener) {
		mListener = listener;
	}
	
	/**
	 * After this call mAdapter is null, while the ListView still holds the adapter, whose row list
	 * is now empty.
	 */
	public void destroy() {
		hide();
		mListener = null;
		mAdapter.destroy();
		mAdapter = null;
	}
	
	public void setTopButtonText(String value) {
		mAdapter.setTopButtonValue(value);
	}
	
	/**
	 * The view is added only when it has no parent, so repeated calls never add it twice; if it is
	 * already attached elsewhere, parent is ignored.
	 */
	public void display(ViewGroup parent) {
		if (this.getParent() == null) {
			parent.addView(this);
		}
	}
	
	/**
	 * Does nothing when the overlay is not attached, so destroy and each click path can call it
	 * whatever the current state.
	 */
	public void hide() {
		ViewGroup parent = (ViewGroup) this.getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	/**
	 * Holds two TextViews that are built once and returned directly by getView, so convertView is
	 * never used and the same view objects are shown on every layout pass.
	 */
	public class ButtonAdapter extends TTSBaseAdapter {
		private LinkedList<TextView> mList = null;
		
		public ButtonAdapter() {
			mList = new LinkedList<TextView>();
			
			TextView text = new TextView(mContext);
			// Both rows share this one LayoutParams, which is changePixels(110) tall.
			AbsListView.LayoutParams text_lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					SystemTools.getInstance().changePixels(110));
			text.setLayoutParams(text_lp);
			text.setIncludeFontPadding(false);
			text.setTextColor(Color.parseColor("#333333"));
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			text.setText("删除");
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SystemTools.getInstance().changePixels(36));
			text.setPadding(SystemTools.getInstance().changePixels(28), 0, 0, 0);
			text.setBackgroundColor(Color.WHITE);
			mList.add(text);
			
			TextView text1 = new TextView(mContext);
			text1.setLayoutParams(text_lp);
			text1.setIncludeFontPadding(false);
			text1.setTextColor(Color.parseColor("#333333"));
			text1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			text1.setText("取消");
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SystemTools.getInstance().changePixels(36));
			text1.setPadding(SystemTools.getInstance().changePixels(28), 0, 0, 0);
			text1.setBackgroundColor(Color.WHITE);
			mList.add(text1);
		}
		
		public void destroy() {
			mList.clear();
		}
		
		/**
		 * Only the label changes; a tap on this row still reports onDeleteConfirmed, whatever the
		 * text says.
		 */
		public void setTopButtonValue(String value) {
			TextView text = mList.get(0);
			text.setText(value);
		}

		@Override
		public int getCount() {
			// Fixed at two, matching the rows built in the constructor; getView and onItemClick
			// handle only positions 0 and 1.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return mList.size() == 0 ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return mList.get(0);
			} else if (position == 1) {
				return mList.get(1);
			} else {
				return null;
			}
		}
	}
	
	public interface Callback {
		public void onDeleteConfirmed();
		public void onCancelConfirmed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// hide runs before the callback, so the listener sees the overlay already removed. Row 1
		// only dismisses and does not call the Callback.
		if (position == 0) {
			hide();
			if (mListener != null) {
				mListener.onDeleteConfirmed();
			}
		} else if (position == 1) {
			// 点取消按钮时只关闭
			hide();
		}
	}
}

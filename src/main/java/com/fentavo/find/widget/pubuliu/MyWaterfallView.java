/*
 * A scroll view that holds a 60-tile image grid and loads images only for tiles near the visible
 * area. The constructor fills the URL list, builds the tiles in one RelativeLayout, and starts a
 * Handler loop. Every 300 ms that loop rebuilds the viewport from the scroll offset, shows the
 * tiles that overlap it and hides the rest. destroy must be called to stop the loop and release
 * every tile's image.
 */
package com.fentavo.find.widget.pubuliu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentavo.find.support.system.SystemTools;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class MyWaterfallView extends ScrollView {
	private Context mContext = null;

	private MyWaterfallViewPort mViewPort = null;

	private RelativeLayout mBaseLayout = null;

	/**
	 * Tiles in index order; each polling pass walks all of them.
	 */
	private LinkedList<MyWaterfallImageView> mImageViewList = null;

	private ArrayList<String> mUrlList = null;

	/**
	 * Checked by the handler so no pass runs once destroy has started, even if a message is still
	 * delivered.
	 */
	private boolean mDestroyed = false;

	/**
	 * Delay in milliseconds between polling passes.
	 */
	private int mTimeInterval = 300;

	/**
	 * Message 0 drives the polling loop. displayImage posts the next message on every path, so the
	 * loop keeps running until destroy removes pending messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 0) {
				if (!mDestroyed)
					displayImage();
			}
		}

	};

	/**
	 * Starts at a value that differs from scroll position 0, so the first pass after layout at the
	 * top is not skipped as unchanged.
	 */
	private int mLastScrollY = -1000;

	public MyWaterfallView(Context context) {
		super(context);
		mContext = context;
		mDestroyed = false;

		mBaseLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams base_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mBaseLayout.setLayoutParams(base_lp);
		// A ScrollView hosts a single direct child, so every tile goes into mBaseLayout, whose
		// wrapped height sets the scroll range.
		this.addView(mBaseLayout);

		mImageViewList = new LinkedList<MyWaterfallImageView>();
		mUrlList = new ArrayList<String>();
		mViewPort = new MyWaterfallViewPort();

		// The URLs must exist first, since each tile reads mUrlList by its index.
		updateUrlList();
		updateImageInfoList();

		// Before layout the height is still 0, so this call only schedules another check.
		displayImage();
		mHandler.sendEmptyMessageDelayed(0, mTimeInterval);
	}

	public void destroy() {
		mDestroyed = true;
		mContext = null;
		// Views are detached and pending messages dropped before the tiles are destroyed, so no
		// pass can run on a half-cleared list.
		this.removeAllViews();
		mBaseLayout.removeAllViews();

		mHandler.removeMessages(0);

		for (MyWaterfallImageView imageView:mImageViewList) {
			imageView.destroy();
		}
		mImageViewList.clear();
		mUrlList.clear();
	}

	public void displayImage() {
		// Skipping an unchanged position avoids rescanning all tiles every tick. Before the first
		// layout every tile sits at 0 with no height, so the pass waits for it.
		if (this.getScrollY() == mLastScrollY || this.getHeight() == 0) {
			mHandler.sendEmptyMessageDelayed(0, mTimeInterval);
			return;
		}

		mLastScrollY = this.getScrollY();

		// Only mTop and mBottom are read by the tiles; x and width set the horizontal bounds,
		// which the visibility test ignores.
		setViewPort(0, mLastScrollY, SystemTools.getInstance().getScreenWidth(), SystemTools.getInstance().getDisplayHeight());

		for (MyWaterfallImageView imageView : mImageViewList) {
			// Each tile switches only on a state change, so a tile that stays in range does not
			// restart its load on every pass.
			if (imageView.isInTheViewPort(mViewPort)) {
				if (!imageView.isDisplaying())
					imageView.displayImage();
			} else {
				if (imageView.isDisplaying())
					imageView.hideImage();
			}
		}
		mHandler.sendEmptyMessageDelayed(0, mTimeInterval);
	}

	// the viewport reaches half a screen above and below the visible area
	public void setViewPort(int x, int y, int width, int height) {
		mViewPort.mLeft = x;
		// For example, y = 1000 and height = 1600 give mTop = 200 and mBottom = 3400.
		mViewPort.mTop = y - height / 2;
		mViewPort.mBottom = y + height * 3 / 2;
		mViewPort.mRight = x + width;
	}

	public void updateImageInfoList() {
		// Builds tiles 0 to 59, so mUrlList needs at least 60 entries or get throws. setUrl and
		// setIndex run before addView so each tile joins with its size, margins and BELOW rule
		// already set. displayImage then starts every load at once, and the first pass after
		// layout hides the tiles outside the port.
		for (int i = 0; i < 60; ++i) {
			MyWaterfallImageView imageView = new MyWaterfallImageView(mContext);
			imageView.setUrl(mUrlList.get(i));
			imageView.setIndex(i);
			mBaseLayout.addView(imageView);
			imageView.displayImage();

			mImageViewList.add(imageView);
		}
	}

	/**
	 * Each call appends the fixed list again rather than replacing it; the constructor calls it
	 * once.
	 */
	public void updateUrlList() {
		mUrlList.add("http://img03.photos.example/size/image7/M08/0E/B0/wKgDt1NeDEcIAAAAAAJHtTzWW2kAAXIsgN4YNEAAkfN477.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M0B/05/2A/wKgDtlM7zWIIAAAAAAQI_Blrq7MAAIQYQBdSLcABAkU404.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M0B/05/2A/wKgDt1M7zTYIAAAAAARS2eKlmbgAAIQXAIRokUABFLx671.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M01/05/2A/wKgDt1M7zJwIAAAAAAVFW3iWa5IAAIQRwLJaXAABUVz342.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M01/05/2A/wKgDt1M7zJwIAAAAAAVFW3iWa5IAAIQRwLJaXAABUVz342.jpg");
		mUrlList.add("http://img.photos.example/size/image6/M00/0B/D5/wKgDtVMe1PgIAAAAAAUDBKiS-WwAAchlwN99MgABQMc130.jpg");
		mUrlList.add("http://img01.photos.example/size/image6/M08/0C/1E/wKgDtVMhfvoIAAAAAALlyMYNxZcAAc-BQNAgokAAuXg768.jpg");
		mUrlList.add("http://img02.photos.example/size/image6/M09/0C/1E/wKgDtVMhfrUIAAAAAAIduPTr8ZEAAc-AgAWpfAAAh3Q617.jpg");
		mUrlList.add("http://img02.photos.example/size/image6/M06/05/FF/wKgDtVMhfskIAAAAAAHRt698nvgAAacaQD3cRMAAdHP487.jpg");
		mUrlList.add("http://img01.photos.example/size/image6/M0B/0B/B1/wKgDtVMhfxQIAAAAAAKkLQWamhEAAcTmAGVRs8AAqRF498.jpg");
		mUrlList.add("http://img02.photos.example/size/image6/M0B/0A/0C/wKgDtFMhfywIAAAAAAK_JSxNvdkAAPtFwCQ6RcAAr89295.jpg");
		mUrlList.add("http://img03.photos.example/size/image6/M0B/06/10/wKgDtFMT91kIAAAAAAXjHAK2T3EAAajFAM4_1UABeM0474.jpg");
		mUrlList.add("http://img03.photos.example/size/image6/M07/03/75/wKgDtFL8dtQIAAAAAAPLAs0X2NgAAWeXADHXDYAA8sa234.jpg");
		mUrlList.add("http://img03.photos.example/size/image6/M07/03/62/wKgDtVL7KgkIAAAAAAQDBwH9JD0AAWW4AGH1A8ABAMf001.jpg");
		mUrlList.add("http://img03.photos.example/size/image6/M0B/02/61/wKgDtFL7Kc8IAAAAAAP9DWFFPLIAAUypgFPVtsAA_0l575.jpg");
		mUrlList.add("http://img02.photos.example/size/image6/M09/03/62/wKgDtVL7KZUIAAAAAAOU73kfdQwAAWW3gPX-FsAA5UH866.jpg");
		mUrlList.add("http://img03.photos.example/size/image6/M09/03/62/wKgDtVL7KRAIAAAAAAPLR4-6-_gAAWW3gIbY-4AA8tf829.jpg");
		mUrlList.add("http://img01.photos.example/size/image6/M03/02/6A/wKgDtFL12tUIAAAAAAEvjbrQlcQAAU17AGy52YAAS-l519.jpg");
		mUrlList.add("http://img.photos.example/size/image6/M0A/02/60/wKgDtVLcf8YIAAAAAASGcxfRG-IAAUyAAMKC0sABIaL125.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M09/12/DC/wKgDtlN5qKAIAAAAAAYd9VKDUlsAAdqBAOm5nkABh4N817.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0A/12/DD/wKgDt1N5qUUIAAAAAARieGWZqjUAAdqFAKK3TcABGKQ684.jpg");
		mUrlList.add("http://img02.photos.example/size/image5/M0B/04/59/CgAARFOVdEcIAAAAAAPJCosdlhQAAS5cAFFzV4AA8ki762.jpg");
		mUrlList.add("http://img03.photos.example/size/image5/M07/03/CC/CgAARVOVdF0IAAAAAASl6QS5eqAAASCRQE0pq0ABKYB227.jpg");
		mUrlList.add("http://img01.photos.example/size/image6/M00/03/03/wKgDtVOVdG4IAAAAAAQdiL7fP4EAAEtiQKYvbsABB2g520.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0A/15/D8/wKgDtlOVdIYIAAAAAAOLuUn3w98AAiUYAE0ESAAA4vR793.jpg");
		mUrlList.add("http://img03.photos.example/size/image4/M03/08/A6/CgAAQ1OVdJwIAAAAAAPbf8Sqb8QAANhEwBxD4MAA9uX576.jpg");
		mUrlList.add("http://img03.photos.example/size/image4/M0C/02/2A/CgAAQ1OVdOMIAAAAAAQNOXQbhW8AADYlQE-Bd4ABA1R480.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M0C/12/DD/wKgDt1N5qTsIAAAAAASn6Dlv77wAAdqEQMGxSYABKgA300.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0C/12/DD/wKgDt1N5qSMIAAAAAAbiZ3LnV-gAAdqDwPL1vIABuJ_748.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M02/12/9A/wKgDtlN1zO8IAAAAAAH63zItK0gAAdP6gBmC1kAAfr3007.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M06/0F/8F/wKgDt1NlvKMIAAAAAAPHs9F2_uUAAYfyAIkT0oAA8fL471.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M02/11/4D/wKgDt1Ns1dUIAAAAAAIa4IR-JdAAAbN0QP5Rk0AAhr4575.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M07/11/4D/wKgDt1Ns1k0IAAAAAAIki1wg_wcAAbN2AGUDEUAAiSj907.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M0A/0D/1D/wKgDt1NYpZMIAAAAAAM_LUsza78AAUrUgIYiEoAAz9F113.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M02/0E/B0/wKgDt1NeDLMIAAAAAAbbCLOYJfIAAXIvAL5W74ABtsg339.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M04/0E/B0/wKgDtlNeDKYIAAAAAAQqUZmmaMIAAXIugESukIABCpp196.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M04/0E/B0/wKgDtlNeDIkIAAAAAAWc6y9z79wAAXIuAKT8roABZ0D677.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M01/0E/B0/wKgDt1NeDGgIAAAAAAWnp9usqfIAAXItQNFf_sABae_127.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M04/0E/B0/wKgDtlNeDHcIAAAAAAbYFJa11lgAAXItwBKOQoABtgs756.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M08/0E/B0/wKgDt1NeDEcIAAAAAAJHtTzWW2kAAXIsgN4YNEAAkfN477.jpg");
		mUrlList.add("http://img.photos.example/size/image6/M06/05/B1/wKgDtVMhejgIAAAAAAI2Ufzga28AAZ95AHyBzwAAjZp897.jpg");
		mUrlList.add("http://img.photos.example/size/image6/M00/0B/90/wKgDtVMheqwIAAAAAAJYMhaOJfUAAcGiQPfRwcAAlhK443.jpg");
		mUrlList.add("http://img03.photos.example/size/image6/M04/06/67/wKgDtFMhemgIAAAAAAJlc82kCfgAAbE6gNwx24AAmWL546.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M00/15/7E/wKgDt1ONMsAIAAAAAAOeQHY8WuoAAhxIQI1erYAA55Y110.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0B/12/18/wKgDt1Nxs4kIAAAAAAHgapuuM_EAAcdMgI0n9YAAeCC936.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M01/12/18/wKgDtlNxsvMIAAAAAAJcmQEECO4AAcdKQMp_TcAAlyx080.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M09/12/18/wKgDtlNxsrIIAAAAAAGXXwjNfs0AAcdJgNrdkgAAZd3375.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M0C/12/18/wKgDt1NxssEIAAAAAAJOVwJL_xEAAcdJQOpygQAAk5v513.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M09/12/17/wKgDtlNxsTEIAAAAAAFy8R2a2VQAAcdCwF5X6UAAXMJ886.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0B/12/17/wKgDt1NxrTkIAAAAAAHuuYiVBLoAAccyAGbL4QAAe7R966.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M06/11/B9/wKgDtlNvi_gIAAAAAAE665FYanMAAb4IQEWq14AATsD023.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M0C/11/B9/wKgDtlNvjBoIAAAAAADFTVuc2WMAAb4JAN4mx0AAMVl541.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0C/11/B9/wKgDtlNvjAYIAAAAAAIKq5-sJ0gAAb4IwFnS64AAgrD969.jpg");
		mUrlList.add("http://img02.photos.example/size/image7/M0A/11/B9/wKgDt1NvjGkIAAAAAAFRLTsUyE0AAb4KgHBrYkAAVFF727.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M07/11/B9/wKgDt1NvjJoIAAAAAAE6gK4FwqcAAb4LQKiOOkAATqY264.jpg");
		mUrlList.add("http://img01.photos.example/size/image7/M08/11/B9/wKgDtlNvjFUIAAAAAAHgd-NuruAAAb4JgLsDSEAAeCP463.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M0C/10/54/wKgDtlNoSmQIAAAAAAEvYg8Pr1wAAZsngA576sAAS96401.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M0C/10/54/wKgDtlNoSvIIAAAAAAGtvuOFJxkAAZsngCIyh0AAa3W939.jpg");
		mUrlList.add("http://img.photos.example/size/image7/M0C/10/54/wKgDt1NoSwIIAAAAAAIEKmT5AIIAAZsngCZZk8AAgRC623.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M0C/10/54/wKgDtlNoS5MIAAAAAAEpDx5YyMwAAZsngDf8K8AASkn206.jpg");
		mUrlList.add("http://img03.photos.example/size/image7/M0C/10/54/wKgDtlNoS_AIAAAAAAKY2kwvNGQAAZsngFBn6cAApjy317.jpg");
	}
}

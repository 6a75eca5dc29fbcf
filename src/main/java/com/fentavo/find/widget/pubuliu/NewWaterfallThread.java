/*
 * Runs one shared background looper that polls every registered waterfall view about every 100 ms
 * while any are registered. addView and removeView change the registry under its lock and restart
 * the timer. Each tick copies the registry, calls onHandleCallback on every copied view on this
 * thread, and schedules the next tick.
 */
package com.fentavo.find.widget.pubuliu;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class NewWaterfallThread extends HandlerThread {

	public static NewWaterfallThread mInstance = null;

	public static NewWaterfallThread getInstance() {
		if (mInstance == null) {
			// The instance is created lazily, and its thread starts in the constructor.
			mInstance = new NewWaterfallThread("Waterfall Thread");
		}
		return mInstance;
	}

	private MyHandler mHandler = null;
	private LinkedList<NewWaterfallView> mViewList = null;

	public NewWaterfallThread(String name) {
		super(name);
		// start must come before getLooper, which waits for the started thread to create its
		// looper.
		start();
		mViewList = new LinkedList<NewWaterfallView>();
		mHandler = new MyHandler(getLooper(), this);
	}

	/**
	 * Clears the registry, drops pending ticks and ends the looper; later ticks are not handled
	 * after the quit.
	 */
	public void destroy() {
		synchronized (mViewList) {
			mViewList.clear();
		}
		mHandler.stop();
		getLooper().quit();
	}

	public void addView(NewWaterfallView v) {
		synchronized (mViewList) {
			// A view already registered is ignored, so its timer is not reset.
			if (mViewList.contains(v) == false) {
				mViewList.add(v);
				startTimer();
			}
		}
	}

	public void removeView(NewWaterfallView v) {
		synchronized (mViewList) {
			if (mViewList.contains(v)) {
				mViewList.remove(v);
				startTimer();
			}
		}
	}

	/**
	 * Drops any pending tick before scheduling a new one 100 ms out, so each add or remove
	 * restarts the delay. An empty registry leaves no tick scheduled.
	 */
	private void startTimer() {
		mHandler.stop();
		if (mViewList.isEmpty() == false) {
			mHandler.start();
		}
	}

	private static class MyHandler extends Handler {
		public static final int REFRESH_MESSAGE = 0;
		private NewWaterfallThread mThread = null;

		public MyHandler(Looper looper, NewWaterfallThread thread) {
			super(looper);
			mThread = thread;
		}

		public void stop() {
			removeMessages(REFRESH_MESSAGE);
		}

		public void start() {
			sendEmptyMessageDelayed(REFRESH_MESSAGE, 100);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH_MESSAGE:

				LinkedList<NewWaterfallView> views;
				synchronized (mThread.mViewList) {
					// The copy lets the callbacks run outside the lock while other threads add or
					// remove views.
					views = new LinkedList<NewWaterfallView>(mThread.mViewList);
					if (views.isEmpty()) {
						stop();
					}
				}
				if (views.isEmpty() == false) {
					for (NewWaterfallView view : views) {
						view.onHandleCallback();
					}

					// Reschedules only when views were present, so polling stops once the registry
					// empties.
					start();
				}
				break;

			default:
				break;
			}
		}
	}
}

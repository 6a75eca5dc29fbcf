/*
 * Runs statistics storage and upload on one background HandlerThread, off the caller's thread.
 * Callers only post records. A repeating GET message, first posted at construction and re-posted
 * every 20 seconds, loads a batch and posts SEND to upload it; on success SEND posts DELETE to
 * drop the uploaded rows. The flags and the pending batch are touched only inside handleMessage,
 * so the single looper thread orders every step, and a batch that fails to upload stays pending
 * for a later GET.
 */
package com.fentavo.find.support.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;

import com.fentavo.find.support.log.FindLog;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsInternalOperations {

	private StatisticsDatabase mDatabase = null;
	private HandlerThread mDatabaseThread = null;
	private ThreadHandler mDatabaseHandler = null;
	/**
	 * True from the moment a SEND is queued until its upload finishes; while true, GET does not
	 * start another batch.
	 */
	private boolean mSendingToNetwork = false;
	/**
	 * True between a successful upload and the DELETE that removes those rows, so GET neither
	 * reloads nor resends them.
	 */
	private boolean mWaitingToDelete = false;
	/**
	 * The batch in flight, keyed by row id; null when nothing is pending.
	 */
	private LongSparseArray<String> mWaitingToSendMessage = null;

	private class ThreadHandler extends Handler {

		public static final int ADD_RECORD = 0;
		public static final int GET_RECORD = 1;
		public static final int DELETE_RECORD = 2;
		public static final int SEND_RECORDS = 3;

		private final int CHECK_INTERVAL = 20000;

		public ThreadHandler(Looper looper) {
			super(looper);
		}

		public synchronized void sendAddMessage(Object obj) {
			Message msg = this.obtainMessage(ADD_RECORD);
			if (obj != null) {
				msg.obj = obj;
			}

			this.sendMessage(msg);
		}

		public synchronized void sendGetMessage() {
			// Dropping any queued GET before posting keeps a single timer running, however often
			// this is called.
			this.removeMessages(GET_RECORD);
			this.sendEmptyMessageDelayed(GET_RECORD, CHECK_INTERVAL);
		}

		public synchronized void sendDeleteMessage() {
			this.removeMessages(DELETE_RECORD);
			this.sendEmptyMessage(DELETE_RECORD);
		}

		public synchronized void sendMessageToServer() {
			this.removeMessages(SEND_RECORDS);
			this.sendEmptyMessage(SEND_RECORDS);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_RECORD: {
				boolean insertSta = mDatabase.insertStatisticsValue((String) msg.obj);
				FindLog.print("statisticsDC", "DB: insert record " + insertSta);
				break;
			}

			case GET_RECORD: {
				if (!mSendingToNetwork && !mWaitingToDelete) {
					// A batch is loaded only when none is pending, so a failed batch is retried
					// rather than replaced by newer rows.
					if (null == mWaitingToSendMessage) {
						mWaitingToSendMessage = mDatabase.getStatisticsValue();
						FindLog.print("statisticsDC", "DB: get record count=" + mWaitingToSendMessage.size() );
						if (null != mWaitingToSendMessage
								&& mWaitingToSendMessage.size() == 0) {
							mWaitingToSendMessage = null;
						}
					}

					if (null != mWaitingToSendMessage) {
						sendMessageToServer();
						// Setting the flag after posting still works because SEND cannot run until
						// this message returns on the same thread.
						mSendingToNetwork = true;
					}

				}
				sendGetMessage();
				break;
			}

			case DELETE_RECORD: {
				if (mWaitingToDelete) {
					// Deletes exactly the keys of the uploaded batch, so records added during the
					// upload remain in the table.
					boolean delRecord = mDatabase
							.deleteStatiticsValues(mWaitingToSendMessage);
					mWaitingToSendMessage = null;
					mWaitingToDelete = false;
					FindLog.print("statisticsDC", "DB: delete record " + delRecord);
				}

				break;
			}

			case SEND_RECORDS: {
				FindLog.print("statisticsDC", "send statics to server");
				boolean resultDc = doHttpPostOperation(changeToJson());
				FindLog.print("statisticsDC", "NetworkResult " + resultDc);
				if (resultDc) {
					mWaitingToDelete = true;
					sendDeleteMessage();
				}
				// Cleared whether or not the upload worked; on failure the batch stays set and the
				// next GET resends it.
				mSendingToNetwork = false;
				break;
			}

			default:
				break;
			}

		}

	}

	public StatisticsInternalOperations(Context context) {
		mDatabase = new StatisticsDatabase(context);
		createThread();
	}

	public void destroy() {
		if (mDatabaseHandler != null) {
			synchronized (mDatabaseHandler) {
				mDatabaseHandler.getLooper().quit();
				mDatabaseHandler = null;
			}
		}
	}

	public void addStatistic(Object obj) {
		// Only posts to the handler, so the caller never waits for the database.
		mDatabaseHandler.sendAddMessage(obj);
	}

	private void createThread() {
		FindLog.print("statisticsDC", "create DB Thread");
		mDatabaseThread = new HandlerThread("Statistics DB Thread");
		mDatabaseThread.start();
		mDatabaseHandler = new ThreadHandler(mDatabaseThread.getLooper());
		// start timer to get record from database and send them to server
		mDatabaseHandler.sendGetMessage();
	}

	/**
	 * Each stored value is JSON object text; the values are parsed and gathered into one array in
	 * ascending key order. If any value fails to parse, the exception leaves the result as an
	 * empty string.
	 */
	private String changeToJson() {
		String result = "";
		if (null == mWaitingToSendMessage
				|| mWaitingToSendMessage.size() == 0) {
			return result;
		}

		try {
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < mWaitingToSendMessage.size(); ++i) {
				String value = mWaitingToSendMessage.valueAt(i);
				JSONObject jobj = new JSONObject(value);
				jArray.put(jobj);
			}
			result = jArray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean doHttpPostOperation(String fileString) {
		HttpURLConnection mConnection = null;
		String result = null;
		// the JSON payload goes into the query string, so it must be encoded
		String encodedLogs;
		try {
			encodedLogs = URLEncoder.encode(fileString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedLogs = fileString;
		}
		String requestUrl = "http://dc.log.example/multistatistics.do?logs=" + encodedLogs;

		FindLog.print("statisticsDC", "send " + requestUrl);
		try {
			URL httpUrl = new URL(requestUrl);
			mConnection = (HttpURLConnection) httpUrl.openConnection();
			mConnection.setConnectTimeout(10000);
			mConnection.setReadTimeout(10000);
			mConnection.setRequestMethod("GET");
			mConnection.setInstanceFollowRedirects(true);
			mConnection.setRequestProperty("User-Agent", "Android");
			int responseCode = mConnection.getResponseCode();
			if (responseCode == 200 && mConnection.getInputStream() != null) {
				BufferedInputStream inputStient = new BufferedInputStream(
						mConnection.getInputStream());

				ArrayList<byte[]> dataList = new ArrayList<byte[]>();
				ArrayList<Integer> sizeList = new ArrayList<Integer>();
				int totalLength = 0;

				// Reads the body in 20 KB chunks, remembering how much of each chunk was filled.
				// For example, reads of 20480 and 300 bytes give totalLength 20780, and at end of
				// stream the chunks are copied back to back into one array.
				int readCapacity = 1024 * 20;
				while (true) {
					byte[] tmpData = new byte[readCapacity];
					int readLength = inputStient.read(tmpData, 0,
							readCapacity);
					if (readLength == -1) {
						byte[] datas = new byte[totalLength];
						int offset = 0;

						for (int i = 0; i < dataList.size(); ++i) {
							byte[] tmp = dataList.get(i);
							int nSize = sizeList.get(i);
							System.arraycopy(tmp, 0, datas, offset, nSize);
							offset += nSize;
						}

						result = new String(datas, 0, datas.length);
						break;
					} else {
						totalLength += readLength;
						sizeList.add(readLength);
						dataList.add(tmpData);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}

		// Only a body that is exactly the text true counts as success; no response, a non-200
		// code, an exception or any other body returns false.
		return result == null ? false : result.equals("") ? false : "true".equals(result);
	}

}

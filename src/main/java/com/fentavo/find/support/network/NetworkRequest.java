/*
 * Runs one configurable HTTP or HTTPS request on an AsyncTask background thread and delivers the
 * result to a listener on the main thread. Callers set the URL, request type, parameters, file
 * paths and listener, then call start(). doInBackground picks one transfer method by mRequestType;
 * each appends the accumulated query string to the URL, performs the transfer and returns the
 * response text or null. onPostExecute unregisters the request from NetworkManager, marks a null
 * result as a network exception, calls parseResponse, then fires the listener. Transfers report
 * failures and elapsed-time buckets to StatisticsManager; stop() and destroy() drop the listener,
 * disconnect the active connection and cancel the task.
 */
package com.fentavo.find.support.network;

import android.os.AsyncTask;

import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.log.FindLog;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Implements Runnable so the same object can be handed to NetworkManager.postToMainThread and run
 * later as the listener callback. An AsyncTask may be executed only once, so each instance serves
 * one request.
 */
public class NetworkRequest extends AsyncTask<String, Integer, String>
	implements Runnable {

	// 1: http GET, 2: http POST, 3: download file, 4: upload file,
	// 5: https GET, 6: https POST, 7: upload image
	private int                    mRequestType         = NetworkConfig.HTTP_GET;
	/**
	 * Set and read only by callers; nothing in this class uses the value.
	 */
	private long                   mRequestIndex        = 0;
	private String                 mUrl                 = null;
	/**
	 * Every pair added by updateParams begins with '&'; the transfer methods drop that first '&'
	 * and prefix '?', so "&p1=a&p2=b" is sent as "?p1=a&p2=b".
	 */
	private StringBuffer           mRequestParams       = null;    // "&p1=a&p2=b&p3=c";
	private String				   mDownloadFilePath    = null;
	private String                 mUploadFilePath      = null;
	private String                 mUploadFileName      = null;
	/**
	 * Plain HTTP connection of the current transfer; every method that opens it disconnects it and
	 * resets it to null in its finally block.
	 */
	private HttpURLConnection      mConnection          = null;
	/**
	 * HTTPS connection, used only by the two https methods; stop() falls back to it when
	 * mConnection is null.
	 */
	private HttpsURLConnection     mConnections         = null;
	private NetworkListener        mListener            = null;
	/**
	 * When true, a 200 response has its first Set-Cookie header parsed into the user token held by
	 * ConfigManager.
	 */
	private boolean                mUserCookie          = false;
	/**
	 * True while a connection is waiting on or reading the response; stop() disconnects only while
	 * it is set.
	 */
	private boolean                mLoading             = false;
	/**
	 * Set by onPostExecute when the transfer returned null, so listeners can tell a failed request
	 * from a parsed one.
	 */
	private boolean                mNetworkException    = false;
    /**
     * Makes destroy() run its teardown at most once.
     */
    private boolean                mDestroyed           = false;
    /**
     * Stamped at the start of each timed transfer; createNetworkTimeRecord measures elapsed time
     * from it.
     */
    private long                   mStartTime           = 0;
    /**
     * Connect timeout in milliseconds for the HttpURLConnection paths; the read timeout always
     * comes from NetworkConfig.READ_TIME_OUT, and doUploadImage uses its own fixed connect
     * timeout.
     */
    private int                    mTimeOut             = 10 * 1000;
    
    public NetworkRequest() {
    	super();
    	
    	mDestroyed = false;
    	// Allocated here so updateParams can append before any request is built.
    	mRequestParams = new StringBuffer();
    }
    
    /**
     * Clears the listener before stop() so a destroyed request never calls back.
     */
    public void destroy() {
    	if (!mDestroyed) {
	    	mDestroyed = true;
	    	mListener = null;
	    	stop();
    	}
    }
    
    public boolean isNetworkException() {
    	return mNetworkException;
    }
    
    public void setNetworkException(boolean networkException) {
    	mNetworkException = networkException;
    }
	
	public void setDownloadFilePath(String filePath) {
		mDownloadFilePath = filePath;
	}
	
	public String getDownloadFilePath() {
		return mDownloadFilePath;
	}
    
    /**
	 * 子类重写,用于解析返回的数据
	 * @param data 未解析的原始数据
	 */
	public void parseResponse(String data) {

	}
	
	public void setTimeOut(int timeOut) {
		mTimeOut = timeOut;
	}
    
    /**
     * Keys are matched together with their leading '&' and trailing '=', so "id" does not match
     * inside "&uid=". With "&a=1&b=2", updateParams("a","9") finds the pair at 0 and the next '&'
     * at 4, replacing [0,4) to give "&a=9&b=2"; updating "b" finds no later '&' and replaces to
     * the end; a new key "c" appends "&c=3". Values are inserted exactly as given, without URL
     * encoding.
     */
    public void updateParams(String key, String value) {
    	int index1 = mRequestParams.indexOf("&" + key + "=");
    	if (index1 == -1) {
    		mRequestParams.append("&");
    		mRequestParams.append(key);
    		mRequestParams.append("=");
    		mRequestParams.append(value);
    	} else {
    		// Searching from index1 + 1 skips the pair's own leading '&' and finds where the next
    		// pair starts.
    		int index2 = mRequestParams.indexOf("&", index1 + 1);
    		if (index2 != -1) {
    			mRequestParams.replace(index1, index2, "&" + key + "=" + value);
    		} else {
    			mRequestParams.replace(index1, mRequestParams.length(), "&" + key + "=" + value);
    		}
    	}
    }
    
    public void setUploadFileName(String uploadFileName) {
    	mUploadFileName = uploadFileName;
    }
    
    public long getRequestIndex() {
        return mRequestIndex;
    }
    
    public void setRequestIndex(long requestIndex) {
        mRequestIndex = requestIndex;
    }
    
	public void setRequestType(int requestType) {
		this.mRequestType = requestType;
	}
	
	public int getRequestType() {
		return mRequestType;
	}
	
	public void setUrl(String url) {
		this.mUrl = url;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public void setUploadFilePath(String uploadFilePath) {
		mUploadFilePath = uploadFilePath;
	}
	
	public String getUploadFilePath() {
		return mUploadFilePath;
	}
	
	public void setUserCookie(boolean userCookie) {
		mUserCookie = userCookie;
	}
	
	/**
	 * Walks response headers in order until the first Set-Cookie header, extracts the token value
	 * and stores it in ConfigManager; it stops at that header whether or not a token was found.
	 */
	public void parseUserCookie(HttpURLConnection connection) {
		// Starts at 1 because the loop ends on the first null key, and key 0 can be null for the
		// status line.
		int i = 1;
		
		while (true) {
			String key = connection.getHeaderFieldKey(i);
			if (key == null) {
				break;
			} else {
				if (key.equalsIgnoreCase("set-cookie")) {
					String value = connection.getHeaderField(key);
					// tts_userId is preferred; tuc_token is tried only when tts_userId is absent
					// from this header value.
					int index1 = value.indexOf("tts_userId=");
					if (index1 == -1) {
						index1 = value.indexOf("tuc_token=");
						if (index1 != -1) {
							// 10 and 11 are the lengths of "tuc_token=" and "tts_userId=", so
							// index1 lands on the first character of the value.
							index1 += 10;
						}
					} else {
						index1 += 11;
					}
					// Neither name appeared, so the token stays unchanged and the search ends.
					if (index1 == -1) {
						break;
					}
					value = value.substring(index1);
					// Cuts at the first ';' to drop cookie attributes: "tts_userId=abc; Path=/"
					// yields "abc".
					int index2 = value.indexOf(";");
					if (index2 != -1) {
						value = value.substring(0, index2);
					}
					ConfigManager.getInstance().setUserToken(value);
					break;
				}
			}
			
			i++;
		}
	}
	
	public void setListener(NetworkListener listener) {
		mListener = listener;
	}
	
	public NetworkListener getListener() {
	    return mListener;
	}
	
	/**
	 * HTTPS GET that returns the body of a 200 response as text, or null for any other status or
	 * on an exception. A timing record is written whenever no exception was thrown, including
	 * non-200 replies.
	 */
	private String doHttpsGetOperation() {
		boolean exception = false;
		mStartTime = System.currentTimeMillis();
		String returnValue = null;
	    BufferedInputStream is = null;
	    BufferedOutputStream os = null;
	    String params = mUrl;
        try {
        	
        	if (mRequestParams != null && !mRequestParams.equals("")) {
        		int index = mRequestParams.indexOf("&");
        		if (index == 0) {
        			params += ("?" + mRequestParams.substring(1));
        		} else {
        			params += ("?" + mRequestParams);
        		}
        	}
        	FindLog.print("URL", "https GET url = " + params);
        	URL url = new URL(params);
        	mConnections = (HttpsURLConnection)url.openConnection();
        	mConnections.setInstanceFollowRedirects(true); 
        	mConnections.setConnectTimeout(mTimeOut);
        	mConnections.setReadTimeout(NetworkConfig.READ_TIME_OUT);
        	
        	mConnections.setUseCaches(false);
        	mConnections.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        	mConnections.setDoOutput(false);
        	mConnections.setDoInput(true);
        	mConnections.setRequestMethod("GET");

        	mLoading = true;
        	// getResponseCode opens the connection and blocks until the status line arrives,
        	// bounded by the two timeouts set above.
        	if (mConnections.getResponseCode() == 200) {
        		if (mUserCookie) {
        			parseUserCookie(mConnections);
        		}
        		
        		if (mConnections.getInputStream() != null) {
		        	is = new BufferedInputStream(mConnections.getInputStream());
		            // Each read gets a fresh buffer because every chunk is kept until the end, and
		            // counts records how many bytes of that chunk are valid, since a read can
		            // return fewer than BUFFER_SIZE bytes.
		            ArrayList<byte[]> list = new ArrayList<byte[]>();
		            ArrayList<Integer> counts = new ArrayList<Integer>();
		            byte[] data = null;
		            int readCount = 0;
		            int totalCount = 0;
		            
		            while (true) {
		                data = new byte[NetworkConfig.BUFFER_SIZE];
		                readCount = is.read(data, 0, NetworkConfig.BUFFER_SIZE);
		                if (readCount == -1) {
		                    break;
		                }
		                totalCount += readCount;
		                counts.add(readCount);
		                list.add(data);
		            }
		            
		            // Joins the chunks in order: reads of 3 and then 2 bytes give a 5-byte array
		            // filled at offsets 0 and 3.
		            byte[] cache = new byte[totalCount];
		            int index = 0;
		            for (int i = 0; i < list.size(); i++) {
		                System.arraycopy(list.get(i), 0, cache, index, counts.get(i));
		                index += counts.get(i);
		            }
		            
		            // Decodes with the platform default charset.
		            returnValue = new String(cache, 0, cache.length);
        		}
        	}
        	
        	mLoading = false;
        	
        } catch (Exception e) {
        	exception = true;
        	// Exception path: reports the URL, exception messages and network state to statistics
        	// and skips the timing record.
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
            // Nulling the field after disconnecting keeps stop() from acting on a connection that
            // is already closed.
            if (mConnections != null) {
            	mConnections.disconnect();
            	mConnections = null;
            }
            
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        if (!exception) {
        	createNetworkTimeRecord(params);
        }
		
		return returnValue;
	}
	
	/**
	 * Same flow as the HTTPS GET but with method POST; the parameters still travel in the URL
	 * query string and nothing is written to the request body.
	 */
	private String doHttpsPostOperation() {
		boolean exception = false;
		mStartTime = System.currentTimeMillis();
		String returnValue = null;
	    BufferedInputStream is = null;
	    BufferedOutputStream os = null;
	    String params = mUrl;
        try {
        	if (mRequestParams != null && !mRequestParams.equals("")) {
        		int index = mRequestParams.indexOf("&");
        		if (index == 0) {
        			params += ("?" + mRequestParams.substring(1));
        		} else {
        			params += ("?" + mRequestParams);
        		}
        	}
        	FindLog.print("URL", "https POST url = " + params);
        	URL url = new URL(params);
        	mConnections = (HttpsURLConnection)url.openConnection();
        	mConnections.setInstanceFollowRedirects(true); 
        	mConnections.setConnectTimeout(mTimeOut);
        	mConnections.setReadTimeout(NetworkConfig.READ_TIME_OUT);
        	
        	mConnections.setUseCaches(false);
        	mConnections.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        	mConnections.setDoOutput(true);
        	mConnections.setDoInput(true);
        	mConnections.setRequestMethod("POST");
        	
        	mLoading = true;
        	// With no body written, getResponseCode sends the request and waits for the status
        	// line.
        	if (mConnections.getResponseCode() == 200) {
        		if (mUserCookie) {
        			parseUserCookie(mConnections);
        		}
        		
        		if (mConnections.getInputStream() != null) {
		        	is = new BufferedInputStream(mConnections.getInputStream());
		            ArrayList<byte[]> list = new ArrayList<byte[]>();
		            ArrayList<Integer> counts = new ArrayList<Integer>();
		            byte[] data = null;
		            int readCount = 0;
		            int totalCount = 0;
		            
		            while (true) {
		                data = new byte[NetworkConfig.BUFFER_SIZE];
		                readCount = is.read(data, 0, NetworkConfig.BUFFER_SIZE);
		                if (readCount == -1) {
		                    break;
		                }
		                
		                totalCount += readCount;
		                counts.add(readCount);
		                list.add(data);
		            }
		            
		            byte[] cache = new byte[totalCount];
		            int index = 0;
		            for (int i = 0; i < list.size(); i++) {
		                System.arraycopy(list.get(i), 0, cache, index, counts.get(i));
		                index += counts.get(i);
		            }
		            
		            returnValue = new String(cache, 0, cache.length);
        		}
        	}
        	
        	mLoading = false;
        	
        } catch (Exception e) {
        	exception = true;
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
            if (mConnections != null) {
            	mConnections.disconnect();
            	mConnections = null;
            }
            
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        if (!exception) {
        	createNetworkTimeRecord(params);
        }
		
		return returnValue;
	}
	
	/**
	 * Plain HTTP GET that identifies itself with User-Agent "Android" and returns the 200 body as
	 * default-charset text, or null otherwise.
	 */
	private String doHttpGetOperation() {
		boolean exception = false;
		mStartTime = System.currentTimeMillis();
		String returnValue = null;
	    String params = mUrl;
        try {
        	if (mRequestParams != null && !mRequestParams.equals("")) {
        		int index = mRequestParams.indexOf("&");
        		if (index == 0) {
        			params += ("?" + mRequestParams.substring(1));
        		} else {
        			params += ("?" + mRequestParams);
        		}
        	}
        	
        	URL url = new URL(params);
        	
        	FindLog.print("URL", "get url = " + params);
        	
        	mConnection = (HttpURLConnection) url.openConnection();
    		mConnection.setConnectTimeout(mTimeOut);
    		mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
    		mConnection.setRequestMethod("GET");
    		mConnection.setInstanceFollowRedirects(true); 
    		mConnection.setRequestProperty("User-Agent", "Android");

        	mLoading = true;
        	// Any status other than 200 leaves returnValue null, which onPostExecute treats as a
        	// network exception.
        	if (mConnection.getResponseCode() == 200) {
        		if (mUserCookie) {
        			parseUserCookie(mConnection);
        		}
        		
        		if (mConnection.getInputStream() != null) {
		        	InputStream is = new BufferedInputStream(mConnection.getInputStream());
		            ArrayList<byte[]> list = new ArrayList<byte[]>();
		            ArrayList<Integer> counts = new ArrayList<Integer>();
		            byte[] data = null;
		            int readCount = 0;
		            int totalCount = 0;
		            
		            while (true) {
		                data = new byte[NetworkConfig.BUFFER_SIZE];
		                readCount = is.read(data, 0, NetworkConfig.BUFFER_SIZE);
		                if (readCount == -1) {
		                    break;
		                }
		                totalCount += readCount;
		                counts.add(readCount);
		                list.add(data);
		            }
		            
		            byte[] cache = new byte[totalCount];
		            int index = 0;
		            for (int i = 0; i < list.size(); i++) {
		                System.arraycopy(list.get(i), 0, cache, index, counts.get(i));
		                index += counts.get(i);
		            }
		            
		            returnValue = new String(cache, 0, cache.length);
        		}
        	}
        	
        	mLoading = false;
        	
        } catch (Exception e) {
        	exception = true;
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
            if (mConnection != null) {
            	mConnection.disconnect();
            	mConnection = null;
            }
        }
        
        if (!exception) {
        	createNetworkTimeRecord(params);
        }
		
		return returnValue;
	}
	
	/**
	 * Plain HTTP POST with the parameters in the URL query string; the connection is opened
	 * explicitly before the status is read, and no body is written.
	 */
	private String doHttpPostOperation() {
		boolean exception = false;
		mStartTime = System.currentTimeMillis();
		String returnValue = null;
	    String params = mUrl;
        try {
        	if (mRequestParams != null && !mRequestParams.equals("")) {
        		int index = mRequestParams.indexOf("&");
        		if (index == 0) {
        			params += ("?" + mRequestParams.substring(1));
        		} else {
        			params += ("?" + mRequestParams);
        		}
        	}
        	
        	FindLog.print("URL", "POST url = " + params);
        	
        	URL url = new URL(params);
        	mConnection = (HttpURLConnection)url.openConnection();
        	mConnection.setConnectTimeout(mTimeOut);
        	mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
    		mConnection.setDoOutput(true);
    		mConnection.setRequestMethod("POST");
    		mConnection.setInstanceFollowRedirects(true); 
    		mConnection.setRequestProperty("User-Agent", "Android");

    		mLoading = true;
    		mConnection.connect();

        	// Unlike the GET path, the body stream is read without first checking it for null.
        	if (mConnection.getResponseCode() == 200) {
        		if (mUserCookie) {
        			parseUserCookie(mConnection);
        		}
        		
        		InputStream is = new BufferedInputStream(mConnection.getInputStream());
	            ArrayList<byte[]> list = new ArrayList<byte[]>();
	            ArrayList<Integer> counts = new ArrayList<Integer>();
	            byte[] data = null;
	            int readCount = 0;
	            int totalCount = 0;
	            
	            while (true) {
	                data = new byte[NetworkConfig.BUFFER_SIZE];
	                readCount = is.read(data, 0, NetworkConfig.BUFFER_SIZE);
	                if (readCount == -1) {
	                    break;
	                }
	                totalCount += readCount;
	                counts.add(readCount);
	                list.add(data);
	            }
	            
	            byte[] cache = new byte[totalCount];
	            int index = 0;
	            for (int i = 0; i < list.size(); i++) {
	                System.arraycopy(list.get(i), 0, cache, index, counts.get(i));
	                index += counts.get(i);
	            }
	            
	            returnValue = new String(cache, 0, cache.length);
        	}
        	
        	mLoading = false;
        	
        } catch (Exception e) {
        	exception = true;
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
            if (mConnection != null) {
            	mConnection.disconnect();
            	mConnection = null;
            }
        }
        
        if (!exception) {
        	createNetworkTimeRecord(params);
        }
		
		return returnValue;
	}
	
	/**
	 * Streams a 200 response body into mDownloadFilePath and returns "Success" whenever no
	 * exception occurs, including when the status was not 200 and no file was written.
	 * parseResponse therefore receives "Success" rather than content.
	 */
	private String doDownloadFile() {
		boolean exception = false;
		mStartTime = System.currentTimeMillis();
		String returnValue = null;
		String params = mUrl;
	    BufferedInputStream is = null;
	    BufferedOutputStream os = null;
        
        try {
        	// mLoading is set before the URL is built, so stop() may disconnect this request from
        	// the moment it starts.
        	mLoading = true;
        	if (mRequestParams != null && !mRequestParams.equals("")) {
        		int index = mRequestParams.indexOf("&");
        		if (index == 0) {
        			params += ("?" + mRequestParams.substring(1));
        		} else {
        			params += ("?" + mRequestParams);
        		}
        	}
        	URL url = new URL(params);
        	FindLog.print("URL", "get url = " + params);
        	mConnection = (HttpURLConnection) url.openConnection();
    		mConnection.setConnectTimeout(mTimeOut);
    		mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
    		mConnection.setRequestMethod("GET");
    		mConnection.setInstanceFollowRedirects(true); 
    		mConnection.setRequestProperty("User-Agent", "Android");
        	if (mConnection.getResponseCode() == 200) {
        		// mDownloadFilePath must be set; a null path makes the File constructor throw,
        		// which is reported through the exception path.
        		File file = new File(mDownloadFilePath);
        		if (file.exists()) {
        			// Any existing file is removed before writing, so the download replaces it
        			// rather than appending.
        			file.delete();
        		}
        		
	        	os = new BufferedOutputStream(new FileOutputStream(file));
	        	is = new BufferedInputStream(mConnection.getInputStream());
	            // One buffer is reused because each chunk is written out before the next read.
	            byte[] data = new byte[NetworkConfig.BUFFER_SIZE];
	            int readCount = 0;
	            
	            while (true) {
	                readCount = is.read(data, 0, NetworkConfig.BUFFER_SIZE);
	                if (readCount == -1) {
	                    break;
	                }
	                os.write(data, 0, readCount);
	            }
	            
	            os.flush();
        	}
        	mLoading = false;
        	returnValue = "Success";
        	
        } catch (Exception e) {
        	exception = true;
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
            if (mConnection != null) {
            	mConnection.disconnect();
            	mConnection = null;
            }
            
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        if (!exception) {
        	createNetworkTimeRecord(params);
        }
		
		return returnValue;
	}
	
	/**
	 * Sends the file at mUploadFilePath as a hand-built multipart/form-data POST and returns the
	 * 200 response text. If the file does not exist it returns null without contacting the server
	 * or recording statistics; no timing record is written on any path.
	 */
	private String doUploadFile() {
		String end = "\r\n"; 
	    String twoHyphens = "--";  
	    String boundary = "*****"; 
	    // Every upload is labelled with this fixed filename whatever the local file is called.
	    String newName = "image.jpg";
        String returnValue = null;
        StringBuffer b = new StringBuffer();
	    DataOutputStream os = null;
	    BufferedInputStream is = null;
	    String params = mUrl;
        try {
        	File file = new File(mUploadFilePath);
        	if (file.exists()) {
	        	mLoading = true;
	        	if (mRequestParams != null && !mRequestParams.equals("")) {
	        		int index = mRequestParams.indexOf("&");
	        		if (index == 0) {
	        			params += ("?" + mRequestParams.substring(1));
	        		} else {
	        			params += ("?" + mRequestParams);
	        		}
	        	}
	        	URL url = new URL(params);
	        	FindLog.print("URL", "doUploadFile url = " + params);
	        	mConnection = (HttpURLConnection)url.openConnection();
	        	mConnection.setConnectTimeout(mTimeOut);
	        	mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
	        	mConnection.setDoInput(true);
	    		mConnection.setDoOutput(true);
	    		mConnection.setUseCaches(false);
	    		mConnection.setRequestMethod("POST");
	    		mConnection.setRequestProperty("Connection", "Keep-Alive");
	    		mConnection.setRequestProperty("User-Agent", "Android");
	    		mConnection.setRequestProperty("Charset", "UTF-8");
	    		// The boundary declared here must match the delimiter lines written below; the
	    		// body ends up as "--*****", a Content-Disposition line naming field
	    		// mUploadFileName, a blank line, the raw file bytes, then "--*****--".
	    		mConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	    		mConnection.connect();
	    		
	    		// Opening the output stream commits the request headers, so every header must be
	    		// set before this line.
	    		os = new DataOutputStream(mConnection.getOutputStream());
				os.writeBytes(twoHyphens + boundary + end);
				os.writeBytes("Content-Disposition: form-data; name=\"" + mUploadFileName + "\";filename=\"" + newName + "\"" + end);
				os.writeBytes(end);
				 
				is = new BufferedInputStream(new FileInputStream(file));
				byte[] data = new byte[NetworkConfig.BUFFER_SIZE];
				int readCount = 0;
				while (true) {
	                readCount = is.read(data, 0, NetworkConfig.BUFFER_SIZE);
	                if (readCount == -1) {
	                    break;
	                }
	                os.write(data, 0, readCount);
	            }
				// The CRLF ends the file data, and the closing delimiter is the boundary followed
				// by two extra hyphens.
				os.writeBytes(end);
				os.writeBytes(twoHyphens + boundary + twoHyphens + end);
				os.flush();
				
				// Reading the status completes the upload and waits for the server's reply.
				if (mConnection.getResponseCode() == 200) {
					// The file stream is closed before the variable is reused for the response, so
					// the finally block closes only the response stream.
					closeInputStream(is);
					is = new BufferedInputStream(mConnection.getInputStream());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[NetworkConfig.BUFFER_SIZE];
					int count = 0;
					while (true) {
					  count = is.read(buffer, 0, NetworkConfig.BUFFER_SIZE);
					  if (count == -1) {
					      break;
					  }
					  // The response bytes are collected and decoded once with the platform
					  // default charset.
					  bos.write(buffer, 0, count);
					}
					b.append(new String(bos.toByteArray()));
					
					returnValue = b.toString();
				}
	        	
	        	mLoading = false;
        	}
        	
        } catch (Exception e) {
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
            if (mConnection != null) {
            	mConnection.disconnect();
            	mConnection = null;
            }
            
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		
		return returnValue;
	}
	
	/**
	 * Uploads the file at mUploadFilePath as image/jpeg through Apache HttpClient, sending each
	 * parameter pair as a UTF-8 text part. The URL is used without a query string, no timing
	 * record is written, and null is returned for a missing file, a non-200 status or an
	 * exception.
	 */
	public String doUploadImage() {
		String result = null;
		String params = mUrl;
		HttpClient httpClient = null;
		
		try {
			File file = new File(mUploadFilePath);
        	if (file.exists()) {
	        	mLoading = true;
	        	HttpParams httpParameters = new BasicHttpParams();
	        	HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
	        	HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
	        	// Sends Expect: 100-continue so the server can refuse before the file body is
	        	// transmitted.
	        	HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	        	// 1000 ms is how long to wait for a connection from the client's connection
	        	// manager; the connect timeout is a fixed 10 seconds rather than mTimeOut.
	        	ConnManagerParams.setTimeout(httpParameters, 1000L);
	        	HttpConnectionParams.setConnectionTimeout(httpParameters, 10 * 1000);
	        	HttpConnectionParams.setSoTimeout(httpParameters, NetworkConfig.READ_TIME_OUT);
	        	httpClient = new DefaultHttpClient(httpParameters);
	        	HttpPost httpPost = new HttpPost(params);
	        	MultipartEntity reqEntity = new MultipartEntity();
	        	// Splitting "&a=1&b=2" on '&' yields "", "a=1" and "b=2"; the empty piece, a pair
	        	// with an empty value such as "a=" (split drops the trailing empty string) and a
	        	// value containing '=' all fail the length-2 test and are left out.
	        	String[] array = mRequestParams.toString().split("&");
	        	if (array != null && array.length != 0) {
	        		for (String s : array) {
	        			String[] str = s.split("=");
	        			if (str != null && str.length == 2) {
	        				StringBody sb = new StringBody(str[1], Charset.forName("UTF-8"));
		        			reqEntity.addPart(str[0], sb);
	        			}
	        		}
	        	}
	    		FileBody fileBody = new FileBody(file, "image/jpeg");
	    		// The file part is named by mUploadFileName and always labelled image/jpeg.
	    		reqEntity.addPart(mUploadFileName, fileBody);
	    		httpPost.setEntity(reqEntity);
	    		HttpResponse response = httpClient.execute(httpPost);
	    		final int statusCode = response.getStatusLine().getStatusCode();
	    		if (statusCode == 200) {
	    			result = EntityUtils.toString(response.getEntity(), "utf-8");
	    		}
        	}
        } catch (Exception e) {
        	createNetworkException(params, e);
        	e.printStackTrace();
        } finally {
        	if (httpClient != null) {
        		// Shutting down the connection manager releases the connections this single-use
        		// client opened.
        		httpClient.getConnectionManager().shutdown();
        	}
        }
	        
		return result;
	}
	
	/**
	 * Closes the stream if present and only logs a failure, so cleanup never throws.
	 */
	private void closeOutputStream(OutputStream os) {
		if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * Closes the stream if present and only logs a failure; doUploadFile uses it to close the file
	 * stream before reading the response.
	 */
	private void closeInputStream(InputStream is) {
		if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
    // 非UI线程
	@Override
	protected String doInBackground(String... params) {
		String data = null;
		
		if (mRequestType == NetworkConfig.HTTP_GET) {
			data = doHttpGetOperation();
		} else if (mRequestType == NetworkConfig.HTTP_POST) {
			data = doHttpPostOperation();
		} else if (mRequestType == NetworkConfig.DOWNLOAD_FILE) {
			data = doDownloadFile();
		} else if (mRequestType == NetworkConfig.UPLOAD_FILE) {
			data = doUploadFile();
		} else if (mRequestType == NetworkConfig.HTTPS_GET) {
			data = doHttpsGetOperation();
		} else if (mRequestType == NetworkConfig.HTTPS_POST) {
			data = doHttpsPostOperation();
		} else if (mRequestType == NetworkConfig.UPLOAD_IMAGE) {
			data = doUploadImage();
		}
		
		return data;
	}
	
	/**
	 * Runs only when the task was not cancelled, since AsyncTask calls onCancelled instead after
	 * cancel(). parseResponse can receive null, so subclasses must handle it.
	 */
	@Override
    protected void onPostExecute(String result) {
        // 主线程
		NetworkManager networkManager = NetworkManager.getInstance();
		// Unregistering first means the manager no longer tracks this request by the time
		// listeners see it.
		networkManager.removeNetworkRequest(this);
		if (result == null) {
			setNetworkException(true);
		}
		parseResponse(result);

		// Compares thread ids to decide whether the listener can be called directly; otherwise
		// this object is posted and run() delivers the callback.
		if (Thread.currentThread().getId() == SystemTools.getInstance().getMainThreadId()) {
			if (mListener != null) {
				mListener.onNetworkCallback(this);
				// Clearing the listener after the call makes each request notify at most once.
				mListener = null;
			}
		} else {
			networkManager.postToMainThread(this);
		}
    }
	
	public void start() {
		// AsyncTask throws if execute is called a second time, so a request object cannot be
		// restarted.
		this.execute((String[])null);
	}
	
	/**
	 * Unregisters the request, disconnects the active connection while a transfer is running, and
	 * cancels the task. cancel(true) may interrupt the background thread, and because the task is
	 * cancelled, onPostExecute will not run.
	 */
	public void stop() {
		NetworkManager networkManager = NetworkManager.getInstance();
		networkManager.removeNetworkRequest(this);
		
		if (mLoading) {	
			// Only one of the two connections is open at a time, so whichever is non-null belongs
			// to the running transfer.
			HttpURLConnection connection = (mConnection != null) ? mConnection : mConnections;
			if (connection != null) {
				connection.disconnect();
				mLoading = false;
			}
		}
		
		mListener = null;
        cancel(true);
	}

	/**
	 * Runs the listener callback once when this object is executed as a Runnable, such as after
	 * onPostExecute hands it to NetworkManager.postToMainThread.
	 */
	@Override
	public void run() {
		if (mListener != null) {
			mListener.onNetworkCallback(this);
			mListener = null;
		}
	}
	
	/**
	 * Records a failed request under a statistics event with the full URL including its query,
	 * both exception messages (either may be null) and the current network availability, type and
	 * subtype.
	 */
	private void createNetworkException(String params, Exception e) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("request", params);
		values.put("exception", e.getMessage());
        values.put("exception1", e.getLocalizedMessage());
        values.put("available", "" + NetworkManager.getInstance().networkAvailable());
		values.put("type", NetworkManager.getInstance().getNetworkTypeName());
		values.put("subType", NetworkManager.getInstance().getNetworkSubTypeName());
		StatisticsManager.getInstance().addStatistics("V2_6_1_network_exception", values, false);
	}
	
	/**
	 * Buckets the elapsed time since mStartTime into five labelled ranges: under 1000 ms, 1000 to
	 * 2999, 3000 to 4999, 5000 to 9999, and 10000 ms or more. For example, 2500 ms falls into the
	 * second bucket. The result is recorded with the URL and network state, including for non-200
	 * responses that threw no exception.
	 */
	private void createNetworkTimeRecord(String params) {
		long endTime = System.currentTimeMillis() - mStartTime;
		String time = "";
		if (endTime < 1000) {
			time = "小于1秒";
		} else if (endTime >= 1000 && endTime < 3000) {
			time = "1秒到3秒";
		} else if (endTime >= 3000 && endTime < 5000) {
			time = "3秒到5秒";
		} else if (endTime >= 5000 && endTime < 10000) {
			time = "5秒到10秒";
		} else if (endTime >= 10000) {
			time = "大于10秒";
		}
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("request", params);
        values.put("available", "" + NetworkManager.getInstance().networkAvailable());
		values.put("type", NetworkManager.getInstance().getNetworkTypeName());
		values.put("subType", NetworkManager.getInstance().getNetworkSubTypeName());
		values.put("time", time);
		StatisticsManager.getInstance().addStatistics("V2_7_network_exception1", values, false);
	}
}

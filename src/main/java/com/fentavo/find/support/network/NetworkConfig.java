/*
 * Holds constants shared by the network code: the limit on concurrently running requests, integer
 * codes for request kinds, text encoding, read timeout, buffer size, user agent, and base
 * addresses of the shop's web services.
 */
package com.fentavo.find.support.network;

public class NetworkConfig {
	/**
	 * NetworkManager starts at most this many requests at once and queues any beyond it.
	 */
	public static final int MAX_RUNNING_EVENTS_COUNT = 5;
	
	/**
	 * Request kind codes, distinct values 1 to 7.
	 */
	public static final int HTTP_GET = 1;
	public static final int HTTP_POST = 2;
	public static final int DOWNLOAD_FILE = 3;
	public static final int UPLOAD_FILE = 4;
	public static final int HTTPS_GET = 5;
	public static final int HTTPS_POST = 6;
	public static final int UPLOAD_IMAGE = 7;
	
	public static final String ENCODING = "UTF-8";
    public static final int READ_TIME_OUT = 10000;
    /**
     * 1024 * 20 = 20480.
     */
    public static final int BUFFER_SIZE = 1024 * 20;
    public static final String USER_AGENT = "Android";
    
    public static final String M_FENTAVO_URL = "http://m.shop.example";
    public static final String SERVICE_FENTAVO_URL = "http://service1.shop.example";
    public static final String SERVICE1_FENTAVO_HTTPS_URL = "https://appfind.service1.shop.example";
    public static final String FENTAVO_UC_URL = "http://uc.shop.example";
    public static final String FENTAVO_UC_HTTPS_URL = "https://appuc.shop.example";
    public static final String FENTAVO_PAY_URL = "http://pay.shop.example";
    public static final String FENTAVO_TRANSACTION_URL = "http://trade.shop.example";
    public static final String FENTAVO_TAOBAOPRICE_URL = "http://show.re.taobao.com/feature.htm";
    public static final String FENTAVO_DCLOG_URL = "http://dc.log.shop.example/multistatistics.do?";
    public static final String FENTAVO_DUIBA_URL = "http://find.shop.example/duiba/url";
    public static final String MSG_FENTAVO_URL = "http://message.shop.example/mbs";
    
}

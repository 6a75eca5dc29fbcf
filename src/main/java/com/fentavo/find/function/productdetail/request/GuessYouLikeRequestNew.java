/*
 * Fetches recommended items from a second endpoint with a GET request and parses the body directly
 * as a JSON array into guessLike. Each setter stores its field and copies the value into the
 * request parameters through updateParams, so parameters change only through the setters.
 */
package com.fentavo.find.function.productdetail.request;

import com.fentavo.find.function.productdetail.info.GuessYouLikeInfoNew;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

import java.net.URLEncoder;
import java.util.LinkedList;

public class GuessYouLikeRequestNew extends NetworkRequest{
	
	private String u = "1002";
	private String m = "1002";
	private String pid = "4000100002";
	private int size = 100;
	private int num = 6;
	private String word = null;
	private String imei = null;
	
	public GuessYouLikeRequestNew(NetworkListener listener) {
		setUrl("http://showkc.fentavo.com/wireless.do");
		
		setRequestType(NetworkConfig.HTTP_GET);
		
		setListener(listener);
		
		// Field initializers do not reach the parameters, so the constructor repeats the defaults
		// through the setters to put u, m, pid, size and num into the request.
		setU("1002");
		setM("1002");
		setPid("4000100002");
		setSize(100);
		setNum(6);
	}
	
	
	@Override
	public void parseResponse(String response) {
		if(response == null || response.equals("")) return ;
		try {
			// No outer object is unwrapped here, so the whole body must be the array.
			guessLike = GuessYouLikeInfoNew.createListFromJsonString(response);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public String getU() {
		return u;
	}



	public void setU(String u) {
		this.u = u;
		super.updateParams("u", u+"");
	}



	public String getM() {
		return m;
	}



	public void setM(String m) {
		this.m = m;
		super.updateParams("m", m+"");
	}



	public String getPid() {
		return pid;
	}



	public void setPid(String pid) {
		this.pid = pid;
		super.updateParams("pid", pid+"");
	}



	public int getSize() {
		return size;
	}



	public void setSize(int size) {
		this.size = size;
		super.updateParams("size", size+"");
	}



	public int getNum() {
		return num;
	}



	public void setNum(int num) {
		this.num = num;
		super.updateParams("num", num+"");
	}



	public String getWord() {
		return word;
	}



	public void setWord(String word) {
		this.word = word;
		
		String encodeWord = null;
		try {
			// The field keeps the raw word while the parameter carries its UTF-8 percent-encoded
			// form; for example, a space becomes +.
			encodeWord = URLEncoder.encode(word, "utf-8");
		} catch (Exception e) {

		}
		
		super.updateParams("word", encodeWord+"");
	}



	public String getImei() {
		return imei;
	}



	public void setImei(String imei) {
		this.imei = imei;
		super.updateParams("imei", imei+"");
	} 
	
	
	public LinkedList<GuessYouLikeInfoNew> guessLike = null;
}

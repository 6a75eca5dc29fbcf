/*
 * Searches users by nickname with an HTTPS POST that always carries type 7, plus the nick, page
 * and id set by the caller. parseResponse URL-decodes the whole body and parses it as JSON. It
 * reads total and, only when total is positive, builds usersList from the userList string through
 * UserAttFaFavListUsers.createListFromJsonString.
 */
package com.fentavo.find.support.network.request;

import com.fentavo.find.function.userinfolists.UserAttFaFavListUsers;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TextSearchUserRequest extends NetworkRequest{
	
	private String nick = null; 
	private int page = 0;
	private String userId = null;
	
	private int total = 0;
	private List<UserAttFaFavListUsers> usersList; 
	
	public TextSearchUserRequest(NetworkListener networkListener) {
		setUrl("https://appuc.findapp.example/searchUserByNick.do");
		this.setRequestType(NetworkConfig.HTTPS_POST);
		this.setListener(networkListener);
		
		updateParams("type", "7");
	}

	@Override
	public void parseResponse(String content) {
		if( content != null && !content.equals("") ){
			  
			try {
				// If decoding fails, the raw body is still parsed as JSON.
				content = URLDecoder.decode(content,"utf-8");
			}  catch (Exception e) {
				e.printStackTrace();
			} 
			try {
				JSONObject jsonObject = new JSONObject(content);
				total = JsonOperations.getInt(jsonObject, "total");
				
				// When total is 0 or below, usersList is not assigned, so after a first search it
				// is still null.
				if(total > 0){
					usersList = new ArrayList<UserAttFaFavListUsers>();
					String listString = JsonOperations.getString(jsonObject, "userList");
					usersList = UserAttFaFavListUsers.createListFromJsonString(listString);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setNick(String nick){
		
		// A null or empty nick is ignored. If encoding fails, the method returns before the
		// parameter is set, so any earlier nick parameter stays in place.
		if(nick!=null && !nick.equals("")){
			try {
				this.nick = URLEncoder.encode(nick, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			updateParams("nick", this.nick);
		}
	}
	
	public void setPage(int pagetmp){
		page = pagetmp;
		updateParams("page", ""+page);
	}

	public void setUserId(String userIdtmp){
		userId = userIdtmp;
		// The caller's user id goes out under the key id.
		updateParams("id", this.userId);
	}
	
	public int getTotal() {
		return total;
	}

	public List<UserAttFaFavListUsers> getUsersList() {
		return usersList;
	}

}

/*
 * Parses a server response with the shape data.messages[] into four typed lists. Each entry
 * carries a numeric type and a msg JSON string; the type selects which Info class parses msg and
 * which list receives the result. The lists always exist after construction, even for empty or
 * broken input, and hold whatever entries were parsed before any failure.
 */
package com.fentavo.find.management.notification.info;

import com.fentavo.find.support.system.JsonOperations;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo {
	
	public LinkedList<JobInfo> myJobIdList = null;
	public LinkedList<BannerInfo> bannerList = null;
	public LinkedList<FansInfo> fansList = null;
	public LinkedList<CommentInfo> commentList = null;
	public int type = 0;
	
	@SuppressWarnings("finally")
	public MessageInfo(String messageStr)
	{
		// The lists are created before the empty-input check, so callers get empty lists rather
		// than null lists.
		myJobIdList = new LinkedList<JobInfo>();
		bannerList = new LinkedList<BannerInfo>();
		fansList = new LinkedList<FansInfo>();
		commentList = new LinkedList<CommentInfo>();
		if (messageStr == null || messageStr.equals(""))
		{
			return;
		}
		
		try
		{
            JSONObject response = new JSONObject(messageStr);
            String dataString = JsonOperations.getString(response, "data");

            if (dataString != null && !dataString.equals(""))
            {
            	// The data value is fetched as a string and then parsed again as an object, and
            	// the same is done for the messages array.
            	JSONObject data = new JSONObject(dataString);
            	String messageArray = JsonOperations.getString(data, "messages");
	            if (messageArray != null && !messageArray.equals(""))
	            {
	            	 
	            	JSONArray messageCmdArray = new JSONArray(messageArray);
	            	for (int i = 0; i < messageCmdArray.length(); i ++)
	            	{
	            		JSONObject messageCmd = messageCmdArray.getJSONObject(i);
	            		// The type is written on every entry before msg is checked. After the loop
	            		// it holds the type of the last entry read, and an entry with an empty msg
	            		// still counts: for types 28 then 30 with an empty msg in the second
	            		// entry, type ends as 30.
	            		type = JsonOperations.getInt(messageCmd, "type");
	            		String msg = JsonOperations.getString(messageCmd, "msg");
	            		if (msg == null || msg.equals(""))
	            		{
	            			continue;
	            		}
	            		// Only the codes 30, 28, 32 and 27 are handled; entries with any other
	            		// type are dropped without notice.
	            		switch (type)
	            		{

	            			// share 分享了广告，返回jobid列表
	            			case 30:
	            			{
	            				JobInfo jobInfo = JobInfo.createFromJsonString(msg);
	            				myJobIdList.add(jobInfo);
	            				break;
	            			}
	            			// banner 广告图JOB
	            			case 28:
	            			{
	            				BannerInfo bannerInfo = BannerInfo.createFromJsonString(msg);
	            				bannerList.add(bannerInfo);
	            				break;
	            			}
	            			// fans 新粉丝-按关注时间
	            			case 32:
	            			{
	            				FansInfo fansInfo = FansInfo.createFromJsonString(msg);
	            				fansList.add(fansInfo);
	            				break;
	            			}
	            			// comment 评论提醒
	            			case 27:
	            			{
	            				CommentInfo commentInfo = CommentInfo.createFromJsonString(msg);
	            				commentList.add(commentInfo);
	            				break;
	            			}
	            		}
	            	}
	            }	
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // A return in finally discards any exception still being thrown, including unchecked
            // Gson errors from the factory calls. The constructor therefore always completes, and
            // the lists keep what was added before the failure.
            return;
        }
	}
}

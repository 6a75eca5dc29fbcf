/*
 * Uploads an image file as a user's head image and reads back its server URL. The constructor
 * configures a file upload under the form field "imgFile". setUserId adds the userId parameter,
 * and setHeadImageFilePath passes the path to the base class as the file to upload. After the
 * response is parsed, headImageUrl holds the returned "imgUrl".
 */
package com.fentavo.find.function.personal.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

public class ChangeUserHeadImageRequest extends NetworkRequest
{
	private String userId = null;
	private String headImageFilePath = null;
	private String headImageUrl = null;

	public ChangeUserHeadImageRequest(NetworkListener listener) 
	{
		this.setUrl("http://uc.shopsearch.example/uploadHead");
		this.setRequestType(NetworkConfig.UPLOAD_FILE);
		this.setListener(listener);
		this.setUploadFileName("imgFile");
	}

	@Override
	public void parseResponse(String data) 
	{
		if (data != null && !data.equals(""))
		{
			try
			{		
				JSONObject jsonObject = new JSONObject(data);

				String status = JsonOperations.getString(jsonObject, "status");
				if("ok".equals(status))
				{
					// The URL is taken only when status is "ok"; any other status leaves
					// headImageUrl at its previous value, which is null unless setHeadImageUrl was
					// called.
					headImageUrl = JsonOperations.getString(jsonObject,"imgUrl");
					
				}
			} catch (Exception e) {
				// A malformed response is only logged, so the caller sees an unchanged
				// headImageUrl.
				e.printStackTrace();
			}
		}
	}

	public String getUserId() 
	{
		return userId;
	}

	public void setUserId(String userId) 
	{
		this.userId = userId;
		this.updateParams("userId", userId);
	}

	public String getHeadImageFilePath() 
	{
		return headImageFilePath;
	}

	public void setHeadImageFilePath(String headImageFilePath) 
	{
		this.headImageFilePath = headImageFilePath;
		super.setUploadFilePath(headImageFilePath);
	}

	public String getHeadImageUrl() 
	{
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) 
	{
		this.headImageUrl = headImageUrl;
	}
}

/*
 * Reads optional fields from a JSONObject and returns a fixed default when the key is missing or
 * maps to JSON null: 0, false, an empty string or null. Callers therefore need no presence checks
 * of their own.
 */
package com.fentavo.find.support.system;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonOperations
{
	public static int getInt(JSONObject jo, String jsonName) throws JSONException
	{
		int result = 0;
		// Both checks are needed, because has() is true for a key that holds JSON null and getInt
		// on that value would throw. A present value of the wrong type still throws JSONException.
		if (jo.has(jsonName) && !jo.isNull(jsonName))
		{
			result = jo.getInt(jsonName);
		}
		return result;
	}

	public static boolean getBoolean(JSONObject jo, String jsonName) throws JSONException
	{
		boolean result = false;
		if (jo.has(jsonName) && !jo.isNull(jsonName))
		{
			result = jo.getBoolean(jsonName);
		}
		return result;
	}

	public static long getLong(JSONObject jo, String jsonName) throws JSONException
	{
		long result = 0;
		if (jo.has(jsonName) && !jo.isNull(jsonName))
		{
			result = jo.getLong(jsonName);
		}
		return result;
	}

	public static String getString(JSONObject jo, String jsonName) throws JSONException
	{
		String result = "";
		if (jo.has(jsonName) && !jo.isNull(jsonName))
		{
			result = jo.getString(jsonName);
		}
		return result;
	}

	public static JSONObject getJSONObject(JSONObject jo, String jsonName) throws JSONException
	{
		JSONObject result = null;
		if (jo.has(jsonName) && !jo.isNull(jsonName))
		{
			result = jo.getJSONObject(jsonName);
		}
		return result;
	}

}

/*
 * Holds the status and message of a Sina binding reply, which Gson fills from JSON by field name.
 */
package com.fentavo.find.function.personal.findfriends.info;

import com.google.gson.Gson;

public class BindWeiBoInfo {
    public int status = 0; //绑定新浪的结果
    public String msg = null;//绑定新浪的提示（含有错误信息提示）
    
    public static BindWeiBoInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, BindWeiBoInfo.class);
    }
}

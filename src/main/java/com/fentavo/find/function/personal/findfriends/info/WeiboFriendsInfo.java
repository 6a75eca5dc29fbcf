package com.fentavo.find.function.personal.findfriends.info;

/**
 * Field holder for one friend entry; Gson fills it by field name.
 */
public class WeiboFriendsInfo {
    public String headUrl = null; //用户头像URL
    public String nick = null;//用户昵称
    public long ttsUid = 0;//用户淘搜搜id
    public long sinaUid = 0;//新浪uid
    public int focusStatus = 0;//关注状态
    public String sinaNick = null;//新浪昵称
}

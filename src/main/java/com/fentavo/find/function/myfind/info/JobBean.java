package com.fentavo.find.function.myfind.info;

/**
 * One find job of a poll answer (AndroidPollBean.retList). Nothing reads its fields, so Gson
 * fills none.
 */
public class JobBean {

}

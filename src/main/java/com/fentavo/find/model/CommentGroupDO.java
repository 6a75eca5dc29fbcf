package com.fentavo.find.model;

/**
 * One comment group of a poll answer (AndroidPollBean.commentGroupList). Nothing reads its
 * fields, so Gson fills none.
 */
public class CommentGroupDO {

}

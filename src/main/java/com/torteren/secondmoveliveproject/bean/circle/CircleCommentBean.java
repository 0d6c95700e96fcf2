package com.torteren.secondmoveliveproject.bean.circle;

/**
 * A comment (or a reply, when replyNick is set) on a circle post; action 1 means liked.
 */
public class CircleCommentBean {
    public int id;
    public int userId;
    public String pic;
    public String nick;
    public String createTime;
    public int action;
    public String replyNick;
    public String content;
    public String image;
}

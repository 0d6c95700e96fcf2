package com.torteren.secondmoveliveproject.bean;

/**
 * A user who has joined circles, as the discovery page's users row shows them.
 */
public class CircleJoinBean {
    public int userId;
    public String nick;
    public String pic;
}

package com.torteren.secondmoveliveproject.bean.circle;

/**
 * A user who visited a circle, and when.
 */
public class CircleVisitorBean {
    public int userId;
    public String nick;
    public String pic;
    public String time;
}

package com.torteren.secondmoveliveproject.bean;

/**
 * A server answer: code 0 for success, msg, and its data.
 */
public class WrapperBean {
    public int code;
    public String msg;
    public Object data;
}

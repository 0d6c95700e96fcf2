package com.torteren.secondmoveliveproject.bean;

/**
 * A server answer whose data has a known type: code 0 for success, msg, and its data.
 */
public class BaseWrapperBean<T> {
    public int code;
    public String msg;
    public T data;
}

package com.torteren.secondmoveliveproject.bean;

/**
 * A server answer as some requests report it: its status, msg, and data.
 */
public class BaseObjectBean {
    public int status;
    public String msg;
    public Object data;
}

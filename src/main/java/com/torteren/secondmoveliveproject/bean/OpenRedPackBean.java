package com.torteren.secondmoveliveproject.bean;

/** The diamonds a user got by opening a red packet. */
public class OpenRedPackBean {
    public String price;
}

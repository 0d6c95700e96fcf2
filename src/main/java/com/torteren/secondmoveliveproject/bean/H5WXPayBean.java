package com.torteren.secondmoveliveproject.bean;

/**
 * A WeChat H5 payment: the page that takes the payment.
 */
public class H5WXPayBean {
    public String mwebUrl;
}

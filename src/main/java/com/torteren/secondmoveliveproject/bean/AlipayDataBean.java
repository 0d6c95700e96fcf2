package com.torteren.secondmoveliveproject.bean;

/**
 * An Alipay order: the order string comes in msg.
 */
public class AlipayDataBean {
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}

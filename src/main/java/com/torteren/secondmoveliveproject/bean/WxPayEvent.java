package com.torteren.secondmoveliveproject.bean;

/**
 * The result of a WeChat payment.
 */
public class WxPayEvent {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}

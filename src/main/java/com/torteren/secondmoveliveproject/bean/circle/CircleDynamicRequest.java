package com.torteren.secondmoveliveproject.bean.circle;

/**
 * The paid-content settings of a circle post being written.
 */
public class CircleDynamicRequest {
    /** 1: paid post. */
    public int isMoney;
    public String moneyNum;
    public int isMoneyVideo;
    public int isMoneyimage;
    public int isMoneyvoice;
    /** How many images a non-payer may preview; "0" means no limit. */
    public String isMoneyimageNum;
}

package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * A circle (type 1) or shop group (type 2) as the circle lists show it; isJoin 2 means joined.
 */
public class CircleBean implements Serializable {
    public int id;
    public String shortId;
    public int type;
    public String minGroupName;
    public String groupHeads;
    public int isJoin;
    /** 1: free to join. */
    public int isMoney;
    /** The list's trailing "create a circle" entry, made by the app (not sent by the server). */
    public boolean isCreate;
    /** The caller's role in the circle: 2 owner, 3 member (1 admin). */
    public int role;
    /** Share posts, show the circle: 1 on, 2 off. */
    public int isShare;
    public int isExplicit;
    /** Online list and sign-ins visible: 1 on, 0 off. */
    public int isOnlineLook;
    public int isSignLook;
    /** Paid join (isMoney 2): price and cycle. */
    public String moneyNum;
    public int cycleNum;
    /** Guard: 1 on, 2 off, with its monthly, yearly and forever prices. */
    public int guardState;
    public String vipMonth;
    public String vipYear;
    public String vipEternity;
    /** WeChat unlock: 1 on, 2 off, and its price. */
    public int isLookWechat;
    public int wechatNumMoney;
}

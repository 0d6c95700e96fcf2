package com.torteren.secondmoveliveproject.bean.group;

/**
 * A group (shop) as its join screen shows it. isJoin 2 means the signed-in user has joined;
 * isMoney 1 means free, else men pay nanMoney and women nvMoney.
 */
public class GroupInfoBean {
    public int id;
    public String shortId;
    public String minGroupName;
    public String groupHeads;
    public String content;
    public int isJoin;
    public int isMoney;
    public String nanMoney;
    public String nvMoney;
}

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
}

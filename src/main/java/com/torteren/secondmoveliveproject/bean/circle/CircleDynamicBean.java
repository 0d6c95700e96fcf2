package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * A post in a circle (a sign-in post in the sign-in list); action 1 when the caller likes it.
 */
public class CircleDynamicBean implements Serializable {
    public int id;
    public int userId;
    public String nick;
    public String headImage;
    public String content;
    public String createTime;
    public int laudCount;
    public int action;
    public int isTop;
    public int isEssence;
}

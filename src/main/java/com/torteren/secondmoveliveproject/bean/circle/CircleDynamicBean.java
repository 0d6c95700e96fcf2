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
    /** Detail: circle, author's sex and IM id, the caller's role (2 owner, 1 member), paid content and whether the caller bought it. */
    public int groupId;
    public int sex;
    public String tengxuncode;
    public int role;
    public String title;
    public String image;
    public String video;
    public String videoCover;
    public String voice;
    public int voiceTime;
    public int isMoney;
    public int isMoneyimageNum;
    public int isBuy;
    public int browseCount;
}

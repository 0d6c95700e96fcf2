package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;

/**
 * A user's article: title, text, cover, counts, and whether the viewer liked it (action 1).
 */
public class DynamicBean implements Serializable {
    public int id;
    public String headline;
    public String content;
    public String image1;
    public String createTime;
    public int laudCount;
    public int commentNum;
    public int browseCount;
    public int action;
}

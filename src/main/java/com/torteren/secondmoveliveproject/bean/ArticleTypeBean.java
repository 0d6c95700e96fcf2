package com.torteren.secondmoveliveproject.bean;

/**
 * An article type the user can pick.
 */
public class ArticleTypeBean {
    public int id;
    public String articleType;
}

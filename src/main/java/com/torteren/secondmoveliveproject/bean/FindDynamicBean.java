package com.torteren.secondmoveliveproject.bean;

/**
 * A circle post in the discovery feed. lon carries the id of the post's circle; dzstate 1 means
 * liked (2 not), givenum is the like count; isJoin 2 means the viewer is in the post's circle.
 */
public class FindDynamicBean {
    public int id;
    public String usernick;
    public String content;
    public String circleName;
    public int lon;
    public int isJoin;
    public int dzstate;
    public int givenum;
    public int commentnum;
    public String medal;
    public String toushi;
    public int isBeckoning;
}

package com.torteren.secondmoveliveproject.bean;

/**
 * One entry of the video wall: a user and the video they show.
 */
public class VideoWallBean {
    /** The user's id. */
    public int id;
    /** The user's IM account, which chats are opened with. */
    public String usercode;
    public String nick;
    public int sex;
    /** The video's URL. */
    public String video;
    /** 1 when the user is online. */
    public int onlinestatus;
}

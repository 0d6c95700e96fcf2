package com.torteren.secondmoveliveproject.bean;

/** A message caught from the destiny pool: its poster (id, IM id, nick, avatar), words and image. */
public class DestinyPoolBean {
    public int userid;
    public String tengxuncode;
    public String nick;
    public String pic;
    public String message;
    public String image;
}

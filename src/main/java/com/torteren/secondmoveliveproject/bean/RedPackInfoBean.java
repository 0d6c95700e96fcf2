package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;

/**
 * A group red packet as one user sees it: who sent it (nick, userheads), its words, its type, and
 * isGet: 1 can be opened, 2 already taken, 3 awaiting confirmation.
 */
public class RedPackInfoBean implements Serializable {
    public int id;
    public String nick;
    public String userheads;
    public String content;
    public int packetsType;
    private int isGet;

    public int isGet() {
        return isGet;
    }
}

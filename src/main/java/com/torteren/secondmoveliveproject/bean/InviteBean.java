package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The invite centre of the signed-in user: coin earnings, what they may do, their invite links, and
 * one page of the users they invited.
 */
public class InviteBean {
    public String todayIncome;
    public String totalIncome;
    public String ruleTxt;
    /** 1: no inviter bound yet, so one may be bound by code. */
    public int bindAuth;
    /** 1: may export income records. */
    public int fromsAuth;
    /** The bound email; empty when none. */
    public String email;
    /** Invite links for women and for men. */
    public String inviteUrlNv;
    public String inviteUrlNan;
    public List<ListBean> list;

    /** An invited user: when they were bound and the coins they earned the inviter. */
    public static class ListBean {
        public int userid;
        public String usernick;
        public String bindTime;
        public String income;
    }
}

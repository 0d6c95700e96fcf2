package com.torteren.secondmoveliveproject.bean.group;

import java.util.ArrayList;

/**
 * What a group shows before joining: its members, its prize pool and a page of its sign-ins.
 */
public class GroupPreviewBean {
    public ArrayList<User> allGroupUser;
    public Jackpot rongMinGroupJackpot;
    public ArrayList<SignIn> signInList;

    public static class User {
        public int userId;
        public String nick;
        public String pic;
        /** 1: online. */
        public int onlinestatus;
    }

    /** The prize pool: diamonds left (surplusDia) and handed out (receiveDia), per sign-in by sex. */
    public static class Jackpot {
        /** The post a sign-in needs: 1 picture, 3 voice, else video. */
        public int taskType;
        public int visitNum;
        public int signinNum;
        public int onlineNum;
        public int surplusDia;
        public int receiveDia;
        public int manDia;
        public int woManDia;
    }

    public static class SignIn {
        public String nick;
        public String content;
    }
}

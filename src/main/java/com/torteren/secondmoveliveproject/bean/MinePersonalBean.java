package com.torteren.secondmoveliveproject.bean;

/**
 * The signed-in user's profile answer.
 */
public class MinePersonalBean {
    public int code;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int id;
        public String nick;
        public String pic;
        public int sex;
        /** Circle-master status: 0 under review, 1 settled (may create circles), 2 or 3 not yet settled. */
        public int isSettled;
        /** The short id of the shop group the user belongs to, if any. */
        public String societyShortId;

        public int getId() {
            return id;
        }

        public int getSex() {
            return sex;
        }
    }
}

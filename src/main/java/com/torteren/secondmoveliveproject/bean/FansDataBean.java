/*
 * Holds one page of fans: getData returns the rows, and each DataBean is one user with nick, icon,
 * qianming, sex, a guanzhu flag and an isVip string.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * A page of the fans list.
 */
public class FansDataBean {
    /**
     * code and msg are private and have no getter here, so data is the only field this class
     * exposes.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userid;
        private String usernick;
        private String usericon;
        private String qianming;
        private int usersex;
        private boolean guanzhu;
        private String isVip;

        public int getUserid() {
            return userid;
        }

        public String getUsernick() {
            return usernick;
        }

        public String getUsericon() {
            return usericon;
        }

        public String getQianming() {
            return qianming;
        }

        public int getUsersex() {
            return usersex;
        }

        public boolean isGuanzhu() {
            return guanzhu;
        }

        /**
         * This is the only setter of a row, so guanzhu is the one field that can change after the
         * row is built.
         */
        public void setGuanzhu(boolean guanzhu) {
            this.guanzhu = guanzhu;
        }

        public String getIsVip() {
            return isVip;
        }
    }
}

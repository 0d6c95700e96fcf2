/*
 * Holds another user's profile under data, with public fields and getters only for usercode and
 * xingxiang. DataBean implements Serializable but the outer class does not, so only the profile
 * itself can go through Java serialization.
 */
package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;

/**
 * Another user's profile, as their page shows it.
 */
public class GetOtherUserDataBean {
    /**
     * code and msg are private and have no getter, so only data is read through this class.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int id;
        public String nick;
        public String pic;
        public int sex;
        public String usercode;
        public String definition;
        public String xingxiang;
        public String minGroupId;
        public String minGroupName;
        public int trendsNum;
        public String groupHeads;
        public int isJoin;
        /** IM account and the viewer's note (备注) on this user. */
        public String tengxuncode;
        public String bgbeizhu;

        public String getUsercode() {
            return usercode;
        }

        public String getXingxiang() {
            return xingxiang;
        }
    }
}

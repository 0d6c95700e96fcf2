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
        public VipMap vipMap;

        public int getId() {
            return id;
        }

        public int getSex() {
            return sex;
        }

        public VipMap getVipMap() {
            return vipMap == null ? new VipMap() : vipMap;
        }
    }

    /** The user's VIP state: isVip "1" or "0". */
    public static class VipMap {
        public String isVip;

        public String getIsVip() {
            return isVip;
        }
    }
}

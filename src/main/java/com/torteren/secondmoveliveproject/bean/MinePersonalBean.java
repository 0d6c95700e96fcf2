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
        /** 2: WeChat pay goes through the H5 page. */
        public int wxPayState;
        public VipMap vipMap;
        public int states;
        public int status;
        public String charmvalue;
        public String code;
        public String createtime;
        public String diamonds;
        public String dongtai;
        public String dongtaiall;
        public String endonlinetime;
        public String fansnumall;
        public String giftfunction;
        public String guanzhu;
        public String invitationcode;
        public String jinbi;
        public String loginname;
        public String messagealert;
        public String mi;
        public String nearfunction;
        public String onlinestatus;
        public String shipinstate;
        public String shipinzb;
        public String teenagers;
        public String usercode;
        public String yinpinzb;
        public String address;
        public String xingxiang;
        public String birthday;
        public String mysign;
        public String tengxuncode;
        public int fansnum;
        public String lat;
        public String lon;
        public String biaoqianname;
        public String nianshouru;
        public String shengao;
        public String zhiyename;
        public String tizhong;
        public int isguizu;
        public String medal;
        public String guizutime;
        public int nobleid;
        public String headWear;
        public int roomcollectnum;
        public int iswanshan;
        public int issendimg;
        public String minimgmoney;
        public java.util.List<UserAuthDto> userAuthDtoList = new java.util.ArrayList<>();
        public SignatureDto signatureDto;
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

        public VipMap getVipMap() {
            return vipMap == null ? new VipMap() : vipMap;
        }
    }

    /** One verification of the user: authNameEn (e.g. "VOICE") and status (2 passed, 1 in review). */
    public static class UserAuthDto {
        public String authNameEn;
        public int status;
    }

    /** The user's voice signature. */
    public static class SignatureDto {
        public String voiceUrl;
        public int seconds;
    }

    /** The user's VIP state: isVip "1" or "0". */
    public static class VipMap {
        public String isVip;

        public String getIsVip() {
            return isVip;
        }
    }
}

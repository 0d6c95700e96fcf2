/*
 * Holds the signed-in user's profile as public fields with no logic, no defaults and no checks.
 * userId, states, status, fansnum, isguizu, nobleid, roomcollectnum, iswanshan and issendimg are
 * ints, and every other field is a String, so a caller that needs a number from one of those
 * parses it itself.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

/**
 * The signed-in user's row, saved by {@link UserDataBeanDao}.
 */
public class UserDataBean {
    public int userId;
    public String nick;
    public String pic;
    public String sex;
    public String medal;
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
    /**
     * Has the same name as the parameter that ImStatusHelper.queryStatus sends with the IM id.
     */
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
    public String guizutime;
    public int nobleid;
    public String headWear;
    public int roomcollectnum;
    public int iswanshan;
    public int issendimg;
    public String minimgmoney;
    public String isVip;
}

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
}

package com.torteren.secondmoveliveproject.bean;

/**
 * A person nearby: avatar, nick, age, weight and height.
 */
public class NearbyPeopleBean {

    public static class DataBean {
        public int userid;
        public String usericon;
        public String usernick;
        public int age;
        public String tizhong;
        public String shengao;
    }
}

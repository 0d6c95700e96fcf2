package com.torteren.secondmoveliveproject.bean;

/**
 * The gift list of the chat screens; a gift has its id and name.
 */
public class IMGifsListDataBean {

    public static class DataBean {

        public static class GiftListBean {
            public int id;
            public String name;
        }
    }
}

package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The gift list of the chat screens; a gift has its id, name and price.
 */
public class IMGifsListDataBean {

    public DataBean data;

    public static class DataBean {

        public List<GiftListBean> giftList;

        public static class GiftListBean {
            public int id;
            public String name;
            public int price;
        }
    }
}

/*
 * Holds the room types as data.list, each an id and a name. code and msg have no getters, so
 * getData is the only way in.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The room types (categories) a room can be filed under.
 */
public class RoomTypeDataBean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int, so a type whose id was never set reads as 0.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}

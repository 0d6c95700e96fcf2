/*
 * Holds the uploaded background under data: its id, url and leixing. These are the same fields as
 * a RoomBJDataBean row, but here they have getters only.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * The answer to a room background upload: the new image.
 */
public class RoomBJUpLoadBean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String url;
        private int leixing;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public int getLeixing() {
            return leixing;
        }
    }
}

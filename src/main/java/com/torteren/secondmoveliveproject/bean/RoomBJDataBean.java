package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The room background images the signed-in user may pick from (the app's and the user's own).
 */
public class RoomBJDataBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String url;
        /** 1: one of the app's images (cannot be deleted); 2: uploaded by the user. */
        private int leixing;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLeixing() {
            return leixing;
        }

        public void setLeixing(int leixing) {
            this.leixing = leixing;
        }
    }
}

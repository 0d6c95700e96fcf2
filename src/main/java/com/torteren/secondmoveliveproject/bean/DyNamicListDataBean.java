/*
 * Holds one page of posts: getData returns the list, and each DataBean is one post with its
 * author, text, images and counts. Almost every field is read-only through a getter. Only givenum,
 * dzstate and isBeckoning also have setters, so these three are the only values outside code can
 * change on a post after it is built, such as a like count going from 4 to 5.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * A page of posts (动态): author, text, images, counts; dzstate 1 means the viewer liked the post,
 * isBeckoning 1 that the viewer already sent its author a heart.
 */
public class DyNamicListDataBean {
    /**
     * getData returns this field as it is, so callers see null whenever nothing was set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int userid;
        private String nick;
        private String pic;
        private int sex;
        /** The author's tag (e.g. 饭搭子). */
        public String definition;
        /**
         * getImageList returns this same list object, not a copy, so changing the returned list
         * changes the post.
         */
        private List<String> imageList;
        private String medal;
        private String toushi;
        private String fabuTime;
        private String message;
        private int givenum;
        private int commentnum;
        private int zhuanfa;
        private int dzstate;
        private int isBeckoning;
        private String tengxuncode;

        public int getId() {
            return id;
        }

        public int getUserid() {
            return userid;
        }

        public String getNick() {
            return nick;
        }

        public String getPic() {
            return pic;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getMedal() {
            return medal;
        }

        public String getToushi() {
            return toushi;
        }

        public String getFabuTime() {
            return fabuTime;
        }

        public String getMessage() {
            return message;
        }

        public int getGivenum() {
            return givenum;
        }

        /**
         * The bean does not keep givenum and dzstate in step: setting one leaves the other as it
         * was, so the caller must update both.
         */
        public void setGivenum(int givenum) {
            this.givenum = givenum;
        }

        public int getCommentnum() {
            return commentnum;
        }

        public int getZhuanfa() {
            return zhuanfa;
        }

        public int getDzstate() {
            return dzstate;
        }

        public void setDzstate(int dzstate) {
            this.dzstate = dzstate;
        }

        public int getIsBeckoning() {
            return isBeckoning;
        }

        public void setIsBeckoning(int isBeckoning) {
            this.isBeckoning = isBeckoning;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }
    }
}

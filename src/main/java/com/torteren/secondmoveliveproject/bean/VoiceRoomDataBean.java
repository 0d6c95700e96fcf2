package com.torteren.secondmoveliveproject.bean;

/**
 * A room's details as the signed-in user sees them (the room detail answer).
 */
public class VoiceRoomDataBean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The room's id. */
        private int id;
        private String roomname;
        /** The room number shown as its ID. */
        private String roomcode;
        /** Cover image url. */
        private String roomimg;
        /** Background image url. */
        private String roombeiimg;
        /** Id of the background image (an entry of the background list). */
        private int roombeiimgid;
        private String roomnotice;
        private String roompass;
        /** 1: the room has a password; 2: it has none. */
        private int passstate;
        /** 1: gift effects on; 2: off. */
        private int gifteffects;
        /** 1: the enter-room notice on; 2: off. */
        private int intoroomstate;
        /** 1 hides the room type row in the settings. */
        private int xingzhi;
        /** The signed-in user's role in the room: 1 owner, 2 administrator, 3 anyone else. */
        private int roomrole;
        private int onlinenum;
        private String pic;
        private String nick;
        /** IM user id. */
        private String tengxuncode;
        /** IM group of the room the user was in before. */
        private int lastroomtxcode;
        private int isfensi;
        private int guanzhuState;
        private int isjinyan;
        /** 0: may not be kicked out of the room. */
        private int kickOut;
        /** A voice room's number of seats. */
        private int seatnum;

        public int getId() {
            return id;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public String getRoomimg() {
            return roomimg;
        }

        public String getRoombeiimg() {
            return roombeiimg;
        }

        public int getRoombeiimgid() {
            return roombeiimgid;
        }

        public String getRoomnotice() {
            return roomnotice;
        }

        public String getRoompass() {
            return roompass;
        }

        public int getPassstate() {
            return passstate;
        }

        public int getGifteffects() {
            return gifteffects;
        }

        public void setGifteffects(int gifteffects) {
            this.gifteffects = gifteffects;
        }

        public int getIntoroomstate() {
            return intoroomstate;
        }

        public void setIntoroomstate(int intoroomstate) {
            this.intoroomstate = intoroomstate;
        }

        public int getXingzhi() {
            return xingzhi;
        }

        public int getRoomrole() {
            return roomrole;
        }

        public int getOnlinenum() {
            return onlinenum;
        }

        public String getPic() {
            return pic;
        }

        public String getNick() {
            return nick;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public int getLastroomtxcode() {
            return lastroomtxcode;
        }

        public int getIsfensi() {
            return isfensi;
        }

        public void setIsfensi(int isfensi) {
            this.isfensi = isfensi;
        }

        public int getGuanzhuState() {
            return guanzhuState;
        }

        public int getIsjinyan() {
            return isjinyan;
        }

        public int getKickOut() {
            return kickOut;
        }

        public int getSeatnum() {
            return seatnum;
        }

        public void setSeatnum(int seatnum) {
            this.seatnum = seatnum;
        }
    }
}

package com.torteren.secondmoveliveproject.bean;

/**
 * A user's card in a room as the signed-in user sees it (the room-user answer).
 */
public class RoomUserDataBean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The user's id. */
        private int id;
        private String nick;
        private String pic;
        private int sex;
        /** IM user id. */
        private String tengxuncode;
        /** The user's role in the room: 1 owner, 2 administrator, 3 anyone else. */
        private int roomrole;
        /** 1: the signed-in user follows this user; 2: not. */
        private int guanzhuState;
        /** 1: chat-muted in the room; 2: not. */
        private int isjinyan;
        /** 0: may not be kicked out of the room. */
        private int kickOut;
        /** Fans, and users this user follows. */
        private int fansnumall;
        private int guanzhu;

        public int getId() {
            return id;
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

        public String getTengxuncode() {
            return tengxuncode;
        }

        public int getRoomrole() {
            return roomrole;
        }

        public int getGuanzhuState() {
            return guanzhuState;
        }

        public void setGuanzhuState(int guanzhuState) {
            this.guanzhuState = guanzhuState;
        }

        public int getIsjinyan() {
            return isjinyan;
        }

        public void setIsjinyan(int isjinyan) {
            this.isjinyan = isjinyan;
        }

        public int getKickOut() {
            return kickOut;
        }

        public int getFansnumall() {
            return fansnumall;
        }

        public void setFansnumall(int fansnumall) {
            this.fansnumall = fansnumall;
        }

        public int getGuanzhu() {
            return guanzhu;
        }
    }
}

package com.torteren.secondmoveliveproject.bean;

/**
 * Room chat messages: {@link MessageDataBean} is one message, sent as JSON through the room's IM
 * group and posted on the EventBus.
 */
public class RoomMessageDataBean {

    public static class MessageDataBean {
        /** The text, or the type's payload (a url, a user id, a state). */
        private String message;
        private String pic;
        private String userid;
        /** What the message is, e.g. 5 the room notice, 6 a new background, 12 the gift effects switch. */
        private int messageType;
        private String name;
        private String TXuserId;
        private String sex;
        /** A seat index, or the new state a type carries. */
        private String maiId;
        private String isfensi;
        private String roomrole;
        private String nobilityPic;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTXuserId() {
            return TXuserId;
        }

        public void setTXuserId(String TXuserId) {
            this.TXuserId = TXuserId;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMaiId() {
            return maiId;
        }

        public void setMaiId(String maiId) {
            this.maiId = maiId;
        }

        public void setIsfensi(String isfensi) {
            this.isfensi = isfensi;
        }

        public void setRoomrole(String roomrole) {
            this.roomrole = roomrole;
        }

        public void setNobilityPic(String nobilityPic) {
            this.nobilityPic = nobilityPic;
        }
    }
}

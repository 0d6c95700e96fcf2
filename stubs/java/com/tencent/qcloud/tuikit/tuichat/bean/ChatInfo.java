// Stand-in for Tencent TUIKit (tuichat): not served in a form that runs on the JVM.
package com.tencent.qcloud.tuikit.tuichat.bean;

/** The one-to-one chat: the other user's IM id and name. */
public class ChatInfo {
    private String id;
    private String chatName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}

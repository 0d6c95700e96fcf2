// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

/**
 * One message: its id, sender, receiver, custom data, and the cloud and local custom data. As the SDK,
 * the service keeps its own copy and hands each listener and each history read a copy of its own.
 */
public class V2TIMMessage implements Cloneable {
    /** A message's priority (group messages). */
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    String msgID;
    String sender;
    String userID;
    byte[] customData;
    String description;
    V2TIMTextElem textElem;
    private String cloudCustomData = "";
    private String localCustomData = "";

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public byte[] getCustomData() {
        return customData;
    }

    /** The custom data and its description; null for a text message. */
    public V2TIMCustomElem getCustomElem() {
        return customData == null ? null : new V2TIMCustomElem(customData, description);
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String data) {
        localCustomData = data;
    }

    V2TIMMessage copy() {
        try {
            return (V2TIMMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

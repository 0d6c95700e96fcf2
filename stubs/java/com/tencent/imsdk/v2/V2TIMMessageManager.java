// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The messages of each one-to-one conversation, kept in memory, newest last. */
public class V2TIMMessageManager {

    private final Map<String, List<V2TIMMessage>> conversations = new ConcurrentHashMap<>();

    V2TIMMessage store(String userID, V2TIMMessage message) {
        message.msgID = String.valueOf(System.nanoTime());
        conversations.computeIfAbsent(userID, k -> Collections.synchronizedList(new ArrayList<>())).add(message);
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.customData = data;
        message.description = description;
        return message;
    }

    /** Sends a created message to the user receiver: it is stored in the conversation with that user. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        message.sender = V2TIMManager.getInstance().getLoginUser();
        message.userID = receiver;
        store(receiver, message);
        callback.onSuccess(message);
        return message.msgID;
    }

    /** The newest count messages of the conversation with userID, newest first (lastMsg unused here). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> found = new ArrayList<>(conversations.getOrDefault(userID, List.of()));
        Collections.reverse(found);
        callback.onSuccess(found.subList(0, Math.min(count, found.size())));
    }

    /** Saves the message's changed custom data into the stored copy; code 6008 when no such message is stored. */
    public void modifyMessage(V2TIMMessage msg, V2TIMCompleteCallback<V2TIMMessage> callback) {
        for (V2TIMMessage stored : conversations.getOrDefault(msg.userID == null ? "" : msg.userID, List.of())) {
            if (stored.msgID.equals(msg.msgID)) {
                stored.setCloudCustomData(msg.getCloudCustomData());
                stored.setLocalCustomData(msg.getLocalCustomData());
                callback.onComplete(0, "", stored);
                return;
            }
        }
        callback.onComplete(6008, "message not found", msg);
    }
}

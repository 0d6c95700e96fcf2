// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages of each one-to-one conversation, kept in memory per pair of users, newest last.
 * Both users of a conversation hear (on the main thread) each message of it sent and changed, each
 * listener given its own copy, as is each history read (the SDK on a device makes a new object each time).
 */
public class V2TIMMessageManager {

    private final Map<String, List<V2TIMMessage>> conversations = new ConcurrentHashMap<>();
    final List<V2TIMManager.Owned<V2TIMAdvancedMsgListener>> listeners = new CopyOnWriteArrayList<>();

    /** The conversation of users a and b, the same either way round. */
    private List<V2TIMMessage> conversation(String a, String b) {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        String key = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        return conversations.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Stores a message from its sender to userID and tells the listeners. */
    V2TIMMessage store(String userID, V2TIMMessage message) {
        message.msgID = String.valueOf(System.nanoTime());
        conversation(message.sender, userID).add(message.copy());
        V2TIMManager.deliver(listeners, u -> u.equals(userID) || u.equals(message.sender), l -> l.onRecvNewMessage(message.copy()));
        return message;
    }

    /** Adds a listener of the signed-in user. */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(new V2TIMManager.Owned<>(V2TIMManager.getInstance().getLoginUser(), listener));
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.removeIf(o -> o.listener() == listener);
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

    /** The newest count messages of the signed-in user's conversation with userID, newest first (lastMsg unused here). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> found = new ArrayList<>(conversation(V2TIMManager.getInstance().getLoginUser(), userID));
        found.replaceAll(V2TIMMessage::copy);
        Collections.reverse(found);
        callback.onSuccess(found.subList(0, Math.min(count, found.size())));
    }

    /** Saves the message's changed custom data into the stored copy; code 6008 when no such message is stored. */
    public void modifyMessage(V2TIMMessage msg, V2TIMCompleteCallback<V2TIMMessage> callback) {
        for (V2TIMMessage stored : new ArrayList<>(conversation(msg.sender, msg.userID))) {
            if (stored.msgID.equals(msg.msgID)) {
                stored.setCloudCustomData(msg.getCloudCustomData());
                stored.setLocalCustomData(msg.getLocalCustomData());
                callback.onComplete(0, "", stored.copy());
                V2TIMManager.deliver(listeners, u -> u.equals(stored.sender) || u.equals(stored.userID), l -> l.onRecvMessageModified(stored.copy()));
                return;
            }
        }
        callback.onComplete(6008, "message not found", msg);
    }
}

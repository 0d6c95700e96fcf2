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

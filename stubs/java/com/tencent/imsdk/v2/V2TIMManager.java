// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the
// JVM. An in-memory IM service in this process: users' profiles, one-to-one custom messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMManager {

    private static final V2TIMManager instance = new V2TIMManager();

    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    private final Map<String, V2TIMUserFullInfo> profiles = new ConcurrentHashMap<>();
    /** The signed-in IM user ("" until someone signs in). */
    private volatile String loginUser = "";

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Sends a custom message (data) to userID: it is stored in the conversation with that user. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = new V2TIMMessage();
        message.sender = loginUser;
        message.userID = userID;
        message.customData = customData;
        messageManager.store(userID, message);
        callback.onSuccess(message);
        return message.msgID;
    }

    /** Changes the signed-in user's profile: the fields info sets. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        profiles.computeIfAbsent(loginUser, V2TIMUserFullInfo::of).update(info);
        callback.onSuccess();
    }

    /** The profiles of the users the service knows, in the order asked. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> found = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo info = profiles.get(id);
            if (info != null) found.add(info);
        }
        callback.onSuccess(found);
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the
// JVM. An in-memory IM service in this process for every user: the signed-in user, profiles,
// one-to-one custom messages, groups with their members, attributes and custom messages.
// One process plays several users: a listener belongs to the user signed in when it was added.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class V2TIMManager {

    private static final V2TIMManager instance = new V2TIMManager();

    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();

    /** The SDK's error codes used here. */
    static final int ERR_INVALID_PARAMETERS = 6017, ERR_NO_PERMISSION = 10007, ERR_GROUP_NOT_FOUND = 10010,
            ERR_GROUP_ID_USED = 10021;

    private final Map<String, V2TIMUserFullInfo> profiles = new ConcurrentHashMap<>();
    /** The signed-in IM user ("" until someone signs in). */
    private volatile String loginUser = "";

    /** A group: its owner, members and attributes. */
    static final class Group {
        final String owner;
        final Set<String> members = ConcurrentHashMap.newKeySet();
        final Map<String, String> attributes = new ConcurrentHashMap<>();

        Group(String owner) {
            this.owner = owner;
            members.add(owner);
        }
    }

    /** A listener and the user it belongs to. */
    record Owned<T>(String user, T listener) {}

    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final List<Owned<V2TIMGroupListener>> groupListeners = new CopyOnWriteArrayList<>();
    private final List<Owned<V2TIMSimpleMsgListener>> msgListeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    /** Ends the service: sign-in, profiles, groups and listeners are dropped. */
    public void unInitSDK() {
        loginUser = "";
        profiles.clear();
        groups.clear();
        groupListeners.clear();
        msgListeners.clear();
        messageManager.listeners.clear();
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = "";
        callback.onSuccess();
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
        V2TIMUserInfo sender = member(message.sender);
        deliver(msgListeners, u -> u.equals(userID), l -> l.onRecvC2CCustomMessage(message.msgID, sender, customData));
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

    /** Creates the group owned by the signed-in user; its owner may create it again, anyone else gets 10021. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        if (groupID == null || groupID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "groupID is empty");
            return;
        }
        Group g = groups.computeIfAbsent(groupID, k -> new Group(loginUser));
        if (!g.owner.equals(loginUser)) {
            callback.onError(ERR_GROUP_ID_USED, "group id is used");
            return;
        }
        g.members.add(loginUser);
        callback.onSuccess(groupID);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        Group g = group(groupID, callback::onError);
        if (g == null) return;
        String user = loginUser;
        g.members.add(user);
        callback.onSuccess();
        deliver(groupListeners, u -> !u.equals(user) && g.members.contains(u), l -> l.onMemberEnter(groupID, List.of(member(user))));
    }

    /** A member leaves; an unknown group (10010) or a non-member (10007) gets an error. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        Group g = group(groupID, callback::onError);
        if (g == null) return;
        String user = loginUser;
        if (!g.members.remove(user)) {
            callback.onError(ERR_NO_PERMISSION, "not a group member");
            return;
        }
        callback.onSuccess();
        deliver(groupListeners, g.members::contains, l -> l.onMemberLeave(groupID, member(user)));
    }

    /** Only the owner dismisses the group; its other members hear it. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        Group g = group(groupID, callback::onError);
        if (g == null) return;
        String user = loginUser;
        if (!g.owner.equals(user)) {
            callback.onError(ERR_NO_PERMISSION, "only the owner may dismiss the group");
            return;
        }
        groups.remove(groupID);
        callback.onSuccess();
        deliver(groupListeners, u -> !u.equals(user) && g.members.contains(u), l -> l.onGroupDismissed(groupID, member(user)));
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(new Owned<>(loginUser, listener));
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.removeIf(o -> o.listener() == listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.add(new Owned<>(loginUser, listener));
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.removeIf(o -> o.listener() == listener);
    }

    /** Sends a custom message to the group: its other members' listeners hear it. */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        Group g = group(groupID, callback::onError);
        if (g == null) return null;
        if (!g.members.contains(loginUser)) {
            callback.onError(ERR_NO_PERMISSION, "not a group member");
            return null;
        }
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = String.valueOf(System.nanoTime());
        message.sender = loginUser;
        message.customData = customData;
        callback.onSuccess(message);
        V2TIMGroupMemberInfo sender = member(message.sender);
        deliver(msgListeners, u -> !u.equals(sender.userID) && g.members.contains(u),
                l -> l.onRecvGroupCustomMessage(message.msgID, groupID, sender, customData));
        return message.msgID;
    }

    /** The group, or null after onError heard 10010. */
    Group group(String groupID, BiConsumer<Integer, String> onError) {
        Group g = groups.get(groupID == null ? "" : groupID);
        if (g == null) onError.accept(ERR_GROUP_NOT_FOUND, "group not found");
        return g;
    }

    /** Every group listener hears the group's whole attribute map. */
    void attributesChanged(String groupID, Map<String, String> attributes) {
        Map<String, String> copy = Map.copyOf(attributes);
        deliver(groupListeners, u -> true, l -> l.onGroupAttributeChanged(groupID, copy));
    }

    /** userID as a group member, with the nick and avatar of the profile the service knows. */
    private V2TIMGroupMemberInfo member(String userID) {
        V2TIMGroupMemberInfo m = new V2TIMGroupMemberInfo();
        V2TIMUserFullInfo p = profiles.get(userID);
        m.userID = userID;
        m.nickName = p == null ? null : p.nickName;
        m.faceUrl = p == null ? null : p.faceUrl;
        return m;
    }

    /** Calls, on the main thread, each listener whose user is accepted, as the SDK calls back on it. */
    static <T> void deliver(List<Owned<T>> listeners, Predicate<String> to, Consumer<T> call) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Owned<T> o : listeners) {
            if (to.test(o.user())) main.post(() -> call.accept(o.listener()));
        }
    }
}

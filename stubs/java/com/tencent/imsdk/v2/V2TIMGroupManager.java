// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** A group's attributes (key-value pairs), each change heard by every group listener; its online member count. */
public class V2TIMGroupManager {

    /** Replaces all of the group's attributes. */
    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        change(groupID, callback, a -> {
            a.clear();
            a.putAll(attributes);
        });
    }

    /** Sets the given attributes, keeping the others. */
    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        change(groupID, callback, a -> a.putAll(attributes));
    }

    /** Deletes the given keys (null: all). */
    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        change(groupID, callback, a -> {
            if (keys == null) a.clear();
            else a.keySet().removeAll(keys);
        });
    }

    /** The attributes of the given keys (null: all). */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        V2TIMManager.Group g = V2TIMManager.getInstance().group(groupID, callback::onError);
        if (g == null) return;
        Map<String, String> found = new HashMap<>(g.attributes);
        if (keys != null) found.keySet().retainAll(keys);
        callback.onSuccess(found);
    }

    /** The group's members online: here every member. */
    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        V2TIMManager.Group g = V2TIMManager.getInstance().group(groupID, callback::onError);
        if (g != null) callback.onSuccess(g.members.size());
    }

    private void change(String groupID, V2TIMCallback callback, Consumer<Map<String, String>> edit) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMManager.Group g = im.group(groupID, callback::onError);
        if (g == null) return;
        synchronized (g) {
            edit.accept(g.attributes);
            callback.onSuccess();
            im.attributesChanged(groupID, g.attributes);
        }
    }
}

package com.torteren.secondmoveliveproject.TXLive.videoliveroom.room;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * A video live room over Tencent IM: the room is the IM group named by the anchor's IM id; room
 * messages (the JSON of RoomMessageDataBean.MessageDataBean) are group custom messages. The
 * camera and the stream are devices: their state is kept in fields. A link-mic request goes to the
 * anchor as a one-to-one custom message {"cmd":"requestJoinAnchor","reason":..}, which the anchor's
 * listener hears; the anchor's answer comes back as {"cmd":"responseJoinAnchor","agree":true|false,"reason":..}.
 */
public class RoomMessageSender {

    public interface SendCallback {
        void onResult(int code, String msg);
    }

    /** What the room hears: the other members' room messages, members coming or going, the room's end, and (the anchor) link-mic requests. */
    public interface RoomListener {
        void onRoomMessage(String json);

        default void onMembersChanged() {
        }

        default void onRoomDismissed() {
        }

        default void onRequestJoinAnchor(String userId, String reason) {
        }
    }

    private final RoomListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String roomId;
    private boolean owner;
    private boolean cameraOn;
    private String streamId;
    private SendCallback linkMicCallback;

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (groupID.equals(roomId)) listener.onRoomMessage(new String(customData));
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            if (!owner && (linkMicCallback == null || !sender.getUserID().equals(roomId))) return;
            try {
                JsonObject answer = JsonParser.parseString(new String(customData)).getAsJsonObject();
                String cmd = answer.get("cmd").getAsString(), reason = answer.has("reason") ? answer.get("reason").getAsString() : "";
                if (owner && "requestJoinAnchor".equals(cmd)) {
                    listener.onRequestJoinAnchor(sender.getUserID(), reason);
                } else if (!owner && "responseJoinAnchor".equals(cmd)) {
                    answerLinkMic(answer.get("agree").getAsBoolean() ? 0 : -1, reason);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };

    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            if (groupID.equals(roomId)) listener.onMembersChanged();
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            if (groupID.equals(roomId)) listener.onMembersChanged();
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            if (groupID.equals(roomId)) listener.onRoomDismissed();
        }
    };

    public RoomMessageSender(RoomListener listener) {
        this.listener = listener;
    }

    /** The anchor opens the room: its IM group, groupId being the anchor's IM id. */
    public void createRoom(String groupId, String name, SendCallback cb) {
        V2TIMManager.getInstance().createGroup("AVChatRoom", groupId, name, new Result<>((code, msg) -> {
            if (code == 0) joined(groupId, true);
            cb.onResult(code, msg);
        }));
    }

    /** A viewer enters the anchor's room. */
    public void enterRoom(String groupId, SendCallback cb) {
        V2TIMManager.getInstance().joinGroup(groupId, "", new Result<>((code, msg) -> {
            if (code == 0) joined(groupId, false);
            cb.onResult(code, msg);
        }));
    }

    private void joined(String groupId, boolean isOwner) {
        roomId = groupId;
        owner = isOwner;
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
        V2TIMManager.getInstance().addGroupListener(groupListener);
    }

    /** Leaves the room: the anchor dismisses its group, a viewer quits it; the camera and stream stop. */
    public void exitRoom(SendCallback cb) {
        String id = roomId;
        roomId = null;
        stopPublish();
        stopCameraPreview();
        linkMicCallback = null;
        handler.removeCallbacksAndMessages(null);
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        if (id == null) {
            cb.onResult(0, "");
        } else if (owner) {
            V2TIMManager.getInstance().dismissGroup(id, new Result<>(cb));
        } else {
            V2TIMManager.getInstance().quitGroup(id, new Result<>(cb));
        }
    }

    /** Sends a room message to every member of the room. */
    public void sendMessage(String json, SendCallback cb) {
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(), roomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new Result<>(cb));
    }

    public void startCameraPreview(SendCallback cb) {
        cameraOn = true;
        cb.onResult(0, "");
    }

    public void stopCameraPreview() {
        cameraOn = false;
    }

    public void startPublish(String streamId, SendCallback cb) {
        if (roomId == null) {
            cb.onResult(-1, "not in a room");
            return;
        }
        this.streamId = streamId;
        cb.onResult(0, "");
    }

    public void stopPublish() {
        streamId = null;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    /** The stream being published, null when none. */
    public String getStreamId() {
        return streamId;
    }

    public String getRoomId() {
        return roomId;
    }

    /** Asks the anchor to link mic; cb hears 0 (agreed), -1 (refused, with the anchor's reason) or -2 (no answer in timeoutMs). */
    public void requestJoinAnchor(String reason, int timeoutMs, SendCallback cb) {
        linkMicCallback = cb;
        JsonObject request = new JsonObject();
        request.addProperty("cmd", "requestJoinAnchor");
        request.addProperty("reason", reason);
        V2TIMManager.getInstance().sendC2CCustomMessage(request.toString().getBytes(), roomId, new Result<>((code, msg) -> {
            if (code != 0) answerLinkMic(code, msg);
        }));
        handler.postDelayed(this::linkMicTimeout, timeoutMs);
    }

    /** The anchor's answer to userId's link-mic request. */
    public void responseJoinAnchor(String userId, boolean agree, String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", "responseJoinAnchor");
        answer.addProperty("agree", agree);
        answer.addProperty("reason", reason);
        V2TIMManager.getInstance().sendC2CCustomMessage(answer.toString().getBytes(), userId, new Result<>((code, msg) -> {
        }));
    }

    private void linkMicTimeout() {
        answerLinkMic(-2, "主播未响应");
    }

    private void answerLinkMic(int code, String msg) {
        SendCallback cb = linkMicCallback;
        linkMicCallback = null;
        handler.removeCallbacksAndMessages(null);
        if (cb != null) cb.onResult(code, msg);
    }

    /** One IM answer as a SendCallback result: success 0, else the IM error. */
    private static final class Result<T> implements V2TIMCallback, V2TIMValueCallback<T> {
        private final SendCallback cb;

        Result(SendCallback cb) {
            this.cb = cb;
        }

        @Override
        public void onSuccess() {
            cb.onResult(0, "");
        }

        @Override
        public void onSuccess(T t) {
            cb.onResult(0, "");
        }

        @Override
        public void onError(int code, String desc) {
            cb.onResult(code, desc);
        }
    }
}

/*
 * Runs a voice room on an IM group: the group's attributes hold a roomInfo record and one JSON
 * entry per seat. Every seat operation reads the whole attribute map, works out the changed
 * entries, and writes back only those. createRoom or enterRoom must come first, because they set
 * the group id and register the group and message listeners that exitRoom removes. Attribute
 * changes, dismissal and custom group messages for this group reach the screen through the
 * optional VoiceRoomListener. Mic mute and audio quality are only stored here.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A voice room over its IM group: the seats live in the group's attributes, room messages are the
 * group's custom messages. Audio is the device's: its state (mic, quality) is kept here.
 */
public class VoiceRoomManager {

    /** Code 0 is success. */
    public interface VoiceRoomCallback {
        /**
         * Other codes are either the IM SDK's error code with its description, or -1 for a refusal
         * decided in this class (seat not free, not on a seat, room not open).
         */
        void onResult(int code, String msg);
    }

    /** What the room tells its screen. */
    public interface VoiceRoomListener {
        /** The seats changed: read them again. */
        void onSeatsChanged();

        /** A room message (JSON) from another user. */
        void onRoomMessage(String senderId, String json);

        /** The owner closed the room. */
        void onRoomDismissed();
    }

    /** Room message type of an application for a seat (maiId = the seat wanted). */
    public static final int MESSAGE_APPLY_SEAT = 3;

    /**
     * The room's IM group id, null until createRoom or enterRoom; every read, write and send
     * targets it, and exitRoom leaves it set.
     */
    private String groupId;
    /**
     * Decides on exit between dismissing the group (owner) and freeing the seat and quitting
     * (listener).
     */
    private boolean owner;
    private int audioQuality;
    private boolean micMuted;
    /**
     * May be null; every callback into it checks first.
     */
    private VoiceRoomListener listener;

    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
            // Any attribute change, whether roomInfo or a seat, is reported as a seat change, and
            // the screen rereads everything.
            if (groupID.equals(groupId) && listener != null) listener.onSeatsChanged();
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            if (groupID.equals(groupId) && listener != null) listener.onRoomDismissed();
        }
    };

    private final V2TIMSimpleMsgListener messageListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (groupID.equals(groupId) && listener != null) {
                // Decoded as UTF-8 to match sendMessage's encoding; a missing sender becomes an
                // empty id.
                listener.onRoomMessage(sender == null ? "" : sender.getUserID(), new String(customData, StandardCharsets.UTF_8));
            }
        }
    };

    /**
     * Continuation that gets the group's full attribute map once a read succeeds.
     */
    private interface Then {
        void run(Map<String, String> attributes);
    }

    public void setListener(VoiceRoomListener listener) {
        this.listener = listener;
    }

    public String getRoomId() {
        return groupId;
    }

    /**
     * The logged-in IM id; seat ownership is decided by comparing seat.user with it.
     */
    private static String self() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * The id is set before any IM call, so the listeners filter by this group from the moment they
     * are registered.
     */
    private void listen(String groupId) {
        this.groupId = groupId;
        V2TIMManager.getInstance().addGroupListener(groupListener);
        V2TIMManager.getInstance().addSimpleMsgListener(messageListener);
    }

    /** The owner opens the room: its group (kept when it exists) with the room and free seats. */
    public void createRoom(String groupId, String roomName, int seatSize, VoiceRoomCallback callback) {
        // owner is set before the group exists, so exitRoom dismisses the group even if creation
        // later fails.
        owner = true;
        listen(groupId);
        VoiceRoomState state = new VoiceRoomState();
        state.roomId = groupId;
        state.roomName = roomName;
        state.ownerId = self();
        state.seatSize = seatSize;
        HashMap<String, String> attributes = SeatAttributeHelper.buildRoomAttributes(state);
        // Example: seatSize 3 gives roomInfo plus seat0, seat1 and seat2, each a free SeatInfo
        // with user "" and mute false.
        for (int i = 0; i < seatSize; i++) attributes.putAll(SeatAttributeHelper.buildSeatAttributes(i, SeatAttributeHelper.parseSeat(null, i)));
        // Attributes are initialized whatever createGroup's outcome, and callback hears only the
        // result of this step.
        Runnable init = () -> V2TIMManager.getGroupManager().initGroupAttributes(groupId, attributes, done(callback));
        V2TIMManager.getInstance().createGroup("AVChatRoom", groupId, roomName, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String id) {
                init.run();
            }

            @Override
            public void onError(int code, String desc) {
                // A creation error, such as the group already existing, still goes on to
                // initialize the attributes, and the creation error itself is not reported.
                init.run();
            }
        });
    }

    /** A listener enters the room; it fails when the owner has not opened it. */
    public void enterRoom(String groupId, VoiceRoomCallback callback) {
        owner = false;
        listen(groupId);
        // The room counts as open only if a roomInfo attribute exists, whatever the join result
        // was.
        Runnable check = () -> read(callback, attributes -> {
            if (SeatAttributeHelper.parseRoomState(attributes) == null) callback.onResult(-1, "room not open");
            else callback.onResult(0, "success");
        });
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                check.run();
            }

            @Override
            public void onError(int code, String desc) {
                // A join error, such as already being a member, still leads to the attribute
                // check.
                check.run();
            }
        });
    }

    /** Leaves the room: the owner closes it, a listener leaves its seat and the group. */
    public void exitRoom(VoiceRoomCallback callback) {
        // The group id is captured for the deferred dismiss or quit; the field itself is not
        // cleared, so getRoomId still returns it after exit.
        String id = groupId;
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().removeSimpleMsgListener(messageListener);
        if (owner) {
            V2TIMManager.getInstance().dismissGroup(id, done(callback));
        } else {
            // The seat is freed while still a member, and the group is quit whatever that result
            // was, including -1 when no seat was held.
            leaveSeat((code, msg) -> V2TIMManager.getInstance().quitGroup(id, done(callback)));
        }
    }

    /** Writes a free seat entry for each seat the attributes lack. */
    public void prepareSeats(VoiceRoomCallback callback) {
        // Fills gaps only: existing seat entries, used or free, stay as they are. Without
        // roomInfo, nothing is written and the result is success.
        read(callback, attributes -> {
            VoiceRoomState state = SeatAttributeHelper.parseRoomState(attributes);
            HashMap<String, String> missing = new HashMap<>();
            for (int i = 0; state != null && i < state.seatSize; i++) {
                // Example: with seatSize 4 and only seat0 and seat2 present, seat1 and seat3 are
                // written.
                if (!attributes.containsKey(SeatAttributeHelper.SEAT + i)) missing.putAll(SeatAttributeHelper.buildSeatAttributes(i, SeatAttributeHelper.parseSeat(null, i)));
            }
            if (missing.isEmpty()) callback.onResult(0, "success");
            else write(missing, callback);
        });
    }

    /** Takes a free seat, leaving the seat this user held. */
    public void takeSeat(int index, VoiceRoomCallback callback) {
        read(callback, attributes -> {
            SeatInfo seat = SeatAttributeHelper.parseSeat(attributes, index);
            // A locked seat (status 2) is refused just like a taken one.
            if (seat.status != SeatInfo.STATUS_FREE) {
                callback.onResult(-1, "seat " + index + " is not free");
                return;
            }
            // Releasing the old seat and claiming the new one go into a single attribute write.
            HashMap<String, String> changes = freeOwnSeat(attributes);
            seat.status = SeatInfo.STATUS_USED;
            seat.user = self();
            changes.putAll(SeatAttributeHelper.buildSeatAttributes(index, seat));
            write(changes, callback);
        });
    }

    /** Leaves the seat this user holds. */
    public void leaveSeat(VoiceRoomCallback callback) {
        read(callback, attributes -> {
            HashMap<String, String> changes = freeOwnSeat(attributes);
            // -1 only when no seat holds the logged-in user.
            if (changes.isEmpty()) callback.onResult(-1, "not on a seat");
            else write(changes, callback);
        });
    }

    /**
     * Frees each used seat whose user is the logged-in user, keeping its mute flag, and returns
     * those entries to write; empty when there is none or roomInfo is missing.
     */
    private HashMap<String, String> freeOwnSeat(Map<String, String> attributes) {
        HashMap<String, String> changes = new HashMap<>();
        VoiceRoomState state = SeatAttributeHelper.parseRoomState(attributes);
        for (int i = 0; state != null && i < state.seatSize; i++) {
            SeatInfo seat = SeatAttributeHelper.parseSeat(attributes, i);
            // seat.user cannot be null here because parseSeat defaults it to "".
            if (seat.status == SeatInfo.STATUS_USED && seat.user.equals(self())) {
                seat.status = SeatInfo.STATUS_FREE;
                seat.user = "";
                changes.putAll(SeatAttributeHelper.buildSeatAttributes(i, seat));
            }
        }
        return changes;
    }

    public void muteSeat(int index, boolean mute) {
        // With a null callback, both read errors and the write's result are dropped.
        read(null, attributes -> {
            SeatInfo seat = SeatAttributeHelper.parseSeat(attributes, index);
            seat.mute = mute;
            // Only the mute flag changes; status and user are written back as read.
            write(SeatAttributeHelper.buildSeatAttributes(index, seat), null);
        });
    }

    /** Seats userId on a free seat. */
    public void inviteToSeat(int index, String userId, VoiceRoomCallback callback) {
        // Unlike takeSeat, this does not free another seat the invited user may already hold.
        read(callback, attributes -> {
            SeatInfo seat = SeatAttributeHelper.parseSeat(attributes, index);
            if (seat.status != SeatInfo.STATUS_FREE) {
                callback.onResult(-1, "seat " + index + " is not free");
                return;
            }
            seat.status = SeatInfo.STATUS_USED;
            seat.user = userId;
            write(SeatAttributeHelper.buildSeatAttributes(index, seat), callback);
        });
    }

    /** Frees a seat, keeping its mute. */
    public void kickFromSeat(int index) {
        // Frees the seat whatever its state, a locked one included; errors go unreported.
        read(null, attributes -> {
            SeatInfo seat = SeatAttributeHelper.parseSeat(attributes, index);
            seat.status = SeatInfo.STATUS_FREE;
            seat.user = "";
            write(SeatAttributeHelper.buildSeatAttributes(index, seat), null);
        });
    }

    /** Reads the seats again and has the screen redraw them. */
    public void refreshSeat(int index, VoiceRoomCallback callback) {
        read(callback, attributes -> {
            if (listener != null) listener.onSeatsChanged();
            // The index appears only in the success message; the listener rereads and redraws
            // every seat.
            callback.onResult(0, "seat " + index);
        });
    }

    /** Sends a room message (JSON) to the group. */
    public void sendMessage(String json, VoiceRoomCallback callback) {
        // Encoded as UTF-8 so messageListener decodes it the same way.
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(StandardCharsets.UTF_8), groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onResult(0, "success");
            }

            @Override
            public void onError(int code, String desc) {
                callback.onResult(code, desc);
            }
        });
    }

    public void setAudioQuality(int quality) {
        // Only stored and returned by getAudioQuality; nothing here applies it to audio.
        audioQuality = quality;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public void muteLocalAudio(boolean mute) {
        // Only stored; isLocalAudioMuted reports it back.
        micMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return micMuted;
    }

    /** The user's IM profile; the signature carries the seat's extras (JSON). */
    public void setSelfProfile(String userName, String avatarURL, String userDefined) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        info.setSelfSignature(userDefined);
        // done(null) drops both success and error of the profile update.
        V2TIMManager.getInstance().setSelfInfo(info, done(null));
    }

    private void read(VoiceRoomCallback callback, Then then) {
        // A null key list asks for all of the group's attributes.
        V2TIMManager.getGroupManager().getGroupAttributes(groupId, null, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> attributes) {
                then.run(attributes);
            }

            @Override
            public void onError(int code, String desc) {
                // On a read error the continuation never runs; with a null callback the operation
                // just stops.
                if (callback != null) callback.onResult(code, desc);
            }
        });
    }

    private void write(HashMap<String, String> attributes, VoiceRoomCallback callback) {
        // Only the given keys are set, so roomInfo and the other seats are left as they are.
        V2TIMManager.getGroupManager().setGroupAttributes(groupId, attributes, done(callback));
    }

    /**
     * Adapts an IM completion to VoiceRoomCallback: success becomes (0, "success"), an error
     * passes its code and description, and a null callback ignores both.
     */
    private static V2TIMCallback done(VoiceRoomCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onResult(0, "success");
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onResult(code, desc);
            }
        };
    }
}

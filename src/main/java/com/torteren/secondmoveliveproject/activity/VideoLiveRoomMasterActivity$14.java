package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;

/**
 * Receives the result of creating the live room.
 */
final class VideoLiveRoomMasterActivity$14 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$14(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (code == 0) {
            activity.roomCreated = true;
            activity.onRoomCreated();
        } else {
            // A failed create exits the room.
            activity.exitRoom();
            String.format("创建直播间错误, code=%s,error=%s", code, msg);
        }
        // Cleared on both paths, so a new attempt can start after a failure. roomCreated is set
        // only on code 0.
        activity.creatingRoom = false;
    }
}

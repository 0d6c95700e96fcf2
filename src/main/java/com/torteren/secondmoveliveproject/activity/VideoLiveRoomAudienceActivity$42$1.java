package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;

/**
 * The result of sending the fans-club join message (type 9) to the room.
 */
final class VideoLiveRoomAudienceActivity$42$1 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomAudienceActivity$42 callback;

    VideoLiveRoomAudienceActivity$42$1(VideoLiveRoomAudienceActivity$42 callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int errCode, String errMsg) {
        if (errCode != 0) {
            Log.e("==加入粉丝团消息发送失败==", errCode + "==" + errMsg);
            ToastUtils.showShort(errMsg);
        }
    }
}

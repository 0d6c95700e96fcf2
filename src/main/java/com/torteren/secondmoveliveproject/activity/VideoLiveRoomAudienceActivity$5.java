package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

final class VideoLiveRoomAudienceActivity$5 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomAudienceActivity activity;
    final RoomMessageDataBean.MessageDataBean val$message;

    VideoLiveRoomAudienceActivity$5(VideoLiveRoomAudienceActivity liveRoomAudienceActivity, RoomMessageDataBean.MessageDataBean messageDataBean) {
        this.activity = liveRoomAudienceActivity;
        this.val$message = messageDataBean;
    }

    @Override
    public final void onResult(int errCode, String errMsg) {
        if (errCode == 0) {
            VideoLiveRoomAudienceActivity.access$16300(activity, this.val$message);
        } else {
            Log.e("==表情发送失败==", errCode + "==加入房间==" + errMsg);
            ToastUtils.showShort("表情发送失败!");
        }
    }
}

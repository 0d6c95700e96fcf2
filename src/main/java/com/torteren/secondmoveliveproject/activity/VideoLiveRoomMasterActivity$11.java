package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

final class VideoLiveRoomMasterActivity$11 implements RoomMessageSender.SendCallback {
    /**
     * Sends one chat message and passes the bean to the activity only after a confirmed send.
     */
    final VideoLiveRoomMasterActivity activity;

    final RoomMessageDataBean.MessageDataBean bean;

    VideoLiveRoomMasterActivity$11(VideoLiveRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public final void onResult(int code, String msg) {
        // Code 0 means the send succeeded. Any other code logs the code and text and shows a
        // toast, and the bean is not passed on.
        if (code == 0) {
            VideoLiveRoomMasterActivity.access$15800(activity, bean);
        } else {
            Log.e("==表情发送失败==", code + "==加入房间==" + msg);
            com.blankj.utilcode.util.ToastUtils.showShort("表情发送失败!");
        }
    }
}

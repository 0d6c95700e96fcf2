package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

final class VideoLiveRoomMasterActivity$39 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$39(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Message type 15 toggles the user's mute state
        RoomMessageDataBean.MessageDataBean dataBean = new RoomMessageDataBean.MessageDataBean();
        dataBean.setMessage("" + activity.roomUserDataBean.getData().getId());
        dataBean.setPic("" + activity.userDataBean.pic);
        dataBean.setUserid("" + activity.userDataBean.userId);
        dataBean.setMessageType(15);
        dataBean.setName("" + activity.userDataBean.nick);
        dataBean.setTXuserId("" + activity.txUserId);
        // Only mute states 1 and 2 set maiId, each to the other value; any other state leaves
        // maiId unset here.
        if (activity.roomUserDataBean.getData().getIsjinyan() == 1) {
            dataBean.setMaiId("2");
        } else if (activity.roomUserDataBean.getData().getIsjinyan() == 2) {
            dataBean.setMaiId("1");
        }
        // The popup user's id travels in message and the new state travels in maiId.
        activity.messageSender.sendMessage(new Gson().toJson(dataBean), new RoomMessageSender.SendCallback() {
            @Override
            public final void onResult(int i, String str) {
                if (i == 0) {
                    // The state is read again when the result arrives. On success access$17300
                    // gets the other value (1 → 2, 2 → 1) and the popup closes. A failure logs,
                    // shows a toast and leaves the popup open.
                    if (VideoLiveRoomMasterActivity$39.this.activity.roomUserDataBean.getData().getIsjinyan() == 1) {
                        VideoLiveRoomMasterActivity.access$17300(activity, 2);
                    } else if (VideoLiveRoomMasterActivity$39.this.activity.roomUserDataBean.getData().getIsjinyan() == 2) {
                        VideoLiveRoomMasterActivity.access$17300(VideoLiveRoomMasterActivity$39.this.activity, 1);
                    }
                    VideoLiveRoomMasterActivity$39.this.activity.userInfoPopup.dismiss();
                    return;
                }
                Log.e("==发送消息失败==", i + "====" + str);
                com.blankj.utilcode.util.ToastUtils.showShort("禁言失败!");
            }
        });
    }
}

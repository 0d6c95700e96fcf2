package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

final class VideoLiveRoomMasterActivity$40 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$40(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getKickOut 0 blocks the kick with a toast; any other value sends the kick message.
        if (activity.roomUserDataBean.getData().getKickOut() == 0) {
            com.torteren.secondmoveliveproject.utils.ToastUtils.showOnUiThread("当前用户是大帝等级,不能踢出房间");
        } else {
            // Message type 7 kicks the user out of the room
            RoomMessageDataBean.MessageDataBean dataBean = new RoomMessageDataBean.MessageDataBean();
            // The target's tengxuncode goes in message instead of the user id, and maiId is empty.
            dataBean.setMessage("" + activity.roomUserDataBean.getData().getTengxuncode());
            dataBean.setPic("" + activity.userDataBean.pic);
            dataBean.setUserid("" + activity.userDataBean.userId);
            dataBean.setMessageType(7);
            dataBean.setName("" + activity.userDataBean.nick);
            dataBean.setTXuserId("" + activity.txUserId);
            dataBean.setMaiId("");
            activity.messageSender.sendMessage(new Gson().toJson(dataBean), new RoomMessageSender.SendCallback() {
                @Override
                public final void onResult(int i, String str) {
                    // On success the popup closes and a toast shows the nick read from
                    // roomUserDataBean when the callback runs. On failure the popup stays open.
                    if (i == 0) {
                        activity.userInfoPopup.dismiss();
                        com.blankj.utilcode.util.ToastUtils.showShort(activity.roomUserDataBean.getData().getNick() + "已踢出房间！");
                        return;
                    }
                    Log.e("==发送消息失败==", i + "====" + str);
                    com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
                }
            });
        }
    }
}

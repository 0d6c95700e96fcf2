/*
 * Toggles chat muting for the user shown in the popup by broadcasting a type 15 room message
 * carrying that user's id. The new state travels in maiId: a current isjinyan of 1 sends "2", and
 * 2 sends "1". Only after the send succeeds does it apply the same new value through
 * updateMuteState and close the popup. A failed send leaves both unchanged and shows a toast.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

//禁言
final class VoiceRoomAudienceMuteUserClick implements android.view.View.OnClickListener {

    final      VoiceRoomNewAudienceActivity activity;


    VoiceRoomAudienceMuteUserClick(VoiceRoomNewAudienceActivity activity) {
        this.activity = activity;

    }


    @Override
    public void onClick(View view) {


        // A roomrole of 1 or 2 is refused before anything is built or sent.
        if (activity.detailResponse.getData().getRoomrole() == 2 || activity.detailResponse.getData().getRoomrole() == 1) {
            ToastUtils.showShort("暂无权限!");
            return;
        }


        RoomMessageDataBean.MessageDataBean messageDataBean15 = new RoomMessageDataBean.MessageDataBean();

        messageDataBean15.setMessage(activity.detailResponse.getData().getId() + "");//要禁言人的用户id
        messageDataBean15.setPic(activity.userDataBean.pic + "");
        messageDataBean15.setUserid(activity.userDataBean.userId + "");
        // Type 15 marks a mute toggle; the sender fields describe the current user, not the
        // target.
        messageDataBean15.setMessageType(15);
        messageDataBean15.setName(activity.userDataBean.nick + "");
        messageDataBean15.setTXuserId(activity.txUserId + "");
        // An isjinyan other than 1 or 2 leaves maiId unset; a successful send then changes no
        // state but still closes the popup.
        if (activity.detailResponse.getData().getIsjinyan() == 1) {
            messageDataBean15.setMaiId("2");


        } else if (activity.detailResponse.getData().getIsjinyan() == 2) {

            messageDataBean15.setMaiId("1");

        }


        String messageJson15 = new Gson().toJson(messageDataBean15);
        activity.voiceRoomManager.sendMessage(messageJson15, new VoiceRoomManager.VoiceRoomCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == 0) {


                    // isjinyan is read again here. If the detail data is replaced during the send,
                    // the state applied follows the new value, not the one sent.
                    if (activity.detailResponse.getData().getIsjinyan() == 1) {

                        activity.updateMuteState(2);

                    } else if (activity.detailResponse.getData().getIsjinyan() == 2) {

                        activity.updateMuteState(1);

                    }
                    activity.popupWindow.dismiss();

                } else {
                    Log.e("==发送消息失败==", code + "====" + message);
                    ToastUtils.showShort("禁言失败!");
                }
            }
        });


    }

}

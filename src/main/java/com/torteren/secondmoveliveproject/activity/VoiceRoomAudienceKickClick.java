/*
 * Removes the user shown in the popup from the room. After two permission checks it frees their
 * seat through the room manager, then broadcasts a type 7 room message naming the user's
 * tengxuncode. No result of kickFromSeat is checked before the message goes out. The popup closes
 * only when the message is sent; on failure it stays open and an error toast appears.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

//踢出房间
final class VoiceRoomAudienceKickClick implements android.view.View.OnClickListener {

    final  VoiceRoomNewAudienceActivity activity;
    /**
     * Seat the shown user occupies, freed before the kick message is sent.
     */
    final  int  seatIndex;

    VoiceRoomAudienceKickClick(VoiceRoomNewAudienceActivity activity, int seatIndex) {
        this.activity = activity;
        this.seatIndex = seatIndex;
    }


    @Override
    public void onClick(View view) {


        // A kickOut value of 0 marks a user who cannot be removed, and the action stops with a
        // toast.
        if (activity.detailResponse.getData().getKickOut() == 0) {
            ToastUtils.showOnUiThread("当前用户是大帝等级,不能踢出房间");
            return;
        }

        // A roomrole of 1 or 2 blocks the action; the same check guards mute and unseat.
        if (activity.detailResponse.getData().getRoomrole() == 2 || activity.detailResponse.getData().getRoomrole() == 1) {
            com.blankj.utilcode.util.ToastUtils.showShort("暂无权限!");
            return;
        }


        activity.voiceRoomManager.kickFromSeat(seatIndex);


        RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        messageDataBean.setMessage(activity.detailResponse.getData().getTengxuncode() + "");//要踢出的用户的腾讯code
        messageDataBean.setPic(activity.userDataBean.pic + "");
        messageDataBean.setUserid(activity.userDataBean.userId + "");
        // Type 7 tells receivers this is a kick. The message field carries the target, while pic,
        // userid, name and TXuserId describe the current user as sender.
        messageDataBean.setMessageType(7);
        messageDataBean.setName(activity.userDataBean.nick + "");
        messageDataBean.setTXuserId(activity.txUserId + "");
        // MaiId is empty since no seat is involved in this message.
        messageDataBean.setMaiId("");

        String content = new Gson().toJson(messageDataBean);
        activity.voiceRoomManager.sendMessage(content, new VoiceRoomManager.VoiceRoomCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == 0) {

                    activity.popupWindow.dismiss();


                    com.blankj.utilcode.util.ToastUtils.showShort(activity.detailResponse.getData().getNick() + "已踢出房间！");


                } else {

                    // Logs the failing code next to message type 7.
                    Log.e("==发送消息失败==", code + "==" + 7 + "==" + message);
                    com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");

                }

            }
        });


    }

}

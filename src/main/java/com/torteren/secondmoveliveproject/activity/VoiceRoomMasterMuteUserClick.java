/*
 * Sends a type-15 room message built from the host's profile, naming the tapped user by id. Its
 * maiId field carries the target state of the tapped user's isjinyan value. The anonymous callback
 * applies that state locally and closes the profile popup only when the send returns code 0.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Toggles muting of the tapped user by sending a type-15 room message. Local state changes only
 * after the send succeeds.
 */
final class VoiceRoomMasterMuteUserClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterMuteUserClick(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The message field holds the tapped user's id. Pic, userid, name and TXuserId come from the
    // host's userDataBean and txUserId.
    RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
    StringBuilder builder = new StringBuilder();
    builder.append(this.activity.roomUserData.getData().getId());
    builder.append("");
    bean.setMessage(builder.toString());
    builder = new StringBuilder();
    builder.append(this.activity.userDataBean.pic);
    builder.append("");
    bean.setPic(builder.toString());
    builder = new StringBuilder();
    builder.append(this.activity.userDataBean.userId);
    builder.append("");
    bean.setUserid(builder.toString());
    bean.setMessageType(15);
    builder = new StringBuilder();
    builder.append(this.activity.userDataBean.nick);
    builder.append("");
    bean.setName(builder.toString());
    builder = new StringBuilder();
    builder.append(this.activity.txUserId);
    builder.append("");
    bean.setTXuserId(builder.toString());
    // getIsjinyan is read as 1 or 2, and maiId gets the other value as text: 1 sends "2" and 2
    // sends "1". Any other value leaves maiId unset. In that case the success branch updates no
    // state but still closes the popup.
    if (this.activity.roomUserData.getData().getIsjinyan() == 1) {
      bean.setMaiId("2");
    } else if (this.activity.roomUserData.getData().getIsjinyan() == 2) {
      bean.setMaiId("1");
    }
    // The JSON string of the whole bean is the payload handed to sendMessage.
    String json = new Gson().toJson(bean);
    this.activity.voiceRoomManager.sendMessage(json, new VoiceRoomManager.VoiceRoomCallback()
    {
      @Override
      public final void onResult(int code, String msg)
      {
        // The callback reads getIsjinyan again when the result arrives, not the value used to
        // build the message.
        if (code == 0)
        {
          // Only on code 0 does updateMuteState get the flipped value (1 to 2, 2 to 1), and only then
          // does the popup close. On failure both stay as they were.
          if (activity.roomUserData.getData().getIsjinyan() == 1) {
            VoiceRoomMasterActivity.updateMuteState(activity, 2);
          } else if (activity.roomUserData.getData().getIsjinyan() == 2) {
            VoiceRoomMasterActivity.updateMuteState(activity, 1);
          }
          activity.profilePopup.dismiss();
          return;
        }
        Log.e("==发送消息失败==", code + "====" + msg);
        ToastUtils.showShort("禁言失败!");
      }
    });
  }
}

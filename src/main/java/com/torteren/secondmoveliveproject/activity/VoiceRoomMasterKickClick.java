/*
 * Removes the tapped user from a seat and announces the kick to the room. Unless the profile data
 * blocks it, the code asks the voice room manager to kick the seat. It then builds a type-7
 * message naming the kicked user by tengxuncode with the host as sender, and sends it as JSON.
 * Only a successful send closes the profile popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Kick button for the tapped user on seat `position`.
 */
final class VoiceRoomMasterKickClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;
  final int position;

  VoiceRoomMasterKickClick(VoiceRoomMasterActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A getKickOut value of 0 shows a refusal toast and returns before any seat or message call is
    // made.
    if (this.activity.roomUserData.getData().getKickOut() == 0)
    {
      ToastUtils.showOnUiThread("当前用户是大帝等级,不能踢出房间");
      return;
    }
    // The seat kick is requested before the message is built and does not depend on the send
    // result, so a failed send still leaves the kick requested.
    this.activity.voiceRoomManager.kickFromSeat(this.position);
    // The message field holds the kicked user's tengxuncode. Pic, userid, name and TXuserId
    // describe the host, taken from userDataBean and txUserId.
    RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
    StringBuilder builder = new StringBuilder();
    builder.append(this.activity.roomUserData.getData().getTengxuncode());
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
    bean.setMessageType(7);
    builder = new StringBuilder();
    builder.append(this.activity.userDataBean.nick);
    builder.append("");
    bean.setName(builder.toString());
    builder = new StringBuilder();
    builder.append(this.activity.txUserId);
    builder.append("");
    bean.setTXuserId(builder.toString());
    // No seat id goes with a kick message, so maiId is set to an empty string.
    bean.setMaiId("");
    // Gson turns the whole bean into the JSON string that becomes the payload of sendMessage.
    String json = new Gson().toJson(bean);
    this.activity.voiceRoomManager.sendMessage(json, new VoiceRoomManager.VoiceRoomCallback()
    {
      @Override
      public final void onResult(int code, String msg)
      {
        // Code 0 closes the popup and toasts the kicked user's nick. Any other code logs code and
        // msg and shows a failure toast, and the popup stays open.
        if (code == 0)
        {
          activity.profilePopup.dismiss();
          com.blankj.utilcode.util.ToastUtils.showShort(activity.roomUserData.getData().getNick() + "已踢出房间！");
          return;
        }
        Log.e("==发送消息失败==", code + "====" + msg);
        com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
      }
    });
  }
}

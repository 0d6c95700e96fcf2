package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Callback for sending an emoji message for one bean. Only code 0 counts as success; any other
 * code logs and shows a short toast instead.
 */
final class VoiceRoomMasterEmojiSent
  implements VoiceRoomManager.VoiceRoomCallback
{
  final VoiceRoomMasterActivity activity;
  final RoomMessageDataBean.MessageDataBean bean;

  VoiceRoomMasterEmojiSent(VoiceRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean)
  {
    this.activity = activity;
    this.bean = bean;
  }
  
  @Override
  public final void onResult(int code, String msg)
  {
    if (code == 0)
    {
      Log.e("==表情发送成功==", code + "====" + msg);
      // Only on success is the same bean passed to showChatMessage.
      VoiceRoomMasterActivity.showChatMessage(this.activity, this.bean);
      return;
    }
    Log.e("==表情发送失败==", code + "====" + msg);
    ToastUtils.showShort("表情发送失败!");
  }
}

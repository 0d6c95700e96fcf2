package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

final class VoiceRoomMasterChatClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterChatClick(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The profile popup closes first. Then a chat opens with the tapped user's tengxuncode, as
    // a string, and nick.
    this.activity.profilePopup.dismiss();
    StringBuilder builder = new StringBuilder();
    builder.append(this.activity.roomUserData.getData().getTengxuncode());
    builder.append("");
    ChatActivity.startChat(this.activity, builder.toString(), this.activity.roomUserData.getData().getNick(), "master");
  }
}

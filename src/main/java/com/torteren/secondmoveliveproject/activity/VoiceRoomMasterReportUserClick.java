package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

final class VoiceRoomMasterReportUserClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterReportUserClick(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Opens the report screen for the tapped user. The id is passed as a string, and
    // roomUserData.getData() is read at click time.
    Intent intent = new Intent(this.activity, ReportActivity.class).putExtra("identity", "master").putExtra("leixing", "user");
    StringBuilder builder = new StringBuilder();
    builder.append(this.activity.roomUserData.getData().getId());
    builder.append("");
    this.activity.startActivity(intent.putExtra("JubaoID", builder.toString()));
    // The profile popup closes after the report screen is started.
    this.activity.profilePopup.dismiss();
  }
}

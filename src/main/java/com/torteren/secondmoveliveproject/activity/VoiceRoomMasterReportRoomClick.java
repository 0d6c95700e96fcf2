/*
 * Opens the report screen for the current room from the menu dialog. The intent passes the role
 * "master", the type "room" and userRoomId as text under "JubaoID". The menu dialog is then
 * dismissed.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

final class VoiceRoomMasterReportRoomClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterReportRoomClick(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "master").putExtra("leixing", "room").putExtra("JubaoID", "" + this.activity.userRoomId));
        this.activity.menuDialog.dismiss();
    }
}

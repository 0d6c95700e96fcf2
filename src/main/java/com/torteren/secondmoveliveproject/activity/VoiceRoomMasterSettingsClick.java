/*
 * Opens the room settings as master for this room, then closes the menu dialog.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;

final class VoiceRoomMasterSettingsClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterSettingsClick(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // userRoomId is passed as text, converted by string concatenation.
        this.activity.startActivity(new Intent(this.activity, RoomSettingActivity.class).putExtra("identity", "master").putExtra("userRoomId", "" + this.activity.userRoomId));
        this.activity.menuDialog.dismiss();
    }
}

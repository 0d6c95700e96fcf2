/*
 * Leaves the room from the menu dialog: the dialog closes, RoomHelper.cleanUp runs on the
 * activity, and then exitRoom is called.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.RoomHelper;

final class VoiceRoomMasterExitClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterExitClick(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.menuDialog.dismiss();
        RoomHelper.cleanUp(this.activity);
        this.activity.exitRoom();
    }
}

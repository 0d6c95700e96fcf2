/*
 * Click handler for the room menu's minimize entry, acting on the activity it was built with.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.RoomHelper;

/**
 * Minimize action. The menu closes first, then minimizeRoom runs, then RoomHelper.cleanUp.
 */
final class VoiceRoomMasterMinimizeClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterMinimizeClick(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.menuDialog.dismiss();
        this.activity.minimizeRoom();
        // Unlike the exit handler, cleanUp comes after the room call here, not before it.
        RoomHelper.cleanUp(this.activity);
    }
}

package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Passes addToSeat, the room user's id as a string and position to showUserPopup, then closes the
 * dialog.
 */
final class VoiceRoomMasterViewProfileClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;
    final boolean addToSeat;
    final int position;

    VoiceRoomMasterViewProfileClick(VoiceRoomMasterActivity activity, boolean addToSeat, int position) {
        this.activity = activity;
        this.addToSeat = addToSeat;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // roomUserData must already be set when this runs, or reading its id throws.
        VoiceRoomMasterActivity.showUserPopup(this.activity, this.addToSeat, "" + this.activity.roomUserData.getData().getId(), this.position);
        this.activity.actionDialog.dismiss();
    }
}

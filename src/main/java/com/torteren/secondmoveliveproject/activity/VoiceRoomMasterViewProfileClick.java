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

    VoiceRoomMasterViewProfileClick(VoiceRoomMasterActivity paramVoiceRoomMasterActivity, boolean paramBoolean, int paramInt) {
        this.activity = paramVoiceRoomMasterActivity;
        this.addToSeat = paramBoolean;
        this.position = paramInt;
    }

    @Override
    public final void onClick(View paramView)
    {
        // roomUserData must already be set when this runs, or reading its id throws.
        VoiceRoomMasterActivity.showUserPopup(this.activity, this.addToSeat, "" + this.activity.roomUserData.getData().getId(), this.position);
        this.activity.actionDialog.dismiss();
    }
}

/*
 * Toggles the mute of a taken seat from the action dialog, then closes it.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VoiceRoomMasterTakenSeatMuteClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;
    final int position;
    final boolean mute;

    VoiceRoomMasterTakenSeatMuteClick(VoiceRoomMasterActivity activity, int position, boolean mute) {
        this.activity = activity;
        this.position = position;
        this.mute = mute;
    }

    @Override
    public final void onClick(View view)
    {
        // mute is the state captured when the dialog was built, so true sends false and false
        // sends true.
        this.activity.voiceRoomManager.muteSeat(this.position, !this.mute);
        this.activity.actionDialog.dismiss();
    }
}

package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Only closes the info dialog; no other state changes.
 */
final class VoiceRoomMasterActivity$49
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterActivity$49(VoiceRoomMasterActivity paramVoiceRoomMasterActivity) {
        this.activity = paramVoiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.infoDialog.dismiss();
    }
}

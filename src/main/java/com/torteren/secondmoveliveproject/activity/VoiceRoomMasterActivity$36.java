package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.RoomHelper;

/**
 * Exit action. Unlike minimize, cleanUp runs before exitRoom, and only after the menu has closed.
 */
final class VoiceRoomMasterActivity$36
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterActivity$36(VoiceRoomMasterActivity paramVoiceRoomMasterActivity) {
        this.activity = paramVoiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.menuDialog.dismiss();
        RoomHelper.cleanUp(this.activity);
        this.activity.exitRoom();
    }
}

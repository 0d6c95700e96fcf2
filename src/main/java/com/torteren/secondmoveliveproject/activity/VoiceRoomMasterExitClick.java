package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.RoomHelper;

/**
 * Exit action. Unlike minimize, cleanUp runs before exitRoom, and only after the menu has closed.
 */
final class VoiceRoomMasterExitClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterExitClick(VoiceRoomMasterActivity paramVoiceRoomMasterActivity) {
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

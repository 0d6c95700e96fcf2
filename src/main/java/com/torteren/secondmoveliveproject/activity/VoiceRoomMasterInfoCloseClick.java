/*
 * Closes the activity's info dialog when its close control is tapped, and changes nothing else.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VoiceRoomMasterInfoCloseClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterInfoCloseClick(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.infoDialog.dismiss();
    }
}

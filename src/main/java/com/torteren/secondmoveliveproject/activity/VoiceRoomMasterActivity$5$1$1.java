package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;

/**
 * Confirm listener for leaving one's own seat. Only choice 0 acts, and the dialog closes for every
 * choice.
 */
final class VoiceRoomMasterActivity$5$1$1
        implements ConfirmDialog.ConfirmListener
{
    final VoiceRoomMasterActivity$5$1 outer;
    final ConfirmDialog dialog;

    VoiceRoomMasterActivity$5$1$1(VoiceRoomMasterActivity$5$1 param1, ConfirmDialog paramConfirmDialog) {
        this.outer = param1;
        this.dialog = paramConfirmDialog;
    }

    @Override
    public final void onConfirm(int paramInt)
    {
        if (paramInt == 0) {
            VoiceRoomMasterActivity.access$18700(this.outer.outer.activity, this.outer.position);
        }
        this.dialog.dismiss();
    }
}

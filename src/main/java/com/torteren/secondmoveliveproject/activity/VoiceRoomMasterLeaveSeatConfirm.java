package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;

/**
 * Confirm listener for leaving one's own seat. Only choice 0 acts, and the dialog closes for every
 * choice.
 */
final class VoiceRoomMasterLeaveSeatConfirm
        implements ConfirmDialog.ConfirmListener
{
    final VoiceRoomMasterSeatClick outer;
    final ConfirmDialog dialog;

    VoiceRoomMasterLeaveSeatConfirm(VoiceRoomMasterSeatClick seatClick, ConfirmDialog paramConfirmDialog) {
        this.outer = seatClick;
        this.dialog = paramConfirmDialog;
    }

    @Override
    public final void onConfirm(int paramInt)
    {
        if (paramInt == 0) {
            VoiceRoomMasterActivity.leaveOwnSeat(this.outer.outer.activity, this.outer.position);
        }
        this.dialog.dismiss();
    }
}

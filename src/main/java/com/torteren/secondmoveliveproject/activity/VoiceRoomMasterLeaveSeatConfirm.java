/*
 * Handles the answer from the leave-seat confirm dialog opened by a seat click. Choice 0 makes the
 * activity leave the seat at the clicked position. The dialog is dismissed for every choice, so
 * any other value only closes it.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;

final class VoiceRoomMasterLeaveSeatConfirm
        implements ConfirmDialog.ConfirmListener
{
    final VoiceRoomMasterSeatClick seatClick;
    final ConfirmDialog dialog;

    VoiceRoomMasterLeaveSeatConfirm(VoiceRoomMasterSeatClick seatClick, ConfirmDialog dialog) {
        this.seatClick = seatClick;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm(int which)
    {
        if (which == 0) {
            VoiceRoomMasterActivity.leaveOwnSeat(this.seatClick.seatAdapter.activity, this.seatClick.position);
        }
        this.dialog.dismiss();
    }
}

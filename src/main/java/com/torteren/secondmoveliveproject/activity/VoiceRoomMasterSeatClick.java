package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.LoginUtils;

/**
 * Seat tap handler. Nothing happens unless LoginUtils.checkLogin() returns true.
 */
final class VoiceRoomMasterSeatClick
        implements View.OnClickListener
{
    final VoiceRoomMasterSeatAdapter outer;
    final int position;
    final SeatItem seatItem;

    VoiceRoomMasterSeatClick(VoiceRoomMasterSeatAdapter seatAdapter, int paramInt, SeatItem paramSeatItem) {
        this.outer = seatAdapter;
        this.position = paramInt;
        this.seatItem = paramSeatItem;
    }

    @Override
    public final void onClick(View paramView)
    {
        Log.e("=====position==", "" + this.position);
        if (LoginUtils.checkLogin())
        {
            // The item is read again at tap time, so isUsed and userId reflect the current list
            // entry.
            SeatItem localSeatItem = this.outer.activity.seatItems.get(this.position);
            if (localSeatItem.isUsed)
            {
                // own seat: confirm leaving it
                if (this.outer.activity.txUserId.equals(localSeatItem.userId))
                {
                    ConfirmDialog localConfirmDialog = new ConfirmDialog(this.outer.activity);
                    localConfirmDialog.setListener(new VoiceRoomMasterLeaveSeatConfirm(this, localConfirmDialog), "下麦");
                    localConfirmDialog.show();
                    return;
                }
                // A seat held by another user goes to loadSeatUser with false, that user's id, the
                // position and the seat's mute flag.
                VoiceRoomMasterActivity.loadSeatUser(this.outer.activity, false, localSeatItem.userId, this.position, localSeatItem.isMute);
                return;
            }
            // A free seat uses isClose from the item captured at bind time, not the one just read;
            // the two differ only if the list entry was replaced.
            VoiceRoomMasterActivity.showFreeSeatPopup(this.outer.activity, this.position, this.seatItem.isClose);
        }
    }
}

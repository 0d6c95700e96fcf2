/*
 * Handles a tap on a seat in the master's seat grid. After the login check it reads the seat's
 * current state from the activity and takes one of three paths: confirm leaving one's own seat,
 * open the actions for another user's seat, or open the free-seat popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.LoginUtils;

final class VoiceRoomMasterSeatClick
        implements View.OnClickListener
{
    final VoiceRoomMasterSeatAdapter seatAdapter;
    final int position;
    final SeatItem seatItem;

    VoiceRoomMasterSeatClick(VoiceRoomMasterSeatAdapter seatAdapter, int position, SeatItem seatItem) {
        this.seatAdapter = seatAdapter;
        this.position = position;
        this.seatItem = seatItem;
    }

    @Override
    public final void onClick(View view)
    {
        Log.e("=====position==", "" + this.position);
        // When checkLogin returns false this method does nothing more.
        if (LoginUtils.checkLogin())
        {
            // isUsed and userId come from the activity's list at tap time, while isClose below
            // comes from the item captured when the listener was made.
            SeatItem currentItem = this.seatAdapter.activity.seatItems.get(this.position);
            if (currentItem.isUsed)
            {
                // own seat: confirm leaving it
                if (this.seatAdapter.activity.txUserId.equals(currentItem.userId))
                {
                    ConfirmDialog dialog = new ConfirmDialog(this.seatAdapter.activity);
                    dialog.setListener(new VoiceRoomMasterLeaveSeatConfirm(this, dialog), "下麦");
                    dialog.show();
                    return;
                }
                // A seat held by another user goes to loadSeatUser with false, that user's id, the
                // position and the seat's mute flag.
                VoiceRoomMasterActivity.loadSeatUser(this.seatAdapter.activity, false, currentItem.userId, this.position, currentItem.isMute);
                return;
            }
            VoiceRoomMasterActivity.showFreeSeatPopup(this.seatAdapter.activity, this.position, this.seatItem.isClose);
        }
    }
}

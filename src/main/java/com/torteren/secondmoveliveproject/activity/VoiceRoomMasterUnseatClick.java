/*
 * Clears a seat by writing its group attribute directly: status 0, an empty user, and the seat's
 * current mute flag. Removing the user therefore does not change whether the seat is muted. Write
 * errors are shown as a toast, and on success nothing more is done here.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

final class VoiceRoomMasterUnseatClick
        implements View.OnClickListener
{
    final VoiceRoomMasterActivity activity;
    final int position;

    VoiceRoomMasterUnseatClick(VoiceRoomMasterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The mute flag comes from the activity's current seat item, read at click time.
        SeatItem seatItem = this.activity.seatItems.get(this.position);
        SeatInfo seatInfo = new SeatInfo();
        seatInfo.status = 0;
        seatInfo.mute = seatItem.isMute;
        seatInfo.user = "";
        HashMap<String, String> attributes = SeatAttributeHelper.buildSeatAttributes(this.position, seatInfo);
        V2TIMManager.getGroupManager().setGroupAttributes(this.activity.tengxunCode, attributes, new V2TIMCallback()
        {
            @Override
            public final void onError(int code, String desc) {
                ToastUtils.showShort(desc);
            }

            @Override
            public final void onSuccess() {}
        });
        // The dialog closes right after the write is started, not after its result.
        this.activity.actionDialog.dismiss();
    }
}

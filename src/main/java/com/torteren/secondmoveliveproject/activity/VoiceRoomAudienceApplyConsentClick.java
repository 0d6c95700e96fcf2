/*
 * Handles the accept button for one seat request. It looks up the seat the applicant asked for and
 * stops with a toast if that seat is taken. Otherwise it writes a group attribute marking the seat
 * occupied by the applicant, keeping the seat's current mute flag. The list update waits for
 * VoiceRoomAudienceApplicantSeated, which reads this listener's adapter and position.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

//同意上麦
final class VoiceRoomAudienceApplyConsentClick implements android.view.View.OnClickListener
{

    final VoiceRoomAudienceApplyAdapter adapter;
    /**
     * Row index at bind time, used here and by the success callback's constructor to find the
     * applicant.
     */
    final  int   position;


    VoiceRoomAudienceApplyConsentClick(VoiceRoomAudienceApplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }



    @Override
    public void onClick(View view) {

        // getMaiId holds the requested seat index as text. A non-numeric value throws
        // NumberFormatException, and an index outside seatItems throws from get.
        SeatItem itemSeat = adapter.activity.seatItems.get(Integer.parseInt(adapter.activity.applyList.get(position).getMaiId()));

        if (itemSeat.isUsed) {
            ToastUtils.showLong("麦位已经有人了");
            return;
        } else {
            SeatInfo seatInfo = new SeatInfo();
            // Status 1 with a user marks the seat occupied; the unseat handlers write status 0
            // with an empty user.
            seatInfo.status = 1;
            seatInfo.mute = itemSeat.isMute;
            seatInfo.user = adapter.activity.applyList.get(position).getTXuserId();
            HashMap<String, String> attrMap = SeatAttributeHelper.buildSeatAttributes(Integer.parseInt(adapter.activity.applyList.get(position).getMaiId()), seatInfo);
            // The entry is removed in the callback, found again there by itself, as rows may have
            // been removed while the write ran.
            V2TIMManager.getGroupManager().setGroupAttributes(adapter.activity.tengxunCode, attrMap, new VoiceRoomAudienceApplicantSeated(this));
        }



    }

}

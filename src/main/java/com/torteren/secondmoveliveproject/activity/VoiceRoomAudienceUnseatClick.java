/*
 * Takes whoever sits on one seat off it by writing that seat's group attribute as free (status 0,
 * empty user), keeping its mute flag. Users with roomrole 1 or 2 are refused first. A failed write
 * shows the SDK's error text, and a successful one does nothing more here.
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

//踢出麦上
final class VoiceRoomAudienceUnseatClick implements android.view.View.OnClickListener {

    final    VoiceRoomNewAudienceActivity activity;
    final  int  seatIndex;


    VoiceRoomAudienceUnseatClick(VoiceRoomNewAudienceActivity activity, int seatIndex) {
        this.activity = activity;
        this.seatIndex = seatIndex;
    }


    @Override
    public void onClick(View view) {


        if (activity.detailResponse.getData().getRoomrole() == 2 || activity.detailResponse.getData().getRoomrole() == 1) {
            ToastUtils.showShort("暂无权限!");
            return;
        }

        // seatIndex must be a valid index into seatItems; get throws otherwise, before any write.
        SeatItem itemSeat = activity.seatItems.get(seatIndex);
        SeatInfo seatInfo = new SeatInfo();
        seatInfo.status = 0;
        seatInfo.mute = itemSeat.isMute;
        seatInfo.user = "";
        HashMap<String, String> attrMap = SeatAttributeHelper.buildSeatAttributes(seatIndex, seatInfo);
        V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attrMap, new V2TIMCallback() {


            @Override
            public void onError(int i, String s) {

                ToastUtils.showShort(s);
            }

            @Override
            public void onSuccess() {


            }
        });
        // Runs right after the write starts, without waiting, so the popup closes even if the
        // write later fails.
        activity.popupWindow.dismiss();


    }

}

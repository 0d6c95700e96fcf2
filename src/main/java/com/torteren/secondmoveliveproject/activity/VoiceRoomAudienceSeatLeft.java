/*
 * Handles the result of a room manager call about one seat. On code 0 it asks the room manager to
 * refresh that seat. On any other code it writes the seat's group attribute directly as free
 * (status 0, no user) with the current mute flag kept. It refreshes the seat only once that write
 * succeeds, so the seat is freed even when the first call failed.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

//观众下麦
final class VoiceRoomAudienceSeatLeft implements VoiceRoomManager.VoiceRoomCallback
{
    final  VoiceRoomNewAudienceActivity   activity;

   /**
    * Index into seatItems and the seat attribute key used by both paths.
    */
   final   int   seatIndex;


    VoiceRoomAudienceSeatLeft(VoiceRoomNewAudienceActivity activity, int seatIndex)
    {
        this.activity = activity;
        this.seatIndex=seatIndex;
    }


    @Override
    public void onResult(int code, String message) {

        // On the success path it only refreshes the seat; no attribute is written.
        if (code == 0) {

            activity.voiceRoomManager.refreshSeat(seatIndex, new VoiceRoomManager.VoiceRoomCallback() {
                @Override
                public void onResult(int code, String message) {

                    new StringBuilder().append("====code===").append(code).append("==msg===").append(message);



                }
            });


        } else {

            int i = this.seatIndex;
            // Mute is copied from the local seat item, so freeing the seat leaves the seat's mute
            // state as it was.
            SeatItem seat = activity.seatItems.get(i);

            SeatInfo seatInfo = new SeatInfo();
            // Status 0 with an empty user is the same free-seat form VoiceRoomAudienceUnseatClick
            // writes.
            seatInfo.status = 0;
            seatInfo.mute = seat.isMute;
            seatInfo.user = "";
            HashMap<String, String> attrMap = SeatAttributeHelper.buildSeatAttributes(i, seatInfo);
            // The write targets the room group named by tengxunCode; if it errors, the seat is not
            // refreshed.
            V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attrMap, new V2TIMCallback() {
                @Override
                public void onError(int i, String s) {

                    new StringBuilder().append("====onError===").append(i).append("==msg===").append(s);



                }

                @Override
                public void onSuccess() {

                    activity.voiceRoomManager.refreshSeat(seatIndex, new VoiceRoomManager.VoiceRoomCallback() {
                        @Override
                        public void onResult(int code, String message) {

                        }
                    });

                }
            });
        }

    }

}

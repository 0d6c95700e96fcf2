/*
 * Receives the room's group attributes and rebuilds the seat state from them, then asks IM for the
 * profiles of seated users. The room state is parsed first because its seatSize sets how many
 * SeatInfo entries are read. The seat items are then refreshed and the work passes to
 * VoiceRoomMasterSeatProfiles, which fills names and avatars into those same items. The activity's
 * roomState, seatInfos, seatItems and needSeatRefresh are all written here.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomState;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class VoiceRoomMasterSeatAttributes
        implements V2TIMValueCallback
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterSeatAttributes(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result)
    {
        Map attributes = (Map)result;
        this.activity.roomState = SeatAttributeHelper.parseRoomState(attributes);
        // A null room state ends the callback here, with seatInfos and seatItems left as they
        // were.
        if (this.activity.roomState != null)
        {
            this.activity.seatInfos = SeatAttributeHelper.parseSeatInfos(attributes, this.activity.roomState.seatSize);
            this.activity.roomState.roomId = this.activity.tengxunCode;
            // Seat items are rebuilt before the profile request so the profile callback has the
            // current items to match user ids against.
            VoiceRoomMasterActivity.rebuildSeatItems(this.activity);
            List seatStates = new ArrayList();
            ArrayList<String> userIds = new ArrayList<>();
            Iterator<SeatInfo> iterator = this.activity.seatInfos.iterator();
            while (iterator.hasNext())
            {
                SeatInfo seatInfo = iterator.next();
                VoiceRoomState.SeatState seatState = new VoiceRoomState.SeatState();
                seatState.userId = seatInfo.user;
                seatState.mute = seatInfo.mute;
                seatState.status = seatInfo.status;
                seatStates.add(seatState);
            }
            // Only non-null user ids are requested: for seats holding a, null and b the list is
            // [a, b].
            int i = 0;
            while (i < seatStates.size())
            {
                VoiceRoomState.SeatState seatState = (VoiceRoomState.SeatState)seatStates.get(i);
                if (seatState.userId != null) {
                    userIds.add(seatState.userId);
                }
                i += 1;
            }
            V2TIMManager.getInstance().getUsersInfo(userIds, new VoiceRoomMasterSeatProfiles(this));
            // Set as soon as the profile request is issued, not when the profiles arrive.
            this.activity.needSeatRefresh = true;
        }
    }

    @Override
    public final void onError(int code, String desc)
    {
        Log.e("===麦位列表==", "onError：" + code + "==" + desc);
    }
}

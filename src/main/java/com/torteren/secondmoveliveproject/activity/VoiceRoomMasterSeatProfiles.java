/*
 * Merges the IM profiles of seated users into the activity's seat items. Each profile's nickname,
 * face URL and self-signature are copied onto every seat item with the same user id, and the seat
 * adapter is told to redraw. A null or empty profile list leaves the items untouched, and errors
 * are only logged.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomUserInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

final class VoiceRoomMasterSeatProfiles
        implements V2TIMValueCallback
{
    final VoiceRoomMasterSeatAttributes seatAttributes;

    VoiceRoomMasterSeatProfiles(VoiceRoomMasterSeatAttributes seatAttributes) {
        this.seatAttributes = seatAttributes;
    }

    @Override
    public final void onSuccess(Object result)
    {
        List profiles = (List)result;
        if ((profiles != null) && (profiles.size() != 0))
        {
            int i = 0;
            // Each profile is compared with every seat item and the scan does not stop at a match,
            // so a user on two seats fills both.
            while (i < profiles.size())
            {
                int j = 0;
                while (j < this.seatAttributes.activity.seatItems.size())
                {
                    SeatItem seatItem = this.seatAttributes.activity.seatItems.get(j);
                    RoomUserInfo userInfo = new RoomUserInfo();
                    userInfo.userName = ((V2TIMUserFullInfo)profiles.get(i)).getNickName();
                    userInfo.userId = ((V2TIMUserFullInfo)profiles.get(i)).getUserID();
                    userInfo.avatarURL = ((V2TIMUserFullInfo)profiles.get(i)).getFaceUrl();
                    userInfo.userDefined = ((V2TIMUserFullInfo)profiles.get(i)).getSelfSignature();
                    if (userInfo.userId.equals(seatItem.userId))
                    {
                        seatItem.userName = userInfo.userName;
                        seatItem.userAvatar = userInfo.avatarURL;
                        seatItem.userDefined = userInfo.userDefined;
                    }
                    // Runs once per comparison: 2 profiles and 8 seats give 16 calls.
                    this.seatAttributes.activity.seatAdapter.notifyDataSetChanged();
                    j += 1;
                }
                i += 1;
            }
        }
    }

    @Override
    public final void onError(int code, String desc)
    {
        Log.e("===获取最新麦位信息==", "onError：===" + code + "====" + desc);
    }
}

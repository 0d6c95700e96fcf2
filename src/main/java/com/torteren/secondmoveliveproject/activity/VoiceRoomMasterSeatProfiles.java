package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomUserInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * Copies nickname, avatar and signature from the fetched profiles onto the seats whose user id
 * matches.
 */
final class VoiceRoomMasterSeatProfiles
        implements V2TIMValueCallback
{
    final VoiceRoomMasterSeatAttributes outer;

    VoiceRoomMasterSeatProfiles(VoiceRoomMasterSeatAttributes seatAttributes) {
        this.outer = seatAttributes;
    }

    @Override
    public final void onSuccess(Object paramObject)
    {
        List localList = (List)paramObject;
        // A null or empty result leaves every seat unchanged.
        if ((localList != null) && (localList.size() != 0))
        {
            int i = 0;
            // Each profile is compared with every seat, so one id on two seats updates both. Three
            // profiles and nine seats make 27 comparisons.
            while (i < localList.size())
            {
                int j = 0;
                while (j < this.outer.activity.seatItems.size())
                {
                    SeatItem localSeatItem = this.outer.activity.seatItems.get(j);
                    RoomUserInfo localRoomUserInfo = new RoomUserInfo();
                    localRoomUserInfo.userName = ((V2TIMUserFullInfo)localList.get(i)).getNickName();
                    localRoomUserInfo.userId = ((V2TIMUserFullInfo)localList.get(i)).getUserID();
                    localRoomUserInfo.avatarURL = ((V2TIMUserFullInfo)localList.get(i)).getFaceUrl();
                    localRoomUserInfo.userDefined = ((V2TIMUserFullInfo)localList.get(i)).getSelfSignature();
                    // Seats match on exact user id. Seats without a match keep their old name,
                    // avatar and signature.
                    if (localRoomUserInfo.userId.equals(localSeatItem.userId))
                    {
                        localSeatItem.userName = localRoomUserInfo.userName;
                        localSeatItem.userAvatar = localRoomUserInfo.avatarURL;
                        localSeatItem.userDefined = localRoomUserInfo.userDefined;
                    }
                    this.outer.activity.seatAdapter.notifyDataSetChanged();
                    j += 1;
                }
                i += 1;
            }
        }
    }

    @Override
    public final void onError(int paramInt, String paramString)
    {
        // Errors are only logged; seats with no name keep the adapter's loading text.
        Log.e("===获取最新麦位信息==", "onError：===" + paramInt + "====" + paramString);
    }
}

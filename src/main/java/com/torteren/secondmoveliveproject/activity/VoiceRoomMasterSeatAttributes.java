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

/**
 * Handles the group attribute read. It rebuilds roomState and seatInfos, then requests profiles
 * for the seated users.
 */
final class VoiceRoomMasterSeatAttributes
        implements V2TIMValueCallback
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterSeatAttributes(VoiceRoomMasterActivity paramVoiceRoomMasterActivity) {
        this.activity = paramVoiceRoomMasterActivity;
    }

    @Override
    public final void onSuccess(Object paramObject)
    {
        Map localMap = (Map)paramObject;
        // parseRoomState may return null. In that case nothing below runs: seatInfos,
        // needSeatRefresh and the profile lookup are all left as they were.
        this.activity.roomState = SeatAttributeHelper.parseRoomState(localMap);
        if (this.activity.roomState != null)
        {
            // Seats are parsed with roomState.seatSize, so roomState has to be assigned first.
            this.activity.seatInfos = SeatAttributeHelper.parseSeatInfos(localMap, this.activity.roomState.seatSize);
            // roomId is set to tengxunCode after parsing and replaces whatever the parse stored
            // there.
            this.activity.roomState.roomId = this.activity.tengxunCode;
            VoiceRoomMasterActivity.rebuildSeatItems(this.activity);
            List localList = new ArrayList();
            ArrayList<String> localArrayList = new ArrayList<>();
            Iterator<SeatInfo> localIterator = this.activity.seatInfos.iterator();
            while (localIterator.hasNext())
            {
                SeatInfo localSeatInfo = localIterator.next();
                VoiceRoomState.SeatState localSeatState = new VoiceRoomState.SeatState();
                localSeatState.userId = localSeatInfo.user;
                localSeatState.mute = localSeatInfo.mute;
                localSeatState.status = localSeatInfo.status;
                localList.add(localSeatState);
            }
            // Null user ids are skipped. The list follows seat order and keeps duplicates.
            int i = 0;
            while (i < localList.size())
            {
                VoiceRoomState.SeatState localSeatState = (VoiceRoomState.SeatState)localList.get(i);
                if (localSeatState.userId != null) {
                    localArrayList.add(localSeatState.userId);
                }
                i += 1;
            }
            // The lookup is asynchronous, so needSeatRefresh is already true before the profiles
            // arrive.
            V2TIMManager.getInstance().getUsersInfo(localArrayList, new VoiceRoomMasterSeatProfiles(this));
            this.activity.needSeatRefresh = true;
        }
    }

    @Override
    public final void onError(int paramInt, String paramString)
    {
        // On error only a log line is written; roomState and seatInfos keep their previous values.
        Log.e("===麦位列表==", "onError：" + paramInt + "==" + paramString);
    }
}

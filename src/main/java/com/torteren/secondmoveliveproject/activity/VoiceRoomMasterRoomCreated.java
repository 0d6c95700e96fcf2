/*
 * Continues room setup once room creation reports back. On code 0 it records the host as online in
 * shared preferences, rebuilds the seat items, applies the activity's audio quality, reads the
 * seats and takes the host seat, in that order. Any other code does nothing, with no log and no
 * toast.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

final class VoiceRoomMasterRoomCreated
        implements VoiceRoomManager.VoiceRoomCallback
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterRoomCreated(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, String msg)
    {
        if (code == 0)
        {
            // The online flag is written only inside the success branch, so a failed creation
            // leaves it untouched.
            SharedPreferencesUtils.saveBoolean(this.activity, "Save_Master_isOnline", true);
            VoiceRoomMasterActivity.rebuildSeatItems(this.activity);
            this.activity.voiceRoomManager.setAudioQuality(this.activity.audioQuality);
            VoiceRoomMasterActivity.readSeats(this.activity);
            // Taking the host seat comes last, after the seat items have been rebuilt and read.
            VoiceRoomMasterActivity.takeHostSeat(this.activity);
        }
    }
}

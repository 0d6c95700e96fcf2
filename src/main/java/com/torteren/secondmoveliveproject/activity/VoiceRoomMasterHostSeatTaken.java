package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

/**
 * Result of the host taking a seat. Code 0 selects and enables the mic button; any other code is
 * logged, and a long toast shows the text, with the button left unchanged.
 */
final class VoiceRoomMasterHostSeatTaken
        implements VoiceRoomManager.VoiceRoomCallback
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterHostSeatTaken(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, String msg)
    {
        if (code == 0)
        {
            this.activity.btn_mic.setSelected(true);
            this.activity.btn_mic.setEnabled(true);
            return;
        }
        Log.e("===主播占座失败==", code + "===" + msg);
        ToastUtils.showLong("主播占座失败");
    }
}

/*
 * Receives the result of entering the voice room. It either applies the activity's audio quality
 * or closes the screen.
 */
package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

//开始语聊房
final class VoiceRoomAudienceRoomEntered implements VoiceRoomManager.VoiceRoomCallback {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomAudienceRoomEntered(VoiceRoomNewAudienceActivity activity) {
        this.activity = activity;

    }



    /**
     * Code 0 applies the chosen audio quality; any other code shows a toast and finishes the
     * activity.
     */
    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            // audioQuality is read from the activity when the result arrives, not when this
            // callback was built.
            activity.voiceRoomManager.setAudioQuality(activity.audioQuality);
        } else {


            ToastUtils.showShort("主播未上线");


            // The built text is discarded, so nothing is logged here; only the toast and finish
            // take effect.
            new StringBuilder().append(activity.tengxunCode).append("====").append(code).append("]:").append(message);
            activity.finish();

        }

    }

}

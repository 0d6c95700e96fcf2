/*
 * Result callback for a room manager call that takes a code and message and changes no state.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

final class VoiceRoomAudienceRoomExited implements VoiceRoomManager.VoiceRoomCallback
{

    final  VoiceRoomNewAudienceActivity activity;


    VoiceRoomAudienceRoomExited(VoiceRoomNewAudienceActivity activity) {
        this.activity = activity;

    }




    /**
     * Every code, including 0, leads to the same path with no effect on the activity.
     */
    @Override
    public void onResult(int code, String message) {


        new StringBuilder().append("====code===").append(code).append("==msg===").append(message);



    }

}

/*
 * Handles the follow button in the user popup by asking the activity to change the shown user's
 * follow state. It sends that user's id as text together with the target state.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

//关注
final class VoiceRoomAudienceFollowClick implements android.view.View.OnClickListener {

    final      VoiceRoomNewAudienceActivity activity;


    VoiceRoomAudienceFollowClick(VoiceRoomNewAudienceActivity activity) {
        this.activity = activity;


    }



    /**
     * Toggles follow: state 1 sends "2", state 2 sends "1", and any other state does nothing.
     */
    @Override
    public void onClick(View view) {



        if (activity.detailResponse.getData().getGuanzhuState() == 1) {
            // Appending "" turns the numeric id into the string the update call takes.
            activity.updateFollowState(activity.detailResponse.getData().getId() + "", "2");
        } else if (activity.detailResponse.getData().getGuanzhuState() == 2) {
            activity.updateFollowState(activity.detailResponse.getData().getId() + "", "1");
        }

    }
}

/*
 * Opens a gift sheet aimed at the user shown in the popup; unlike most popup actions here, it
 * leaves the popup open.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

//礼物
final class VoiceRoomAudienceGiftClick implements android.view.View.OnClickListener {

      final  VoiceRoomNewAudienceActivity activity;

    VoiceRoomAudienceGiftClick(VoiceRoomNewAudienceActivity activity) {

        this.activity = activity;

    }


    @Override
    public void onClick(View view) {


        // Creates a new fragment on each click and stores it on the activity, replacing any
        // earlier reference.
        activity.giftFragment = new IM1V1GiftFragment();
        // Targets the gift by both the user's id and tengxuncode, tagged as audience.
        activity.giftFragment.setUserid(activity.detailResponse.getData().getId() + "", activity.detailResponse.getData().getTengxuncode() + "", "audience");
        activity.giftFragment.show(activity.getSupportFragmentManager());
    }

}

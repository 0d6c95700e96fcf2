/*
 * Opens the profile page for the user shown in the popup, closing the popup first.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

//跳转个人主页
final class VoiceRoomAudienceHomePageClick implements android.view.View.OnClickListener {

    final    VoiceRoomNewAudienceActivity activity;

    VoiceRoomAudienceHomePageClick(VoiceRoomNewAudienceActivity activity) {

        this.activity = activity;


    }


    @Override
    public void onClick(View view) {


        activity.popupWindow.dismiss();
        // If the shown user is the current user, the page opens in self mode with no user id.
        // Otherwise it receives that user's id and opens in other mode; both carry the audience
        // identity.
        if (activity.detailResponse.getData().getId() == activity.userDataBean.userId) {
            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
            intent.putExtra("identity", "audience");
            intent.putExtra("isSelfOrOther", "self");//self自己  other对方
            activity.startActivity(intent);

        } else {
            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
            intent.putExtra("identity", "audience");
            intent.putExtra("userid", activity.detailResponse.getData().getId() + "");
            intent.putExtra("isSelfOrOther", "other");
            activity.startActivity(intent);
        }


    }
}

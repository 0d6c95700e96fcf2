package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

final class VideoLiveRoomMasterActivity$37 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$37(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.userInfoPopup.dismiss();
        // Compares the popup user's id with the current user's. Self opens the own profile without
        // a userid extra; anyone else passes their id as a string.
        if (activity.roomUserDataBean.getData().getId() == activity.userDataBean.userId) {
            activity.startActivity(new Intent(activity, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
        } else {
            activity.startActivity(new Intent(activity, PersonalDetailsActivity.class).putExtra("userid", "" + activity.roomUserDataBean.getData().getId()).putExtra("isSelfOrOther", "other"));
        }
    }
}

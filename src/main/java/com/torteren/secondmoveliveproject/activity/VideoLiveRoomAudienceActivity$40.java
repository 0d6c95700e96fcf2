package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.bean.RoomFansTuanActivity;

final class VideoLiveRoomAudienceActivity$40 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$40(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, RoomFansTuanActivity.class).putExtra("identity", "audience").putExtra("userRoomId", activity.userRoomId + ""));
        activity.fansClubPopup.dismiss();
    }
}

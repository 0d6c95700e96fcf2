package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;

final class VideoLiveRoomMasterActivity$21 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$21(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens room settings with the VideoMaster identity. userRoomId is passed as a string, and
        // the menu closes after the launch.
        activity.startActivity(new Intent(activity, RoomSettingActivity.class).putExtra("identity", "VideoMaster").putExtra("userRoomId", "" + activity.userRoomId));
        activity.roomMenuPopup.dismiss();
    }
}

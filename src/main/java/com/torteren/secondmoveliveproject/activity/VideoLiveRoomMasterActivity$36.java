package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VideoLiveRoomMasterActivity$36 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$36(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    // Toggle the follow state: 1 sends "2", 2 sends "1"
    @Override
    public final void onClick(View view) {
        // A state other than 1 or 2 sends nothing, so an unexpected value makes this click do
        // nothing.
        if (activity.roomUserDataBean.getData().getGuanzhuState() == 1) {
            VideoLiveRoomMasterActivity.access$17200(this.activity, "" + activity.roomUserDataBean.getData().getId(), "2");
        } else if (activity.roomUserDataBean.getData().getGuanzhuState() == 2) {
            VideoLiveRoomMasterActivity.access$17200(this.activity, "" + activity.roomUserDataBean.getData().getId(), "1");
        }
    }
}

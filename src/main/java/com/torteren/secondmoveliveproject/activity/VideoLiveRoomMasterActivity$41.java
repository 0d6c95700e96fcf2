package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VideoLiveRoomMasterActivity$41 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$41(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Passes the popup user's id as a string, then closes the popup without waiting for a
        // result.
        VideoLiveRoomMasterActivity.access$17400(this.activity, "" + activity.roomUserDataBean.getData().getId());
        activity.userInfoPopup.dismiss();
    }
}

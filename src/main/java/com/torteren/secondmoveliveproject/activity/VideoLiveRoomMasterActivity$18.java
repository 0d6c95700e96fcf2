package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.RoomHelper;

final class VideoLiveRoomMasterActivity$18 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$18(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The menu popup and the room panel both close before RoomHelper.show runs.
        activity.roomMenuPopup.dismiss();
        activity.closeRoomPanel();
        RoomHelper.show(activity);
    }
}

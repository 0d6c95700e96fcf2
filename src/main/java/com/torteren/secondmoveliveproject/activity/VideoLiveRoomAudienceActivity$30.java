package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.RoomHelper;

final class VideoLiveRoomAudienceActivity$30 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$30(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.morePopup.dismiss();
        activity.minimizeRoom();
        RoomHelper.show(activity);
    }
}

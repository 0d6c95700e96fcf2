package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VideoLiveRoomAudienceActivity$41 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$41(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideoLiveRoomAudienceActivity.access$19700(activity);
        activity.fansClubPopup.dismiss();
    }
}

package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

final class VideoLiveRoomAudienceActivity$32 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$32(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("identity", "VideoAudience").putExtra("leixing", "room").putExtra("JubaoID", activity.userRoomId + ""));
        activity.morePopup.dismiss();
    }
}

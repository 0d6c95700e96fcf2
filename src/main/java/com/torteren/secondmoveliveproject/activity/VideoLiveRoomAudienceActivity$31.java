package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;

final class VideoLiveRoomAudienceActivity$31 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$31(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.morePopup.dismiss();
        if (activity.roomInfo.getData().getRoomrole() == 2) {
            activity.startActivity(new Intent(activity, RoomSettingActivity.class).putExtra("identity", "VideoAudience").putExtra("userRoomId", activity.userRoomId + ""));
            activity.morePopup.dismiss();
        } else {
            ToastUtils.showLong("暂无权限！");
        }
    }
}

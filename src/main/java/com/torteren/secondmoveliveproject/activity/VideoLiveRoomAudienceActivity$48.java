package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;

final class VideoLiveRoomAudienceActivity$48 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$48(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int errCode, String errMsg) {
        if (errCode == 0) {
            VideoLiveRoomAudienceActivity.access$18800(activity);
            ToastUtils.showShort(activity.getString(R.string.trtcliveroom_anchor_accept_link_mic));
            VideoLiveRoomAudienceActivity.access$18900(activity);
        } else {
            if (errCode == -1) {
                ToastUtils.showShort(errMsg);
            } else {
                ToastUtils.showShort(activity.getString(R.string.trtcliveroom_error_request_link_mic, errMsg));
            }
            activity.linkMicButton.setEnabled(true);
            VideoLiveRoomAudienceActivity.access$18800(activity);
            activity.isLinkMic = false;
            activity.linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
        }
    }
}

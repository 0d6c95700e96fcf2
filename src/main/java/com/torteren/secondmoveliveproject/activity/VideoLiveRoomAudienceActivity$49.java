package com.torteren.secondmoveliveproject.activity;

import android.widget.Toast;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;

final class VideoLiveRoomAudienceActivity$49 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$49(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int errCode, String errMsg) {
        if (errCode == 0) {
            activity.messageSender.startPublish(activity.selfUserId + "_stream", new RoomMessageSender.SendCallback() {
                @Override
                public final void onResult(int errCode, String errMsg) {
                    if (errCode == 0) {
                        activity.linkMicButton.setEnabled(true);
                        activity.isLinkMic = true;
                    } else {
                        activity.stopLinkMic();
                        activity.linkMicButton.setEnabled(true);
                        activity.linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
                        Toast.makeText(activity, activity.getString(R.string.trtcliveroom_fail_link_mic, errMsg), 0).show();
                    }
                }
            });
        } else {
            activity.linkMicButton.setEnabled(true);
            activity.linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
            Toast.makeText(activity, activity.getString(R.string.trtcliveroom_fail_link_mic, errMsg), 0).show();
        }
    }
}

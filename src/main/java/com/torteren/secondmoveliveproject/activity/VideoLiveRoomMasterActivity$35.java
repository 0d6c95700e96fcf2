package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

final class VideoLiveRoomMasterActivity$35 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$35(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The popup closes first; the chat then opens with the user's tengxuncode as the IM id,
        // along with the nick.
        activity.userInfoPopup.dismiss();
        ChatActivity.startChat(activity, "" + activity.roomUserDataBean.getData().getTengxuncode(), activity.roomUserDataBean.getData().getNick());
    }
}

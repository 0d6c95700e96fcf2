package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

final class VideoLiveRoomMasterActivity$38 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$38(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // One fragment is created lazily and then reused. setUserid runs on every click, so each
        // show targets the popup's current user in master mode.
        if (activity.giftFragment == null) {
            this.activity.giftFragment = new IM1V1GiftFragment();
        }
        activity.giftFragment.setUserid("" + activity.roomUserDataBean.getData().getId(), "" + activity.roomUserDataBean.getData().getTengxuncode(), "master");
        activity.giftFragment.show(activity.getSupportFragmentManager());
    }
}

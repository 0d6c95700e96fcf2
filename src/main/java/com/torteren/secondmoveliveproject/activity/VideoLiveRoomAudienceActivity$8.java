package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class VideoLiveRoomAudienceActivity$8 implements PopupWindow.OnDismissListener {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$8(VideoLiveRoomAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        if (!activity.isClose) {
            activity.finish();
        }
    }
}

package com.torteren.secondmoveliveproject.activity;

import android.widget.PopupWindow;

/**
 * Without this listener the window alpha stays at whatever value it had while the popup was open.
 */
final class VideoLiveRoomMasterActivity$32 implements PopupWindow.OnDismissListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$32(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    // Restore the window's full opacity once the popup closes
    @Override
    public final void onDismiss() {
        android.view.WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attributes);
    }
}

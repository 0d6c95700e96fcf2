/*
 * Restores full window opacity when the user action popup closes, the same restore the apply-list
 * popup's dismiss listener performs.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;

//关闭操作弹窗
final class VoiceRoomAudienceUserPopupDismiss implements android.widget.PopupWindow.OnDismissListener{


    final VoiceRoomNewAudienceActivity activity;


    VoiceRoomAudienceUserPopupDismiss(VoiceRoomNewAudienceActivity activity) {

        this.activity = activity;

    }






    @Override
    public void onDismiss() {

        // Alpha 1 is fully opaque, and setting the attributes back on the window applies it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

    }

}

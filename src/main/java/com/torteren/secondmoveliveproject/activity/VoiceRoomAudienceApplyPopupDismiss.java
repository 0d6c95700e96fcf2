/*
 * Restores full window opacity when the apply-list popup closes, undoing any dimming set through
 * the window's alpha.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;

//关闭操作弹窗
final class VoiceRoomAudienceApplyPopupDismiss implements android.widget.PopupWindow.OnDismissListener{

final VoiceRoomNewAudienceActivity activity;


   VoiceRoomAudienceApplyPopupDismiss(VoiceRoomNewAudienceActivity activity) {

        this.activity = activity;

    }




    @Override
    public void onDismiss() {

        // The attributes must be set back on the window for the alpha change to take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

    }

}

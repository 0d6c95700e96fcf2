/*
 * Whenever the seat popup is dismissed, sets the host activity's window alpha back to 1.0, which
 * is fully opaque.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class VoiceRoomMasterSeatPopupDismiss
  implements PopupWindow.OnDismissListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterSeatPopupDismiss(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss()
  {
    // The attributes are read, changed and written back, because changing the returned params
    // alone does not update the window.
    WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
    layoutParams.alpha = 1.0F;
    this.activity.getWindow().setAttributes(layoutParams);
  }
}

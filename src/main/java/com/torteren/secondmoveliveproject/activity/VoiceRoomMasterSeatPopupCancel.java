/*
 * Closes the activity's seat popup without acting on the seat, for its cancel control.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VoiceRoomMasterSeatPopupCancel
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterSeatPopupCancel(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.seatPopup.dismiss();
  }
}

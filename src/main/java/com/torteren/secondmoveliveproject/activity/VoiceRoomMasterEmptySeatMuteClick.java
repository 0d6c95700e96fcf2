/*
 * Toggles the mute lock of one seat from the seat popup. The mute state captured when the listener
 * was made is inverted and sent to the voice room manager for that seat index, and then the popup
 * closes.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VoiceRoomMasterEmptySeatMuteClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;
  final boolean muted;
  final int position;

  VoiceRoomMasterEmptySeatMuteClick(VoiceRoomMasterActivity activity, boolean muted, int position)
  {
    this.activity = activity;
    this.muted = muted;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // When muted is true the seat is unmuted, and when it is false the seat is muted.
    if (this.muted) {
      this.activity.voiceRoomManager.muteSeat(this.position, false);
    } else {
      this.activity.voiceRoomManager.muteSeat(this.position, true);
    }
    this.activity.seatPopup.dismiss();
  }
}

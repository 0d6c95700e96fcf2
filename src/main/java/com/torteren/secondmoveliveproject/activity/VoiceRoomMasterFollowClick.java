/*
 * Toggles the follow state of the user whose data the activity holds in roomUserData, passing that
 * user's id as text and the target state to the activity's static updateFollowState.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VoiceRoomMasterFollowClick
  implements View.OnClickListener
{
  /**
   * roomUserData is read through this reference on each click, so the user acted on is whichever
   * one the activity holds at tap time.
   */
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterFollowClick(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // State 1 sends "2" and state 2 sends "1" to updateFollowState, flipping it. Any other state does
    // nothing on click.
    if (this.activity.roomUserData.getData().getGuanzhuState() == 1)
    {
      StringBuilder builder = new StringBuilder();
      // Appending to a builder turns the id into text, so id 42 is sent as "42".
      builder.append(this.activity.roomUserData.getData().getId());
      builder.append("");
      VoiceRoomMasterActivity.updateFollowState(this.activity, builder.toString(), "2");
    }
    else if (this.activity.roomUserData.getData().getGuanzhuState() == 2)
    {
      StringBuilder builder = new StringBuilder();
      builder.append(this.activity.roomUserData.getData().getId());
      builder.append("");
      VoiceRoomMasterActivity.updateFollowState(this.activity, builder.toString(), "1");
    }
  }
}

/*
 * Opens PersonalDetailsActivity with identity "master" for the user in the room's profile popup,
 * closing that popup before starting the screen.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

final class VoiceRoomMasterHomePageClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterHomePageClick(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.profilePopup.dismiss();
    // A match with the logged-in userId opens the own-profile screen. Otherwise the other-user
    // screen opens, with the id passed as a string.
    if (this.activity.roomUserData.getData().getId() == this.activity.userDataBean.userId)
    {
      Intent intent = new Intent(this.activity, PersonalDetailsActivity.class).putExtra("identity", "master");
      // The self case sends no userid extra, so the details screen gets only identity and
      // isSelfOrOther.
      this.activity.startActivity(intent.putExtra("isSelfOrOther", "self"));
    }
    else
    {
      Intent intent = new Intent(this.activity, PersonalDetailsActivity.class).putExtra("identity", "master");
      StringBuilder builder = new StringBuilder();
      builder.append(this.activity.roomUserData.getData().getId());
      builder.append("");
      // Extras are chained onto one intent; for example, id 42 gives userid "42" with
      // isSelfOrOther "other".
      this.activity.startActivity(intent.putExtra("userid", builder.toString()).putExtra("isSelfOrOther", "other"));
    }
  }
}

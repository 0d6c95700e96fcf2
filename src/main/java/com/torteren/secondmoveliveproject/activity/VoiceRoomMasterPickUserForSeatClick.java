/*
 * Opens the admin user list so the host can pick someone for an empty seat. The intent carries the
 * activity's seat list as a Serializable, the seat position and room id as strings, "isSeat" set
 * to "Yes" and the role "master". The seat popup is dismissed after the screen starts.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.videolive.RoomAdminAllListActivity;

import java.io.Serializable;

final class VoiceRoomMasterPickUserForSeatClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;
  final int position;

  VoiceRoomMasterPickUserForSeatClick(VoiceRoomMasterActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, RoomAdminAllListActivity.class);
    // The cast to Serializable makes the list go in as a Serializable extra under
    // "SeatEntityList".
    intent = intent.putExtra("SeatEntityList", (Serializable)this.activity.seatItems);
    // The position is sent as text, so seat 3 travels as "3" under "positionWheat".
    StringBuilder builder = new StringBuilder();
    builder.append(this.position);
    builder.append("");
    intent = intent.putExtra("positionWheat", builder.toString()).putExtra("isSeat", "Yes");
    builder = new StringBuilder();
    builder.append(this.activity.userRoomId);
    builder.append("");
    this.activity.startActivity(intent.putExtra("userRoomId", builder.toString()).putExtra("identity", "master"));
    this.activity.seatPopup.dismiss();
  }
}

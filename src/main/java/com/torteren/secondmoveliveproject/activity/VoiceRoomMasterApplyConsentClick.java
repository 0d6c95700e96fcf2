/*
 * Handles the host accepting one row of the seat application list. If the requested seat is
 * already in use, it shows a toast and stops. Otherwise it asks the voice room manager to invite
 * the applicant to that seat and records the invite on the activity under the applicant's TX user
 * id.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

final class VoiceRoomMasterApplyConsentClick
  implements View.OnClickListener
{
  final VoiceRoomMasterApplyAdapter adapter;
  final int position;

  VoiceRoomMasterApplyConsentClick(VoiceRoomMasterApplyAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // getMaiId is parsed as an index into seatItems, so an applicant asking for "3" is checked
    // against seatItems.get(3).
    if (this.adapter.activity.seatItems.get(Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId())).isUsed)
    {
      ToastUtils.showLong("这个麦位已经有人了");
      return;
    }
    VoiceRoomMasterActivity.WheatInvite invite = new VoiceRoomMasterActivity.WheatInvite();
    invite.inviteUserId = this.adapter.activity.applyList.get(this.position).getTXuserId();
    invite.seatIndex = Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId());
    // The invite request is made before the entry is stored, and VoiceRoomMasterApplicantInvited
    // receives this listener to report the result.
    this.adapter.activity.voiceRoomManager.inviteToSeat(invite.seatIndex, invite.inviteUserId, new VoiceRoomMasterApplicantInvited(this));
    this.adapter.activity.inviteMap.put(invite.inviteUserId, invite);
  }
}

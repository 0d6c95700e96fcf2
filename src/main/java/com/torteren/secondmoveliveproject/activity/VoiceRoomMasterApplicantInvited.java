/*
 * Handles the result of a voice-room call made from a consent click on an applicant row, and
 * reaches the activity through that click's adapter. On success it redraws the applicant list; on
 * failure it shows a long toast. Either way it then updates the pending-count badge from the apply
 * list and closes the apply popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

final class VoiceRoomMasterApplicantInvited
  implements VoiceRoomManager.VoiceRoomCallback
{
  final VoiceRoomMasterApplyConsentClick parentListener;

  VoiceRoomMasterApplicantInvited(VoiceRoomMasterApplyConsentClick parentListener)
  {
    this.parentListener = parentListener;
  }
  
  @Override
  public final void onResult(int code, String msg)
  {
    if (code == 0)
    {
      this.parentListener.adapter.notifyDataSetChanged();
      StringBuilder logBuilder = new StringBuilder();
      logBuilder.append(code);
      logBuilder.append("==上麦成功=");
      logBuilder.append(msg);
    }
    else
    {
      ToastUtils.showLong("抱人上麦失败！");
    }
    // This runs after both success and failure. A non-empty list shows its size on the badge, and
    // an empty list hides the badge rather than showing 0.
    if (this.parentListener.adapter.activity.applyList.size() > 0)
    {
      this.parentListener.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
      TextView numView = this.parentListener.adapter.activity.tv_textPMNum;
      StringBuilder builder = new StringBuilder();
      builder.append(this.parentListener.adapter.activity.applyList.size());
      builder.append("");
      numView.setText(builder.toString());
    }
    else
    {
      this.parentListener.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
    }
    this.parentListener.adapter.activity.applyPopup.dismiss();
  }
}

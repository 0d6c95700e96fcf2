/*
 * Handles the host refusing a seat application. The row at the captured position is dropped from
 * the activity's apply list, the pending-count badge is updated from the new size, and the adapter
 * redraws.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.TextView;

final class VoiceRoomMasterApplyRefuseClick
  implements View.OnClickListener
{
  final VoiceRoomMasterApplyAdapter adapter;
  final int position;

  VoiceRoomMasterApplyRefuseClick(VoiceRoomMasterApplyAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The row is removed first so that the badge below reads the reduced size, for example 3
    // applicants become 2.
    this.adapter.activity.applyList.remove(this.position);
    // The badge shows the remaining count, e.g. 2 left shows "2". At zero it is hidden.
    if (this.adapter.activity.applyList.size() > 0)
    {
      this.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
      TextView numView = this.adapter.activity.tv_textPMNum;
      // The count is turned into text by appending it and an empty string.
      StringBuilder builder = new StringBuilder();
      builder.append(this.adapter.activity.applyList.size());
      builder.append("");
      numView.setText(builder.toString());
    }
    else
    {
      this.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
    }
    // A full data-set refresh is used, so every row is bound again after the removal.
    this.adapter.notifyDataSetChanged();
  }
}

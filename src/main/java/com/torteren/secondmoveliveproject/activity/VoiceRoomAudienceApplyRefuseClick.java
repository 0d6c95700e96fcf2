/*
 * Refuses a seat request by dropping it from the shared apply list on this device only; nothing is
 * sent to the applicant or the group.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

//拒绝上麦
final class VoiceRoomAudienceApplyRefuseClick implements android.view.View.OnClickListener
{

    final VoiceRoomAudienceApplyAdapter adapter;
    final   int  position;


    VoiceRoomAudienceApplyRefuseClick(VoiceRoomAudienceApplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }



    @Override
    public void onClick(View view) {


        // Removes by the index captured at bind time, relying on rows being rebound after every
        // change so the index still matches.
        adapter.activity.applyList.remove(position);
        // The badge is hidden when the list is empty and otherwise shows the count.
        adapter.activity.tv_textPMNum.setVisibility(adapter.activity.applyList.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.activity.tv_textPMNum.setText(adapter.activity.applyList.size() + "");
        adapter.notifyDataSetChanged();


    }

}

/*
 * Finishes an accepted seat request. When the group attribute write that seats the applicant
 * succeeds, it drops that applicant from the shared apply list, updates the pending-count badge
 * and redraws the list. On failure it only shows the SDK's error text.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

//同意上麦
final class VoiceRoomAudienceApplicantSeated implements V2TIMCallback {

    /**
     * Gives access to the adapter, its activity and the clicked row's position.
     */
    final VoiceRoomAudienceApplyConsentClick clickListener;
    /** The applicant accepted, found again in the list when the write finishes. */
    final RoomMessageDataBean.MessageDataBean applicant;

    VoiceRoomAudienceApplicantSeated(VoiceRoomAudienceApplyConsentClick clickListener) {
        this.clickListener = clickListener;
        // Read once here, before the asynchronous write starts, so the entry removed later is this
        // applicant and not whatever row then sits at the same index.
        this.applicant = clickListener.adapter.activity.applyList.get(clickListener.position);

    }



    @Override
    public void onError(int i, String s) {

        ToastUtils.showShort(s);
    }

    @Override
    public void onSuccess() {


        // Removes by element rather than by the click's index, so rows refused meanwhile cannot
        // make it drop the wrong entry.
        clickListener.adapter.activity.applyList.remove(applicant);
        // The badge shows the remaining count, so 3 left shows "3"; at zero it is hidden instead.
        if(clickListener.adapter.activity.applyList.size()>0){
            clickListener.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            clickListener.adapter.activity.tv_textPMNum.setText(clickListener.adapter.activity.applyList.size() + "");


        }else{

            clickListener.adapter.activity.tv_textPMNum.setVisibility(View.GONE);

        }
        clickListener.adapter.notifyDataSetChanged();

    }
}

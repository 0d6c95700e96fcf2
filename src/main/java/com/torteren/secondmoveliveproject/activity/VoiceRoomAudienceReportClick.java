/*
 * Opens the report page for the user shown in the popup, then closes the popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

//举报操作
final class VoiceRoomAudienceReportClick implements android.view.View.OnClickListener {


    final  VoiceRoomNewAudienceActivity activity;

    VoiceRoomAudienceReportClick(VoiceRoomNewAudienceActivity activity) {

        this.activity = activity;

    }





    @Override
    public void onClick(View view) {


        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("identity", "audience");
        // Passes leixing "user" and the shown user's id as JubaoID, with the audience identity.
        intent.putExtra("leixing", "user");
        intent.putExtra("JubaoID", activity.detailResponse.getData().getId() + "");
        activity.startActivity(intent);
        activity.popupWindow.dismiss();



    }

}

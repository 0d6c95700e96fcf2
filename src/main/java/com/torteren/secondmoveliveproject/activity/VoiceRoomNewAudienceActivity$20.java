package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

//私信
final class  VoiceRoomNewAudienceActivity$20 implements android.view.View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;


    VoiceRoomNewAudienceActivity$20(VoiceRoomNewAudienceActivity activity) {
        this.activity = activity;


    }



    /**
     * The popup closes before the chat opens; the chat is addressed by the user's Tencent code as
     * a string.
     */
    @Override
    public void onClick(View view) {


        activity.popupWindow.dismiss();

        ChatActivity.startChat(activity, activity.detailResponse.getData().getTengxuncode() + "", activity.detailResponse.getData().getNick(), "audience");


    }

}

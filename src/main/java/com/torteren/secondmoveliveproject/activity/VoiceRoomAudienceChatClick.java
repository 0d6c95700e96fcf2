/*
 * Opens a private chat with the user shown in the user popup, closing the popup first.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

//私信
final class VoiceRoomAudienceChatClick implements android.view.View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;


    VoiceRoomAudienceChatClick(VoiceRoomNewAudienceActivity activity) {
        this.activity = activity;


    }



    @Override
    public void onClick(View view) {


        activity.popupWindow.dismiss();

        // Passes the user's tengxuncode as the chat peer and their nick, tagged with the audience
        // identity.
        ChatActivity.startChat(activity, activity.detailResponse.getData().getTengxuncode() + "", activity.detailResponse.getData().getNick(), "audience");


    }

}

package com.torteren.secondmoveliveproject.TXKit.chat;

import android.content.Context;
import android.content.Intent;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The chat with one user, opened by {@link #startChat} with the user's IM id and name.
 */
public class ChatActivity extends BaseActivityNew {

    public static void startChat(Context context, String chatId, String chatName) {
        startChat(context, chatId, chatName, null);
    }

    /** identity names the room the chat was opened from ("master", "audience"), if any. */
    public static void startChat(Context context, String chatId, String chatName, String identity) {
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra("chatId", chatId)
                .putExtra("chatName", chatName)
                .putExtra("identity", identity);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

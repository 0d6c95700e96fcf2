/*
 * Opens a one-to-one chat screen. startChat packs the peer's IM id, name and optional room
 * identity into the intent. onCreate then builds a C2CChatPresenter for that id, publishes it in
 * the static presenter field, and hosts a ChatFragment that gets all the intent's extras as its
 * arguments. The host view is a FrameLayout made in code with a generated id instead of a layout
 * file.
 */
package com.torteren.secondmoveliveproject.TXKit.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.by.im.ui.ChatFragment;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The chat with one user, opened by {@link #startChat} with the user's IM id and name.
 */
public class ChatActivity extends BaseActivityNew {

    /** Sends into the chat open in front. */
    public static C2CChatPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(getIntent().getStringExtra("chatId"));
        // Every creation, a recreation included, overwrites the static field, so it refers to the
        // most recently created chat screen.
        presenter = new C2CChatPresenter();
        presenter.setChatInfo(chatInfo);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // Only the first creation adds the fragment; a recreated activity relies on the fragment
        // manager's saved state instead of adding a second copy.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            // commitNow attaches the fragment before onCreate returns rather than on a later pass.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }

    public static void startChat(Context context, String chatId, String chatName) {
        startChat(context, chatId, chatName, null);
    }

    /** identity names the room the chat was opened from ("master", "audience"), if any. */
    public static void startChat(Context context, String chatId, String chatName, String identity) {
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra("chatId", chatId)
                .putExtra("chatName", chatName)
                .putExtra("identity", identity);
        // A context that is not an activity, such as the application or a service, can start an
        // activity only with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

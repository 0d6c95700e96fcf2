package com.torteren.secondmoveliveproject.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip from a URL.
 */
public class VoicePlayer {

    private final MediaPlayer player = new MediaPlayer();

    public void play(String url) {
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    /** Stops the clip and frees the player. */
    public void release() {
        player.release();
    }
}

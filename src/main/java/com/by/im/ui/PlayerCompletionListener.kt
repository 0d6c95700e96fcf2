/*
 * Player completion listener; reaching the end of playback does nothing.
 */
package com.by.im.ui

import com.aliyun.player.IPlayer

internal class PlayerCompletionListener (
    private val fragment: ChatFragment
) : IPlayer.OnCompletionListener {

    override fun onCompletion() {
    }
}

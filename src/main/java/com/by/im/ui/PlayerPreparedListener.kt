/*
 * Player prepared listener; nothing happens when the player becomes prepared.
 */
package com.by.im.ui

import com.aliyun.player.IPlayer

internal class PlayerPreparedListener (
    private val fragment: ChatFragment
) : IPlayer.OnPreparedListener {

    override fun onPrepared() {
    }
}

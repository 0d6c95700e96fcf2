package com.by.im.ui

import com.aliyun.player.IPlayer

internal class PlayerPreparedListener (
    private val fragment: ArticleFragment
) : IPlayer.OnPreparedListener {

    override fun onPrepared() {
    }
}

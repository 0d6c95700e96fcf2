/*
 * Player error listener; any reported ErrorInfo is received and ignored, with nothing shown.
 */
package com.by.im.ui

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo

internal class PlayerErrorListener (
    private val fragment: ChatFragment
) : IPlayer.OnErrorListener {

    override fun onError(errorInfo: ErrorInfo) {
    }
}

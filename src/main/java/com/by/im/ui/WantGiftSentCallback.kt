package com.by.im.ui

import com.by.im.message.ImGiftMessage
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.torteren.secondmoveliveproject.utils.ToastUtils

/** The end of sending the gift given for a want-gift; a failure is shown. */
internal class WantGiftSentCallback(
    private val sendCallback: WantGiftSendCallback,
    private val gift: ImGiftMessage
) : IUIKitCallback() {

    override fun onError(module: String?, errCode: Int, errMsg: String?) {
        ToastUtils.showOnUiThread(errMsg)
    }
}

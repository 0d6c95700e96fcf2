package com.by.im.ui

import com.tencent.imsdk.v2.V2TIMCompleteCallback
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback

/** The end of marking a crazy adventure done; a failure goes to the send's callback. */
internal class CrazyAdventureModifyCallback(private val callback: IUIKitCallback) : V2TIMCompleteCallback<V2TIMMessage> {

    override fun onComplete(code: Int, desc: String?, message: V2TIMMessage?) {
        if (code != 0) callback.onError("modifyMessage", code, desc)
    }
}

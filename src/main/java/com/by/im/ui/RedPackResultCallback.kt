/*
 * Handles the result of the red-pack screen. On RESULT_OK, it reads the redId, selectType and
 * content extras into an ImRedPackMessage and serializes it. The message is then sent as a
 * red_pack custom message through the chat presenter. Other result codes are ignored, and the
 * send's success or error is not acted on.
 */
package com.by.im.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.by.im.message.ImRedPackMessage
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

internal class RedPackResultCallback(private val fragment: ChatFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // Assumes an OK result always carries an intent; the !! throws otherwise.
            val intent = activityResult.data!!
            val rid = intent.getStringExtra("redId")
            // selectType defaults to 0 when absent; missing string extras come back null, and
            // default Gson leaves null fields out of the JSON.
            val type = intent.getIntExtra("selectType", 0)
            val content = intent.getStringExtra("content")
            val redPackMessage = ImRedPackMessage()
            redPackMessage.content = content
            redPackMessage.playType = type
            redPackMessage.rid = rid
            val messageJson = Gson().toJson(redPackMessage)
            val v2TIMMessage = ChatMessageBuilder.buildCustomMessage(
                messageJson,
                "red_pack",
                messageJson.toByteArray()
            )
            ChatActivity.presenter.sendMessage(
                v2TIMMessage,
                false,
                object : IUIKitCallback() {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    }

                    override fun onProgress(curSize: Any?) {
                    }
                }
            )
        }
    }
}

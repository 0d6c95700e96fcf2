/*
 * Handles the server reply for an adventure gift request. When the wrapper's code is 0, it builds
 * a chat-gift custom message from the adventure's gift fields and sends it. Once that send
 * succeeds, it marks the adventure state 1 and writes it back into the original message's cloud
 * custom data. A nonzero code or a send error shows a toast. The reply is ignored unless the
 * fragment is attached and its activity is alive.
 */
package com.by.im.ui

import com.by.im.message.ImCrazyAdventureMessage
import com.by.im.message.ImGiftMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean
import com.torteren.secondmoveliveproject.bean.ImMessageMoney
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

internal class CrazyAdventureSendCallback(
    private val fragment: ChatFragment,
    private val adventure: ImCrazyAdventureMessage,
    private val original: V2TIMMessage
) : SimpleCallBack<String>() {

    override fun onSuccess(json: String) {
        // Bails out before touching views when the fragment has left its activity or that activity
        // is finishing or destroyed; the loading indicator is then left as it is.
        if (!fragment.isAdded || fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed) {
            return
        }
        fragment.hideLoading()
        try {
            // The TypeToken keeps the generic argument, so Gson builds the nested ImMessageMoney
            // data instead of a plain map.
            val type = object : TypeToken<BaseWrapperBean<ImMessageMoney?>?>() {}.type
            val result: BaseWrapperBean<ImMessageMoney?> = Gson().fromJson(json, type)
            if (result.code == 0) {
                val giftMessage = ImGiftMessage()
                giftMessage.img = adventure.giftImg
                // Prefixing with an empty string turns each field into text, so a null field
                // becomes the literal "null" rather than staying null.
                giftMessage.giftsName = "" + adventure.giftsName
                giftMessage.text = ""
                giftMessage.giftsNum = "1"
                giftMessage.uuid = ""
                giftMessage.giftsId = "" + adventure.giftsId
                giftMessage.giftsPrice = "" + adventure.giftsPrice
                giftMessage.svgaUrl = "" + adventure.svgaUrl
                // Money is copied only for users whose profile sex is 1; the !! throws when data
                // is null, and that exception lands in the catch below.
                if (UserInfoHelper.getUserInfo(fragment.requireActivity()).data.sex == 1) {
                    giftMessage.money = result.data!!.money
                }
                val giftJson = Gson().toJson(giftMessage)
                val v2TIMMessage = ChatMessageBuilder.buildCustomMessage(
                    giftJson,
                    "chat-gift",
                    giftJson.toByteArray()
                )
                // The gift goes out through the presenter held on ChatActivity, and the adventure
                // is updated only from this send's success callback.
                ChatActivity.presenter.sendMessage(
                    v2TIMMessage,
                    false,
                    object : IUIKitCallback() {
                        override fun onSuccess(data: Any?) {
                            // The adventure is marked state 1 and serialized back onto the
                            // original message only after the gift is sent, so a failed send
                            // leaves the original untouched.
                            adventure.state = 1
                            val updatedJson = Gson().toJson(adventure)
                            original.cloudCustomData = updatedJson
                            // modifyMessage submits the edited cloud custom data, and its outcome
                            // goes to CrazyAdventureModifyCallback, which is given this inner
                            // callback object.
                            V2TIMManager.getMessageManager().modifyMessage(
                                original,
                                CrazyAdventureModifyCallback(this)
                            )
                        }

                        override fun onError(module: String?, errCode: Int, errMsg: String?) {
                            ToastUtils.showOnUiThread(errMsg)
                        }

                        override fun onProgress(curSize: Any?) {}
                    }
                )
            } else {
                ToastUtils.showOnUiThread(result.msg)
            }
        } catch (e: Exception) {
            // Parse failures and any other exception are only logged; loading was already hidden
            // above.
            e.printStackTrace()
        }
    }

    /**
     * On a request failure, loading is hidden and the exception message is toasted.
     */
    override fun onError(e: ApiException) {
        fragment.hideLoading()
        ToastUtils.showOnUiThread(e.message)
    }
}

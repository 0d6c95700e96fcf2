/*
 * Handles the server reply for sending a wanted gift. When the code is 0, it copies the wanted
 * gift's fields into a chat-gift message with a fixed type marker, serializes it and sends it
 * through the chat presenter. Follow-up after the send is left to WantGiftSentCallback. A nonzero
 * code or a request error shows the message as a toast, and the reply is ignored once the fragment
 * is detached.
 */
package com.by.im.ui

import com.by.im.message.ImGiftMessage
import com.by.im.message.ImWantGiftMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean
import com.torteren.secondmoveliveproject.bean.ImMessageMoney
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

internal class WantGiftSendCallback(
    private val fragment: ChatFragment,
    private val wantGift: ImWantGiftMessage,
    private val text: String
) : SimpleCallBack<String>() {

    override fun onSuccess(json: String) {
        // Ignores the reply when the fragment is detached or its activity is finishing or
        // destroyed, leaving loading as it is.
        if (!fragment.isAdded || fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed) {
            return
        }
        fragment.hideLoading()
        try {
            val type = object : TypeToken<BaseWrapperBean<ImMessageMoney?>?>() {}.type
            val result: BaseWrapperBean<ImMessageMoney?> = Gson().fromJson(json, type)
            if (result.code == 0) {
                val giftMessage = ImGiftMessage()
                giftMessage.img = "" + wantGift.img
                // A fixed type marker is set here, unlike the adventure gift path, which never
                // assigns type.
                giftMessage.type = "@@@@@***"
                giftMessage.giftsName = "" + wantGift.giftsName
                giftMessage.text = ""
                giftMessage.giftsNum = "1"
                giftMessage.uuid = ""
                giftMessage.giftsId = "" + wantGift.giftsId
                giftMessage.giftsPrice = "" + wantGift.giftsPrice
                giftMessage.svgaUrl = "" + wantGift.svgaUrl
                // Money is attached only for profile sex 1; null data there throws and is caught
                // below.
                if (UserInfoHelper.getUserInfo(fragment.requireActivity()).data.sex == 1) {
                    giftMessage.money = result.data!!.money
                }
                val giftJson = Gson().toJson(giftMessage)
                val v2TIMMessage = ChatMessageBuilder.buildCustomMessage(
                    giftJson,
                    "chat-gift",
                    giftJson.toByteArray()
                )
                // WantGiftSentCallback receives this callback and the built gift message to handle
                // what follows the send.
                ChatActivity.presenter.sendMessage(
                    v2TIMMessage,
                    false,
                    WantGiftSentCallback(this, giftMessage)
                )
            } else {
                ToastUtils.showOnUiThread(result.msg)
            }
        } catch (e: Exception) {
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

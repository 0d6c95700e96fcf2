/*
 * Receives a wanted-gift choice from the bottom dialog and keeps it on the fragment as the pending
 * item. It then posts the other user's id, picture URL, text and gift id to the want-gift record
 * endpoint with an access token. The reply goes to the chat view model's record callback.
 */
package com.by.im.ui

import com.by.im.message.ImCrazyAdventureMessage
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel
import com.torteren.secondmoveliveproject.view.WantGiftBottomDialog
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

internal class WantGiftDialogListener(private val fragment: ChatFragment) : WantGiftBottomDialog.IWantGiftSend {

    override fun sendWant(data: ImCrazyAdventureMessage) {
        fragment.pendingWantGift = data
        val viewModel = fragment.chatViewModel
        val userId = fragment.chatInfo.id
        val giftId = data.giftsId
        val content = data.text
        val url = data.resourceUrl
        EasyHttp.post(BaseNetWorkAllApi.APP_WANT_GIFT_RECORD)
            .params("otherId", userId.toString())
            .params("pic", url)
            .params("content", content)
            .params("giftId", giftId)
            .accessToken(true)
            .execute(ChatViewModel.WantGiftRecordCallback(viewModel))
    }
}

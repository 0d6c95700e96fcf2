/*
 * Builds a dialog whose radio group is filled from the server's gift list as soon as the dialog is
 * constructed. Each radio button carries its gift's JSON object as its tag. Send reads the checked
 * button's tag and copies the gift's fields and the typed words into a new
 * ImCrazyAdventureMessage. If the list request fails, the group stays empty and there is nothing
 * to send.
 */
package com.torteren.secondmoveliveproject.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.by.im.message.ImCrazyAdventureMessage
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import org.json.JSONObject

/**
 * The sheet for asking the chat's other user for a gift: one of the gifts the server offers, and the
 * words offered for it. Send hands them to [listener] and closes the sheet.
 */
class WantGiftBottomDialog(activity: Activity, private val listener: IWantGiftSend) {

    interface IWantGiftSend {
        fun sendWant(data: ImCrazyAdventureMessage)
    }

    private val view = activity.layoutInflater.inflate(R.layout.dialog_want_gift, null, false)
    private val gifts: RadioGroup = view.findViewById(R.id.want_gift_list)
    val dialog = DialogHelper.createDialog(view)

    init {
        view.findViewById<View>(R.id.want_gift_send).setOnClickListener { send() }
        // The request starts during construction, so the gifts may arrive after the dialog is
        // already showing.
        EasyHttp.post(BaseNetWorkAllApi.APP_giftList).accessToken(true).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(s: String) {
                // Expects {"data":{"giftList":[...]}}. If data or giftList is missing, no buttons
                // are added. JSONObject(s) throws if the answer is not a JSON object.
                val list = JSONObject(s).optJSONObject("data")?.optJSONArray("giftList") ?: return
                for (i in 0 until list.length()) {
                    val gift = list.getJSONObject(i)
                    gifts.addView(RadioButton(activity).apply {
                        // Each button needs its own id so the group can track which one is checked
                        // and send can find it through checkedRadioButtonId.
                        id = View.generateViewId()
                        // A gift named Rose priced 10 shows as "Rose 10". A missing field shows as
                        // empty text, because optString returns "" for it.
                        text = "${gift.optString("name")} ${gift.optString("price")}"
                        tag = gift
                    })
                }
            }

            override fun onError(e: ApiException) {
            }
        })
    }

    private fun send() {
        // With nothing checked, checkedRadioButtonId is -1 and findViewById returns null. Send
        // then returns without calling the listener or closing the dialog.
        val gift = view.findViewById<View>(gifts.checkedRadioButtonId)?.tag as? JSONObject ?: return
        listener.sendWant(ImCrazyAdventureMessage().apply {
            giftsId = gift.optString("id")
            giftsName = gift.optString("name")
            giftsPrice = gift.optString("price")
            giftImg = gift.optString("img")
            svgaUrl = gift.optString("svgaUrl")
            text = view.findViewById<EditText>(R.id.want_gift_text).text.toString()
            resourceUrl = ""
        })
        // The dialog closes only after the listener has received the message.
        dialog.dismiss()
    }
}

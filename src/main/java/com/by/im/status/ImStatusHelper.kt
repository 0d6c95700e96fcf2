package com.by.im.status

import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.json.JSONObject

/** Whether the signed-in user's private chat with an IM user is open (unlocked). */
object ImStatusHelper {

    /** Asks the server about the IM user imId; callback gets true when the chat is open. */
    fun queryStatus(callback: (Boolean) -> Unit, imId: String) {
        EasyHttp.post(BaseNetWorkAllApi.APP_chatStatus)
            .params("tengxuncode", imId)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    val json = JSONObject(s)
                    if (json.optInt("code") == 0) callback(json.optJSONObject("data")?.optBoolean("isOpen") == true)
                }

                override fun onError(e: ApiException) {
                }
            })
    }
}

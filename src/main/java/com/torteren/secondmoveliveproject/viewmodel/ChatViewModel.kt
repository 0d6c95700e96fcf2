package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import org.json.JSONObject

/**
 * Chat requests. giftData carries a gift picked to send (status 0, the gift as data);
 * sendGiftResult the server's answer to a gift sent (status 0 sent, 1002 balance too low).
 */
class ChatViewModel : ViewModel() {

    val giftData = MutableLiveData<BaseObjectBean>()
    val sendGiftResult = MutableLiveData<BaseObjectBean>()

    /** Sends gift giftId from user myId to user userId. */
    fun sendGift(userId: String, myId: Int, giftId: Int) {
        EasyHttp.post(BaseNetWorkAllApi.APP_sendGift)
            .params("touserid", userId)
            .params("userid", "$myId")
            .params("giftid", "$giftId")
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    val json = JSONObject(s)
                    sendGiftResult.value = BaseObjectBean().apply {
                        status = json.optInt("code")
                        msg = json.optString("msg")
                    }
                }

                override fun onError(e: ApiException) {
                    sendGiftResult.value = BaseObjectBean().apply {
                        status = e.code
                        msg = e.message
                    }
                }
            })
    }
}

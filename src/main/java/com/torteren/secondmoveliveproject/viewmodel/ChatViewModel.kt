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
 * sendGiftResult the server's answer to a gift sent (status 0 sent, 1002 balance too low);
 * wantGiftRecordResult its answer to a want-gift recorded (status 0 recorded).
 */
class ChatViewModel : ViewModel() {

    val giftData = MutableLiveData<BaseObjectBean>()
    val sendGiftResult = MutableLiveData<BaseObjectBean>()
    val wantGiftRecordResult = MutableLiveData<BaseObjectBean>()

    /** Sends gift giftId from user myId to user userId; callback hears the answer (else sendGiftResult). */
    fun sendGift(userId: String, myId: Int, giftId: Int, callback: SimpleCallBack<String> = ResultCallback(sendGiftResult)) {
        EasyHttp.post(BaseNetWorkAllApi.APP_sendGift)
            .params("touserid", userId)
            .params("userid", "$myId")
            .params("giftid", "$giftId")
            .accessToken(true)
            .execute(callback)
    }

    /** Posts a request's answer (its code and msg) to result. */
    open class ResultCallback(private val result: MutableLiveData<BaseObjectBean>) : SimpleCallBack<String>() {
        override fun onSuccess(s: String) {
            val json = JSONObject(s)
            result.value = BaseObjectBean().apply {
                status = json.optInt("code")
                msg = json.optString("msg")
            }
        }

        override fun onError(e: ApiException) {
            result.value = BaseObjectBean().apply {
                status = e.code
                msg = e.message
            }
        }
    }

    class WantGiftRecordCallback(viewModel: ChatViewModel) : ResultCallback(viewModel.wantGiftRecordResult)
}

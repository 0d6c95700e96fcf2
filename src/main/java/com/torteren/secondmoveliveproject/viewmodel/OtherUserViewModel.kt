/*
 * Loads another user's profile by id and publishes the parsed response to otherUserData. As a
 * ViewModel it keeps the last value across configuration changes.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean

/** Another user's profile; each load's answer arrives in otherUserData. */
class OtherUserViewModel : ViewModel() {

    val otherUserData = MutableLiveData<GetOtherUserDataBean>()

    fun getOtherUserData(userId: String) {
        EasyHttp.post(BaseNetWorkAllApi.APP_getOtherUserData)
            .params("userid", userId)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    // The whole response body, not a data field, maps onto GetOtherUserDataBean,
                    // and each success replaces the previous value.
                    otherUserData.value = Gson().fromJson(s, GetOtherUserDataBean::class.java)
                }

                override fun onError(e: ApiException) {
                }
            })
    }
}

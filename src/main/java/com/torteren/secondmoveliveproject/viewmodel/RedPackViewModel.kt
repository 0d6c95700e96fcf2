/*
 * Requests a group red packet's info and handles the answer to opening one, publishing each to its
 * LiveData. Both paths turn the untyped data into its bean only when code is 0, by a JSON round
 * trip. Info answers are recast as BaseObjectBean with code moved to status, while open answers
 * stay WrapperBean.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.OpenRedPackBean
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.bean.WrapperBean

/**
 * Group red packet requests: opening one (code 0 with an [OpenRedPackBean]) and a packet's info
 * (status 0 with a [RedPackInfoBean]).
 */
class RedPackViewModel {
    val openRedPackResult = MutableLiveData<WrapperBean>()
    val redPackInfoResult = MutableLiveData<BaseObjectBean>()

    fun requestRedPackInfo(params: HashMap<String, Any>) {
        // params go out as the JSON body, and BindPresenter.Answer hands the lambda a WrapperBean.
        EasyHttp.post(BaseNetWorkAllApi.GROUP_RED_PACK_INFO).upJson(Gson().toJson(params))
            .execute(BindPresenter.Answer { answer ->
                redPackInfoResult.value = BaseObjectBean().apply {
                    status = answer.code
                    msg = answer.msg
                    if (answer.code == 0) data = Gson().run { fromJson(toJson(answer.data), RedPackInfoBean::class.java) }
                }
            })
    }

    /**
     * The caller sends the open request with this callback, and its result lands in
     * openRedPackResult.
     */
    class OpenRedPackCallback(private val viewModel: RedPackViewModel) : SimpleCallBack<String>() {
        override fun onSuccess(s: String) {
            val bean = Gson().fromJson(s, WrapperBean::class.java)
            if (bean.code == 0) bean.data = Gson().run { fromJson(toJson(bean.data), OpenRedPackBean::class.java) }
            viewModel.openRedPackResult.value = bean
        }

        override fun onError(e: ApiException) {
            // On failure data is left unset, so observers must check code before casting it to
            // OpenRedPackBean.
            viewModel.openRedPackResult.value = WrapperBean().apply { code = e.code; msg = e.message }
        }
    }
}

/*
 * Sends destiny-pool reply requests and hands each answer, recast as a BaseObjectBean, to a
 * single-listener ResultCallback rather than to LiveData. checkText sends its own request. The fee
 * request is sent by its caller with a ReplyRequestCallback, whose answer lands in
 * deductionResult.
 */
package com.torteren.secondmoveliveproject.viewmodel

import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.WrapperBean

/**
 * Destiny-pool reply requests: the text check and the reply's fee, each answered with status 200
 * when passed.
 */
class DestinyPoolViewModel {
    /**
     * Only one observer is kept: a later observe replaces it, and a result set before any observe
     * is dropped.
     */
    val textCheckResult = ResultCallback<BaseObjectBean>()
    val deductionResult = ResultCallback<BaseObjectBean>()

    fun checkText(content: String, userId: Int) {
        EasyHttp.post(BaseNetWorkAllApi.APP_TEXTCHECK)
            .params("content", content)
            .params("userId", userId.toString())
            .accessToken(true)
            .execute(BindPresenter.Answer { textCheckResult.setValue(objectBean(it)) })
    }

    class ReplyRequestCallback(viewModel: DestinyPoolViewModel) :
        BindPresenter.Answer({ viewModel.deductionResult.setValue(objectBean(it)) })

    companion object {
        private fun objectBean(answer: WrapperBean) = BaseObjectBean().apply {
            status = answer.code
            msg = answer.msg
            data = answer.data
        }
    }
}

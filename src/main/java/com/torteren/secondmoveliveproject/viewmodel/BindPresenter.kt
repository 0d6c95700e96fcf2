package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import io.reactivex.subjects.PublishSubject

/**
 * Invite-centre requests: the invite list, and the answers to binding an inviter or an email and to
 * exporting records (each callback below hands its answer to one of the result fields).
 */
class BindPresenter {
    /** On code 0 its data is an [InviteBean]. */
    val inviteData = MutableLiveData<WrapperBean>()
    val bindUserResult: PublishSubject<WrapperBean> = PublishSubject.create()
    val bindEmailResult: PublishSubject<WrapperBean> = PublishSubject.create()
    val resultCallback = ResultCallback<WrapperBean>()

    /** gender: 1 men, 2 women (the users' sex codes). */
    fun getInviteList(gender: Int, search: String, page: Int) {
        EasyHttp.post(BaseNetWorkAllApi.INVITE_LIST)
            .params("gender", gender.toString())
            .params("search", search)
            .params("page", page.toString())
            .accessToken(true)
            .execute(Answer { bean ->
                if (bean.code == 0) bean.data = Gson().run { fromJson(toJson(bean.data), InviteBean::class.java) }
                inviteData.value = bean
            })
    }

    /** Parses the answer into a [WrapperBean]; a failed request becomes one with the error's code and message. */
    open class Answer(private val deliver: (WrapperBean) -> Unit) : SimpleCallBack<String>() {
        override fun onSuccess(s: String) = deliver(Gson().fromJson(s, WrapperBean::class.java))

        override fun onError(e: ApiException) = deliver(WrapperBean().apply { code = e.code; msg = e.message })
    }

    class BindUserCallback(presenter: BindPresenter) : Answer(presenter.bindUserResult::onNext)

    class BindEmailCallback(presenter: BindPresenter) : Answer(presenter.bindEmailResult::onNext)

    class RecordCallback(presenter: BindPresenter) : Answer(presenter.resultCallback::setValue)
}

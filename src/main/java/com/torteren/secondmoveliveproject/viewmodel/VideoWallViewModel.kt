package com.torteren.secondmoveliveproject.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * Video wall requests; list answers arrive in the LiveData fields, on code 0 with an
 * ArrayList<VideoWallBean> as data.
 */
class VideoWallViewModel : ViewModel() {

    /** Pages for the wall in the launcher. */
    val videoWallData = MutableLiveData<WrapperBean>()

    /** Pages for the vertical video list. */
    val videoListData = MutableLiveData<WrapperBean>()

    fun getVideoWall(userId: String, page: Int) = requestPage(userId, page, videoWallData)

    fun loadVideoList(userId: String, page: Int) = requestPage(userId, page, videoListData)

    /** A page of the wall; with a user id, that user's video comes first. */
    private fun requestPage(userId: String, page: Int, into: MutableLiveData<WrapperBean>) {
        EasyHttp.post(BaseNetWorkAllApi.APP_getVideoWall)
            .params("userid", userId)
            .params("page", page.toString())
            .accessToken(true)
            .timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    val gson = Gson()
                    val bean = gson.fromJson(s, WrapperBean::class.java)
                    if (bean.code == 0) {
                        bean.data = gson.fromJson<ArrayList<VideoWallBean>>(
                            gson.toJson(bean.data), object : TypeToken<ArrayList<VideoWallBean>>() {}.type
                        )
                    }
                    into.value = bean
                }

                override fun onError(e: ApiException) {
                    into.value = WrapperBean().apply {
                        code = e.code
                        msg = e.message
                    }
                }
            })
    }

    /**
     * Asks the server to ring the user (IM account usercode, id userId) for a video call from
     * activity; the server's answer is shown.
     */
    fun startVideoCall(usercode: String, userId: String, activity: Activity) {
        EasyHttp.post(BaseNetWorkAllApi.APP_videoCall)
            .params("usercode", usercode)
            .params("userid", userId)
            .accessToken(true)
            .timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    ToastUtils.showOnUiThread(Gson().fromJson(s, WrapperBean::class.java).msg)
                }

                override fun onError(e: ApiException) {
                    ToastUtils.showOnUiThread(e.message)
                }
            })
    }
}

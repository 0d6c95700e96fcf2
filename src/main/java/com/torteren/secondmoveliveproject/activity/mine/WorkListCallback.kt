/*
 * Parses the industry and job list response. On code 0, it replaces EditDataActivity.workList with
 * the parsed data; on other codes, it shows the server msg as a toast.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.json.JSONException
import org.json.JSONObject

class WorkListCallback(private val activity: EditDataActivity) : SimpleCallBack<Any?>() {
    override fun onSuccess(o: Any?) {
        val result = o as String?
        val json: JSONObject
        try {
            // JSONException from malformed JSON or a missing code or msg is printed, and no toast
            // is shown.
            json = JSONObject(result)
            val code = json.getInt("code")
            if (code == 0) {
                val gson = Gson()
                val workBean = gson.fromJson(result, EditDataWorkBean::class.java)
                // workList must already be non-null here. The old list is cleared, then the
                // activity's reference is pointed at workBean.data.
                activity.workList!!.clear()
                // No adapter is notified here. WorkAdapter reads activity.workList when it binds,
                // so rows update only on the next bind.
                activity.workList = workBean.data
            } else {
                val msg = json.getString("msg")
                ToastUtils.showOnUiThread(msg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Network errors are ignored, with no message or state change.
     */
    override fun onError(e: ApiException) {}
}

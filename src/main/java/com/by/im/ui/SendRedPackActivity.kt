package com.by.im.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindPresenter

/**
 * Makes a red packet for the chat ([ChatFragment.redPackLauncher]): its words, its type (packetsType
 * 2 paid when opened, 1 awaiting the sender's confirmation) and its diamonds, taken from the sender's
 * balance by the server. Returns the server's packet id (redId), the type (selectType) and the words
 * (content); a refusal shows the server's message.
 */
class SendRedPackActivity : BaseActivityNew() {

    override fun getLayoutId() = R.layout.activity_send_red_pack

    override fun initView() {
        findViewById<View>(R.id.red_pack_send).setOnClickListener {
            val content = findViewById<EditText>(R.id.red_pack_content).text.toString()
            val type = if (findViewById<RadioGroup>(R.id.red_pack_type).checkedRadioButtonId == R.id.red_pack_confirm) 1 else 2
            showLoading()
            EasyHttp.post(BaseNetWorkAllApi.SEND_RED_PACK)
                .params("content", content)
                .params("packetsType", "$type")
                .params("price", findViewById<EditText>(R.id.red_pack_price).text.toString())
                .accessToken(true)
                .execute(BindPresenter.Answer { bean ->
                    hideLoading()
                    if (bean.code != 0) return@Answer ToastUtils.showOnUiThread(bean.msg)
                    val id = ((bean.data as Map<*, *>)["id"] as Number).toInt()
                    setResult(RESULT_OK, Intent().putExtra("redId", "$id").putExtra("selectType", type).putExtra("content", content))
                    finish()
                })
        }
    }
}

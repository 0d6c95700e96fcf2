/*
 * Lets the user set the price for unlocking a circle's WeChat and switch whether that WeChat can
 * be looked at. The circle comes in as the serialized "data" extra, and the switch icon and price
 * field are filled from it. Saving posts the price through EasyHttp, then passes the locally
 * edited circle to CircleViewModel. Its updateCircleResult LiveData delivers the outcome to
 * onSaveResult. On success, a CircleInfoChangeEvent carrying that edited circle is posted on
 * EventBus and the screen closes.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleWchatSetBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 圈子微信解锁设置
 */
class CircleWChatSetActivity : BaseActivityNew() {
    private lateinit var binding: CircleWchatSetBinding
    private lateinit var viewModel: CircleViewModel
    
    /**
     * Stays null when no "data" extra is passed. In that case onCreate returns early, the fields
     * keep their layout defaults and the switch ignores clicks.
     */
    private var circle: CircleBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = CircleWchatSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar(binding.llRoot)
        
        viewModel = CircleViewModel()
        // With this activity as owner, results arrive only while it is at least started, and the
        // observer is removed when the activity is destroyed.
        viewModel.updateCircleResult.observe(this) {
            onSaveResult(it)
        }
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.tvSave.setOnClickListener(this::onSaveClick)
        binding.ivWx.setOnClickListener(this::onWxSwitchClick)
        val intent = intent
        val serializableExtra = intent.getSerializableExtra("data")
        // The listeners are wired before this return, so back and save still work without a
        // circle.
        if (serializableExtra == null) {
            return
        }
        // This assumes any "data" extra is a CircleBean; any other Serializable would throw
        // ClassCastException here.
        circle = serializableExtra as CircleBean
        if (circle!!.isLookWechat == 1) {
            binding.ivWx.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivWx.setImageResource(R.drawable.mine_switch_close)
        }
        binding.etPrice.setText(circle!!.wechatNumMoney.toString())
    }
    
    private fun onSaveResult(bean: WrapperBean) {
        hideLoading()
        // The posted event carries the same object whose isLookWechat may have been flipped
        // locally, so listeners see the saved switch state.
        if (bean.code == 0) {
            EventBus.getDefault().post(CircleInfoChangeEvent(circle))
            finish()
        } else {
            ToastUtils.showOnUiThread(bean.msg)
        }
    }
    
    private fun onBackClick(view: View) {
        finish()
    }
    
    private fun onSaveClick(view: View) {
        showLoading()
        // The raw text is sent as the money parameter. If the server rejects it, the reply has a
        // non-zero code and its msg is shown as a toast.
        val price: String = binding.etPrice.getText().toString()
        showLoading()
        EasyHttp.post(BaseNetWorkAllApi.APP_UNLOCK_WCHAT)
            .params("userId", UserInfoHelper.getUserInfo(this).data.id.toString() + "")
            .params("money", price)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(result: String) {
                    hideLoading()
                    try {
                        // If the body isn't JSON or has no int "code", a JSONException is thrown
                        // and only printed. The loading indicator is already hidden and the screen
                        // stays open.
                        val jsonObject = JSONObject(result);
                        val code = jsonObject.getInt("code");
                        val msg = jsonObject.optString("msg");
                        if (code == 0) {
                            // Saving takes two requests: the WeChat unlock price goes first, and
                            // only if it returns code 0 is the circle, with its switch state,
                            // updated. That result arrives in onSaveResult. Without a circle the
                            // saved price is all there is, and the screen closes.
                            circle?.let { viewModel.updateCircle(it) } ?: finish()
                        } else {
                            ToastUtils.showOnUiThread(msg)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                
                // On a network or API error, only the loading indicator is hidden. The user stays
                // on the screen with the edits intact and can save again.
                override fun onError(e: ApiException) {
                    hideLoading()
                }
            });
    }
    
    private fun onWxSwitchClick(view: View) {
        // Flips between 1 (open) and 2 (closed); any other value becomes 1. The change stays in
        // this local copy until a save succeeds. Without a circle there is nothing to switch.
        if (circle == null) return
        circle!!.isLookWechat = if (circle!!.isLookWechat == 1) 2 else 1
        if (circle!!.isLookWechat == 1) {
            binding.ivWx.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivWx.setImageResource(R.drawable.mine_switch_close)
        }
    }
    
    /**
     * Turns off swipe-back for this screen, so it closes through the back icon or a successful
     * save.
     */
    override fun enableSwipeBack(): Boolean {
        return false
    }
}

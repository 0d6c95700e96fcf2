/*
 * Lets a user edit a circle's guard switch and its month, year and forever prices, starting from a
 * CircleBean passed in the intent under "data". onCreate wires the click listeners and the
 * guardModifyResult observer, then fills the switch image and the price fields from the bean.
 * Switch taps only change the local guardState. Save copies the edits into the bean and posts them
 * as JSON with a ModifyCallback holding the view model. onModifyResult then either posts a
 * CircleInfoChangeEvent and closes, or shows the server message.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleGuardModifyBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel.ModifyCallback
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import org.greenrobot.eventbus.EventBus

class CircleGuardModifyActivity : BaseActivityNew() {
    private lateinit var binding: ActivityCircleGuardModifyBinding
    private lateinit var viewModel: CircleViewModel
    /**
     * Null until onCreate reads the intent extra; onSaveClick edits this same object in place, so
     * the event posted on success carries the new values.
     */
    private var circleBean: CircleBean? = null

    // 1: guard enabled, 2: guard disabled
    private var guardState = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleGuardModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar(binding.llRoot)
        viewModel = CircleViewModel()
        viewModel.guardModifyResult.observe(this) { onModifyResult(it) }
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.ivGuard.setOnClickListener { onGuardSwitchClick(it) }
        binding.tvSave.setOnClickListener { onSaveClick(it) }
        // Listeners are already attached, so with no extra the screen still opens and back works,
        // but the form stays empty.
        val circleBean = intent.getSerializableExtra("data") as CircleBean? ?: return
        this.circleBean = circleBean
        guardState = circleBean.guardState
        if (circleBean.guardState == 1) {
            binding.ivGuard.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivGuard.setImageResource(R.drawable.mine_switch_close)
        }
        binding.etPriceMonth.setText(circleBean.vipMonth)
        binding.etPriceYear.setText(circleBean.vipYear)
        binding.etPriceForever.setText(circleBean.vipEternity)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun onModifyResult(wrapper: WrapperBean) {
        hideLoading()
        // Code 0 is success; only then are the other screens notified and this one closed,
        // otherwise it stays open with the entered values.
        if (wrapper.code == 0) {
            EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
            ToastUtils.showOnUiThread("修改成功")
            finish()
        } else {
            ToastUtils.showOnUiThread(wrapper.msg)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onGuardSwitchClick(view: View) {
        // Toggles between the two states, e.g. 1 becomes 2 and the closed switch image is shown.
        guardState = if (guardState == 1) 2 else 1
        if (guardState == 1) {
            binding.ivGuard.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivGuard.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun onSaveClick(view: View) {
        val monthPrice = binding.etPriceMonth.text.toString().trim()
        val yearPrice = binding.etPriceYear.text.toString().trim()
        val foreverPrice = binding.etPriceForever.text.toString().trim()
        // The bean is changed before the request is sent, so it keeps the edited values whatever
        // the server answers.
        circleBean?.apply {
            guardState = this@CircleGuardModifyActivity.guardState
            vipYear = yearPrice
            vipMonth = monthPrice
            vipEternity = foreverPrice
        }
        val id = circleBean!!.id.toString()
        val userId = UserInfoHelper.getUserInfo(this).data.id.toString()
        val map = HashMap<String, Any>()
        map["groupId"] = id
        map["userId"] = userId
        // guardState goes into the JSON as a number while ids and prices are strings, e.g.
        // {"guardState":2,"vipMonth":"30",...}.
        map["guardState"] = guardState
        map["vipMonth"] = monthPrice
        map["vipYear"] = yearPrice
        map["vipEternity"] = foreverPrice
        // The reply goes to the view model through ModifyCallback, and onModifyResult then handles
        // it.
        val api = EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_GUARD_MODIFY)
            .upJson(Gson().toJson(map))
        api.execute(ModifyCallback(viewModel))
    }
}

/*
 * An activity screen lets the user set a circle to free or paid joining, with a price for paid
 * joining. onCreate inflates the layout, builds the binding by hand from looked-up views, observes
 * the view model's join result and wires the click listeners. It then reads the circle passed
 * under "data" and picks the starting mode from it. The joinMode field decides what the save
 * button does, and only updateJoinModeUi sets it. Saving in paid mode writes the price into the
 * circle and sends it to the view model; handleJoinResult then posts a change event and closes the
 * page, or shows the returned message.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

/**
 * 圈子加入相关 - 设置免费加入还是付费加入
 */
class CircleJoinModelActivity : BaseActivityNew() {

    /**
     * Stays null when the intent has no "data" extra; onCreate then returns right after wiring the
     * listeners.
     */
    private var currentCircle: CircleBean? = null

    // 1：付费加入 0：免费加入
    private var joinMode: Int = 0

    private lateinit var viewModel: CircleViewModel
    private lateinit var binding: CircleJoinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_circle_join_model, null, false)
        val etPrice = view.findViewById<EditText>(R.id.et_price)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.et_price))
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_back))
        val llPay = view.findViewById<LinearLayout>(R.id.ll_pay)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_pay))
        val llRoot = view.findViewById<RelativeLayout>(R.id.ll_root)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_root))
        val tvFree = view.findViewById<TextView>(R.id.tv_free)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_free))
        val tvPay = view.findViewById<TextView>(R.id.tv_pay)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_pay))
        val tvSave = view.findViewById<TextView>(R.id.tv_save)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_save))
        // The inflated root is cast to LinearLayout, so the layout's root element has to be a
        // LinearLayout for this cast to succeed.
        binding = CircleJoinBinding(view as LinearLayout, etPrice, ivBack, llPay, llRoot, tvFree, tvPay, tvSave)
        setContentView(binding.rootView)
        fitStatusBar(binding.llRoot)
        viewModel = CircleViewModel()
        // Registered with this activity as lifecycle owner, so results arrive only while the
        // screen is active.
        viewModel.joinLiveData.observe(this) {
            handleJoinResult(it)
        }

        // 绑定事件
        initListener()

        // 获取传递过来的数据
        val temp = intent.getSerializableExtra("data") ?: return
        // Example: isMoney 2 puts moneyNum in the price field and selects mode 1 (paid); any other
        // value selects mode 0 (free).
        currentCircle = temp as CircleBean
        // 查看当前加入圈子是什么模式的
        // 设置当前的加入模式和金额
        if (currentCircle!!.isMoney == 2) {
            // 付费
            binding.etPrice.setText(currentCircle!!.moneyNum)
            updateJoinModeUi(1)
        } else {
            updateJoinModeUi(0)
        }
    }

    private fun initListener() {
        // 返回
        binding.ivBack.setOnClickListener {// 点击事件
            finish()
        }
        // 设置免费加入事件
        binding.tvFree.setOnClickListener {
            // A circle that arrived as paid (isMoney 2) cannot be switched to free, so this shows
            // a toast instead; the pay option has no such check.
            if (currentCircle!!.isMoney == 2) {
                ToastUtils.showOnUiThread("当前为付费圈不可修改圈子类型")
                return@setOnClickListener
            }
            updateJoinModeUi(0)
        }
        // 设置付费加入事件
        binding.tvPay.setOnClickListener {
            updateJoinModeUi(1)
        }
        // 完成
        binding.tvSave.setOnClickListener {
            // In free mode no request is sent and the circle object is left unchanged.
            if (joinMode == 0) {
                // 免费加入, 直接结束当前页面
                finish()
                return@setOnClickListener
            }
            // 保存圈子信息
            showLoading()
            // These fields are written on the same object passed in the intent, and that object is
            // later posted in the change event. cycleNum is always set to 1 here.
            currentCircle?.isMoney = 2
            currentCircle?.cycleNum = 1
            currentCircle?.moneyNum = binding.etPrice.text.toString().trim()
            viewModel.updateCircleInfo(currentCircle!!)
        }
    }

    private fun handleJoinResult(result: WrapperBean?) {
        // Closes the loading shown by the save button before the result is handled.
        hideLoading()
        // Code 0 is success: other listeners get the updated circle through the event bus and the
        // page closes; any other code keeps the page open and shows the message.
        if (result!!.code == 0) {
            EventBus.getDefault().post(CircleInfoChangeEvent(currentCircle))
            finish()
            return
        }
        ToastUtils.showOnUiThread(result.msg)
    }

    /**
     * Mode 0 hides the price row, bolds the free label and clears the pay label's text; any other
     * value does the reverse.
     */
    private fun updateJoinModeUi(mode: Int) {
        this.joinMode = mode
        if (mode == 0) { // 免费加入
            // 隐藏价格输入
            binding.llPay.visibility = View.GONE
            // 修改文案
            binding.tvFree.text = "免费加入圈子"
            binding.tvPay.text = ""
            // 设置样式
            binding.tvFree.setTypeface(null, Typeface.BOLD)
            binding.tvPay.setTypeface(null, Typeface.NORMAL)
        } else {
            // 付费加入
            binding.llPay.visibility = View.VISIBLE
            // 修改文案
            binding.tvFree.text = ""
            binding.tvPay.text = "付费加入圈子"
            // 设置样式
            binding.tvFree.setTypeface(null, Typeface.NORMAL)
            binding.tvPay.setTypeface(null, Typeface.BOLD)
        }
    }

    companion object
}

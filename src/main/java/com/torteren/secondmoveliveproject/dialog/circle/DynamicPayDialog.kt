/*
 * Edits the paid-content settings of a circle post in a dialog and writes them back into the
 * CircleDynamicRequest it was given. The constructor restores three UI flags from the request: the
 * pay switch, the unlimited preview and the by-count preview. The toggle handlers and the count
 * field's text watcher keep the two preview modes mutually exclusive, and the CheckBox follows
 * whichever of them changed last. Cancel copies the current state into the request without checks,
 * while confirm validates first. Both paths change the same request object in place and hand it to
 * the listener before dismissing.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest
import com.torteren.secondmoveliveproject.databinding.DynamicPayModelBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 动态信息发布底部弹窗控制器
 * 功能：处理付费设置（金额、预览设置等）及数据传递
 */
class DynamicPayDialog(
    private val activity: Activity,
    private val dynamicData: CircleDynamicRequest
) {

    // 定义回调接口，用于将结果传递给调用方
    interface OnPaySubmitListener {
        /**
         * Receives the same request instance that was passed to the constructor, already updated
         * in place.
         */
        fun onPaySubmitted(dynamicData: CircleDynamicRequest)
    }

    // 视图绑定实例，负责获取和管理弹窗内部的UI控件
    internal lateinit var binding: DynamicPayModelBinding

    // 最终展示给用户的 Dialog 对象
    lateinit var dialog: Dialog

    // 外部传入的监听
    var listener: OnPaySubmitListener? = null

    // 状态变量：是否开启“定价”功能
    private var isMoneyEnabled = false

    // 状态变量：是否选择“无限制”预览
    private var isUnlimitedSelected = false

    // 状态变量：是否选择“按数量”预览
    private var isCountSelected = false

    // 初始化代码块：构建视图、绑定组件、设置默认值并注册交互事件
    init {
        // 1. 加载弹窗的根视图布局
        val view = activity.layoutInflater.inflate(
            R.layout.dialog_circle_dynamic_pay_model,
            null,
            false
        )

        // 2. 依次查找弹窗内部的具体控件（如输入框、按钮），缺少任何一个都会抛出异常
        val cbImage = view.findViewById<CheckBox>(R.id.cb_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cb_image))
        val etPrice = view.findViewById<EditText>(R.id.et_price)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.et_price))
        val etTotal = view.findViewById<EditText>(R.id.et_total)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.et_total))
        val ivOpenPay = view.findViewById<ImageView>(R.id.iv_open_pay)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_open_pay))
        val llImage = view.findViewById<LinearLayout>(R.id.ll_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_image))
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cancel))
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_confirm))
        val tvTextImage = view.findViewById<TextView>(R.id.tv_text_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_text_image))
        binding = DynamicPayModelBinding(
            view as LinearLayout, cbImage, etPrice, etTotal, ivOpenPay, llImage, tvCancel, tvConfirm, tvTextImage
        )

        // 3. 使用 DialogHelper 工具类将布局包装为标准的 Dialog
        dialog = DialogHelper.createDialog(binding.rootView)

        // 4. 为取消按钮注册点击监听器：保存当前设置并交给监听器
        binding.tvCancel.setOnClickListener {
            saveSettings(it)
        }

        // 5. 为确认按钮注册点击监听器：执行校验逻辑，合法后返回结果
        binding.tvConfirm.setOnClickListener {
            validateAndSave(it)
        }

        // 6. 开关控件点击事件：切换“是否开启强制付费”状态
        binding.ivOpenPay.setOnClickListener {
            toggleMoneyEnabled(it)
        }

        // 7. “无限制”选项点击事件：切换是否选中无限制模式
        binding.llImage.setOnClickListener {
            toggleUnlimited(it)
        }

        // 8. “按数量”选项点击事件：切换是否选中按数量限制模式
        binding.tvTextImage.setOnClickListener {
            toggleCountLimit(it)
        }

        // 9. 为数量输入框添加文本变化监听器：实现输入时的自动互斥选择逻辑
        binding.etTotal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This fires on every edit, including the setText in the restore block below.
                // Clearing the field does not deselect by-count mode or uncheck the box.
                if (!TextUtils.isEmpty(s)) {
                    // 当输入框有内容时，自动切换为“按数量”选中样式
                    binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                    // Non-empty count text clears the "unlimited" choice and selects "by count",
                    // and the CheckBox follows it.
                    isUnlimitedSelected = false
                    isCountSelected = true
                    binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
                    binding.cbImage.isChecked = isCountSelected // 同步 CheckBox 的选中状态
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // Only exactly 1 turns the switch on; any other value, including 0, leaves it off.
        if (dynamicData.isMoney == 1) {
            isMoneyEnabled = true
        } else {
            isMoneyEnabled = false
        }
        binding.ivOpenPay.setImageResource(
            if (isMoneyEnabled) R.drawable.mine_switch_open
            else R.drawable.mine_switch_close
        )
        binding.etPrice.setText(dynamicData.moneyNum)
        // Restores the paid-content CheckBox, which saveSettings and validateAndSave both read.
        if (dynamicData.isMoneyVideo == 1 || dynamicData.isMoneyimage == 1) {
            binding.cbImage.isChecked = true
        }
        // isMoneyimageNum encodes the preview mode: "0" means unlimited, any other non-empty text
        // is the count, and empty leaves both modes unselected. Example: "5" selects by-count, and
        // the setText below also fires the watcher, which selects by-count again and checks the
        // CheckBox.
        if (!TextUtils.isEmpty(dynamicData.isMoneyimageNum)) {
            if (dynamicData.isMoneyimageNum == "0") { //无限制
                isUnlimitedSelected = true
                binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
            } else { //按数量
                isCountSelected = true
                binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                binding.etTotal.setText(dynamicData.isMoneyimageNum)
            }
        }
    }

    /**
     * 切换付费开关状态。
     * @param view 触发事件的视图（通常为开关按钮）
     */
    private fun toggleMoneyEnabled(view: View) {
        // Only the flag and icon change. The price text is left as it is, and saveSettings still
        // stores it while the switch is off.
        isMoneyEnabled = !isMoneyEnabled // 反转布尔值状态
        // 更新开关图标：如果是开启就显示打开图标，否则显示关闭图标
        binding.ivOpenPay.setImageResource(
            if (isMoneyEnabled) R.drawable.mine_switch_open
            else R.drawable.mine_switch_close
        )
    }

    /**
     * 切换“无限制”预览模式。
     * @param view 触发事件的视图
     */
    private fun toggleUnlimited(view: View) {
        isUnlimitedSelected = !isUnlimitedSelected // 反转选中状态
        // Turning unlimited off does not select by-count again, so both modes can end up off.
        if(!isUnlimitedSelected){ //取消选中时恢复默认背景
            binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        }else { //选中时设置选中背景
            binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
            isCountSelected = false // 确保和“按数量”互斥
            binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        }
        // The CheckBox mirrors the unlimited flag, so deselecting unlimited also unchecks paid
        // content, even if the box was restored as checked from the request.
        binding.cbImage.isChecked = isUnlimitedSelected // 同步更新 CheckBox 的选中状态
    }

    /**
     * 切换“按数量”预览模式。
     * @param view 触发事件的视图
     */
    private fun toggleCountLimit(view: View) {
        isCountSelected = !isCountSelected // 反转选中状态
        if(!isCountSelected){ //取消选中时恢复默认背景
            binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        }else { //选中时设置选中背景
            binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
            isUnlimitedSelected = false // 确保和“无限制”互斥
            binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        }
        // Likewise, turning by-count off unchecks the CheckBox. The count field keeps its text,
        // which is still saved whenever unlimited is not selected.
        binding.cbImage.isChecked = isCountSelected // 同步更新 CheckBox 的选中状态
    }

    /**
     * 保存用户当前的选择和输入，并传递给接收者。
     * 此方法不做任何校验，直接保存当前数据。
     * @param view 触发事件的视图（通常是取消按钮）
     */
    private fun saveSettings(view: View) {
        // 收集所有当前设置，包括付费开关、金额和图片设置
        dynamicData.isMoney = if (isMoneyEnabled) 1 else 0
        // Values are stored as entered, so an empty price or count is written as an empty string.
        dynamicData.moneyNum = binding.etPrice.text.toString().trim()
        // The video and image flags both come from the single CheckBox. isMoneyvoice is not
        // written on this path, unlike in validateAndSave.
        dynamicData.isMoneyVideo = if (binding.cbImage.isChecked) 1 else 0
        dynamicData.isMoneyimage = if (binding.cbImage.isChecked) 1 else 0
        // As in validateAndSave, the "unlimited" choice is stored as "0"; otherwise the count
        // field's text is stored as is.
        dynamicData.isMoneyimageNum = if (isUnlimitedSelected) "0" else binding.etTotal.text.toString().trim()

        // 如果监听器未设置，直接返回
        val currentListener = listener ?: return

        // 将设置好的动态数据对象传递给调用者
        currentListener.onPaySubmitted(dynamicData)
        // Without a listener the method returns above, so the request is updated but the dialog
        // stays open.
        dialog.dismiss()
    }

    /**
     * 验证所有输入字段，如果一切正常，则将更新后的数据传递给收集者并关闭弹窗。
     * 此方法会执行完整的逻辑校验。
     * @param view 触发事件的视图（通常是确认按钮）
     */
    private fun validateAndSave(view: View) {
        // 步骤 1: 检查“开启付费”是否已打开
        if (!isMoneyEnabled) {
            // The checks run in this order, and each stops at the first failure with a toast,
            // before any field of the request is changed.
            ToastUtils.showOnUiThread("未开启付费")
            return
        }

        // 步骤 2: 检查付费金额是否已输入
        val priceText = binding.etPrice.text.toString().trim()
        if (priceText.isBlank()) {
            ToastUtils.showOnUiThread("未设置付费金额")
            return
        }

        // 步骤 3: 检查是否选择了付费内容
        // 检查CheckBox
        if (!binding.cbImage.isChecked) {
            // The box is also set by the preview toggles and the count watcher, so its state here
            // depends on which of them ran last.
            ToastUtils.showOnUiThread("付费内容未填写完整，请选择付费内容")
            return
        }

        // 步骤 4: 如果是“按数量”模式，检查数量是否有效
        if (isCountSelected) {
            val productCountText = binding.etTotal.text.toString().trim()
            // Only blank text or the exact string "0" is rejected here. With unlimited or neither
            // mode selected, this check is skipped.
            if (productCountText.isBlank() || productCountText == "0") {
                ToastUtils.showOnUiThread("请设置大于0预览数量")
                return
            }
        }

        // 步骤 5: 根据预览类型设置预览数量（无限制为 "0"）
        if (isUnlimitedSelected) {
            // Unlimited is stored as "0". In the else branch, when neither mode is selected, the
            // count text is still stored and may be empty.
            dynamicData.isMoneyimageNum = "0"
        } else {
            // 否则的话，就是正常的数值
            dynamicData.isMoneyimageNum = binding.etTotal.text.toString().trim()
        }

        // 步骤 6: 所有检查通过，收集数据并通知监听器
        // 1. 金额是否开启付费
        dynamicData.isMoney = if (isMoneyEnabled) 1 else 0
        // 2. 付费金额
        dynamicData.moneyNum = binding.etPrice.text.toString().trim()
        // 3. 付费内容是否为视频
        dynamicData.isMoneyVideo = if (binding.cbImage.isChecked) 1 else 0
        // 4. 付费内容是否为图片
        dynamicData.isMoneyimage = if (binding.cbImage.isChecked) 1 else 0
        // 5. 付费内容是否为音频
        dynamicData.isMoneyvoice = if (binding.cbImage.isChecked) 1 else 0

        // isMoney is always written as 1 on this path, because the first check returns otherwise.
        // As in saveSettings, a missing listener leaves the request updated and the dialog open.
        if(listener == null){
            return
        }
        listener?.onPaySubmitted(dynamicData)
        dialog.dismiss()
    }
}

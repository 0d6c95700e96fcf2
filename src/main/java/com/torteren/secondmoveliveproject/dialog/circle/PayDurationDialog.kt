/*
 * Offers three pay durations in a dialog and reports the chosen one as an integer code. The
 * constructor inflates the layout, checks and binds five views, creates the dialog through
 * DialogHelper and wires one click handler per option. The caller sets the public listener and
 * shows the public dialog. Each option notifies the listener, if one is set, and then dismisses,
 * while cancel only dismisses.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.PayModelBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/**
 * 付费时长选择弹窗控制器
 * 功能：允许用户选择付费有效期（如永久、包月、包年）
 *
 */
class PayDurationDialog(private val activity: Activity) {

    companion object

    // 用于将用户选中的时长状态传递给外部调用者的回调接口
    interface OnDurationSelectListener {
        /**
         * This class sends these codes: 1 from ll_month, 2 from ll_year and 3 from ll_forever.
         * Callers must map the same numbers.
         */
        fun onDurationSelected(duration : Int)
    }

    // 视图绑定实例，负责获取和管理弹窗内部的UI控件
    private lateinit var binding: PayModelBinding

    // 最终展示给用户的 Dialog 对象
    lateinit var dialog: Dialog

    // 外部传入的监听器实例
    var listener: OnDurationSelectListener? = null


    // 初始化代码块：构建视图、绑定组件、设置点击事件
    init {
        // 加载弹窗的根视图布局
        val view = activity.layoutInflater.inflate(
            R.layout.dialog_circle_pay_model,
            null,
            false
        )

        // 依次查找控件并创建视图绑定，缺少任何一个都会抛出异常
        val llForever = view.findViewById<LinearLayout>(R.id.ll_forever)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_forever))
        val llMonth = view.findViewById<LinearLayout>(R.id.ll_month)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_month))
        val llYear = view.findViewById<LinearLayout>(R.id.ll_year)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_year))
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cancel))
        // This id comes from a different package's R class than the other lookups, so the inflated
        // layout must contain a view with that generated id or construction throws.
        val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(com.wenns.swsx.R.id.tv_title))
        // The cast requires the layout root to be a LinearLayout.
        binding = PayModelBinding(view as LinearLayout, llForever, llMonth, llYear, tvCancel, tvTitle)

        // 使用 DialogHelper 工具类将布局包装为标准的 Dialog
        dialog = DialogHelper.createDialog(binding.rootView)

        // 为取消按钮注册点击监听器：执行取消逻辑
        binding.tvCancel.setOnClickListener {
            onCancelClick(it)
        }

        // 为“永久”选项注册点击监听器：通知监听器选择了“永久”
        binding.llForever.setOnClickListener {
            onForeverClick(it)
        }

        // 为“包月”选项注册点击监听器：通知监听器选择了“包月”
        binding.llMonth.setOnClickListener {
            onMonthClick(it)
        }

        // 为“包年”选项注册点击监听器：通知监听器选择了“包年”
        binding.llYear.setOnClickListener {
            onYearClick(it)
        }
    }

    /**
     * 处理“取消”点击事件。
     * @param view 触发事件的视图
     */
    private fun onCancelClick(view: View) {
        dialog.dismiss() // 直接关闭弹窗，不执行任何回调
    }

    /**
     * 处理“永久”点击事件。
     * @param view 触发事件的视图
     */
    private fun onForeverClick(view: View) {
        // The listener is called before dismissal, and with a null listener the dialog still
        // closes without reporting a choice.
        listener?.onDurationSelected(3) // 通知调用者选择了“永久”
        dialog.dismiss() // 关闭弹窗
    }

    /**
     * 处理“包月”点击事件。
     * @param view 触发事件的视图
     */
    private fun onMonthClick(view: View) {
        // Month and year follow the same notify-then-dismiss order as the forever option.
        listener?.onDurationSelected(1) // 通知调用者选择了“包月”
        dialog.dismiss() // 关闭弹窗
    }

    /**
     * 处理“包年”点击事件。
     * @param view 触发事件的视图
     */
    private fun onYearClick(view: View) {
        listener?.onDurationSelected(2) // 通知调用者选择了“包年”
        dialog.dismiss() // 关闭弹窗
    }
}

/*
 * Builds a sign-in success AlertDialog that displays a diamond count passed in as text. All the
 * work happens in the constructor: it inflates the layout, binds the confirm and count TextViews,
 * creates the dialog through DialogHelper and fills in the count. The caller then shows the public
 * dialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.SignInSuccessBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/**
 * 签到成功提示弹窗控制器
 * 功能：在用户签到操作成功后展示反馈信息（包含获得的钻石数量）
 */
class CircleSignInSuccessDialog(
    private val context: AppCompatActivity,
    // 用于存储需要展示的钻石数量，通过构造函数在对象创建时接收
    private val diamond:String
) {
    // 视图绑定实例，用于访问弹窗布局文件中的UI组件
    lateinit var binding: SignInSuccessBinding
    // 最终展示给用户的 AlertDialog 对象
    lateinit var dialog: AlertDialog

    init { // 初始化代码块：在类实例化时执行，完成弹窗的构建与展示准备

        // 1. 加载布局文件
        val view = context.layoutInflater.inflate(R.layout.dialog_circle_sign_in_success, null, false)

        // 2. 查找控件并创建视图绑定，缺少任何一个都会抛出异常
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvConfirm))
        val tvDiamondNumber = view.findViewById<TextView>(R.id.tv_diamond_number)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_diamond_number))
        // Both lookups must succeed before the binding is built, and the cast requires the layout
        // root to be a LinearLayout.
        binding = SignInSuccessBinding(view as LinearLayout, tvConfirm, tvDiamondNumber)

        // 3. 使用 DialogHelper 创建标准弹窗
        dialog = DialogHelper.createAlertDialog(context, binding.rootView, 20, false)

        // 4. 钻石数量
        binding.tvDiamondNumber.setText(diamond)
    }

}

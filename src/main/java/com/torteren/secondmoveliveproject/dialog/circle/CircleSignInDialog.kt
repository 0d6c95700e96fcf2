/*
 * Shows sign-in information in an AlertDialog whose confirm text opens CircleSignInActivity. The
 * constructor inflates the layout, binds the confirm TextView, builds the dialog through
 * DialogHelper and wires the click. The bean passed in is kept only so it can be forwarded as an
 * Intent extra, and the caller shows the dialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.SignInBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/**
 * 圈子签到信息展示弹窗控制器
 */
class CircleSignInDialog(
    private val context: AppCompatActivity,
    private val signInBean: CircleSignInInfoBean // 签到信息Bean，弹窗方法需要接收 CircleSignInInfoBean 对象
) {

    private val binding: SignInBinding
    val dialog: AlertDialog

    init {
        // 1. 加载布局文件
        val view = context.layoutInflater.inflate(R.layout.dialog_circle_sign_in, null, false)

        // 2. 查找确认按钮并创建视图绑定，缺少控件时抛出异常
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvConfirm))
        binding = SignInBinding(view as LinearLayout, tvConfirm)

        // 3. 使用 DialogHelper 创建标准弹窗
        dialog = DialogHelper.createAlertDialog(context, binding.rootView, 20, true)

        // 4. 设置点击监听
        binding.tvConfirm.setOnClickListener {
            onOpenSignInClick(it)
        }
    }

    /**
     * 点击 "打开签到" 时的处理逻辑
     */
    private fun onOpenSignInClick(view: View) {

        // 创建启动 Activity 的 Intent 并传递 Bean 数据

        // 方式：直接传递 Bean 对象
        val intent = Intent(context, CircleSignInActivity::class.java)
        // The key "signInData" must match the one the receiving activity uses to read the bean
        // back.
        intent.putExtra("signInData", signInBean) // Bean 以 Serializable 形式传递
        // The activity is started before dismissal, so the dialog closes only after the launch
        // request has been issued.
        context.startActivity(intent)

        // 关闭弹窗
        dialog.dismiss()
    }
}

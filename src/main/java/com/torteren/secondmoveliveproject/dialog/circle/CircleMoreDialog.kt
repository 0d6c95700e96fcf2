/*
 * Wraps a small menu layout in a plain Dialog built by DialogHelper. The constructor inflates the
 * layout, checks both required TextViews and wires the cancel text to dismiss the dialog. tv_val1
 * is bound but gets no listener here, so callers reach it through the public binding and show the
 * public dialog themselves.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.SetMoreBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class CircleMoreDialog(private val context: AppCompatActivity){
    lateinit var binding: SetMoreBinding
    lateinit var dialog: Dialog

    init {
        // 1. 加载弹窗的布局文件
        val view = context.layoutInflater.inflate(R.layout.dialog_circle_set_more, null, false)

        // 2. 查找内部控件并创建视图绑定，缺少任何一个都会抛出异常
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cancel))
        val tvVal1 = view.findViewById<TextView>(R.id.tv_val1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_val1))
        binding = SetMoreBinding(view as LinearLayout, tvCancel, tvVal1)

        // 3. 使用 DialogHelper 创建标准的弹窗实例
        dialog = DialogHelper.createDialog(binding.rootView)

        // 4. 为“取消”按钮设置点击监听器，点击后关闭弹窗
        binding.tvCancel.setOnClickListener {
            onCancelClick(it) // 调用取消按钮的点击事件处理方法
        }
    }

    /**
     * 取消按钮的点击事件处理方法，直接关闭弹窗。
     * @param view 触发事件的视图
     */
    private fun onCancelClick(view: View) {
        // Only dismisses and fires no callback, so callers are not told about a cancel.
        dialog.dismiss() // 关闭弹窗
    }
}

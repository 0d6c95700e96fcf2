/*
 * Builds a reminder dialog with three rule lines and one button that closes it. Each rule line is
 * rendered from HTML with a red trailing span. All setup happens in the constructor, and callers
 * show the dialog through the public dialog field.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.databinding.DialogDestinyPoolRemindBinding

class DestinyPoolRemindDialog(act: BaseActivity) {
    private val activity: BaseActivity
    private lateinit var binding: DialogDestinyPoolRemindBinding
    lateinit var dialog: AlertDialog

    init {
        this.activity = act
        initView()
    }

    private fun initView() {
        // Bind the inflated layout; a missing view fails like generated view binding
        val view = activity.layoutInflater.inflate(R.layout.dialog_destiny_pool_remind, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val tvTip1 = view.findViewById<TextView>(R.id.tv_tip_1) ?: throw missingView(R.id.tv_tip_1)
        val tvTip2 = view.findViewById<TextView>(R.id.tv_tip_2) ?: throw missingView(R.id.tv_tip_2)
        val tvTip3 = view.findViewById<TextView>(R.id.tv_tip_3) ?: throw missingView(R.id.tv_tip_3)
        val tvYes = view.findViewById<TextView>(R.id.tv_yes) ?: throw missingView(R.id.tv_yes)
        // All four text views must exist, or construction throws before this line. The root must
        // also be a LinearLayout, or the cast throws.
        binding = DialogDestinyPoolRemindBinding(view as LinearLayout, tvTip1, tvTip2, tvTip3, tvYes)
        dialog = DialogHelper.createAlertDialog(activity, binding.rootView, 0, false)

        binding.tvYes.setOnClickListener(this::onCloseClick)
        // Html.fromHtml turns the font tag into a colored span, so the text after each numbered
        // rule is drawn in red. All three lines end with the same red suffix.
        binding.tvTip1.text =
            Html.fromHtml("<html>1、发布淫秽色情信息<font color='#ff0000'> (封号处理)</font></html>")
        binding.tvTip2.text =
            Html.fromHtml("<html>2、发布裸露色情照片<font color='#ff0000'> (封号处理)</font></html>")
        binding.tvTip3.text =
            Html.fromHtml("<html>3、不正当交友信息等国家明令禁止的内容<font color='#ff0000'> (封号处理)</font></html>")
    }

    /**
     * Takes a View so it can be passed as a click listener by method reference. It is the only way
     * to close the dialog that this file defines.
     */
    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }
}

/*
 * Wraps a dialog with a title, body text and cancel and confirm views. Callers set the text
 * through chained setters. The constructor binds six views from the layout and builds the dialog,
 * and cancel dismisses it. Because binding is public, callers can reach tvConfirm and attach their
 * own handler.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.legacy.widget.Space
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogPermissionLayoutBinding

class PermissionDialog(act: Activity) {
    private val activity: Activity
    /**
     * Public, so callers can reach tvConfirm and the other bound views directly.
     */
    lateinit var binding: DialogPermissionLayoutBinding
    lateinit var dialog: AlertDialog

    init {
        activity = act
        initView()
    }

    private fun initView() {
        // Bind the inflated layout; a missing view fails like generated view binding
        val view = activity.layoutInflater.inflate(R.layout.dialog_permission_layout, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel) ?: throw missingView(R.id.tvCancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm) ?: throw missingView(R.id.tvConfirm)
        val tvContent = view.findViewById<TextView>(R.id.tv_content) ?: throw missingView(R.id.tv_content)
        val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
            ?: throw missingView(com.wenns.swsx.R.id.tv_title)
        // The Space comes from androidx.legacy. Like the text views, construction throws if it is
        // absent.
        val vSpace = view.findViewById<Space>(R.id.v_space) ?: throw missingView(R.id.v_space)
        binding = DialogPermissionLayoutBinding(view as LinearLayout, tvCancel, tvConfirm, tvContent, tvTitle, vSpace)
        dialog = DialogHelper.createAlertDialog(activity, binding.rootView, 10, false)

        binding.tvCancel.setOnClickListener(this::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Returns this so calls can chain, e.g.
     * PermissionDialog(act).setTitle(t).setContent(c).dialog.show(). The setters can be called in
     * any order and any number of times, and the last value wins.
     */
    fun setTitle(title: String): PermissionDialog {
        binding.tvTitle.text = title
        return this
    }

    fun setContent(content: String): PermissionDialog {
        binding.tvContent.text = content
        return this
    }
}

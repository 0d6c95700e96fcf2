/*
 * Shows the invite rules in a dialog whose content text view scrolls and whose OK button dismisses
 * it. The layout is inflated and bound once at construction, and the caller shows the public
 * ruleDialog.
 */
package com.torteren.secondmoveliveproject.dialog.invite

import android.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.InviteRuleBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/** Looks up a view the layout must contain, failing the same way generated view bindings do. */
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class InviteRuleDialog(private val context: AppCompatActivity) {
    lateinit var binding: InviteRuleBinding
    lateinit var ruleDialog: AlertDialog

    init {
        val rootView = context.layoutInflater.inflate(R.layout.dialog_invite_rule, null, false)
        // Arguments are passed by position and must follow the binding constructor's order; a
        // missing ID throws with the resource name.
        binding = InviteRuleBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.tv_content),
            rootView.findRequiredView(R.id.tv_ok),
            rootView.findRequiredView(com.wenns.swsx.R.id.tv_title)
        )
        ruleDialog =
            DialogHelper.createAlertDialog(context, binding.rootView, 16, false)
        binding.tvOk.setOnClickListener { ruleDialog.dismiss() }
        // ScrollingMovementMethod lets the text view scroll content that is taller than its
        // bounds.
        binding.tvContent.movementMethod = ScrollingMovementMethod()
    }
}

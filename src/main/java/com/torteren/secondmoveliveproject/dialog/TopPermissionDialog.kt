/*
 * Shows a dialog with a title and content but no buttons, built once in the constructor. Callers
 * fill the text through chained setters and show it through the public dialog field.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogTopPermissionLayoutBinding

class TopPermissionDialog(act: Activity) {
    private val activity: Activity
    private lateinit var binding: DialogTopPermissionLayoutBinding
    lateinit var dialog: Dialog

    init {
        activity = act
        initView()
    }

    private fun initView() {
        // Bind the inflated layout; a missing view fails like generated view binding
        val view = activity.layoutInflater.inflate(R.layout.dialog_top_permission_layout, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val tvContent = view.findViewById<TextView>(R.id.tv_content) ?: throw missingView(R.id.tv_content)
        val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
            ?: throw missingView(com.wenns.swsx.R.id.tv_title)
        // Both text views must exist, or construction throws with the resource name. The root must
        // also be a LinearLayout, or the cast throws.
        binding = DialogTopPermissionLayoutBinding(view as LinearLayout, tvContent, tvTitle)
        dialog = DialogHelper.createDialog(binding.rootView, true)
    }

    /**
     * Returns this for chaining, e.g.
     * TopPermissionDialog(act).setTitle(t).setContent(c).dialog.show(). Without the setters, the
     * text from the layout itself is shown.
     */
    fun setTitle(title: String): TopPermissionDialog {
        binding.tvTitle.text = title
        return this
    }

    fun setContent(content: String): TopPermissionDialog {
        binding.tvContent.text = content
        return this
    }
}

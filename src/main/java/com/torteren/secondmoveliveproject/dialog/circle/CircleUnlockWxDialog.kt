/*
 * Builds a confirmation dialog from dialog_circle_unlock_wx, binding four views by hand and
 * throwing if any is missing. Only the cancel button is wired here, and it just dismisses. The
 * binding is public so that callers can fill tvContent and attach their own tvConfirm handler.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.legacy.widget.Space
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CircleUnlockWxBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class CircleUnlockWxDialog(context:AppCompatActivity) {
    private val activity = context

    // Binds the layout by hand and fails on the first missing view
    val binding: CircleUnlockWxBinding = run {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_unlock_wx, null, false)
        // Starts at the first id checked, so a null tvCancel is reported as tvCancel.
        var missingId = R.id.tvCancel
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        if (tvCancel != null) {
            val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
            if (tvConfirm != null) {
                val tvContent = view.findViewById<TextView>(R.id.tvContent)
                if (tvContent != null) {
                    val space = view.findViewById<Space>(R.id.v_space)
                    if (space != null) {
                        return@run CircleUnlockWxBinding(view as LinearLayout, tvCancel, tvConfirm, tvContent, space)
                    }
                    missingId = R.id.v_space
                } else {
                    missingId = R.id.tvContent
                }
            } else {
                missingId = R.id.tvConfirm
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Declared after binding because it wraps binding.rootView; the 20 and false are passed to
     * DialogHelper unchanged.
     */
    val dialog = DialogHelper.createAlertDialog(activity, binding.rootView, 20, false)

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }
}

/*
 * Shows a circle invitation along the bottom of the screen. The caller fills it with setTitle and
 * setContent and then shows dialog. Cancel only dismisses.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.torteren.secondmoveliveproject.R

/**
 * An invitation to join a circle: a title and the circle's introduction.
 */
class InviteDialog(activity: Activity) {

    private val view = activity.layoutInflater.inflate(R.layout.dialog_circle_invite, null, false)
    val dialog: Dialog = DialogHelper.createDialog(view)

    init {
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
    }

    /**
     * The view is looked up on every call; text set before the dialog is shown remains when it
     * appears.
     */
    fun setTitle(title: String) {
        view.findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setContent(content: String) {
        view.findViewById<TextView>(R.id.tv_content).text = content
    }
}

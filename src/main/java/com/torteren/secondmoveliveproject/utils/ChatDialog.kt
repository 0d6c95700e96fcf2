package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/** Says the user's diamonds are short; confirm tells the listener and closes. */
class ChatDialog(activity: Activity) {
    var listener: Listener? = null
    val dialog: AlertDialog

    interface Listener {
        fun onConfirm()
    }

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_chat, null, false)
        dialog = DialogHelper.createAlertDialog(activity, view, 40, true)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            listener?.onConfirm()
            dialog.dismiss()
        }
    }
}

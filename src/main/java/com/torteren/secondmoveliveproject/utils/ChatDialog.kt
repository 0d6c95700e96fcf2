package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/** Tells the user the balance is too low for the chat action; confirm tells [listener] and closes. */
class ChatDialog(activity: Activity) {

    var listener: Listener? = null
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_chat_balance, null)
    val dialog = DialogHelper.createAlertDialog(activity, view, 40, true)

    init {
        view.findViewById<View>(R.id.tv_chat_confirm).setOnClickListener {
            listener?.onConfirm()
            dialog.dismiss()
        }
    }

    interface Listener {
        fun onConfirm()
    }
}

package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.dialog.DialogHelper

/**
 * Writes a comment; send passes the text (type 0) to onSubmitListener.
 */
class CommentDialog(activity: Activity) {

    private val view = activity.layoutInflater.inflate(R.layout.dialog_circle_comment, null, false)
    val dialog: Dialog = DialogHelper.createDialog(view)
    var onSubmitListener: OnSubmitListener? = null

    init {
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener {
            onSubmitListener?.onSubmit(view.findViewById<EditText>(R.id.et_content).text.toString(), 0)
        }
    }

    interface OnSubmitListener {
        /** type 0: content is text; 1: content is an image. */
        fun onSubmit(content: String, type: Int)
    }
}

/*
 * Takes a link through setShareUrl and offers three buttons. Share sends it as plain text to a
 * system chooser, copy puts it on the clipboard and shows a toast, and cancel only closes. Each of
 * the three closes the dialog afterwards.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.utils.ToastUtils

/** Shares a link through Android's share sheet, or copies it to the clipboard. */
class ShareDialog(private val activity: Activity) {
    private val view: View = activity.layoutInflater.inflate(R.layout.dialog_share, null, false)
    val dialog: Dialog = DialogHelper.createDialog(view)
    /**
     * Null until setShareUrl runs; the share and copy buttons then pass null on as the text.
     */
    private var shareUrl: String? = null

    init {
        view.findViewById<View>(R.id.tv_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl)
            // A null title leaves the chooser with the system's default heading.
            activity.startActivity(Intent.createChooser(send, null))
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A null label is accepted; only the text matters when pasting.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, shareUrl))
            ToastUtils.showOnUiThread(activity.getString(R.string.invite_link_copied))
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
    }

    /**
     * The value is read when a button is tapped, so it can be changed while the dialog is open.
     */
    fun setShareUrl(url: String?) {
        shareUrl = url
    }
}

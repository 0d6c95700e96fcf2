/*
 * Collects an email address, checks it locally, and posts it to INVITE_BINDING_EMAIL. The result
 * then returns through a BindPresenter that the dialog subscribes to once, in init. A result with
 * code 0 calls the listener and closes the dialog, and every result shows its msg as a toast.
 * Close and confirm are the only wired controls.
 */
package com.torteren.secondmoveliveproject.dialog.invite

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.InviteEmailBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindPresenter
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

class InviteEmailDialog(context: AppCompatActivity) {

    private val activity = context

    // Binds the layout by hand and fails on the first missing view
    private val binding: InviteEmailBinding = run {
        val view = activity.layoutInflater.inflate(R.layout.dialog_invite_bind_email, null, false)
        // Starts at the first id looked up, so a null et_email is the one named in the exception.
        var missingId = R.id.et_email
        val etEmail = view.findViewById<EditText>(R.id.et_email)
        if (etEmail != null) {
            val ivClose = view.findViewById<ImageView>(R.id.iv_close)
            if (ivClose != null) {
                val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
                if (tvConfirm != null) {
                    val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
                    if (tvTitle != null) {
                        return@run InviteEmailBinding(view as ConstraintLayout, etEmail, ivClose, tvConfirm, tvTitle)
                    }
                    missingId = com.wenns.swsx.R.id.tv_title
                } else {
                    missingId = R.id.tv_confirm
                }
            } else {
                missingId = R.id.iv_close
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Must follow binding, since property initializers run in order and this one reads
     * binding.rootView.
     */
    val dialog = DialogHelper.createDialog(binding.rootView)
    var listener: OnBindListener?=null
    /**
     * Each dialog owns its own instance; the request callback below is constructed with this same
     * presenter.
     */
    private val presenter = BindPresenter()

    init {
        // Subscribed during construction, so it is in place before any confirm click can send a
        // request. Success is code 0 only, and the toast shows msg whether or not the bind
        // succeeded.
        presenter.bindEmailResult.subscribe {
            if (it.code == 0) {
                listener?.onBindSuccess()
                dialog.dismiss()
            }
            ToastUtils.showOnUiThread(it.msg)
        }

        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            // Accepts only a trimmed value that is non-empty and contains "@"; "a@b" is sent,
            // while "ab" or "" only shows the toast.
            if (email.isEmpty() || !email.contains("@")) {
                ToastUtils.showOnUiThread("请输入邮箱")
                return@setOnClickListener
            }
            // Sends the trimmed address as the email parameter, with BindEmailCallback wrapping
            // this dialog's presenter.
            EasyHttp.post(BaseNetWorkAllApi.INVITE_BINDING_EMAIL)
                .params("email", email)
                .accessToken(true)
                .execute(BindPresenter.BindEmailCallback(presenter))
        }
    }


    interface OnBindListener {
        fun onBindSuccess()
    }
}

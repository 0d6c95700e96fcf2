/*
 * Collects a user code and a four-character phone value, then posts both to INVITE_BINDING_USER.
 * The result returns through a BindPresenter subscribed in init, and a code of 0 calls the
 * listener and closes the dialog. Every result shows its msg as a toast. Both the close icon and
 * the cancel text dismiss the dialog without sending anything.
 */
package com.torteren.secondmoveliveproject.dialog.invite

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.InviteUserBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindPresenter
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

class InviteUserDialog(context: AppCompatActivity) {
    private val activity = context

    // Binds the layout by hand and fails on the first missing view
    private val binding: InviteUserBinding = run {
        val view = activity.layoutInflater.inflate(R.layout.dialog_invite_bind_user, null, false)
        // Starts at the first id looked up, so a null et_id is the one reported when the throw
        // runs.
        var missingId = R.id.et_id
        val etId = view.findViewById<EditText>(R.id.et_id)
        if (etId != null) {
            val etPhone = view.findViewById<EditText>(R.id.et_phone)
            if (etPhone != null) {
                val ivClose = view.findViewById<ImageView>(R.id.iv_close)
                if (ivClose != null) {
                    val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                    if (tvCancel != null) {
                        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
                        if (tvConfirm != null) {
                            val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
                            if (tvTitle != null) {
                                return@run InviteUserBinding(
                                    view as ConstraintLayout, etId, etPhone, ivClose, tvCancel, tvConfirm, tvTitle
                                )
                            }
                            missingId = com.wenns.swsx.R.id.tv_title
                        } else {
                            missingId = R.id.tv_confirm
                        }
                    } else {
                        missingId = R.id.tv_cancel
                    }
                } else {
                    missingId = R.id.iv_close
                }
            } else {
                missingId = R.id.et_phone
            }
        }
        // Reached only when one lookup returned null, and it names the first such id in lookup
        // order.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Declared after binding because it reads binding.rootView and initializers run top to bottom.
     */
    val dialog = DialogHelper.createDialog(binding.rootView)
    var listener: OnBindListener?=null
    /**
     * Each dialog owns its own instance, which BindUserCallback below is built around.
     */
    private val presenter = BindPresenter()

    init {
        // Subscribed before any click can fire; code 0 notifies the listener and dismisses, and
        // msg is toasted on every result.
        presenter.bindUserResult.subscribe {
            if (it.code == 0) {
                listener?.onBindSuccess()
                dialog.dismiss()
            }
            ToastUtils.showOnUiThread(it.msg)
        }


        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            val code = binding.etId.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            // Both fields are trimmed first. The code must be non-empty and the phone exactly four
            // characters, so "1234" passes while "123" or "12345" only shows the toast.
            if (code.isEmpty() || phone.isEmpty() || phone.length != 4) {
                ToastUtils.showOnUiThread("请输入邮箱和手机号后4位")
                return@setOnClickListener
            }
            // Sends the trimmed code as usercode and the four characters as phone, with the
            // callback wrapping this dialog's presenter.
            EasyHttp.post(BaseNetWorkAllApi.INVITE_BINDING_USER)
                .params("usercode",code)
                .params("phone",phone)
                .accessToken(true)
                .execute(BindPresenter.BindUserCallback(presenter))
        }
    }


    interface OnBindListener {
        fun onBindSuccess()
    }
}

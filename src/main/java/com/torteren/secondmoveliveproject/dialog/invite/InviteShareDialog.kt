/*
 * Shows a share dialog with a left tab and a right tab that decide which invite link from the
 * InviteBean is shared. A tab click swaps the highlighted background and the indicator view, and
 * records the choice in nvSelected. Tapping the code row opens a ShareDialog with inviteUrlNv when
 * the left tab is chosen and inviteUrlNan otherwise.
 */
package com.torteren.secondmoveliveproject.dialog.invite

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.InviteShareBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.dialog.ShareDialog

/** Looks up a view the layout must contain, failing the same way generated view bindings do. */
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class InviteShareDialog(private val context: AppCompatActivity,private val bean: InviteBean) {
    private lateinit var binding: InviteShareBinding
    lateinit var dialog: Dialog
    // True means the left tab is chosen.
    private var nvSelected = false

    init {
        val rootView =
            context.layoutInflater.inflate(R.layout.dialog_invite_share, null, false)
        // The order of these views must match the binding constructor.
        binding = InviteShareBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.ll_code),
            rootView.findRequiredView(R.id.rl_left),
            rootView.findRequiredView(R.id.rl_right),
            rootView.findRequiredView(com.wenns.swsx.R.id.tv_title),
            rootView.findRequiredView(R.id.v_left),
            rootView.findRequiredView(R.id.v_right),
        )
        dialog = DialogHelper.createDialog(binding.rootView)
        // Starts on the left tab, so the code row shares inviteUrlNv until the right tab is
        // tapped.
        nvSelected = true
        binding.rlLeft.setOnClickListener {
            //女
            binding.rlRight.background = null
            binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
            binding.vLeft.visibility = View.VISIBLE
            binding.vRight.visibility = View.GONE
            nvSelected = true
        }

        binding.rlRight.setOnClickListener {
            //男
            binding.rlLeft.background = null
            binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
            binding.vRight.visibility = View.VISIBLE
            binding.vLeft.visibility = View.GONE
            nvSelected = false
        }
        binding.llCode.setOnClickListener {
            // A new ShareDialog is built on each tap, so it uses the tab choice as it stands at
            // that moment.
            val shareDialog = ShareDialog(context)
            if (nvSelected) shareDialog.setShareUrl(bean.inviteUrlNv)
            else shareDialog.setShareUrl(bean.inviteUrlNan)
            shareDialog.dialog.show()
        }
    }
}

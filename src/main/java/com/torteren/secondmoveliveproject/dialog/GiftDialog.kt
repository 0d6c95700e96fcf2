package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.DialogGiftSendBinding

/** Shows the gift about to be sent; the opener handles binding.btnSend. */
class GiftDialog(activity: Activity, gift: IMGifsListDataBean.DataBean.GiftListBean) {

    val binding: DialogGiftSendBinding = DialogGiftSendBinding.inflate(activity.layoutInflater)
    val dialog = DialogHelper.createDialog(binding.root)

    init {
        binding.tvGiftName.text = gift.name
    }
}

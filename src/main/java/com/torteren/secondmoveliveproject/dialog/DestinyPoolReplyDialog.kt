/*
 * Lets a user answer a destiny-pool message with text and one photo, then delivers the answer as a
 * custom instant message and opens the chat. A send runs as a chain of callbacks: text moderation
 * through the view model, a fee deduction request, uploader setup, Luban compression, an OSS
 * upload and finally the IM send, each step starting only from the previous step's success.
 * picPath is the state shared along the chain; the gallery picker fills it, and the send button,
 * the moderation result and the compressor read it. The dialog is built here, and whoever holds
 * replyDialog shows it.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.databinding.DestinyPoolCatchReplyBinding
import com.torteren.secondmoveliveproject.utils.ChatDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.LoginUtils
import com.torteren.secondmoveliveproject.utils.PictureImageEngine
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.upload.UploadInitCallback
import com.torteren.secondmoveliveproject.viewmodel.DestinyPoolViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.by.im.message.ImDestinyPoolMessage
import com.cloud.upload.oss.core.OssUploader
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList

/**
 * destinyBean supplies the original message's author, text and image, plus tengxuncode, which is
 * used both as the deduction's txCode and as the IM receiver.
 */
class DestinyPoolReplyDialog(private val activity: BaseActivity, private val destinyBean: DestinyPoolBean) {
    private val binding: DestinyPoolCatchReplyBinding = DestinyPoolCatchReplyBinding.inflate(activity.layoutInflater)
    val replyDialog: AlertDialog
    /**
     * Stays empty until a photo is picked; while it is empty, the send button opens the picker
     * instead of starting the chain.
     */
    private var picPath: String
    lateinit var viewModel: DestinyPoolViewModel

    init {
        replyDialog = DialogHelper.createAlertDialog(activity, binding.rootView, 60, false)
        picPath = ""
        viewModel = DestinyPoolViewModel()

        // Both observers are attached before any click handler is wired, so no moderation or
        // deduction result from a send can arrive unobserved.
        viewModel.textCheckResult.observe { bean ->
            onTextCheckResult(bean)
        }

        viewModel.deductionResult.observe { bean ->
            onDeductionResult(bean)
        }

        // 设置点击监听
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.ivAvatar.setOnClickListener { onAvatarClick(it) }
        binding.tvOk.setOnClickListener { onSendClick(it) }
        binding.ivImage.setOnClickListener { onPickImageClick(it) }

        // 设置文本监听
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // For example, the trimmed text "  hi " shows "2/200"; when the trimmed text is
                // empty, the counter is not updated and keeps its last value.
                val content = s.toString().trim { it <= ' ' }
                if (content.isNotEmpty()) {
                    binding.tvTotal.setText(content.length.toString() + "/200")
                }
            }
        })

        // 加载数据
        ImageLoader.loadAvatar(destinyBean.pic, binding.ivAvatar)
        binding.tvName.setText(destinyBean.nick)
        binding.tvContent.setText(destinyBean.message)
    }

    private fun onCancelClick(view: View) {
        replyDialog.dismiss()
    }

    private fun onAvatarClick(view: View) {
        // Only a VIP flag equal to the string "1" opens the author's profile, passing the id as a
        // string and marking it as another user's page; any other value opens the VIP page.
        if (TextUtils.equals(UserInfoHelper.getUserInfo(activity).data.vipMap.isVip, "1")) {
            activity.startActivity(
                Intent(activity, PersonalDetailsActivity::class.java)
                    .putExtra("userid", destinyBean.userid.toString())
                    .putExtra("isSelfOrOther", "other")
            )
        } else {
            activity.startActivity(Intent(activity, VipNewActivity::class.java))
        }
    }

    private fun onSendClick(view: View) {
        if (LoginUtils.checkLogin()) {
            // The check uses the raw text, so only a completely empty field is rejected.
            if (TextUtils.isEmpty(binding.etContent.getText().toString())) {
                ToastUtils.showOnUiThread("请填写回复内容")
                return
            }
            // If a photo is already chosen, moderation starts; otherwise this click only opens the
            // picker, and the user must press send again afterwards.
            if (!TextUtils.isEmpty(picPath)) {
                viewModel.checkText(binding.etContent.getText().toString(), UserInfoHelper.getUserInfo(activity).data.id)
            } else {
                openImagePicker()
            }
        }
    }

    private fun onPickImageClick(view: View) {
        openImagePicker()
    }

    private fun onTextCheckResult(bean: BaseObjectBean) {
        // Status 200 means the text passed; picPath is checked again before the deduction request,
        // which is sent with type 1 and the receiver's code.
        if (bean.status == 200) {
            if (!TextUtils.isEmpty(picPath)) {
                EasyHttp.post(BaseNetWorkAllApi.APP_TEXTFEEDEDUCTION)
                    .params("type", "1")
                    .params("txCode", destinyBean.tengxuncode)
                    .accessToken(true)
                    .execute(DestinyPoolViewModel.ReplyRequestCallback(viewModel))
            } else {
                ToastUtils.showOnUiThread("请拍摄照片")
            }
        } else {
            // A failed check ends the chain here and only clears the loading indicator.
            activity.hideLoading()
        }
    }

    private fun onDeductionResult(bean: BaseObjectBean) {
        // The loading indicator shown here stays up through setup, compression, upload and send;
        // each failure callback that ends the chain hides it.
        if (bean.status == 200) {
            activity.showLoading("回复...")
            // 初始化上传组件，成功后压缩并上传图片
            OssUploader.getInstance()

            OssUploader.init(ReplyPhotoCompressCallback(this))
        } else if (bean.status == 1002) {
            val chatDialog = ChatDialog(activity)
            chatDialog.listener = object : ChatDialog.Listener {
                override fun onConfirm() {
                }
            }
            chatDialog.dialog.show()
        }
    }

    /**
     * Runs once the uploader is ready: it compresses the file at picPath with Luban, where
     * ignoreBy(200) leaves files under 200 KB uncompressed, and hands the result to
     * CompressListener.
     */
    class ReplyPhotoCompressCallback(private val dialog: DestinyPoolReplyDialog) : UploadInitCallback() {
        override fun initSucess() {
            super.initSucess()
            // 压缩图片
            val file = File(dialog.picPath)
            Luban.with(dialog.activity)
                .load(file)
                .ignoreBy(200)
                .setCompressListener(CompressListener(dialog, dialog.picPath))
                .launch()
        }

        override fun initFail() {
            super.initFail()
            dialog.activity.hideLoading()
        }
    }

    /**
     * Receives picPath when it is created, so the fallback upload uses that path even if the
     * dialog's field changes later.
     */
    class CompressListener(
        private val dialog: DestinyPoolReplyDialog,
        private val picPath: String
    ) : OnCompressListener {
        override fun onStart() {
            Log.e("zq", "开始压缩")
        }

        override fun onSuccess(file: File) {
            Log.e("zq", "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "KB")
            // 上传图片
            dialog.uploadImage(file.absolutePath)
        }

        /**
         * A compression error does not stop the reply; the uncompressed file at the captured path
         * is uploaded instead.
         */
        override fun onError(e: Throwable) {
            Log.e("zq", "压缩失败,原图上传")
            // 压缩失败，使用原图
            dialog.uploadImage(picPath)
        }
    }

    private fun openImagePicker() {
        // Both permission requests must return true; if either does not, no picker opens and the
        // click has no effect.
        if (activity.requestCameraPermission() && activity.requestStoragePermission()) {
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.Holder.instance)
                .setMaxSelectNum(1)
                .forResult(PictureSelectCallback(this))
        }
    }

    /**
     * Uploads the file under the "image/" prefix; ImageUploadCallback continues the chain from
     * there.
     */
    fun uploadImage(path: String?) {
        OssUploader.getInstance().upload("image/", path, ImageUploadCallback(this))
    }

    class PictureSelectCallback(private val dialog: DestinyPoolReplyDialog) : OnResultCallbackListener<LocalMedia?> {
        /**
         * At most one image can be selected, so the first entry is the chosen photo; its real path
         * replaces any earlier choice and is previewed in ivImage.
         */
        override fun onResult(result: ArrayList<LocalMedia?>) {
            dialog.picPath = result[0]!!.realPath
            ImageLoader.loadImage(dialog.picPath, dialog.binding.ivImage)
        }

        override fun onCancel() {
        }
    }

    class ImageUploadCallback(private val dialog: DestinyPoolReplyDialog) : OssUploader.UploadCallback {
        override fun success(url: String) {
            println("-----> $url")
            // The message pairs the original text and image with the reply text, read from the
            // field again at this moment, and the uploaded URL; Gson turns it into JSON, which is
            // sent as custom bytes to tengxuncode.
            val destinyBeanSend = ImDestinyPoolMessage()
            destinyBeanSend.sendText = dialog.destinyBean.message
            destinyBeanSend.sendIcon = dialog.destinyBean.image
            destinyBeanSend.replyText = dialog.binding.etContent.getText().toString()
            destinyBeanSend.replyIcon = url
            val data = Gson().toJson(destinyBeanSend)
            V2TIMManager.getInstance().sendC2CCustomMessage(
                data.toByteArray(),
                dialog.destinyBean.tengxuncode,
                SendCustomMessageCallback(dialog)
            )
        }

        override fun failure() {
            println("-----> failure")
            dialog.activity.hideLoading()
            ToastUtils.showOnUiThread("上传失败")
        }

        override fun progress(progress: Int) {
            println("-----> $progress")
        }
    }

    private class SendCustomMessageCallback(private val dialog: DestinyPoolReplyDialog) : V2TIMValueCallback<V2TIMMessage> {
        /**
         * On send failure the dialog stays open with the typed text and photo, so pressing send
         * again restarts the chain from moderation.
         */
        override fun onError(code: Int, desc: String?) {
            dialog.activity.hideLoading()
        }

        override fun onSuccess(result: V2TIMMessage) {
            // On success the dialog closes, loading is cleared and the chat opens with the
            // receiver's code and nickname.
            dialog.replyDialog.dismiss()
            dialog.activity.hideLoading()
            ChatActivity.startChat(
                dialog.activity,
                dialog.destinyBean.tengxuncode + "",
                dialog.destinyBean.nick.toString()
            )
        }
    }
}

/*
 * Adapts uploader events to the fragment: success hides loading and hands the URL on, failure
 * shows a toast and hides loading, and progress is ignored.
 */
package com.by.im.ui

import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.upload.core.cloud.client.FileUploader

internal class UploadCallbackWrapper(
    private val fragment: ChatFragment,
    private val callback: ChatFragment.UploadCallback
) : FileUploader.UploadListener {

    override fun success(url: String?) {
        fragment.hideLoading()
        callback.success(url!!)
    }

    override fun failure() {
        ToastUtils.showOnUiThread("上传失败")
        fragment.hideLoading()
    }

    override fun progress(progress: Int) {
    }
}

/*
 * Resumes a held chat send after upload setup: success passes the stored content, type and extra
 * to the fragment's sender, while failure only hides the loading indicator.
 */
package com.by.im.ui

import com.torteren.secondmoveliveproject.utils.upload.UploadInitCallback

internal class ChatInitCallback(
    private val fragment: ChatFragment,
    private val content: String,
    private val type: Int,
    private val extra: String
) : UploadInitCallback() {

    override fun initSucess() {
        super.initSucess()
        fragment.sendChatMessage(content, type, extra)
    }

    override fun initFail() {
        super.initFail()
        fragment.hideLoading()
    }
}

/*
 * Takes the first chosen video, uploads its real path through the fragment, and sends the
 * resulting URL as a media message with the duration divided by 1000.
 */
package com.by.im.ui

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

internal class VideoSelectionHandler(private val fragment: ChatFragment) : OnResultCallbackListener<LocalMedia?> {

    override fun onResult(result: ArrayList<LocalMedia?>) {
        if (result.isNotEmpty()) {
            val media = result[0]
            val duration = media!!.duration
            System.out.println("duration---> $duration")
            fragment.uploadFile(media.realPath, object : ChatFragment.UploadCallback {
                override fun success(url: String) {
                    // Integer division truncates, so a duration of 4500 becomes 4.
                    fragment.sendMediaMessage(url, (duration / 1000).toInt())
                }
            })
        }
    }

    override fun onCancel() {
    }
}

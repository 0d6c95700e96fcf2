/*
 * Runs once the needed permission is granted: it opens the gallery limited to images and takes the
 * first picked item. That item is uploaded through the fragment, and the returned URL is sent as a
 * media message with duration 0. An empty result or a cancel does nothing.
 */
package com.by.im.ui

import android.text.TextUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.utils.PictureImageEngine
import com.yanzhenjie.permission.Action

internal class PermissionGrantedAction(private val fragment: ChatFragment) : Action<MutableList<String?>?> {

    override fun onAction(data: MutableList<String?>?) {
        PictureSelector.create(fragment.requireActivity())
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureImageEngine.Holder.instance)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    if (result.isNotEmpty()) {
                        val media = result[0]
                        // Prefers the original path when it is non-empty and falls back to the
                        // real path; the !! throws if the first entry is null.
                        val path = if (!TextUtils.isEmpty(media!!.originalPath)) {
                            media.originalPath
                        } else {
                            media.realPath
                        }
                        fragment.uploadFile(path, object : ChatFragment.UploadCallback {
                            override fun success(url: String) {
                                fragment.sendMediaMessage(url, 0)
                            }
                        })
                    }
                }

                override fun onCancel() {
                }
            })
    }
}

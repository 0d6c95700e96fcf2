package com.by.im.ui

import android.text.TextUtils
import com.luck.picture.lib.basic.l
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.h.y
import com.yanzhenjie.permission.Action

internal class PermissionGrantedAction(private val fragment: ArticleFragment) : Action<MutableList<String?>?> {

    override fun onAction(data: MutableList<String?>?) {
        l.c(fragment.requireActivity())
            .agr()
            .a(object : y<LocalMedia?> {
                override fun g(result: ArrayList<LocalMedia?>) {
                    if (result.isNotEmpty()) {
                        val media = result[0]
                        val path = if (!TextUtils.isEmpty(media!!.dNG)) {
                            media.dNG
                        } else {
                            media.dNF
                        }
                        fragment.uploadFile(path, object : ArticleFragment.UploadCallback {
                            override fun success(url: String) {
                                fragment.sendMediaMessage(url, 0)
                            }
                        })
                    }
                }
            })
    }
}

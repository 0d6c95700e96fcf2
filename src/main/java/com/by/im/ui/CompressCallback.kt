/*
 * Reports an image path back after compression: the compressed file's absolute path on success, or
 * the untouched source path on error, so a failed compression still yields a usable path.
 */
package com.by.im.ui

import top.zibin.luban.OnCompressListener
import java.io.File

internal class CompressCallback(
    private val fragment: ChatFragment,
    private val callback: ChatFragment.PathCallback,
    private val path: String
) : OnCompressListener {

    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        callback.onResult(file.absolutePath)
    }

    override fun onError(e: Throwable) {
        callback.onResult(path)
    }
}

/*
 * Ties the fragment's player to the surface's lifecycle: it attaches the holder on creation,
 * redraws on a size or format change, and detaches when the surface is destroyed.
 */
package com.by.im.ui

import android.view.SurfaceHolder

internal class PlayerSurfaceCallback (
    private val fragment: ChatFragment
) : SurfaceHolder.Callback {

    override fun surfaceCreated(holder: SurfaceHolder) {
        fragment.player.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        fragment.player.redraw()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        fragment.player.setDisplay(null);
    }
}

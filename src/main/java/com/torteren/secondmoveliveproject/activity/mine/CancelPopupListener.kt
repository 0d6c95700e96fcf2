/*
 * Click listener that dismisses the PopupWindow passed to its constructor. The window must be
 * non-null at click time, or the !! throws.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

class CancelPopupListener : View.OnClickListener {
    private val popupWindow: PopupWindow?

    constructor(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    override fun onClick(view: View) {
        popupWindow!!.dismiss()
    }
}

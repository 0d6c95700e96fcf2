/*
 * Click listener that closes the PopupWindow it was built with. A null window makes the !! throw
 * when the listener is clicked.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

internal class DismissPopupListener : View.OnClickListener {
    private var popupWindow: PopupWindow? = null

    constructor(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    override fun onClick(view: View) {
        popupWindow!!.dismiss()
    }

}

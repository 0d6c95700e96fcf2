package com.torteren.secondmoveliveproject

import androidx.fragment.app.DialogFragment

/**
 * The gift sheet for a user; setUserid names the receiver (user id, IM id) and where it was opened from.
 */
class GiftBottomDialog : DialogFragment() {

    var userid: String? = null
    var tengxuncode: String? = null
    var from: String? = null

    fun setUserid(userid: String, tengxuncode: String?, from: String) {
        this.userid = userid
        this.tengxuncode = tengxuncode
        this.from = from
    }
}

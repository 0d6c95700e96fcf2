/*
 * Stores the tapped job row as selectedJobIndex and redraws every row so the highlight moves.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class JobItemClickListener(private val adapter: JobAdapter?, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter!!.activity!!.selectedJobIndex = position
        adapter.notifyDataSetChanged()
    }

}

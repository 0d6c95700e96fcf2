/*
 * Records the clicked row as the activity's selected area, then redraws every row so the old and
 * new highlights both update.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class AreaItemClickListener(private val adapter: AreaAdapter?, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter!!.activity!!.selectedAreaIndex = position
        adapter.notifyDataSetChanged()
    }

}

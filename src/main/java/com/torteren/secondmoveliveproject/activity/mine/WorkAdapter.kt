/*
 * Lists the industries in the job picker from EditDataActivity.workList. The row at
 * selectedWorkIndex is drawn black. Each row gets a WorkItemClickListener that swaps the job list
 * to that industry's jobs.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean

class WorkAdapter(
    val activity: EditDataActivity?,
    context: Context?,
    list: MutableList<EditDataWorkBean.DataBean?>
) :
    BaseRecyclerAdapter<EditDataWorkBean.DataBean?>(context, list) {
    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tvSfOrCity = holder.getTextView(R.id.tv_sf_or_City)
        // The label is read from activity.workList rather than from the adapter's data.
        // WorkListCallback replaces that list reference, and later binds read the new one.
        tvSfOrCity.text = "" + activity!!.workList!![position]!!.name
        // Only the first row shows the view_line divider. The else branch hides it on recycled
        // rows.
        if (position == 0) {
            holder.getView(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView(R.id.view_line).visibility = View.GONE
        }
        // For example, if selectedWorkIndex is 3, only row 3 is black.
        if (activity.selectedWorkIndex == position) {
            tvSfOrCity.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tvSfOrCity.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        tvSfOrCity.setOnClickListener(WorkItemClickListener(this, position))
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.recy_left_item_layout
    }
}

/*
 * Lists the jobs of the selected industry. Each label is taken from EditDataActivity.jobList, and
 * the row matching selectedJobIndex is highlighted. Each row gets a JobItemClickListener that
 * moves the selection.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean

class JobAdapter(
    val activity: EditDataActivity?,
    context: Context?,
    list: MutableList<EditDataWorkBean.DataBean.ZhiyeListBean?>
) :
    BaseRecyclerAdapter<EditDataWorkBean.DataBean.ZhiyeListBean?>(context, list) {
    override fun getLayoutId(position: Int): Int {
        return R.layout.recy_left_item_layout
    }

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tvSfOrCity = holder.getTextView(R.id.tv_sf_or_City)
        // Only the first row shows view_line. The else branch clears it on recycled views that
        // previously showed it.
        if (position == 0) {
            holder.getView(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView(R.id.view_line).visibility = View.GONE
        }
        // For example, with selectedJobIndex 1, row 1 is black and every other row uses
        // main_text9. Both activity and jobList must be non-null.
        if (activity!!.selectedJobIndex == position) {
            tvSfOrCity.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tvSfOrCity.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        // The position must be within jobList. WorkItemClickListener refills that list when the
        // industry changes.
        tvSfOrCity.text = "" + activity.jobList!![position]!!.name
        tvSfOrCity.setOnClickListener(JobItemClickListener(this, position))
    }
}

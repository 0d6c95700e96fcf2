/*
 * Shows one row per area of the chosen city in the address picker. Each row's label and highlight
 * come from EditDataActivity's areaList and selectedAreaIndex, not from the adapter's own data.
 * Each row also gets an AreaItemClickListener that moves the selection and redraws the list.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.CityJsonBean

class AreaAdapter(
    val activity: EditDataActivity?,
    context: Context?,
    data: MutableList<CityJsonBean.DataBean.ListBean.CitiesListBean.AreaListBean?>
) : BaseRecyclerAdapter<CityJsonBean.DataBean.ListBean.CitiesListBean.AreaListBean?>(context, data) {
    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tvSfOrCity = holder.getTextView(R.id.tv_sf_or_City)
        // Only the first row shows the view_line divider. The else branch hides it again because
        // row views are recycled and may still show it from an earlier bind.
        if (position == 0) {
            holder.getView(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView(R.id.view_line).visibility = View.GONE
        }
        // Requires a non-null activity. For example, with selectedAreaIndex 2, row 2 is drawn
        // black and every other row is drawn main_text9.
        if (activity!!.selectedAreaIndex == position) {
            tvSfOrCity!!.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tvSfOrCity!!.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        // The position must be in range of activity.areaList. Because of the "" + prefix, a null
        // name shows as the text null.
        tvSfOrCity.text = "" + activity.areaList[position]!!.name
        tvSfOrCity.setOnClickListener(AreaItemClickListener(this, position))
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.recy_left_item_layout
    }
}

/*
 * Lists the cities in the address picker. Labels come from EditDataActivity.cityList, and the row
 * at selectedCityIndex is highlighted. Each row's CityItemClickListener changes the city and
 * reloads the area list shown by the area adapter.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.CityJsonBean

class CityAdapter(
    var activity: EditDataActivity?,
    context: Context?,
    list: MutableList<CityJsonBean.DataBean.ListBean.CitiesListBean?>
) :
    BaseRecyclerAdapter<CityJsonBean.DataBean.ListBean.CitiesListBean?>(context, list) {
    override fun getLayoutId(position: Int): Int {
        return R.layout.recy_left_item_layout
    }

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tvSfOrCity = holder.getTextView(R.id.tv_sf_or_City)
        // Only row 0 shows the view_line divider. The else branch resets it because row views are
        // recycled.
        if (position == 0) {
            holder.getView(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView(R.id.view_line).visibility = View.GONE
        }

        // Needs a non-null activity. For example, with selectedCityIndex 0, the first city is
        // drawn black and the rest are drawn in main_text9.
        if (activity!!.selectedCityIndex == position) {
            tvSfOrCity!!.setTextColor(activity!!.resources.getColor(R.color.black))
        } else {
            tvSfOrCity!!.setTextColor(activity!!.resources.getColor(R.color.main_text9))
        }
        // The position must be in range of activity.cityList. A null city name would appear as the
        // text null because of the "" + prefix.
        tvSfOrCity.text = "" + activity!!.cityList[position]!!.city
        tvSfOrCity.setOnClickListener(CityItemClickListener(this, position))
    }
}

/*
 * Switches the selected city by recording its index, resetting the area choice to the first entry,
 * and replacing areaList with that city's areas. It then redraws the adapters.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class CityItemClickListener(private val adapter: CityAdapter?, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // 切换城市后清空区县列表并重新填充，再刷新显示
        adapter!!.activity!!.selectedCityIndex = position
        // Resetting to 0 keeps the old area index from pointing past the end of a shorter area
        // list. Clearing before addAll keeps the previous city's areas from remaining.
        adapter.activity!!.selectedAreaIndex = 0
        adapter.activity!!.areaList.clear()
        adapter.activity!!.areaList.addAll(adapter.activity!!.cityList[adapter.activity!!.selectedCityIndex]!!.areaList)
        adapter.notifyDataSetChanged()
        adapter.activity!!.areaAdapter!!.notifyDataSetChanged()
        adapter.activity!!.cityAdapter!!.notifyDataSetChanged()
    }

}

/*
 * Handles the address picker's confirm button. It closes the popup, then, if a city is chosen,
 * writes the city and optional area into tv_address and sends the edit with editType 4.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow
import com.torteren.secondmoveliveproject.utils.ToastUtils

class CityConfirmListener(
    private val activity: EditDataActivity?,
    private val popupWindow: PopupWindow?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The popup is dismissed first, so it closes even when nothing is saved or only the toast
        // is shown.
        popupWindow!!.dismiss()
        if (activity!!.cityList.size > 0) {
            if (activity.selectedCityIndex >= 0) {   //代表可以选择地址
                //这里进行地址的修改接口
                activity.editType = 4
                // The area is read only when areaList is non-empty, because a city with no areas
                // still leaves selectedAreaIndex at 0. For example, city "A" and area "B" are
                // shown as "AB", with no separator.
                if (activity.areaList.size > 0) {
                    activity.tv_address.text =
                        "" + activity.cityList[activity.selectedCityIndex]!!.city + activity.areaList[activity.selectedAreaIndex]!!.name
                } else {
                    activity.tv_address.text =
                        "" + activity.cityList[activity.selectedCityIndex]!!.city
                }
                activity.postEditData()
            }
        } else {
            ToastUtils.showOnUiThread("请选择城市")
        }
    }
}

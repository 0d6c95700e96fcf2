/*
 * Confirm button of the job picker. It closes the popup, then shows the chosen job in tv_work and
 * sends the edit with editType 8.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow
import com.torteren.secondmoveliveproject.utils.ToastUtils

class JobConfirmListener(private val activity: EditDataActivity?,private val popupWindow: PopupWindow?) : View.OnClickListener {
    override fun onClick(view: View) {
        popupWindow!!.dismiss()
        if (activity!!.jobList!!.size > 0) {
            // A negative selectedJobIndex skips the save silently. An empty jobList only shows the
            // toast.
            if (activity.selectedJobIndex >= 0) {   //代表可以选择职业
                //这里进行职业的修改接口
                activity.editType = 8
                activity.tv_work.text =
                    "" + activity.jobList!![activity.selectedJobIndex]!!.name
                activity.postEditData()
            }
        } else {
            ToastUtils.showOnUiThread("请选择职业")
        }
    }

}

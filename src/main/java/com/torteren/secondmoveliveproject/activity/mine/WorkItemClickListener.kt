/*
 * Changes the selected industry. It clears jobList, resets the job choice to 0, and refills
 * jobList with the new industry's zhiyeList. It then redraws both the industry and job lists.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class WorkItemClickListener(private val adapter: WorkAdapter?, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // 切换行业后清空职业列表并重新填充，再刷新显示
        adapter!!.activity!!.jobList!!.clear()
        // Resetting to 0 keeps the job index within the new job list, which may be shorter.
        adapter.activity!!.selectedJobIndex = 0
        adapter.activity!!.selectedWorkIndex = position
        adapter.activity!!.jobList!!.addAll(adapter.activity!!.workList!![adapter.activity!!.selectedWorkIndex]!!.zhiyeList)
        adapter.notifyDataSetChanged()
        adapter.activity!!.jobAdapter!!.notifyDataSetChanged()
    }

}

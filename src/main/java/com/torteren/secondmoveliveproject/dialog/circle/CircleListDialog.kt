/*
 * Builds a dialog that lists circles. The constructor inflates the layout, wraps its RecyclerView
 * in a view binding, creates the AlertDialog through DialogHelper and attaches a vertical list
 * adapter over the given list. The caller shows the public dialog and can route item clicks
 * through setOnCircleClickListener, which hands the listener to the adapter.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter2
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleListBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

import java.util.ArrayList

/**
 * 圈子列表弹窗控制器
 */
class CircleListDialog(
    context: AppCompatActivity,
    list: ArrayList<CircleBean>
) {

    // 视图绑定
    private val binding: CircleListBinding

    // 最终展示给用户的 AlertDialog 对象
    val dialog: AlertDialog


    /**
     * Kept as a field so a click listener can be attached after construction, once the list is
     * already bound.
     */
    private val adapter: CircleListAdapter2

    // 初始化代码块
    init {
        // 1. 加载弹窗的根视图布局
        val view = context.layoutInflater.inflate(R.layout.dialog_circle_list, null, false)

        // 2. 查找列表控件并创建视图绑定，缺少控件时抛出异常
        val rvCircle = view.findViewById<RecyclerView>(R.id.rv_circle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_circle))
        // The cast throws ClassCastException unless the inflated layout's root is a LinearLayout.
        binding = CircleListBinding(view as LinearLayout, rvCircle)

        // 3. 创建 AlertDialog
        dialog = DialogHelper.createAlertDialog(context, binding.rootView, 20, true)

        adapter = CircleListAdapter2(context, list)

        binding.rvCircle.layoutManager = LinearLayoutManager(context)
        // 设置适配器
        binding.rvCircle.adapter = adapter

    }

    /**
     * Assigns the adapter's click listener property; this class keeps no other reference to the
     * listener.
     */
    fun setOnCircleClickListener(listener: CircleListAdapter2.OnCircleClickListener){
        adapter.onCircleClickListener = listener
    }
}

/*
 * Renders CircleBean entries as circle tiles, where an entry flagged isCreate swaps the cover and
 * title for a create button. Item taps open the circle detail or join screen, passing the bean as
 * "data" and its id as the "circle_id" string. When selectable is on, the add icon is shown and
 * every tap goes to the detail screen. Create taps branch on the cached user's isSettled value to
 * show a toast, open circle creation or open circle-master authentication.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleMasterAuthenticationActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleBlackBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper

/**
 * 圈子适配器（item_circle_black 布局）
 */
class CircleBlackAdapter(
    private val activity: Activity,
    var list: ArrayList<CircleBean?> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: BlackClickListener? = null
    /**
     * Read only during bind and click, so after changing it call notifyDataSetChanged for imgAdd
     * visibility to follow.
     */
    var selectable: Boolean = false

    inner class BlackViewHolder(val binding: ItemCircleBlackBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Every element must be non-null: entries are read with !!, so a null element throws
         * NullPointerException here even though the list type allows nulls.
         */
        fun bind(position: Int) {
            // 根据isCreate属性决定显示条目还是创建按钮
            binding.groupMain.visibility = if (list[position]!!.isCreate) View.GONE else View.VISIBLE
            binding.llCreate.visibility = if (list[position]!!.isCreate) View.VISIBLE else View.GONE

            // 根据selectable状态决定添加按钮的显示
            binding.imgAdd.visibility = if (selectable) View.VISIBLE else View.GONE

            // 设置标题
            binding.tvTitle.text = list[position]!!.minGroupName

            // 加载封面图片
            ImageLoader.loadCover(list[position]!!.groupHeads, binding.ivCover)

            // 设置条目点击事件
            binding.root.setOnClickListener { view: View ->
                handleItemClick(position, view)
            }
            // On create entries llCreate has its own listener, so taps on it go to the create flow
            // rather than to the row's item handler.
            binding.llCreate.setOnClickListener { view: View ->
                handleCreateClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BlackViewHolder(
            ItemCircleBlackBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_circle_black, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BlackViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 处理条目点击事件
     * 如果可选择模式，跳转到圈子详情；否则按加入状态跳转
     */
    private fun handleItemClick(position: Int, view: View) {
        if (selectable) {
            // Passing the bean to putExtra requires CircleBean to be Serializable or Parcelable.
            activity.startActivity(Intent(activity, CircleDetailActivity::class.java).putExtra(
                "data",
                list[position]
            ).putExtra(
                "circle_id",
                list[position]!!.id.toString()
            )) // 跳转到圈子详情页

            if (listener == null) return
        } else {
            // Outside selectable mode only isJoin == 1 opens the join screen; any other value,
            // e.g. 0 or 2, opens the detail screen.
            if (list[position]!!.isJoin == 1) {
                activity.startActivity(Intent(activity, CircleJoinActivity::class.java).putExtra(
                    "data",
                    list[position]
                ).putExtra(
                    "circle_id",
                    list[position]!!.id.toString()
                )) // 跳转到加入圈子页
                if (listener == null) return
            } else {
                activity.startActivity(Intent(activity, CircleDetailActivity::class.java).putExtra(
                    "data",
                    list[position]
                ).putExtra(
                    "circle_id",
                    list[position]!!.id.toString()
                )) // 圈子详情页
            }
        }
    }

    /**
     * 处理创建按钮点击事件
     * 根据用户的入驻状态跳转到不同页面
     */
    private fun handleCreateClick(view: View) {
        // Reads the stored user info on each tap, so a changed settled status applies without
        // rebinding; data is dereferenced without a null check.
        val status = UserInfoHelper.getUserInfo(activity).data.isSettled
        // isSettled 0 shows the 审核中 (under review) toast, 1 opens circle creation, 2 or 3 open
        // master authentication, and any other value leaves the tap without effect.
        when (status) {
            0 -> {
                ToastUtils.showOnUiThread("审核中")
                return
            }
            1 -> {
                activity.startActivity(Intent(activity, CircleCreateActivity::class.java))
                return
            }
            2, 3 -> {
                // 跳转到圈主认证界面
                activity.startActivity(Intent(activity, CircleMasterAuthenticationActivity::class.java))
            }
        }
    }

    /**
     * 点击监听器接口
     */
    interface BlackClickListener
}

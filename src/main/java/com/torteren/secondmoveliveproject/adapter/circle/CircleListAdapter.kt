/*
 * Binds CircleBean entries to circle rows, turning isCreate entries into a create button and
 * showing the pay label only on ordinary entries whose isMoney is not 1. A row tap is routed first
 * by type and then by isJoin. Type 2 entries open a group chat through TUICore or the group join
 * screen. All other entries open the join or detail screen and then report through
 * CircleActionListener which one was chosen. The create button always opens circle creation.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.group.GroupJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.tencent.qcloud.tuicore.TUICore

/**
 * 圈子列表适配器
 */
class CircleListAdapter(private val activity: Activity, var list: ArrayList<CircleBean?> = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; onStateChanged runs only after the join or detail screen is started, never for
     * type 2 entries.
     */
    var listener: CircleActionListener? = null

    inner class CircleViewHolder(val binding: ItemCircleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // 根据isCreate属性决定显示条目还是创建按钮
            binding.groupMain.visibility = if (list[position]!!.isCreate) View.GONE else View.VISIBLE
            binding.tvPay.visibility = if (list[position]!!.isCreate) View.GONE else View.VISIBLE
            binding.llCreate.visibility = if (list[position]!!.isCreate) View.VISIBLE else View.GONE

            // 设置标题文本
            binding.tvTitle.text = list[position]!!.minGroupName

            // 加载封面图片
            ImageLoader.loadCover(list[position]!!.groupHeads, binding.ivCover)

            // Decides the final tvPay visibility: hidden for create entries or isMoney == 1, so
            // e.g. an ordinary entry with isMoney 0 shows it.
            binding.tvPay.visibility = if (list[position]!!.isMoney == 1 || list[position]!!.isCreate) View.GONE else View.VISIBLE

            // 设置条目点击事件
            binding.root.setOnClickListener { view: View ->
                handleItemClick(position, view)
            }
            binding.llCreate.setOnClickListener { view: View ->
                handleCreateClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CircleViewHolder(
            ItemCircleBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_circle, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CircleViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 处理条目点击事件，根据类型和加入状态启动不同界面
     */
    private fun handleItemClick(position: Int, view: View) {

        // Type 2 is handled before isJoin, so these entries return early and never reach the
        // listener.
        if(list[position]!!.type == 2) {

            // 类型等于2：isJoin为2时进入群聊，否则进入群组加入界面

            if (list[position]!!.isJoin == 2) {
                // TUICore starts the chat screen by its registered name "GroupChatActivity", with
                // the circle id, name and cover passed as the chat id, title and face URL.
                val bundle = Bundle()
                bundle.putInt("chatType", 2)
                bundle.putString("chatId", list[position]!!.id.toString())
                bundle.putString("chatName", list[position]!!.minGroupName)  // 用分组的名字作为群聊的名字
                bundle.putString("faceUrl", list[position]!!.groupHeads)  // 用分组的头像作为群聊的头像
                TUICore.startActivity("GroupChatActivity", bundle)

                return
            } else {
                // This screen receives shortId, not id, under "circle_id".
                activity.startActivity(Intent(activity, GroupJoinActivity::class.java).putExtra("circle_id", list[position]!!.shortId.toString()))
                return
            }
        }

        // For other types, isJoin == 1 opens the join screen and reports false, e.g. type 1 with
        // isJoin 1.
        if (list[position]!!.isJoin == 1) {
            activity.startActivity(Intent(activity, CircleJoinActivity::class.java).putExtra(
                "data",
                list[position]
            ).putExtra(
                "circle_id",
                list[position]!!.id.toString()
            ))
            if (listener == null) return
            listener!!.onStateChanged(false)
            return
        }

        // Any other isJoin value, including 0 and 2 for entries whose type is not 2, opens the
        // detail screen and reports true.
        activity.startActivity(Intent(activity, CircleDetailActivity::class.java).putExtra(
            "data",
            list[position]
        ).putExtra(
            "circle_id",
            list[position]!!.id.toString()
        )) // 去圈子详情

        if (listener == null) return
        listener!!.onStateChanged(true)
    }

    /**
     * 处理创建按钮点击事件，启动创建圈子界面
     */
    private fun handleCreateClick(view: View) {
        // Unlike CircleBlackAdapter, no settled-status check is made before opening creation.
        activity.startActivity(Intent(activity, CircleCreateActivity::class.java))
    }

    /**
     * 圈子操作监听器接口，用于通知父组件状态变化
     */
    interface CircleActionListener {
        /**
         * 状态变化回调
         */
        fun onStateChanged(state: Boolean)
    }
}

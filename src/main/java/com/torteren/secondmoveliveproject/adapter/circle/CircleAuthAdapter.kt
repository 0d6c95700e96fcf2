/*
 * Shows a list of image strings as upload slots: a blank or empty entry renders an add tile, and
 * any other entry loads the image and shows a delete icon. Taps go to the ItemActionListener,
 * onDelete with the tapped position or onAdd for a blank slot, so the owner of list decides how it
 * changes. The adapter keeps no copy and reads list at every bind and click.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.ImageItemAdapter.ItemActionListener
import com.torteren.secondmoveliveproject.databinding.ItemCircleAuthBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 圈子认证图片适配器
 */
class CircleAuthAdapter(
    private val activity: Activity,
    private val list: ArrayList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, delete and add taps are ignored.
     */
    var listener: ItemActionListener? = null

    inner class AuthViewHolder(val binding: ItemCircleAuthBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The click lambdas capture position at bind time, so after the owner edits list it must
         * notify the adapter so that holders are rebound with current positions.
         */
        fun bind(position: Int) {
            // 如果图片为空，显示添加按钮，隐藏删除按钮
            if (list[position].isNullOrBlank()) {
                // isNullOrBlank also treats whitespace-only strings as empty slots, e.g. " " shows
                // the add tile.
                binding.ivCover.visibility = View.GONE
                binding.llCreate.visibility = View.VISIBLE
                binding.ivDel.visibility = View.GONE
            } else {
                // 否则显示删除按钮，隐藏添加按钮
                binding.ivDel.visibility = View.VISIBLE
                binding.ivCover.visibility = View.VISIBLE
                binding.llCreate.visibility = View.GONE
                ImageLoader.loadImage(list[position], binding.ivCover, "")
            }

            // 删除按钮点击事件
            binding.ivDel.setOnClickListener { view: View ->
                handleDeleteClick(position, view)
            }

            // 添加按钮点击事件（仅在空数据时生效）
            binding.root.setOnClickListener { view: View ->
                handleAddClick(position, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AuthViewHolder(
            ItemCircleAuthBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_circle_authetication, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AuthViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 处理删除按钮点击事件
     */
    private fun handleDeleteClick(position: Int, view: View) {
        if (listener == null) return
        listener!!.onDelete(position)
    }

    /**
     * 处理添加按钮点击事件
     */
    private fun handleAddClick(position: Int, view: View) {
        // The root tap is attached to every row but only reaches onAdd while the slot is still
        // blank; tapping a loaded image does nothing here.
        if (list[position].isNullOrBlank()) {
            if (listener == null) return
            listener!!.onAdd()
        }
    }
}

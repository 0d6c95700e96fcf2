/*
 * Renders string tab labels and highlights the tab at selectedPosition with a background drawable.
 * A tap on any tab other than "签到" moves the highlight and rebinds all rows. Every tap, including
 * "签到", reports the tab's label to the TabActionListener.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CircleTabItemBinding

class CircleTabAdapter(
    var list: ArrayList<String> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class TabViewHolder(val binding: CircleTabItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    var listener: TabActionListener? = null
    /**
     * Starting at 0 highlights the first tab; the value only matters while it is below list.size.
     */
    var selectedPosition = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TabViewHolder
        val binding = holder.binding

        if (position == selectedPosition) {
            binding.tvTab.setBackgroundResource(R.drawable.circle_shape_tab_select_bg)
        } else {
            // The background is cleared explicitly because a recycled row may still carry the
            // selected drawable.
            binding.tvTab.background = null
        }

        binding.tvTab.text = list[position]

        binding.rootView.setOnClickListener {
            onTabClick(position, it)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_circle_tab, parent, false)
        val tvTab = view.findViewById<TextView>(R.id.tv_tab)
        if (tvTab == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_tab))
        }
        // The inflated root must be a LinearLayout, or this cast throws.
        return TabViewHolder(CircleTabItemBinding(view as LinearLayout, tvTab))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // 点击
    private fun onTabClick(position: Int, view: View) {
        // "签到" is reported to the listener but never becomes the highlighted tab, so the previous
        // selection stays.
        if (list[position] != "签到") {
            selectedPosition = position
            notifyDataSetChanged()
        }
        listener?.onTabSelected(list[position])
    }

    // 动作监听
    interface TabActionListener {
        fun onTabSelected(item: String)
    }

}

/*
 * Shows a row of category names taken from BaseAppLication.worldClassNames. One of them is marked
 * as selected, with a visible background and a highlight colour. `selectedPosition` starts at 0
 * and is the single source of which row is highlighted. Tapping a title stores the new position,
 * rebinds every row so the old highlight clears, then tells ClassSelectListener.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.databinding.WorldClassItemBinding
import java.util.ArrayList

class WorldClassAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: ArrayList<String> = BaseAppLication.worldClassNames
    var listener: ClassSelectListener? = null
    /**
     * Public and not validated. Setting it from outside has no visible effect until the adapter is
     * notified, and an index outside the list highlights nothing.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_world_class, parent, false)
        // Looks up every item view; the first one missing yields its ID for the error
        val missingId: Int = run {
            val ivBg = view.findViewById<ImageView>(R.id.iv_bg) ?: return@run R.id.iv_bg
            // The root must be a RelativeLayout. It fills both the root slot and `rlItem`, which
            // the holder uses as its item view.
            val rootLayout = view as RelativeLayout
            val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title) ?: return@run com.wenns.swsx.R.id.tv_title
            val binding = WorldClassItemBinding(rootLayout, ivBg, rootLayout, tvTitle)
            return WorldClassViewHolder(binding)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as WorldClassViewHolder).binding

        // Both branches set the background and the colour, because a recycled holder may carry the
        // opposite state.
        if (selectedPosition != position) {
            binding.ivBg.visibility = View.INVISIBLE
            binding.tvTitle.setTextColor(mContext.resources.getColor(R.color.world_class_normal))
        } else {
            binding.ivBg.visibility = View.VISIBLE
            binding.tvTitle.setTextColor(mContext.resources.getColor(R.color.world_class_select))
        }
        binding.tvTitle.text = list[position]
        // The order is: store the selection, then rebind all rows, then tell the listener. So by
        // the time the callback runs, `selectedPosition` already holds the new value.
        binding.tvTitle.setOnClickListener {
            this.selectedPosition = position
            notifyDataSetChanged()
            listener?.onClassSelected(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class WorldClassViewHolder(val binding: WorldClassItemBinding) : RecyclerView.ViewHolder(binding.rlItem)

    interface ClassSelectListener {
        fun onClassSelected(position: Int)
    }
}

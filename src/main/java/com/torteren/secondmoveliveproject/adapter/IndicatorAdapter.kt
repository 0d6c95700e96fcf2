/*
 * Draws one square dot per entry of list, colouring the dot at selectedPosition with the on colour
 * and every other dot with the off colour.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R

/**
 * One dot per image; the dot at selectedPosition is highlighted.
 */
class IndicatorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list: ArrayList<String?> = ArrayList()
    /**
     * Rows are not rebound when this changes, so the owner must notify the adapter for the
     * highlight to move.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Six density-independent pixels converted to px and used for the dot's sides and its end
        // gap; at density 3.0 each is 18 px.
        val size = (6 * parent.resources.displayMetrics.density).toInt()
        val dot = View(parent.context)
        dot.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size }
        return object : RecyclerView.ViewHolder(dot) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setBackgroundResource(
            if (position == selectedPosition) R.color.detail_indicator_on else R.color.detail_indicator_off
        )
    }

    override fun getItemCount() = list.size
}

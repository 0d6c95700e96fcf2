/*
 * Lists CircleBean rows with their name and cover image, and reports the tapped row's circle to
 * onCircleClickListener. Each holder inflates item_circle_list_dialog itself and looks up its two
 * views once.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * The circles of the circle-list dialog; a tap on a row hands its circle to onCircleClickListener.
 */
class CircleListAdapter2(
    private val context: AppCompatActivity,
    private val list: ArrayList<CircleBean>
) : RecyclerView.Adapter<CircleListAdapter2.CircleViewHolder>() {

    /**
     * When this is null, taps on rows do nothing.
     */
    var onCircleClickListener: OnCircleClickListener? = null

    class CircleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_circle_list_dialog, parent, false)
    ) {
        /**
         * requireViewById throws if the layout lacks the id, so a missing view fails when the
         * holder is built rather than at bind time.
         */
        val ivCover: ImageView = ViewCompat.requireViewById(itemView, R.id.iv_cover)
        val tvTitle: TextView = ViewCompat.requireViewById(itemView, R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CircleViewHolder(parent)

    override fun onBindViewHolder(holder: CircleViewHolder, position: Int) {
        val circle = list[position]
        holder.tvTitle.text = circle.minGroupName
        ImageLoader.loadImage(circle.groupHeads, holder.ivCover)
        // The listener is set again on every bind, so a recycled row reports the circle it now
        // shows and not the one it was first bound to.
        holder.itemView.setOnClickListener { onCircleClickListener?.onCircleClick(circle) }
    }

    override fun getItemCount() = list.size

    interface OnCircleClickListener {
        fun onCircleClick(circle: CircleBean)
    }
}

/*
 * Binds FindDynamicBean rows to item_find_dynamic views and forwards taps to an optional listener.
 * Each bind reads all display values and the like state straight from the bean at that position,
 * and only a dzstate of 1 counts as liked.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.FindDynamicBean

/**
 * Circle posts: author, text, circle and likes. Taps go to actionListener: the like button, the
 * circle's name, or anywhere else on the row for the post itself.
 */
class DynamicAdapter(private val activity: Activity) : RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder>() {

    /**
     * Read on every bind and count; nothing here calls a notify method, so whoever changes the
     * list must notify the adapter or the rows stay stale.
     */
    var list: ArrayList<FindDynamicBean> = ArrayList()
    /**
     * When this is null, taps do nothing. It is read at tap time, so a listener set after binding
     * still works for rows already shown.
     */
    var actionListener: OnDynamicActionListener? = null

    class DynamicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if item_find_dynamic lacks any of these ids.
         */
        val tvNick: TextView = ViewCompat.requireViewById(view, R.id.tv_nick)
        val tvContent: TextView = ViewCompat.requireViewById(view, R.id.tv_content)
        val tvCircle: TextView = ViewCompat.requireViewById(view, R.id.tv_circle)
        val ivLike: ImageView = ViewCompat.requireViewById(view, R.id.iv_like)
        val tvLikeNum: TextView = ViewCompat.requireViewById(view, R.id.tv_like_num)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DynamicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_find_dynamic, parent, false))

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        val bean = list[position]
        holder.tvNick.text = bean.usernick
        holder.tvContent.text = bean.content
        holder.tvCircle.text = bean.circleName
        // Any dzstate other than 1, such as 0 or 2, shows the not-liked icon.
        holder.ivLike.setImageResource(if (bean.dzstate == 1) R.drawable.ic_circle_like else R.drawable.ic_circle_no_like)
        holder.tvLikeNum.text = bean.givenum.toString()
        // The position is read at tap time from bindingAdapterPosition, so it stays correct after
        // inserts or removals, but it can be NO_POSITION (-1) while the row is being removed;
        // isLiked is the state before the tap.
        holder.ivLike.setOnClickListener { actionListener?.onLikeClick(holder.bindingAdapterPosition, bean.dzstate == 1) }
        holder.tvCircle.setOnClickListener { actionListener?.onCircleClick(bean) }
        // Each bind replaces all three listeners, so a recycled row never reports the bean it
        // showed before.
        holder.itemView.setOnClickListener { actionListener?.onDetailClick(bean) }
    }

    override fun getItemCount() = list.size

    interface OnDynamicActionListener {
        fun onLikeClick(position: Int, isLiked: Boolean)
        fun onDetailClick(bean: FindDynamicBean)
        fun onCircleClick(bean: FindDynamicBean)
    }
}

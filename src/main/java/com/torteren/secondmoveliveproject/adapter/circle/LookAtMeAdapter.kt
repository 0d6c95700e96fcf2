/*
 * Binds each visitor in list to an item_circle_visitor row showing nick, visit time and avatar.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleVisitorBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * A circle's visitors: avatar, nick and time of the visit.
 */
class LookAtMeAdapter(private val activity: Activity) : RecyclerView.Adapter<LookAtMeAdapter.VisitorViewHolder>() {

    /**
     * The list is typed as Any, but every entry must be a CircleVisitorBean; binding casts it and
     * throws ClassCastException for anything else.
     */
    var list: ArrayList<Any> = ArrayList()

    class VisitorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = ViewCompat.requireViewById(view, R.id.iv_avatar)
        val tvNick: TextView = ViewCompat.requireViewById(view, R.id.tv_nick)
        // requireViewById throws when the layout lacks one of these ids, so the error shows at
        // holder creation.
        val tvTime: TextView = ViewCompat.requireViewById(view, R.id.tv_time)
    }

    /**
     * Rows are inflated with the constructor's activity, not the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VisitorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_circle_visitor, parent, false))

    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) {
        val visitor = list[position] as CircleVisitorBean
        holder.tvNick.text = visitor.nick
        // The time is shown as given, with no formatting here.
        holder.tvTime.text = visitor.time
        ImageLoader.loadAvatar(visitor.pic, holder.ivAvatar)
    }

    override fun getItemCount() = list.size
}

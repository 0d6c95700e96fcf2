/*
 * Binds each CircleJoinBean in list to an item_circle_user row, showing its nick and loading its
 * pic as an avatar.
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
import com.torteren.secondmoveliveproject.bean.CircleJoinBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * The discovery page's users row: avatar and nick of each user.
 */
class CircleUserAdapter(private val activity: Activity) : RecyclerView.Adapter<CircleUserAdapter.UserViewHolder>() {

    /**
     * This list may be replaced whole, and the owner must notify the adapter after replacing or
     * changing it.
     */
    var list: ArrayList<CircleJoinBean> = ArrayList()

    class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // requireViewById throws when the layout lacks the id, so a mismatched layout fails at
        // holder creation.
        val ivAvatar: ImageView = ViewCompat.requireViewById(view, R.id.iv_avatar)
        val tvNick: TextView = ViewCompat.requireViewById(view, R.id.tv_nick)
    }

    /**
     * Rows are inflated with the constructor's activity, not the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UserViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_circle_user, parent, false))

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.tvNick.text = list[position].nick
        ImageLoader.loadAvatar(list[position].pic, holder.ivAvatar)
    }

    override fun getItemCount() = list.size
}

/*
 * Binds each CircleDynamicBean to a row with avatar, nick, content, like icon and count. Three
 * taps go to actionListener: the row, the like icon and the more button. A bean whose action is
 * not 0 shows the liked icon and is passed as isGiven on a like tap.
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
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * A circle's sign-in posts: author, text, likes (action 0: not liked by the caller) and a more
 * button; taps go to actionListener.
 */
class SignInAdapter(private val activity: Activity) : RecyclerView.Adapter<SignInAdapter.SignInViewHolder>() {

    var list: ArrayList<CircleDynamicBean> = ArrayList()
    /**
     * When this is null, all three taps are ignored.
     */
    var actionListener: SignInItemActionListener? = null

    class SignInViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = ViewCompat.requireViewById(view, R.id.iv_avatar)
        val tvNick: TextView = ViewCompat.requireViewById(view, R.id.tv_nick)
        val tvContent: TextView = ViewCompat.requireViewById(view, R.id.tv_content)
        val ivLaud: ImageView = ViewCompat.requireViewById(view, R.id.iv_laud)
        val tvLaudCount: TextView = ViewCompat.requireViewById(view, R.id.tv_laud_count)
        val tvMore: TextView = ViewCompat.requireViewById(view, R.id.tv_more)
    }

    /**
     * This only swaps the reference, so the caller must notify the adapter afterwards for the rows
     * to change.
     */
    fun replaceData(data: ArrayList<CircleDynamicBean>) {
        list = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SignInViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_circle_sign_in, parent, false))

    override fun onBindViewHolder(holder: SignInViewHolder, position: Int) {
        val bean = list[position]
        holder.tvNick.text = bean.nick
        holder.tvContent.text = bean.content
        holder.tvLaudCount.text = bean.laudCount.toString()
        // For example, action 1 shows ic_circle_like and a later tap reports isGiven true; action
        // 0 shows ic_circle_no_like and reports false.
        holder.ivLaud.setImageResource(if (bean.action != 0) R.drawable.ic_circle_like else R.drawable.ic_circle_no_like)
        ImageLoader.loadAvatar(bean.headImage, holder.ivAvatar)
        // The position is read at tap time, so it reflects changes since binding; it is
        // RecyclerView.NO_POSITION when the row was removed before the tap is handled.
        holder.itemView.setOnClickListener { actionListener?.onItemClick(holder.bindingAdapterPosition, bean) }
        holder.ivLaud.setOnClickListener { actionListener?.onLaudClick(holder.bindingAdapterPosition, bean.action != 0) }
        holder.tvMore.setOnClickListener { actionListener?.showMoreMenu(bean) }
    }

    override fun getItemCount() = list.size

    interface SignInItemActionListener {
        fun onItemClick(position: Int, bean: CircleDynamicBean)
        fun onLaudClick(position: Int, isGiven: Boolean)
        fun showMoreMenu(bean: CircleDynamicBean)
    }
}

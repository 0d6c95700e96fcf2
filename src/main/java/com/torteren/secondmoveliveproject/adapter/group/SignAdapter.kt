/*
 * Binds each GroupPreviewBean.SignIn in list to an item_group_sign row showing its nick and
 * content text, with no image or tap handling.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean

/**
 * A group's sign-ins in the join preview: who signed in and what they wrote.
 */
class SignAdapter(private val activity: Activity) : RecyclerView.Adapter<SignAdapter.SignViewHolder>() {

    /**
     * The list object never changes; the owner adds entries to it and then notifies the adapter.
     */
    val list = ArrayList<GroupPreviewBean.SignIn>()

    class SignViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNick: TextView = ViewCompat.requireViewById(view, R.id.tv_nick)
        // requireViewById throws if the layout lacks either id, at holder creation.
        val tvContent: TextView = ViewCompat.requireViewById(view, R.id.tv_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SignViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_sign, parent, false))

    override fun onBindViewHolder(holder: SignViewHolder, position: Int) {
        // Both texts are set on every bind, so a recycled row never keeps an earlier sign-in's
        // values.
        holder.tvNick.text = list[position].nick
        holder.tvContent.text = list[position].content
    }

    override fun getItemCount() = list.size
}

/*
 * Binds each invited user in list to an item_invite_user row with nick, bind time and income.
 */
package com.torteren.secondmoveliveproject.adapter.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.InviteBean

/** Rows of invited users: name, bind date and the coins they earned; the owner fills [list]. */
class InviteAdapter : RecyclerView.Adapter<InviteAdapter.Holder>() {
    /**
     * The owner fills this list in place and then notifies the adapter; the list object itself
     * never changes.
     */
    val list = ArrayList<InviteBean.ListBean>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val time: TextView = view.findViewById(R.id.tv_time)
        val income: TextView = view.findViewById(R.id.tv_income)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_user, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.usernick
        // bindTime is shown as given, with no formatting here.
        holder.time.text = item.bindTime
        // income is formatted into the invite_row_income string, so that string's placeholder must
        // accept its type.
        holder.income.text = holder.itemView.context.getString(R.string.invite_row_income, item.income)
    }
}

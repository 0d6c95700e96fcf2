/*
 * The adapter is an anonymous class that reads the list field at bind time, so setData only has to
 * swap that reference and notify. Each row is the platform's simple_list_item_1, whose root is
 * itself a TextView, which is why itemView can be cast directly.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.DialogMoreActionBinding

/**
 * A sheet of text choices under a title. setData fills and shows it; tapping a choice passes it to
 * listener and closes the sheet.
 */
class MoreActionDialog(private val activity: Activity) {

    val binding: DialogMoreActionBinding = DialogMoreActionBinding.inflate(activity.layoutInflater)
    val dialog: Dialog = DialogHelper.createDialog(binding.rootView)
    var listener: OnItemClickListener? = null
    /**
     * Starts empty, so the sheet has no rows until setData runs.
     */
    private var list: List<String?> = ArrayList()

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = list[position]
                holder.itemView.setOnClickListener {
                    // position is captured when the row is bound. Kotlin's toString on a null
                    // entry yields the text "null", so that is what the listener receives.
                    listener?.onItemClick(list[position].toString())
                    dialog.dismiss()
                }
            }

            // Reads the current list each time, so a replaced list is counted after the notify
            // call.
            override fun getItemCount() = list.size
        }
    }

    fun setData(list: List<String?>) {
        this.list = list
        // Rows are rebuilt before show, so the sheet never opens with the previous list. The list
        // passed in is kept as is.
        binding.rv.adapter!!.notifyDataSetChanged()
        dialog.show()
    }

    interface OnItemClickListener {
        fun onItemClick(bean: String)
    }
}

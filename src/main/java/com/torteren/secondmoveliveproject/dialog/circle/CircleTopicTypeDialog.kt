/*
 * Shows a list of topic strings in a dialog, lets the user highlight one row, and on confirm hands
 * the chosen string to the listener and closes. The constructor binds the views first. It then
 * creates the dialog around the bound root view, and the init block wires the buttons and the
 * RecyclerView. The adapter and the confirm handler share two pieces of state: list and
 * selectIndex. setData swaps the list and redraws the rows, and a row tap moves selectIndex and
 * redraws them.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CircleTopicTypeBinding
import com.torteren.secondmoveliveproject.databinding.TopicItemBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils

class CircleTopicTypeDialog(act: Activity) {
    private var activity = act

    // Binds the layout by hand and fails on the first missing view
    private val binding: CircleTopicTypeBinding = run {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_topic_type, null, false)
        // missingId starts at the first id looked up, so if rv is null it already names rv when
        // the throw runs.
        var missingId = R.id.rv
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        if (rv != null) {
            val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            if (tvCancel != null) {
                val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
                if (tvConfirm != null) {
                    return@run CircleTopicTypeBinding(view as LinearLayout, rv, tvCancel, tvConfirm)
                }
                missingId = R.id.tv_confirm
            } else {
                missingId = R.id.tv_cancel
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Must stay declared after binding, because Kotlin runs property initializers and init blocks
     * in source order and this one reads binding.rootView.
     */
    var dialog = DialogHelper.createDialog(binding.rootView)
    var listener: OnTopicSelectedListener? = null
    private var list = ArrayList<String>()
    /**
     * -1 means nothing is chosen. A row tap sets it to that row's position, and the confirm
     * handler uses it as an index into list.
     */
    private var selectIndex: Int = -1
    val adapter = TopicAdapter()

    /**
     * Replaces the list reference without copying its items; selectIndex keeps its current value
     * across calls.
     */
    fun setData(list: ArrayList<String>) {
        this.list = list
        adapter.notifyDataSetChanged()
    }

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = adapter

        binding.tvConfirm.setOnClickListener {
            // Confirm does nothing but show a toast until some row has been tapped.
            if (selectIndex== -1){
                ToastUtils.showOnUiThread("请选择标签")
                return@setOnClickListener
            }
            // Passes the string at the chosen index; with list ["a","b"] and selectIndex 1 the
            // listener receives "b".
            listener?.onTopicSelected(list[selectIndex])
            dialog.dismiss()
        }
    }

    inner class TopicAdapter : RecyclerView.Adapter<TopicViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_item_topic_type, parent, false)
            // tv_title is looked up through com.wenns.swsx.R rather than this package's R.
            val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(com.wenns.swsx.R.id.tv_title)
                )
            val itemBinding = TopicItemBinding(view as LinearLayout, tvTitle)
            return TopicViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
            // A tap records the bound position and redraws every row, so the old highlight clears
            // and the tapped row lights up.
            holder.binding.rootView.setOnClickListener {
                selectIndex = position
                adapter.notifyDataSetChanged()
            }
            holder.binding.tvTitle.text = list[position]
            // Only the row whose position equals selectIndex gets white text on the drawable
            // background; every other row gets circle_text4 text and no background.
            if (selectIndex == position) {
                holder.binding.tvTitle.setTextColor(activity.resources.getColor(R.color.white))
                holder.binding.tvTitle.setBackgroundResource(R.drawable.circle_shape_btn_323754)
            } else {
                holder.binding.tvTitle.setTextColor(activity.resources.getColor(R.color.circle_text4))
                holder.binding.tvTitle.setBackgroundDrawable(null)
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }

    inner class TopicViewHolder(val binding: TopicItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    interface OnTopicSelectedListener {
        fun onTopicSelected(topic: String?)
    }
}

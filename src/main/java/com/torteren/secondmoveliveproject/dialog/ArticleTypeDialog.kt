/*
 * Shows a list of article types in a dialog and reports the one the user taps. The constructor
 * inflates and binds the layout, builds the dialog through DialogHelper and attaches an adapter
 * that reads the shared list field. setData swaps that list and refreshes the rows. Tapping a row
 * passes that row's bean to the listener, if one is set, and then dismisses; the cancel text only
 * dismisses. Callers show the dialog through the public dialog field.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.ArticleTypeBean
import com.torteren.secondmoveliveproject.databinding.DialogArticleTypeBinding
import com.torteren.secondmoveliveproject.databinding.ItemArticleTypeBinding

class ArticleTypeDialog(act: Activity) {

    internal val activity: Activity
    private lateinit var binding: DialogArticleTypeBinding
    private lateinit var adapter: ArticleTypeAdapter
    lateinit var dialog: Dialog

    /**
     * The adapter reads this on every count and bind. It starts empty, so the list shows no rows
     * until setData is called.
     */
    internal lateinit var list: ArrayList<ArticleTypeBean>

    var listener: OnArticleTypeListener? = null

    init {
        this.activity = act
        // initView must run after activity is assigned, because it inflates from the activity and
        // is the only place the lateinit fields are set.
        initView()
    }

    private fun initView() {
        // Bind the inflated layout; a missing view fails like generated view binding
        val view = activity.layoutInflater.inflate(R.layout.dialog_article_type, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val rv = view.findViewById<RecyclerView>(R.id.rv) ?: throw missingView(R.id.rv)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel) ?: throw missingView(R.id.tv_cancel)
        // This id comes from a different R class than the other views. If the layout lacks it,
        // construction throws with the resource name.
        val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
            ?: throw missingView(com.wenns.swsx.R.id.tv_title)
        // The cast assumes the layout root is a LinearLayout; any other root throws
        // ClassCastException.
        binding = DialogArticleTypeBinding(view as LinearLayout, rv, tvCancel, tvTitle)
        dialog = DialogHelper.createDialog(binding.rootView)
        list = ArrayList()
        binding.tvCancel.setOnClickListener(this::onCancelClick)

        adapter = ArticleTypeAdapter()
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = adapter
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Stores the caller's ArrayList reference itself, so later changes to it show up after the
     * next refresh. notifyDataSetChanged rebinds every row.
     */
    fun setData(list: ArrayList<ArticleTypeBean>) {
        this.list = list
        adapter.notifyDataSetChanged()
    }

    inner class ArticleTypeViewHolder(val binding: ItemArticleTypeBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

    }

    inner class ArticleTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemArticleTypeBinding
                .inflate(LayoutInflater.from(activity), parent)
            return ArticleTypeViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * The cast holds because onCreateViewHolder only creates ArticleTypeViewHolder. The click
         * handler captures the position at bind time, so a row bound at position 2 calls
         * onItemClick(2, ...).
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ArticleTypeViewHolder
            holder.binding.rootView.setOnClickListener {
                onItemClick(position, it)
            }
            holder.binding.tvTitle.text = list[position].articleType
        }

        /**
         * The listener is called before the dialog is dismissed. With no listener set, a tap just
         * closes the dialog.
         */
        private fun onItemClick(position: Int, view: View) {
            if (listener != null) listener!!.onArticleTypeSelected(list[position])
            dialog.dismiss()
        }
    }

    interface OnArticleTypeListener {
        /**
         * Receives the tapped row's bean from list.
         */
        fun onArticleTypeSelected(articleType: ArticleTypeBean?)
    }
}

/*
 * Shows recommended circles as rows with a cover, a title, a pay tag and, for circles whose isJoin
 * is 1, a selection icon. selectedPosition marks at most one highlighted row, and selecting or
 * opening a row rebinds every row through notifyDataSetChanged. Tapping a row opens
 * CircleJoinActivity when isJoin is 1; otherwise it clears the selection and opens
 * CircleDetailActivity. Both paths pass the CircleBean as "data" and its id as "circle_id".
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleRecommendItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class CircleRecommendAdapter(
    private val activity: Activity,
    var list: ArrayList<CircleBean> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class CircleRecommendViewHolder(val binding: CircleRecommendItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    // 选中
    var selectedPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as CircleRecommendViewHolder).binding

        val data = list[position]

        binding.tvTitle.text = data.minGroupName

        ImageLoader.loadImage(data.groupHeads, binding.ivCover)

        // Example: isMoney 0 with isCreate false shows the tag; isMoney 1, or isCreate true, hides
        // it.
        binding.tvPay.visibility =
            if ((data.isMoney != 1) && !(data.isCreate)) View.VISIBLE else View.GONE

        if (data.isJoin == 1) {
            binding.ivSelect.visibility = View.VISIBLE
        } else {
            binding.ivSelect.visibility = View.GONE
        }

        // The icon is reset on every bind because rows are recycled and could otherwise keep an
        // old selected image.
        if (selectedPosition == position) {
            binding.ivSelect.setImageResource(R.drawable.circle_tab_select)
        } else {
            binding.ivSelect.setImageResource(R.drawable.circle_tab_normal)
        }

        // 点击选择
        binding.ivSelect.setOnClickListener {
            // The position is the one captured at bind time and feeds selectedPosition.
            selectItem(position, it)
        }

        // 点击打开社区
        binding.rootView.setOnClickListener {
            openItem(position, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_circle_black_recommend, parent, false
        )
        // 依次查找子控件，缺失时记录其 ID 并抛出异常
        var missingId = R.id.iv_cover
        val ivCover = view.findViewById<ShapeableImageView>(R.id.iv_cover)
        if (ivCover != null) {
            val ivSelect = view.findViewById<ImageView>(R.id.iv_select)
            if (ivSelect != null) {
                val tvPay = view.findViewById<TextView>(R.id.tv_pay)
                if (tvPay != null) {
                    // The title id is taken from a different R class than the other ids in this
                    // lookup.
                    val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
                    if (tvTitle != null) {
                        // The layout root must be a ConstraintLayout, or this cast throws.
                        return CircleRecommendViewHolder(
                            CircleRecommendItemBinding(view as ConstraintLayout, ivCover, ivSelect, tvPay, tvTitle)
                        )
                    }
                    missingId = com.wenns.swsx.R.id.tv_title
                } else {
                    missingId = R.id.tv_pay
                }
            } else {
                missingId = R.id.iv_select
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // 选中
    private fun selectItem(position: Int, view: View) {
        // Tapping an already selected row keeps it selected; there is no toggle off.
        selectedPosition = position

        notifyDataSetChanged()
    }

    // 点击进入社区详情或者加入社区
    private fun openItem(position: Int, view: View) {
        if (list[position].isJoin == 1) {
            val intent1 = Intent(activity, CircleJoinActivity::class.java)
            // putExtra with a CircleBean needs the bean to be Serializable or Parcelable.
            intent1.putExtra("data", list[position])
            intent1.putExtra("circle_id", list[position].id.toString())
            activity.startActivity(intent1)
        } else {
            // The selection is cleared before leaving, so returning to the list shows no
            // highlighted row.
            selectedPosition = -1

            notifyDataSetChanged()

            val intent = Intent(activity, CircleDetailActivity::class.java)
            intent.putExtra("data", list[position])
            intent.putExtra("circle_id", list[position].id.toString())
            activity.startActivity(intent)
        }
    }

}

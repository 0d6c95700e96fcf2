/*
 * Shows a list of DynamicBean articles as cards. Each card has a cover, a title, a body, like,
 * reply and view counts, and a date split out of createTime. onCreateViewHolder looks up every
 * child view by ID and packs them into an ArticleItemBinding. It throws if any view is absent.
 * onBindViewHolder reads `list` by position. Tapping the reply icon opens ArticleDetailActivity.
 * Tapping the like icon is handed to `itemClickListener`. Because `list` is a public var read on
 * every bind, callers that replace or change it must notify the adapter.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.article.ArticleDetailActivity
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.databinding.ArticleItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import java.util.ArrayList

class ArticleAdapter(private val act: Activity, var list: ArrayList<DynamicBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives like-icon taps. When it is null, those taps do nothing.
     */
    var itemClickListener: ArticleItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false)
        // The inflated root must be a ConstraintLayout, or this cast throws. The same object fills
        // both the root and the layout slots of the binding.
        val rootLayout = view as ConstraintLayout
        // Looks up every item view; the first one missing yields its ID for the error
        val missingId: Int = run {
            val ivArticleCover = view.findViewById<ShapeableImageView>(R.id.iv_article_cover) ?: return@run R.id.iv_article_cover
            val ivArticleLike = view.findViewById<ImageView>(R.id.iv_article_like) ?: return@run R.id.iv_article_like
            val ivArticleReply = view.findViewById<ImageView>(R.id.iv_article_reply) ?: return@run R.id.iv_article_reply
            val tvArticleDay = view.findViewById<TextView>(R.id.tv_article_day) ?: return@run R.id.tv_article_day
            val tvArticleDesc = view.findViewById<TextView>(R.id.tv_article_desc) ?: return@run R.id.tv_article_desc
            val tvArticleTime = view.findViewById<TextView>(R.id.tv_article_time) ?: return@run R.id.tv_article_time
            val tvArticleTitle = view.findViewById<TextView>(R.id.tv_article_title) ?: return@run R.id.tv_article_title
            val tvLikeNum = view.findViewById<TextView>(R.id.tv_like_num) ?: return@run R.id.tv_like_num
            val tvReplyNum = view.findViewById<TextView>(R.id.tv_reply_num) ?: return@run R.id.tv_reply_num
            val tvScanNum = view.findViewById<TextView>(R.id.tv_scan_num) ?: return@run R.id.tv_scan_num
            val tvTime = view.findViewById<LinearLayout>(R.id.tv_time) ?: return@run R.id.tv_time
            val vCircle = view.findViewById<View>(R.id.v_circle) ?: return@run R.id.v_circle
            val vLine = view.findViewById<View>(com.wenns.swsx.R.id.v_line) ?: return@run com.wenns.swsx.R.id.v_line
            val binding = ArticleItemBinding(rootLayout, rootLayout, ivArticleCover, ivArticleLike, ivArticleReply, tvArticleDay,
                    tvArticleDesc, tvArticleTime, tvArticleTitle, tvLikeNum, tvReplyNum, tvScanNum, tvTime, vCircle, vLine)
            // Because `run` is inline, this return leaves onCreateViewHolder directly. The throw
            // below is reached only when a lookup failed and `run` produced that view's ID.
            return ArticleViewHolder(binding)
        }
        // getResourceName turns the numeric ID into a readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ArticleViewHolder).binding
        val item: DynamicBean = list[position]
        // Passes image1 and a fixed processing query string to ImageLoader for the cover.
        ImageLoader.loadImage(item.image1,binding.ivArticleCover,"?x-oss-process=image/resize,m_lfit,h_900")
        binding.tvArticleTitle.text = item.headline
        binding.tvArticleDesc.text = item.content
        // Counts above 999 are shown as "999+", e.g. 1000 gives "999+" and 42 gives "42".
        binding.tvLikeNum.text = if (item.laudCount > 999) "999+" else item.laudCount.toString()
        binding.tvReplyNum.text = if (item.commentNum > 999) "999+" else item.commentNum.toString()
        // Uses the same 999 cap as the other counts, followed by a fixed label.
        binding.tvScanNum.text = (if (item.browseCount > 999) "999+" else item.browseCount.toString()) + "浏览"
        // The day and time are parsed from createTime, which must look like "yyyy-MM-dd HH:mm".
        // For "…-05-12 08:30" the day is "12": the third dash part of the text before the space.
        // The time line is "05", a fixed month marker, then "08:30". A string without a space or
        // with fewer than three dash parts fails on indexing and falls to the catch.
        try {
            // Visibility is reset first because a recycled holder may still be GONE from an
            // earlier item that failed to parse.
            binding.tvArticleDay.visibility = View.VISIBLE
            binding.tvArticleDay.text = item.createTime.split(" ")[0].split("-")[2]
            binding.tvArticleTime.text = item.createTime.split("-")[1] + "月 " + item.createTime.split(" ")[1]
        } catch (e: Exception) {
            // When parsing fails, the day view is hidden and the raw createTime is shown
            // unchanged.
            binding.tvArticleDay.visibility = View.GONE
            binding.tvArticleTime.text = item.createTime

        }
        // Only action == 1 shows the liked icon. Any other value shows the normal one.
        if (item.action == 1) {
            binding.ivArticleLike.setImageResource(R.mipmap.icon_article_like_new)
        } else {
            binding.ivArticleLike.setImageResource(R.mipmap.icon_article_like_normal_new)
        }

        // Reading adapterPosition at click time gives the holder's current position rather than
        // the one it was bound at. That value can be RecyclerView.NO_POSITION if the item was just
        // removed.
        binding.ivArticleReply.setOnClickListener {
            // The bean is sent whole as a Serializable extra.
            act.startActivity(Intent(act, ArticleDetailActivity::class.java).putExtra("article_index", holder.adapterPosition).putExtra("article_id",item.id).putExtra("article_data", item))
        }
        binding.ivArticleLike.setOnClickListener {
            // The adapter does not change the icon or the count itself. They change only when the
            // item is bound again.
            itemClickListener?.onItemClick(holder.adapterPosition, item)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Uses the binding's root as the RecyclerView item view.
     */
    inner class ArticleViewHolder(val binding: ArticleItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    interface ArticleItemListener {
        fun onItemClick(index: Int, item: DynamicBean)
    }

}

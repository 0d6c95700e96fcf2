/*
 * Binds a list of circle comments to RecyclerView rows. A comment's avatar, nickname, content and
 * image are shown only when its author id matches the adapter's userId or when userRole is 2;
 * otherwise the row shows a flat-colour avatar and placeholder texts. Rows are inflated by hand,
 * and their child views are collected into a CircleCommentItemBinding. Like taps, and taps on rows
 * that are not replies, go to the CommentActionListener; avatar taps on visible comments open
 * PersonalDetailsActivity. The adapter never calls notify itself, so a change to list or userRole
 * shows only after the caller notifies it.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.databinding.CircleCommentItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.UserInfoHelper

/**
 * userId is compared as a string with each comment's userId. The list is read by position at bind
 * time and again at click time.
 */
class CircleCommentAdapter(
    private val activity: AppCompatActivity,
    private val userId: String,
    var list: ArrayList<CircleCommentBean> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class CommentViewHolder(val binding: CircleCommentItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * The default of -1 leaves only the viewer's own comments visible; 2 reveals every comment.
     */
    var userRole = -1
    var listener: CommentActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CommentViewHolder.
        holder as CommentViewHolder
        val binding = holder.binding
        val commentItem = list[position]

        // 加载头像
        if (isOwner(commentItem.userId.toString())) {
            ImageLoader.loadImage(commentItem.pic, binding.ivAvatar)
        } else {
            // A colour resource is set as the image, which fills the avatar with that flat colour.
            binding.ivAvatar.setImageResource(R.color.circle_color)
        }

        // 加载昵称
        if (isOwner(commentItem.userId.toString())) {
            binding.tvNick.text = commentItem.nick.toString()
        } else {
            binding.tvNick.text = "匿名用户"
        }

        // 时间
        binding.tvTime.text = commentItem.createTime.toString()

        // An action value of 1 means liked and 0 means not liked. Any other value leaves the icon
        // as it is.
        if (commentItem.action == 1) {
            binding.ivLike.setImageResource(R.drawable.ic_circle_like)
        } else if (commentItem.action == 0) {
            binding.ivLike.setImageResource(R.drawable.ic_circle_no_like)
        }

        // 点赞点击
        binding.ivLike.setOnClickListener {
            // The position passed here is the one captured when the row was bound.
            onLikeClick(position, commentItem, it)
        }

        // A non-blank replyNick marks the comment as a reply. Replies hide the like icon, and
        // onReplyClick ignores them.
        if(!commentItem.replyNick.isNullOrBlank()){
            // 回复人的昵称
            if (isOwner(commentItem.userId.toString())) {
                binding.tvContent.text = "回复${commentItem.replyNick}：${commentItem.content}"
            } else {
                binding.tvContent.text = "[私密评论]"
            }
            binding.ivLike.visibility = View.GONE

        }else{
            // 评论内容
            if (isOwner(commentItem.userId.toString())) {
                binding.tvContent.text = commentItem.content.toString()
            } else {
                binding.tvContent.text = "[私密评论]"
            }
            binding.ivLike.visibility = View.VISIBLE
        }

        // 图片加载
        if (isOwner(commentItem.userId.toString())) {
            ImageLoader.loadContentImage(commentItem.image, binding.ivImage)
            binding.ivImage.visibility = View.VISIBLE
        } else {
            binding.ivImage.visibility = View.GONE
        }

        // 点击事件
        binding.ivAvatar.setOnClickListener {
            onAvatarClick(commentItem, position, it)
        }

        binding.rootView.setOnClickListener {
            onReplyClick(position, it)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.circle_item_comment, parent, false)
        // 依次查找子控件，缺失时记录其 ID 并抛出异常
        var missingId = R.id.iv_avatar
        val ivAvatar = view.findViewById<ImageFilterView>(R.id.iv_avatar)
        if (ivAvatar != null) {
            val ivImage = view.findViewById<ImageFilterView>(R.id.iv_image)
            if (ivImage != null) {
                val ivLike = view.findViewById<ImageView>(R.id.iv_like)
                if (ivLike != null) {
                    val tvContent = view.findViewById<TextView>(R.id.tv_content)
                    if (tvContent != null) {
                        val tvNick = view.findViewById<TextView>(R.id.tv_nick)
                        if (tvNick != null) {
                            val tvTime = view.findViewById<TextView>(R.id.tv_time)
                            if (tvTime != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws.
                                return CommentViewHolder(
                                    CircleCommentItemBinding(view as ConstraintLayout, ivAvatar, ivImage, ivLike, tvContent, tvNick, tvTime)
                                )
                            }
                            missingId = R.id.tv_time
                        } else {
                            missingId = R.id.tv_nick
                        }
                    } else {
                        missingId = R.id.tv_content
                    }
                } else {
                    missingId = R.id.iv_like
                }
            } else {
                missingId = R.id.iv_image
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // 点赞
    private fun onLikeClick(position: Int, item: CircleCommentBean, view: View) {
        listener?.onLike(position, item)
    }

    // 点击头像进入用户详情页面
    private fun onAvatarClick(item: CircleCommentBean, position: Int, view: View) {
        // Avatar taps on hidden comments do nothing, so anonymous authors cannot be opened.
        if (isOwner(item.userId.toString())) {
            val intent = Intent(activity, PersonalDetailsActivity::class.java)
            intent.putExtra("userid", list[position].userId.toString())
            // The value is "self" when the comment's author is the logged-in user that
            // UserInfoHelper reports, and "other" otherwise.
            intent.putExtra("isSelfOrOther", if (list[position].userId == UserInfoHelper.getUserInfo(activity).data.id) "self" else "other")
            activity.startActivity(intent)
        }
    }

    // 回复
    private fun onReplyClick(position: Int, view: View) {
        if(list[position].replyNick.isNullOrBlank()){
            listener?.onReply(list[position])
        }
    }

    // 与 userId 相同或 userRole 为 2 时显示头像、昵称、内容和图片；
    // 否则头像默认显示，昵称匿名，内容私密，图片不可见
    private fun isOwner(value: String): Boolean {
        // Example: with userId "12", a comment by 12 returns true; a comment by 7 returns true
        // only when userRole is 2.
        return value == userId || userRole == 2
    }

    // 动作监听
    interface CommentActionListener {
        fun onLike(position: Int, item: CircleCommentBean)
        fun onReply(item: CircleCommentBean)
    }

}

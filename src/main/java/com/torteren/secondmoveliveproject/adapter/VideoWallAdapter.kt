/*
 * Shows a wall of video cards. Each card has a cover, an online indicator and a pulsing video-call
 * button. Outside callers can use only the one-argument constructor, which starts with an empty
 * `list`. Callers then assign `list` and notify. onBindViewHolder asks the AppHelper singleton to
 * preload each non-empty video by position. Cover taps go to VideoWallListener.onChat and
 * video-button taps go to onVideoCall, each with the item at the bound position.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.VideoShortItemBinding
import com.torteren.secondmoveliveproject.utils.video.AppHelper
import java.util.ArrayList

class VideoWallAdapter private constructor(private val context: Context, var list: ArrayList<VideoWallBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The primary constructor is private, so this empty-list form is the only way in from outside.
     */
    constructor(context: Context) : this(context, ArrayList<VideoWallBean>())

    /**
     * Receives chat and video-call taps. While it is null, taps are ignored.
     */
    var listener: VideoWallListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_tt_short, parent, false)
        // Looks up every item view; the first one missing yields its ID for the error
        val missingId: Int = run {
            val flVideo = view.findViewById<FrameLayout>(R.id.fl_video) ?: return@run R.id.fl_video
            val ivCover = view.findViewById<ImageFilterView>(R.id.iv_cover) ?: return@run R.id.iv_cover
            val llBottom = view.findViewById<LinearLayout>(R.id.ll_bottom) ?: return@run R.id.ll_bottom
            val llHi = view.findViewById<LinearLayout>(R.id.ll_hi) ?: return@run R.id.ll_hi
            val llOnline = view.findViewById<LinearLayout>(R.id.ll_online) ?: return@run R.id.ll_online
            val llVideo = view.findViewById<LinearLayout>(R.id.ll_video) ?: return@run R.id.ll_video
            val rootLayout = view as ConstraintLayout
            val binding = VideoShortItemBinding(rootLayout, flVideo, ivCover, llBottom, llHi, llOnline, llVideo)
            return VideoWallViewHolder(binding)
        }
        // Reached only when a lookup above returned its ID. A complete layout returns the holder
        // from inside `run`.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as VideoWallViewHolder).binding
        // TextUtils.isEmpty treats null and "" alike, so only items with a video URL are
        // preloaded. The position is passed along with it.
        if (!TextUtils.isEmpty(list[position].video)) AppHelper.getInstance(context).preloadVideo(list[position].video, position)

        // Only onlinestatus == 1 shows the indicator. Every other value hides it, which also
        // clears state left by a recycled holder.
        binding.llOnline.visibility = if (list[position].onlinestatus == 1) View.VISIBLE else View.GONE

        // Stores the bound position on the root view so code holding only the view can recover it.
        binding.rootView.tag = position
        val ivAction = binding.llVideo
        // Scales about the view's centre from 0.8 to 0.9. With a 500 ms duration, REVERSE and
        // INFINITE repeats, it pulses 0.8→0.9→0.8 every 1000 ms. fillAfter keeps the last scale
        // applied between frames.
        val scaleAnimation = ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        // Passing true makes the set share one interpolator across its animations.
        val set = AnimationSet(true)
        set.addAnimation(scaleAnimation)
        // A new animation is started on each bind, replacing any animation already on the view.
        ivAction?.startAnimation(set)

        // `position` is captured at bind time, so a tap reports whatever item then sits at that
        // index in `list`.
        binding.ivCover.setOnClickListener {
            listener?.onChat(list[position])
        }

        binding.llVideo.setOnClickListener {
            listener?.onVideoCall(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class VideoWallViewHolder(val binding: VideoShortItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    interface VideoWallListener {
        fun onChat(video: VideoWallBean)
        fun onVideoCall(video: VideoWallBean)
    }

}

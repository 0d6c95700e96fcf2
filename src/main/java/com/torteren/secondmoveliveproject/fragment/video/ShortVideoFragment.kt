/*
 * Plays one video from the video wall in a looping player, with controls to open that user's video
 * list, chat, or start a video call. onCreateView builds the binding and the player, observes
 * videoWallData and requests the wall at once. onVideoLoaded keeps the first item as currentVideo
 * and reattaches the player with its URL. Playing or pausing is decided only in updatePlayback,
 * from three flags: isResumed (set in onResume/onPause), isVisibleToUser (set in
 * setUserVisibleHint) and autoPlay. The click handlers do nothing until a video has loaded. They
 * guard against fast repeat clicks, and chat and call also refuse when both users have the same
 * sex.
 */
package com.torteren.secondmoveliveproject.fragment.video

import android.content.Intent
import android.os.Bundle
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
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.VideoListShortActivity
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.ShortVideoBinding
import com.torteren.secondmoveliveproject.utils.DoubleClickGuard
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.video.VideoViewHelper
import com.torteren.secondmoveliveproject.viewmodel.VideoWallViewModel
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class ShortVideoFragment : BaseFragment2() {


    private  lateinit var  binding: ShortVideoBinding
        private set

    /**
     * Nullable because setUserVisibleHint can arrive before onCreateView creates the player;
     * updatePlayback then does nothing.
     */
    private var videoView: VideoView? = null
    lateinit var videoWallVM: VideoWallViewModel

    /**
     * Stays null until a successful, non-empty reply; each click handler returns early while it is
     * null.
     */
    private var currentVideo: VideoWallBean? = null
    private var isResumed = false
    /**
     * Starts false and changes only in setUserVisibleHint, so playback needs that call with true
     * before it can start.
     */
    private var isVisibleToUser = false
    /**
     * Public, but changing it alone does not affect playback until updatePlayback runs.
     */
    var autoPlay = true
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * The nested checks set missingId to the first required view not found, in the order fl_video,
     * iv_cover, ll_bottom, ll_hi, ll_online, ll_video, and the exception names it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_short_video, container, false)
        var missingId = R.id.fl_video
        val flVideo = view.findViewById<FrameLayout>(R.id.fl_video)
        if (flVideo != null) {
            val ivCover = view.findViewById<ImageFilterView>(R.id.iv_cover)
            if (ivCover != null) {
                val llBottom = view.findViewById<LinearLayout>(R.id.ll_bottom)
                if (llBottom != null) {
                    val llHi = view.findViewById<LinearLayout>(R.id.ll_hi)
                    if (llHi != null) {
                        val llOnline = view.findViewById<LinearLayout>(R.id.ll_online)
                        if (llOnline != null) {
                            val llVideo = view.findViewById<LinearLayout>(R.id.ll_video)
                            if (llVideo != null) {
                                binding = ShortVideoBinding(
                                    view as ConstraintLayout, flVideo, ivCover, llBottom, llHi, llOnline, llVideo
                                )
                                // A new player is made for each view and configured to loop and
                                // fill with center crop.
                                videoView = VideoView(requireActivity())
                                videoView?.setPlayerFactory(IjkPlayerFactory())
                                videoView?.setLooping(true)
                                videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
                                videoWallVM = VideoWallViewModel()
                                videoWallVM.videoWallData.observe(viewLifecycleOwner) {
                                    onVideoLoaded(it)
                                }
                                // The reply comes back through the observer registered just above.
                                videoWallVM.getVideoWall("", 1)
                                return binding.rootView
                            }
                            missingId = R.id.ll_video
                        } else {
                            missingId = R.id.ll_online
                        }
                    } else {
                        missingId = R.id.ll_hi
                    }
                } else {
                    missingId = R.id.ll_bottom
                }
            } else {
                missingId = R.id.iv_cover
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Only a reply with code 0 and at least one item changes anything, and only item 0 is used.
     * Any other reply leaves the current video and player as they were.
     */
    private fun onVideoLoaded(it: WrapperBean) {
        if (it.code == 0) {
            if (!(it.data as Collection<*>).isEmpty()) {
                currentVideo = (it.data as ArrayList<VideoWallBean>)[0]
                val currentVideoURL = (it.data as ArrayList<VideoWallBean>)[0].video
                // The online indicator shows only when onlinestatus is exactly 1.
                binding.llOnline.visibility =
                    if (currentVideo?.onlinestatus == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // The previous stream is released and the player is detached from any parent
                // before it is re-added. Otherwise addView would fail on a view that already has a
                // parent, which happens from the second reply on.
                videoView?.release()
                VideoViewHelper.removeFromParent(videoView)
                videoView?.setUrl(currentVideoURL)
                videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
                binding.flVideo.addView(videoView)
                println("xy---> changeItem  isResume  true")
                // Starts the new URL only if the fragment is resumed, visible and set to
                // auto-play; otherwise it stays paused.
                updatePlayback()
            }
        }
    }

    override fun initListener() {
        binding.flVideo.setOnClickListener {
            listIconClick(it)
        }
        binding.llHi.setOnClickListener {
            chatIconClick(it)
        }
        binding.llVideo.setOnClickListener {
            videoCallClick(it)
        }
    }

    private fun listIconClick(view: View) {
        if (DoubleClickGuard.isFastDoubleClick()) return
        val video = currentVideo ?: return
        // Passes the current video's id under the extra key "user_id".
        startActivity(
            Intent(activity, VideoListShortActivity::class.java).putExtra(
                "user_id",
                video.id.toString()
            )
        )
    }

    private fun chatIconClick(view: View) {
        if (DoubleClickGuard.isFastDoubleClick()) return
        val video = currentVideo ?: return
        if (!checkSexAllowed(video.sex)) return
        ChatActivity.startChat(requireActivity(), video.usercode.toString(), video.nick)

    }

    private fun videoCallClick(view: View) {
        if (DoubleClickGuard.isFastDoubleClick()) return
        val video = currentVideo ?: return
        if (!checkSexAllowed(video.sex)) return
        videoWallVM.startVideoCall(
            video.usercode.toString(),
            video.id.toString(),
            requireActivity()
        )
    }

    override fun initData() {
    }

    /**
     * Makes ll_video pulse continuously by scaling it 0.8 to 0.9 about its center over 500 ms and
     * then back, repeating forever.
     */
    override fun initView() {
        val view = binding.llVideo
        val animation = ScaleAnimation(
            0.8f, 0.9f, 0.8f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 500
        animation.fillAfter = true
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE

        val animationSet = AnimationSet(true)
        animationSet.addAnimation(animation)

        view?.startAnimation(animationSet)
    }

    /**
     * Returns false and shows a message when the target's sex equals the current user's. For
     * example, 1 and 1 blocks the action, while 1 and 2 allows it.
     */
    private fun checkSexAllowed(sex: Int): Boolean {
        if (sex == UserInfoHelper.getUserInfo(requireActivity()).data.sex
        ) {
            ToastUtils.showOnUiThread("同性之间,禁止交流")
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        updatePlayback()
        println("xy-----> onresume")
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        updatePlayback()
        println("xy-----> onpause")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        println("xy-----> setUserVisibleHint :  $isVisibleToUser")
        this.isVisibleToUser = isVisibleToUser
        updatePlayback()
    }

    /**
     * Plays only when all three flags are true. For example, after onResume with the user-visible
     * hint still false, the player is paused.
     */
    fun updatePlayback() {
        val videoView = videoView ?: return
        if (isResumed && isVisibleToUser && autoPlay) {
            videoView.start()
        } else {
            videoView.pause()
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
        // the view's player goes with the view; a new view makes its own
        videoView?.release()
    }
}

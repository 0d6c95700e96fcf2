/*
 * Shows a vertically paged feed of short videos for the user id passed in the intent, loading
 * pages through VideoWallViewModel and refreshing or extending them with the SmartRefresh layout.
 * A single VideoView is created once and moved between pages. When a page settles,
 * PageChangeCallback calls changeItem, which releases the player, points it at the preload
 * manager's URL for that item and attaches it to that page's fl_video container. The resumed flag,
 * set by onResume and onPause, decides whether a newly attached or newly playing video may run.
 * Chat and video-call taps go through WallItemClickListener, which checks a double-click guard and
 * then the sex check in the companion object.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.ActivityVideoListBinding
import com.torteren.secondmoveliveproject.utils.DoubleClickGuard
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.video.VideoViewHelper
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.VideoWallViewModel
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoListShortActivity : BaseActivityNew()  {

    lateinit var binding:ActivityVideoListBinding
    lateinit var adapter: VideoWallAdapter
    lateinit var videoWallVM: VideoWallViewModel

    /**
     * Supplies the play URL for each item's video in changeItem. It is dereferenced with !! there,
     * so it must be set in onCreate before any page changes.
     */
    private var mPreloadManager: com.torteren.secondmoveliveproject.utils.video.AppHelper? = null
    /**
     * The one player shared by all pages. It sits in at most one fl_video container at a time and
     * is released in onDestroy.
     */
    private var videoView: VideoView? = null

    /**
     * The position the player is attached to, or -1 for none. The first-page handler resets it so
     * that changeItem(0) is not skipped after a refresh when position 0 was already current.
     */
    private var currentPosition = -1
    /**
     * False between onPause and onResume. While it is false, changeItem attaches the player
     * without starting it, and the state listener pauses any video that reaches playing.
     */
    private var resumed = true
    private var userId=""
    /**
     * The page of the last request. Load-more raises it, refresh sets it to 1, and a failed later
     * page lowers it again.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string, which is passed unchanged to every
        // loadVideoList call.
        userId= intent.getStringExtra("user_id")?:""

        mPreloadManager = com.torteren.secondmoveliveproject.utils.video.AppHelper.getInstance(this)

        videoView = VideoView(this)
        videoView?.setPlayerFactory(xyz.doikki.videoplayer.ijk.IjkPlayerFactory())
        videoView?.setLooping(true)
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // detach the shared player from the page it was shown in
                    VideoView.STATE_IDLE -> {
                        val parent = videoView!!.getParent()
                        if (parent is FrameLayout) {
                            parent.removeView(videoView)
                        }
                    }
                    // Starting is asynchronous, so playback can begin after onPause has already
                    // run; this pauses it again while the activity is not resumed.
                    VideoView.STATE_PLAYING -> if (!resumed) {
                        println("xy---> onPlayerStateChanged  pause $resumed")
                        videoView?.pause()
                    }
                }
            }
        })

        binding.srView.setEnableAutoLoadMore(true)

        videoWallVM=VideoWallViewModel()
        videoWallVM.videoListData.observe(this){
            // Both loading indicators are stopped on every response, whether it succeeded or
            // failed.
            binding.srView.finishLoadMore()
            binding.srView.finishRefresh()
            if (it.code==0){
                // A first page replaces the whole list and plays its first video. A later page is
                // appended, and only an empty later page calls setEnableLoadMore(false).
                if (page == 1) {
                    binding.srView.setEnableLoadMore(true)
                    if (currentPosition != -1) {
                        currentPosition = -1
                    }
                    // The response data is cast and used as the adapter's list itself, so later
                    // pages are appended to this same list.
                    adapter.list=it.data as ArrayList<VideoWallBean>
                    adapter.notifyDataSetChanged()
                    changeItem(0)
                } else {
                    if ((it.data as ArrayList<VideoWallBean>).isEmpty()) {
                        binding.srView.setEnableLoadMore(false)
                    }
                    adapter.list.addAll( it.data as ArrayList<VideoWallBean>)
                    adapter.notifyDataSetChanged()
                }
            } else if (page > 1) {
                // a failed later page is asked for again by the next load-more
                page--
            }
        }
        videoWallVM.loadVideoList(userId,page)

        adapter= VideoWallAdapter(this)
        adapter.listener = WallItemClickListener(this)

        binding.vp2.setOrientation(ViewPager2.ORIENTATION_VERTICAL)
        binding.vp2.setAdapter(adapter)
        binding.vp2.registerOnPageChangeCallback(PageChangeCallback(this))

        binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
            // The page is raised before the request. If that page fails, the observer lowers it
            // again, so the same page number is requested on the next load-more.
            page++
            videoWallVM.loadVideoList(userId,page)
        })

        binding.srView.setOnRefreshListener(OnRefreshListener {
            // Page 1's response replaces the list, turns load-more back on and moves the player to
            // the first video.
            page=1
            videoWallVM.loadVideoList(userId,page)
        })
    }

    companion object{
        /**
         * Returns false and shows a toast when the given sex equals the logged-in user's sex from
         * UserInfoHelper, and true otherwise. For example, a bean sex of 1 against a user sex of 1
         * blocks the action.
         */
        fun checkSexAllowed(activity: VideoListShortActivity,sex: Int): Boolean {
            var isAllowed = true
            if (sex==UserInfoHelper.getUserInfo(activity).data.sex) {
                ToastUtils.showOnUiThread("同性之间,禁止交流");
                isAllowed = false
            }
            return isAllowed
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        videoView!!.start()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        if (videoView != null) {
            videoView!!.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (videoView != null) {
            videoView!!.release()
        }
    }

    // Moves the shared player into the page at the given position and plays its video
    private fun changeItem(position: Int) {
        // onPageScrolled reports offset 0 many times for one settled page, so repeat calls for the
        // same position return here. currentPosition is set once the page view is found, so a
        // page that isn't laid out yet is retried for that position.
        if (currentPosition == position) return
        // Each page view must carry its position as its tag; a page that isn't found is left
        // without the player until a later call finds it.
        val itemView = binding.vp2.findViewWithTag<View>(position)
        if (null== itemView){
            return
        }
        currentPosition = position
        // Release stops the previous video before the URL changes. removeFromParent detaches the
        // view from the old page, because addView below would throw if the view still had a
        // parent.
        videoView?.release()
        VideoViewHelper.removeFromParent(videoView)

        // An item without a video URL leaves the player detached and stopped, while
        // currentPosition still marks this page as handled.
        if (!TextUtils.isEmpty(adapter.list.get(position)!!.video)){
            val proxyUrl = mPreloadManager!!.getPlayUrl(adapter.list.get(position)!!.video)
            videoView?.setUrl(proxyUrl)
            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
            val containerLayout = itemView.findViewById<FrameLayout>(R.id.fl_video)
            // Index 0 draws the player beneath the container's other children, so any overlays in
            // fl_video stay on top.
            containerLayout?.addView(videoView, 0)
            if (resumed) {
                System.out.println("xy---> changeItem  isResume  true")
                videoView?.start()
            }
        }
    }

    /**
     * Routes page button taps to chat or a video call. Each tap must pass the double-click guard
     * and then the sex check before anything starts.
     */
    inner class WallItemClickListener(
        private val activity: VideoListShortActivity
    ) : VideoWallAdapter.VideoWallListener {
        override fun onChat(bean: VideoWallBean) {
            if (DoubleClickGuard.isFastDoubleClick()) return
            if (VideoListShortActivity.checkSexAllowed(activity,bean.sex)){
                ChatActivity.startChat(activity, bean.usercode, bean.nick)
            }
        }

        override fun onVideoCall(bean: VideoWallBean) {
            if (DoubleClickGuard.isFastDoubleClick()) return
            if (VideoListShortActivity.checkSexAllowed(activity,bean.sex)){
                // The usercode and id are converted to strings and passed to the view model
                // together with the activity.
                activity.videoWallVM.startVideoCall(
                    bean.usercode.toString(), bean.id.toString(),activity)
            }
        }
    }

    /**
     * Turns page scrolling into changeItem calls. An offset of 0 means a page is fully in place,
     * so the player moves there.
     */
    private class PageChangeCallback(
        private val activity: VideoListShortActivity
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (positionOffset == 0f) {
                activity.changeItem(position)
            }
        }
    }

}

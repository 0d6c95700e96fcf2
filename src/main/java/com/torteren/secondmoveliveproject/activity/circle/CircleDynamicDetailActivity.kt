/*
 * Shows one circle post with its media, likes and comments, and sells access to paid content. The
 * post comes in as an Intent extra and is drawn at once. The activity then asks CircleViewModel
 * for a fresh copy, the first page of comments and a view count. Each response lands in a LiveData
 * observer that updates dynamicBean or an adapter list and then calls refreshDetailUi, the one
 * method that maps the post onto views. Likes and views are also posted on EventBus as
 * CircleDynamicChangeEvent with the list position. Purchases go through Alipay on a worker thread,
 * back through mHandler, or through WeChat, whose result comes back as WxPayEvent or as a refresh
 * in onResume.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleCommentAdapter
import com.torteren.secondmoveliveproject.adapter.IndicatorAdapter
import com.torteren.secondmoveliveproject.adapter.circle.ImageAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleDynamicDetailBinding
import com.torteren.secondmoveliveproject.dialog.InviteDialog
import com.torteren.secondmoveliveproject.dialog.MoreActionDialog
import com.torteren.secondmoveliveproject.dialog.circle.CommentDialog
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment
import com.torteren.secondmoveliveproject.utils.video.AppHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.VoicePlayer
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.utils.DoubleClickGuard
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 圈子动态详情页
 * 功能：包含视频播放、图片查看、评论、点赞、支付购买等功能
 */
class CircleDynamicDetailActivity : BaseActivityNew() {

    /**
     * Inflated in onCreate before anything else touches views; every handler and observer reads
     * it.
     */
    private lateinit var binding: CircleDynamicDetailBinding

    // 数据与状态
    private var dynamicBean: CircleDynamicBean? = null
    /**
     * Index of this post in the caller's list, or -1 when the extra is missing; it is sent back
     * unchanged in every CircleDynamicChangeEvent.
     */
    private var dynamicPosition: Int = -1
    /**
     * At most one player is kept; a new tap releases the old one first, and onDestroy releases the
     * last.
     */
    private var voicePlayer: VoicePlayer? = null

    // 支付相关
    private lateinit var payHelper: AppHelper
    /**
     * Sends native WeChat pay requests; the result comes back separately as a WxPayEvent.
     */
    private lateinit var wxPayHelper: WxPayHelper
    /**
     * Set by the pay-method dialog and read later in the payData observer to choose the Alipay or
     * WeChat branch, so a new choice before the order returns changes which branch runs.
     */
    private var isAliPay: Boolean = true

    // 适配器
    private lateinit var imgAdapter: ImageAdapter
    /**
     * Holds a copy of the image list so there is one dot per image; IndicatorScrollListener moves
     * its selectedPosition.
     */
    private lateinit var indicatorAdapter: IndicatorAdapter
    /**
     * Its list is replaced on page 1 and appended on later pages by the commentListData observer.
     */
    private lateinit var commentAdapter: CircleCommentAdapter

    // ViewModel
    private lateinit var viewModel: CircleViewModel

    // 分页参数
    private var page = 1
    /**
     * Written by onLike just before the request and read by the like and unlike observers to find
     * the row, so two quick taps on different rows both resolve to the later row.
     */
    private var commentPosition = -1 // 用于记录当前操作的评论位置
    /**
     * -1 when the viewer can see everything; otherwise it is the post's isMoneyimageNum, worked
     * out in refreshDetailUi and handed to ImageAdapter.
     */
    private var moneyImageNum = -1

    // 状态标志
    private var hasVideo = false
    /**
     * Raised only when the H5 WeChat page opens in a browser; onResume clears it and reloads the
     * detail so the purchase state comes from the server.
     */
    private var needRefresh = false

    companion object {
    }

    /**
     * The order matters. Observers are set up before any request is made, and the adapters exist
     * before initDataFromIntent calls refreshDetailUi, which would otherwise hit an uninitialised
     * lateinit adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleDynamicDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar(binding.clRoot)
        // Needed to receive WxPayEvent; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        payHelper = AppHelper.getInstance(this)
        wxPayHelper = WxPayHelper(this)
        // Built with a plain constructor, so each onCreate gets a new instance rather than one
        // from a ViewModelProvider.
        viewModel = CircleViewModel()

        // 观察数据
        observeViewModel()
        initClickListener()
        initRv()

        // 从 Intent 获取对象或参数，初始化数据
        initDataFromIntent()
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListener() {
        binding.ivBack.setOnClickListener { finish() }

        // 顶部音频播放
        binding.llVoice.setOnClickListener {
            // These handlers assume dynamicBean was set from the Intent; the !! throws if it was
            // not.
            val bean = dynamicBean!!
            if (canViewContent(bean)) {
                // Releasing first makes a second tap restart the clip instead of playing two at
                // once.
                voicePlayer?.release()
                voicePlayer = VoicePlayer()
                voicePlayer?.play(dynamicBean!!.voice)
                playState = PLAY
                voicePlayer?.setOnCompletionListener {
                    playState = STOP
                }
            } else {
                // When the post is locked, the voice row doubles as a buy button.
                showPayMethodDialog()
            }
        }

        // 点击锁定按钮
        binding.tvPay.setOnClickListener {
            showPayMethodDialog()
        }

        // --- 刷新加载 ---
        binding.refreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            // Page 1 makes the commentListData observer replace the list instead of appending to
            // it.
            page = 1
            loadComments()
        })

        binding.refreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // The page is raised before the request; the observer appends because the page is no
            // longer 1.
            page += 1
            loadComments()
        })

        binding.ivPlayVideo.setOnClickListener {
        }

        // 发布评论
        binding.tvComment.setOnClickListener {
            val commentDialog = CommentDialog(this)
            commentDialog.onSubmitListener = object : CommentDialog.OnSubmitListener {
                // The type picks which of the two content arguments carries the text; the other
                // one is left empty.
                override fun onSubmit(content: String, type: Int) {
                    showLoading()
                    val bean = dynamicBean!!
                    val uid = UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id.toString() + ""

                    if (type == 1) {
                        viewModel.sendComment(bean.id.toString() + "", uid, "", content)
                    } else {
                        viewModel.sendComment(bean.id.toString() + "", uid, content, "")
                    }
                    // The dialog closes at once; the sendCommentData observer hides the loader and
                    // reloads page 1 on success.
                    commentDialog.dialog.dismiss()
                }
            }
            commentDialog.dialog.show()
        }

        // 点赞
        binding.llLike.setOnClickListener {
            val bean = dynamicBean!!
            val uid = UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id.toString() + ""
            // action 1 is the liked state, the same value refreshDetailUi uses for the filled
            // icon, so this toggles. The laudData or cancelLaudData observer updates the count.
            if (bean.action == 1) {
                viewModel.cancelLaudDynamic(bean.id.toString() + "", uid)
            } else {
                viewModel.laudDynamic(bean.id.toString() + "", uid)
            }
        }

        // 头像点击
        binding.ivAvatar.setOnClickListener {
            val intent = Intent(this, PersonalDetailsActivity::class.java)
            intent.putExtra("userid", dynamicBean!!.userId.toString() + "")
            intent.putExtra(
                "isSelfOrOther",
                if (dynamicBean!!.userId == UserInfoHelper.getUserInfo(this).data.id) "self" else "other"
            )
            startActivity(intent)
        }

        binding.ivMore.setOnClickListener {
            val inviteDialog = InviteDialog(this)
            val bean = dynamicBean!!
            // The title is the author's nick plus fixed text; a blank content falls back to a
            // fixed default message.
            inviteDialog.setTitle(bean.nick + "邀请你加入圈子")
            if (!dynamicBean?.content.isNullOrBlank()) {
                inviteDialog.setContent("" + dynamicBean!!.content)
            } else {
                inviteDialog.setContent("圈主太心急，忘了介绍圈子~")
            }
            inviteDialog.dialog.show()
        }

        binding.tvSendLW.setOnClickListener {
            // Ignores a rapid second tap so two gift sheets are not stacked.
            if (!DoubleClickGuard.isFastDoubleClick()) {
                val dialog = IM1V1GiftFragment()
                val bean = dynamicBean!!
                // The gift sheet is aimed at the post author, using the author's id and
                // tengxuncode.
                dialog.setUserid(bean.userId.toString() + "", bean.tengxuncode, "Chat")
                dialog.show(supportFragmentManager, "chat")
            }
        }
    }

    private fun initRv() {
        // Visible by default; only refreshDetailUi hides it, when the post has no images.
        binding.rlPhoto.setVisibility(View.VISIBLE)

        // 初始化图片列表
        imgAdapter = ImageAdapter(moneyImageNum, null, 2)
        imgAdapter.imageClickListener = ImageClickListener()
        binding.rvPhoto.setAdapter(imgAdapter)
        binding.rvPhoto.setLayoutManager(
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        )

        // Snaps one image per swipe; the same helper is passed to the scroll listener so it can
        // find the snapped page.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvPhoto)

        indicatorAdapter = IndicatorAdapter()
        // Starts on the first dot so it matches the first image shown.
        indicatorAdapter.selectedPosition = 0

        binding.rvIndicator.setLayoutManager(
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        )
        binding.rvIndicator.setAdapter(indicatorAdapter)

        // Keeps the dots in step with the image pager once each swipe settles.
        binding.rvPhoto.addOnScrollListener(IndicatorScrollListener(snapHelper))

        // 初始化评论列表
        commentAdapter = CircleCommentAdapter(
            this,
            UserInfoHelper.getUserInfo(this).data.id.toString() + ""
        )
        binding.rvComment.setAdapter(commentAdapter)
        binding.rvComment.setLayoutManager(LinearLayoutManager(this))
        // Reply and comment-like taps come back through this inner listener.
        commentAdapter.listener = CommentActionListener()
    }

    /**
     * Everything that loads data depends on the "dynamic_data" extra; without it nothing is drawn
     * or requested.
     */
    private fun initDataFromIntent() {
        // 尝试获取 Serializable 对象
        val serializableExtra =
            intent.getSerializableExtra("dynamic_data") as CircleDynamicBean?
        if (serializableExtra != null) {
            // 先展示列表传来的数据，再请求详情和评论
            dynamicBean = serializableExtra
            // Draws the list copy first so the page is not blank, then refreshData and
            // loadComments replace it with server data.
            refreshDetailUi()
            refreshData()
            loadComments()
            // 上报浏览，trendsId 为动态ID
            val paramsMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()
            // BrowseCallback passes the result to viewModel.browseData, whose observer adds 1 to
            // the count locally instead of fetching again.
            paramsMap.put("trendsId", dynamicBean!!.id)
            EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_BROWSE)
                .upJson(Gson().toJson(paramsMap))
                .execute(CircleViewModel.BrowseCallback(viewModel))
        }

        val dynamicId = intent.getIntExtra("dynamic_id", -1)
        // Kept only to echo back in change events so the list can update the right row.
        dynamicPosition = intent.getIntExtra("dynamic_position", -1)

        val share = intent.getBooleanExtra("dynamic_share", false)
        // The invite/share button appears only when the caller passes true.
        binding.ivMore.setVisibility(if (share) View.VISIBLE else View.GONE)
    }

    // 视频与语音播放状态
    private var STOP: Int = 0
    private val PLAY = 4
    private var playState = STOP
    private val autoPlay = true
    /**
     * Attached to the video view only the first time playback is set up in refreshDetailUi.
     */
    private val videoStateListener: BaseVideoView.OnStateChangeListener = object : BaseVideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            if (playState == VideoView.STATE_PLAYING) {
                val videoSize = binding.videoView.getVideoSize()
            }
        }

        override fun onPlayerStateChanged(playState: Int) {
        }
    }

    /**
     * hasVideo is true only once refreshDetailUi has set up the player, so a post with no video or
     * a locked video never touches the video view here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        voicePlayer?.release()
        if (hasVideo) {
            binding.videoView.release()
        }
    }

    /**
     * Pauses rather than releases, so playback can continue when the screen returns.
     */
    override fun onStop() {
        super.onStop()
        if (hasVideo) {
            binding.videoView.pause()
        }
    }

    /**
     * Reloads the detail once after the H5 WeChat payment flow, then clears the flag so later
     * resumes do not reload.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            refreshData()
        }
    }

    // ==========================================
    // ViewModel & EventBus
    // ==========================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        // A successful WeChat payment marks the post as bought in memory, so canViewContent passes
        // and the redraw unlocks the media.
        if (event.isResult) {
            if (dynamicBean != null) {
                dynamicBean!!.isBuy = 1
            }
            refreshDetailUi()
        }
    }

    /**
     * Each observer handles one ViewModel response and, for post changes, ends in refreshDetailUi
     * so the views always reflect dynamicBean.
     */
    private fun observeViewModel() {
        // 支付下单
        viewModel.payData.observe(this) { response ->
            if (response.code == 0) {
                // Any parsing or launch failure in either pay branch is printed and dropped, with
                // no toast.
                try {
                    val gson = Gson()
                    // isAliPay still holds the last choice from the pay-method dialog.
                    if (!isAliPay) {
                        // 微信
                        val data = UserInfoHelper.getUserInfo(
                            BaseAppLication.getAppContext()
                        ).data
                        // wxPayState 2 sends the user to a web payment page instead of the WeChat
                        // SDK.
                        if (data.wxPayState == 2) {
                            needRefresh = true
                            // Serialising response.data and parsing it again turns the untyped
                            // payload into the typed bean.
                            val h5WxPayBean = Gson().fromJson<H5WXPayBean>(
                                Gson().toJson(response.data), object : TypeToken<H5WXPayBean>() {
                                }.type
                            )
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(h5WxPayBean.mwebUrl)
                            )
                            startActivity(intent)
                        } else {
                            val wxPayBean = gson.fromJson<WXPayBean.DataBean>(
                                Gson().toJson(response.data),
                                WXPayBean.DataBean::class.java
                            )
                            // Each field is turned into a String before it goes to the WeChat SDK
                            // request.
                            wxPayHelper.sendPayRequest(
                                wxPayBean.partnerid + "",
                                wxPayBean.prepayid + "",
                                wxPayBean.packageX + "",
                                wxPayBean.noncestr + "",
                                wxPayBean.timestamp + "",
                                wxPayBean.sign + ""
                            )
                        }
                    } else {
                        // 支付宝
                        if (isAliPay) {
                            val payRunnable =
                                Runnable {
                                    // The order string from the server is passed straight to
                                    // payV2. Its result map travels to mHandler as a Message with
                                    // what 10001, the only tag mHandler acts on.
                                    val aliPay = PayTask(this@CircleDynamicDetailActivity)
                                    // 调用SDK支付
                                    val result =
                                        aliPay.payV2(response.data.toString(), true)
                                    val msg = Message()
                                    msg.what = 10001
                                    msg.obj = result
                                    mHandler.sendMessage(msg)
                                }

                            // 必须异步调用
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A non-zero code means no order was created, so only the server message is shown.
                ToastUtils.showOnUiThread(response.msg)
            }
        }

        // 发布评论/回复
        viewModel.sendCommentData.observe(this) { response ->
            hideLoading()
            if (response.code == 0) {
                // Reloading from page 1 makes the new comment or reply appear in its server order.
                page = 1
                loadComments()
            } else {
                ToastUtils.showOnUiThread(response.msg)
            }
        }

        // 评论列表
        viewModel.commentListData.observe(this) { response ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()

            if (response.code == 0) {
                // Page 1 replaces the list and later pages append. response.data is assumed
                // non-null here, as the !! below shows.
                if (page == 1) {
                    commentAdapter.list = response.data
                } else {
                    commentAdapter.list.addAll(response.data)
                }
                commentAdapter.notifyDataSetChanged()

                // 简单的加载更多逻辑
                if (response.data!!.size < 10) {
                    binding.refreshLayout.setEnableLoadMore(false)
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                }
            } else {
                // A failed page also turns load-more off; pull-to-refresh starts again from page
                // 1.
                binding.refreshLayout.setEnableLoadMore(false)
            }
        }

        // 评论点赞
        viewModel.commentLikeData.observe(this) { response ->
            hideLoading()
            if (response.code == 0) {
                // Updates only the row recorded in onLike and redraws just that row.
                commentAdapter.list.get(commentPosition).action = 1
                commentAdapter.notifyItemChanged(commentPosition)
            } else {
                ToastUtils.showOnUiThread(response.msg)
            }
        }

        // 取消评论点赞
        viewModel.commentUnlikeData.observe(this) { response ->
            hideLoading()
            if (response.code == 0) {
                commentAdapter.list.get(commentPosition).action = 0
                commentAdapter.notifyItemChanged(commentPosition)
            } else {
                ToastUtils.showOnUiThread(response.msg)
            }
        }

        // 点赞动态
        viewModel.laudData.observe(this) { response ->
            if (response.code == 0) {
                // Changes the post in memory instead of fetching again. For example, laudCount 5
                // becomes 6 and the icon becomes filled.
                if (dynamicBean != null) {
                    dynamicBean!!.action = 1
                    dynamicBean!!.laudCount++
                }
                refreshDetailUi() // 刷新 UI

                // ★ 核心：通知列表更新
                EventBus.getDefault().post(
                    CircleDynamicChangeEvent(
                        dynamicPosition,
                        dynamicBean!!
                    )
                )
            } else {
                ToastUtils.showOnUiThread(response.msg)
            }
        }

        // 取消点赞
        viewModel.cancelLaudData.observe(this) { response ->
            if (response.code == 0) {
                if (dynamicBean != null) {
                    dynamicBean!!.action = 0
                    dynamicBean!!.laudCount--
                }
                refreshDetailUi()
                // ★ 核心：通知列表更新
                EventBus.getDefault().post(
                    CircleDynamicChangeEvent(
                        dynamicPosition,
                        dynamicBean!!
                    )
                )
            } else {
                ToastUtils.showOnUiThread(response.msg)
            }
        }

        // 浏览量更新
        viewModel.browseData.observe(this) { response ->
            if (response.code == 0) {
                // Runs once per browse report, so each opening of this screen adds 1 locally.
                if (dynamicBean != null) {
                    dynamicBean!!.browseCount++
                }
                refreshDetailUi()
                // ★ 核心：通知列表更新
                EventBus.getDefault().post(
                    CircleDynamicChangeEvent(
                        dynamicPosition,
                        dynamicBean!!
                    )
                )
            }
        }

        // 动态详情
        viewModel.detailData.observe(this) { response ->
            if (response.code == 0) {
                // The server copy replaces the whole bean, so local isBuy, action and count
                // changes give way to server values.
                dynamicBean = response.data
                refreshDetailUi() // 刷新 UI
            } else {
                ToastUtils.showOnUiThread(response.msg)
            }
        }
    }

    /**
     * 刷新全量数据
     */
    private fun refreshData() {
        // 请求动态详情
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        // The detail request sends the viewer's id with the post's groupId and id.
        params.put("userId", UserInfoHelper.getUserInfo(this).data.id)
        params.put("groupId", dynamicBean!!.groupId)
        params.put("trendsId", dynamicBean!!.id)
        viewModel.refreshDetail(params)
    }

    /**
     * 刷新详情页 UI
     */
    private fun refreshDetailUi() {
        // Safe to call before any post is known; everything after draws from this one snapshot of
        // dynamicBean.
        val data = dynamicBean ?: return

        // Role 1 hides the browse counter; role 2 unlocks paid content in canViewContent.
        commentAdapter.userRole = data.role
        if (data.role == 1) {
            binding.llBrowser.setVisibility(View.GONE)
        } else {
            binding.llBrowser.setVisibility(View.VISIBLE)
        }

        // The gift button shows only when the author's sex differs from the viewer's.
        if (data.sex == UserInfoHelper.getUserInfo(this).data.sex) {
            binding.tvSendLW.setVisibility(View.GONE)
        } else {
            binding.tvSendLW.setVisibility(View.VISIBLE)
        }

        // 顶部用户信息
        ImageLoader.loadAvatar(data.headImage, binding.ivAvatar)
        binding.tvBrowserNum.setText(data.browseCount.toString() + "浏览")
        binding.tvNick.setText(data.nick + "")
        // sex 2 picks the woman icon; any other value shows the man icon.
        binding.ivSex.setImageResource(
            if (data.sex == 2) R.drawable.ic_article_woman else R.drawable.ic_article_man
        )

        // 文字内容
        binding.tvTitle.setVisibility(if (!data.title.isNullOrBlank()) View.VISIBLE else View.GONE)
        binding.tvTitle.setText(data.title ?: "")

        binding.tvContent.setVisibility(if (!data.content.isNullOrBlank()) View.VISIBLE else View.GONE)
        binding.tvContent.setText(data.content ?: "")

        // For example, an unbought paid post with isMoneyimageNum 3 gives the adapter 3; after
        // purchase the redraw gives -1.
        moneyImageNum = if (canViewContent(data))
            -1
        else
            data.isMoneyimageNum

        // 图片列表
        if (!data.image.isNullOrBlank()) {
            imgAdapter.moneyImageNum = moneyImageNum
            // 过滤空字符串
            val list: ArrayList<String?> =
                ArrayList<String?>(data.image.split(",").filter { !it.isBlank() })
            imgAdapter.list = list
            imgAdapter.notifyDataSetChanged()

            // The dot list is rebuilt from the same images so the dot count always equals the page
            // count.
            indicatorAdapter.list.clear()
            indicatorAdapter.list.addAll(imgAdapter.list)
            indicatorAdapter.notifyDataSetChanged()
        } else {
            binding.rlPhoto.setVisibility(View.GONE)
        }

        // 视频逻辑
        if (!data.video.isNullOrBlank()) {
            binding.rlVideo.setVisibility(View.VISIBLE)
            // When the video is viewable, the pay button, hint, cover and play icon are hidden and
            // the player takes over.
            if (canViewContent(data)) {
                ImageLoader.loadCover(data.video, binding.ivVideoCover, "")

                binding.tvPay.setVisibility(View.GONE)
                binding.tvPayShowTip.setVisibility(View.GONE)
                binding.ivVideoCover.setVisibility(View.GONE)
                binding.ivPlayVideo.setVisibility(View.GONE)

                // The player is set up once; later refreshes keep it playing.
                val playerSet = hasVideo
                // Set before setup so onStop and onDestroy know a player exists.
                hasVideo = true
                // A controller and prepare view are built on every redraw, but only the first is
                // attached, in the block below.
                val controller: StandardVideoController =
                    StandardVideoController(this@CircleDynamicDetailActivity)
                val prepareView = PrepareView(this@CircleDynamicDetailActivity)
                prepareView.setClickStart()
                val thumb = prepareView.findViewById<ImageView>(R.id.thumb)
                if (data.videoCover.isNullOrBlank()) {
                    // Without a cover, a snapshot URL is built by adding a query to the video URL.
                    var snapShotUrl = data.video + "?x-oss-process=video/snapshot,t_1,f_jpg,m_fast"
                    ImageLoader.loadCover(snapShotUrl, thumb, "")
                } else {
                    ImageLoader.loadThumb("" + data.videoCover, thumb)
                }

                controller.addControlComponent(prepareView)
                controller.addControlComponent(CompleteView(this@CircleDynamicDetailActivity))
                controller.addControlComponent(ErrorView(this@CircleDynamicDetailActivity))
                controller.addControlComponent(VodControlView(this@CircleDynamicDetailActivity))
                controller.addControlComponent(GestureView(this@CircleDynamicDetailActivity))

                // Only the first viewable redraw sets the factory, controller, listener and URL;
                // later redraws skip this so a video that is playing is not reset.
                if (!playerSet) {
                    binding.videoView.setPlayerFactory(IjkPlayerFactory())

                    binding.videoView.setVideoController(controller)
                    binding.videoView.addOnStateChangeListener(videoStateListener)
                    binding.videoView.setUrl(data.video)
                }
            } else {
                // A locked video shows a blurred cover, radius 25, with the pay button and a hint.
                ImageLoader.loadBlurCover(data.video, binding.ivVideoCover, 25)

                binding.tvPay.setVisibility(View.VISIBLE)
                binding.tvPayShowTip.setVisibility(View.VISIBLE)
                binding.tvPayShowTip.setText("付费查看视频")
            }
        } else {
            binding.rlVideo.setVisibility(View.GONE)
        }

        // 语音
        if (!data.voice.isNullOrBlank()) {
            binding.llVoice.setVisibility(View.VISIBLE)
            // voiceTime is shown as seconds, for example 12 becomes "12s".
            binding.tvVoiceTime.setText(data.voiceTime.toString() + "s")
        } else {
            binding.llVoice.setVisibility(View.GONE)
        }

        // --- 互动数据刷新 ---
        binding.tvLikeNum.setText(data.laudCount.toString() + "")
        // Only 1 and 0 change the icon; any other value leaves the last icon as it was.
        if (data.action == 1) {
            binding.ivLike.setImageResource(R.drawable.ic_circle_like)
        } else if (data.action == 0) {
            binding.ivLike.setImageResource(R.drawable.ic_circle_no_like)
        }

        binding.tvTime.setText(data.createTime)
    }

    /**
     * 权限判断逻辑
     */
    private fun canViewContent(data: CircleDynamicBean): Boolean {
        // Any one condition unlocks the content: own post, free post, already bought, or role 2.
        // For example, another user's paid post with isBuy 0 and role 1 returns false, so it stays
        // locked.
        return data.userId == UserInfoHelper.getUserInfo(
            this@CircleDynamicDetailActivity
        ).data.id
                || data.isMoney == 0 || data.isBuy == 1 || data.role == 2
    }

    private fun loadComments() {
        // Sends whatever page is current, so callers set page before calling.
        val data = dynamicBean!!
        // 调用 ViewModel 加载评论
        viewModel.fetchComments(
            data.id.toString() + "",
            UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id.toString() + "",
            page
        )
    }

    /**
     * 显示支付方式选择弹窗
     */
    private fun showPayMethodDialog() {
        // The option's label is the only link to the choice: "支付宝" sets isAliPay and pay type 1,
        // and anything else sends type 2. The order then arrives in the payData observer.
        val moreActionDialog: MoreActionDialog =
            MoreActionDialog(this@CircleDynamicDetailActivity)
        val list = ArrayList<String?>()
        list.add("支付宝")
        list.add("微信")
        moreActionDialog.setData(list)
        moreActionDialog.binding.tvTitle.setText("支付方式")
        moreActionDialog.listener = object : MoreActionDialog.OnItemClickListener {
            override fun onItemClick(bean: String) {
                isAliPay = bean == "支付宝"
                // 调用支付
                val data = dynamicBean!!
                viewModel.pay(
                    data.id.toString() + "",
                    UserInfoHelper.getUserInfo(
                        this@CircleDynamicDetailActivity
                    ).data.id.toString() + "",
                    if (bean == "支付宝") 1 else 2
                )
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, the main thread
     * for this field, so handleMessage can touch views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 10001) {
                // msg.obj is the result map from payV2; the cast is unchecked.
                val payResult: PayResult = PayResult(msg.obj as MutableMap<String?, String?>)
                val resultStatus = payResult.resultStatus
                // resultStatus 为“9000”代表支付成功
                if (resultStatus == "9000") {
                    // 支付成功
                    if (dynamicBean != null) {
                        // The purchase is recorded only in memory; the next detail refresh
                        // replaces it with the server value.
                        dynamicBean!!.isBuy = 1
                        refreshDetailUi()
                    }
                } else {
                    Log.e("===支付失败===", "==" + payResult)
                    ToastUtil.toastLongMessage("支付失败")
                }
            }
        }
    }

    /**
     * Every image click the adapter reports opens the pay-method dialog.
     */
    private inner class ImageClickListener : ImageAdapter.OnImageClickListener {
        override fun onImageClick() {
            showPayMethodDialog()
        }

    }

    private inner class CommentActionListener : CircleCommentAdapter.CommentActionListener {
        override fun onReply(bean: CircleCommentBean) {
            val commentDialog = CommentDialog(this@CircleDynamicDetailActivity)
            commentDialog.onSubmitListener = CommentReplyCallback(bean, commentDialog)
            commentDialog.dialog.show()
        }

        override fun onLike(position: Int, bean: CircleCommentBean) {
            showLoading()
            // Stored before the request so the like or unlike observer can find the row
            // afterwards.
            commentPosition = position
            val commentId = bean.id.toString() + ""
            val userid =
                UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id.toString() + ""
            val paramsMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()
            paramsMap.put("commentId", commentId)
            paramsMap.put("userId", userid)
            paramsMap.put("action", 1)

            // action 0 sends the like request and any other value sends the cancel request; each
            // callback feeds its own observer.
            if (bean.action == 0) {
                EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_COMMENT_LIKE)
                    .upJson(Gson().toJson(paramsMap))
                    .execute(CircleViewModel.CommentLikeCallback(viewModel))
            } else {
                EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_COMMENT_LIKE_CANCEL)
                    .upJson(Gson().toJson(paramsMap))
                    .execute(CircleViewModel.CommentUnlikeCallback(viewModel))
            }
        }

        /**
         * Holds the comment being answered and its dialog, so the submit can reference both.
         */
        private inner class CommentReplyCallback(
            private val bean: CircleCommentBean,
            private val commentDialog: CommentDialog
        ) : CommentDialog.OnSubmitListener {
            override fun onSubmit(content: String, type: Int) {
                showLoading()
                val data = dynamicBean!!
                val uid = UserInfoHelper.getUserInfo(
                    this@CircleDynamicDetailActivity
                ).data.id.toString() + ""
                // Uses the same slot rule as a top-level comment: the type decides which content
                // argument carries the text.
                if (type == 0) {
                    viewModel.sendReply(
                        data.id.toString() + "",
                        uid,
                        content,
                        "",
                        bean.id,
                        bean.id
                    )
                } else {
                    viewModel.sendReply(
                        data.id.toString() + "",
                        uid,
                        "",
                        content,
                        bean.id,
                        bean.id
                    )
                }

                // The reply outcome is handled by the ViewModel's observers, not here.
                commentDialog.dialog.dismiss()
            }
        }
    }

    /**
     * Moves the indicator dot to the image the pager snapped to.
     */
    private inner class IndicatorScrollListener(private val snapHelper: PagerSnapHelper) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Acting only when scrolling stops gives one dot update per settled swipe instead of
            // one per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val snapView = snapHelper.findSnapView(recyclerView.getLayoutManager())
                if (snapView != null) {
                    // The adapter position of the snapped view becomes the selected dot; the whole
                    // indicator is redrawn so the old dot clears.
                    val position = recyclerView.getLayoutManager()!!.getPosition(snapView)
                    indicatorAdapter.selectedPosition = position
                    indicatorAdapter.notifyDataSetChanged()
                }
            }
        }

    }
}

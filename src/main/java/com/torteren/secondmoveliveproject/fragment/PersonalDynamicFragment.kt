/*
 * Shows one user's paged list of posts in a pull-to-refresh list, with liking, a chat entry button
 * and gift sending. Paging runs through loadDynamicList and pageNo: a refresh resets pageNo to 1
 * and load-more raises it. Each reply either replaces or extends dynamicList, which is then handed
 * to the adapter, and recheckState picks between the list and the empty view. initView takes the
 * target user's id and profile from the arguments, and the profile decides through ImStatusHelper
 * whether the unlock button shows; while it shows, a first page keeps only its first post. Likes
 * and gifts go through their own requests and observers, which update entries in place or reload
 * the profile.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.by.im.status.ImStatusHelper
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.DynamicListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.FragmentPersonalDynamicOldBinding
import com.torteren.secondmoveliveproject.dialog.GiftDialog
import com.torteren.secondmoveliveproject.utils.ChatDialog
import com.torteren.secondmoveliveproject.utils.StateLayout
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel
import com.torteren.secondmoveliveproject.viewmodel.OtherUserViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import org.json.JSONException
import org.json.JSONObject

class PersonalDynamicFragment : BaseFragment2() {


    private lateinit var binding: FragmentPersonalDynamicOldBinding
    /**
     * Page number sent as "pageno". It starts at 1, goes back to 1 on refresh, rises on load-more
     * and drops again when that page fails.
     */
    private var pageNo: Int = 1
    private lateinit var myDynamicAdapter: DynamicListAdapter
    /**
     * Entries behind the adapter: page 1 replaces them, later pages append to them, and likes
     * change them in place.
     */
    private val dynamicList = ArrayList<DyNamicListDataBean.DataBean>()

    private var userId: String? = null
    /**
     * Target user's profile from the "data" argument; the unlock click and gift sending read it
     * with !!, so both rely on that argument having been passed.
     */
    private var data: GetOtherUserDataBean.DataBean? = null
    private lateinit var chatViewModel: ChatViewModel
    private lateinit var otherViewModel: OtherUserViewModel
    /**
     * Gift from the latest giftData event, read by the send button of the dialog opened for it.
     */
    private var selectedGift: IMGifsListDataBean.DataBean.GiftListBean? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentPersonalDynamicOldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListener() {
        // Pull-down restarts from the first page; its reply clears the list before adding.
        binding.smartrefreshlayout.setOnRefreshListener { it: RefreshLayout ->
            pageNo = 1
            loadDynamicList()
        }
        // recheckState runs here right after the request starts, before its reply, so it sees the
        // adapter count as it stands.
        binding.smartrefreshlayout.setOnLoadMoreListener { it: RefreshLayout ->
            pageNo++
            loadDynamicList()
            recheckState()
        }

        binding.inNull.stateLayout.setRefreshListener(object : StateLayout.RefreshListener {
            override fun refreshClick() {
                // Only switches the state layout to its loading view; no request is sent from
                // here.
                binding.inNull.stateLayout.showLoadingView()
            }

            override fun loginClick() {
            }

        })

        //刷新动态列表
        binding.ivRefresh.setOnClickListener { binding.smartrefreshlayout.autoRefresh() }
    }

    override fun initData() {
        myDynamicAdapter = DynamicListAdapter(requireContext())
        binding.recyviewDynamicList.adapter = myDynamicAdapter
        binding.recyviewDynamicList.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        //一些事件监听回调接口
        myDynamicAdapter.listener = object : DynamicListAdapter.OnDynamicActionListener {
            override fun onMoreClick(position: Int) {
                TODO("Not yet implemented")
            }

            // A dzstate of 1 counts as already liked, so the click sends type "2"; any other value
            // sends "1", e.g. an entry with dzstate 2 sends "1".
            override fun onLikeClick(position: Int) {
                //点赞
                if (dynamicList[position].dzstate == 1) {
                    likeDynamic(position, "2")
                } else {
                    likeDynamic(position, "1")
                }
            }
        }
        // Paired with the hideLoading call in each callback of loadDynamicList.
        showLoading()
        loadDynamicList()
    }


    override fun initView() {

        // Each run of initView creates a new instance of both view models.
        chatViewModel = ChatViewModel()
        otherViewModel = OtherUserViewModel()

        arguments?.let {
            // userId is only set when the argument is present.
            val id = it.getString("userId")
            if (id != null) {
                userId = id
            }
            val user = it.getSerializable("data") as GetOtherUserDataBean.DataBean?
            if (user != null) {
                data = user
                // 根据查询结果显示或隐藏解锁按钮
                ImStatusHelper.queryStatus({ isOpen ->
                    if (isOpen) {
                        binding.tvUnlock.visibility = View.GONE
                    } else {
                        binding.tvUnlock.visibility = View.VISIBLE
                    }
                }, "" + user.tengxuncode)
            }
        }

        //打开私聊
        binding.tvUnlock.setOnClickListener {
            // When the logged-in user's sex equals the target's, only a toast is shown and no chat
            // opens.
            if (UserInfoHelper.getUserInfo(requireActivity()).getData().sex == data!!.sex){
                ToastUtils.showOnUiThread("同性之间,禁止交流")
                return@setOnClickListener
            }
            // The chat is keyed by tengxuncode and titled with bgbeizhu, falling back to nick when
            // bgbeizhu is empty.
            ChatActivity.startChat(
                requireActivity(),
                "" + data!!.tengxuncode,
                if (!TextUtils.isEmpty(data!!.bgbeizhu)) data!!.bgbeizhu else data!!.nick + "",
            )
        }

        //收到礼物数据
        chatViewModel.giftData.observe(this) {
            // Only status 0 with non-null data opens the dialog; any other event is ignored.
            if (it.status == 0 && it.data != null) {
                selectedGift = it.data as IMGifsListDataBean.DataBean.GiftListBean?
                //礼物弹窗
                val giftDialog = GiftDialog(
                    requireActivity(), selectedGift!!
                )
                giftDialog.dialog.show()
                // Sends the target's id, the logged-in user's id and the selected gift's id, then
                // closes the dialog; the outcome arrives through sendGiftResult.
                giftDialog.binding.btnSend.setOnClickListener {
                    chatViewModel.sendGift(
                        "" + data!!.id,
                        UserInfoHelper.getUserInfo(requireActivity()).getData().id,
                        selectedGift!!.id,
                    )
                    giftDialog.dialog.dismiss()
                }
            }
        }


        //赠送礼物结果
        chatViewModel.sendGiftResult.observe(this) {
            // Status 0 reloads the target's profile, 1002 opens a ChatDialog whose confirm does
            // nothing, and any other status toasts msg when it is not empty.
            if (it.status == 0) {
                otherViewModel.getOtherUserData(userId!!)
            } else if (it.status == 1002) {
                ChatDialog(activity!!).also {
                    it.listener = object : ChatDialog.Listener {
                        override fun onConfirm() {
                        }
                    }
                }.run { this.dialog.show() }

            } else if (!TextUtils.isEmpty(it.msg)) {
                ToastUtils.showOnUiThread(it.msg)
            }
        }
    }


    /**
     * 获取动态列表
     */
    private fun loadDynamicList() {
        val params = HttpParams()
        // Both values are sent as strings.
        params.put("userid", "$userId")
        params.put("pageno", pageNo.toString() + "")
        val postRequest = EasyHttp.post(BaseNetWorkAllApi.APP_getTdongtai)
            .params(params)
            .accessToken(true)
            .timeStamp(true)
        postRequest.execute(object : SimpleCallBack<String?>() {
            override fun onError(e: ApiException) {
                hideLoading()
                e.message + "=="
                // A failure stops the indicator that matches the request kind, and the error view
                // is shown in both cases.
                if (pageNo == 1) {
                    if (binding.smartrefreshlayout != null) {
                        binding.smartrefreshlayout.finishRefresh()
                    }
                } else {
                    // A failed load-more is asked again for the same page.
                    pageNo--
                    if (binding.smartrefreshlayout != null) {
                        binding.smartrefreshlayout.finishLoadMore()
                    }
                }
                if (binding.inNull.stateLayout != null) binding.inNull.stateLayout.showErrorView()
            }

            override fun onSuccess(s: String?) {
                hideLoading()
                "===" + s
                try {
                    // code is read from the raw JSON first; only a reply with code 0 is parsed
                    // into the bean by Gson.
                    val jsonObject = JSONObject(s)
                    val code = jsonObject.getInt("code")
                    if (code == 0) {
                        val dyNamicListDataBean: DyNamicListDataBean =
                            Gson().fromJson(s, DyNamicListDataBean::class.java)
                        val data = dyNamicListDataBean.data

                        // Load-more stays enabled only when this page returned items, though page
                        // 1 then switches it back on regardless.
                        if (data.isEmpty()) {
                            binding.smartrefreshlayout.setEnableLoadMore(false)
                        } else {
                            binding.smartrefreshlayout.setEnableLoadMore(true)
                        }

                        if (pageNo == 1) {
                            binding.smartrefreshlayout.setEnableLoadMore(true)
                            dynamicList.clear()

                            // While the unlock button is visible, a first page keeps at most one
                            // post: a reply of 10 posts leaves dynamicList with 1, and an empty
                            // reply adds nothing.
                            if (binding.tvUnlock.isShown){
                                if (data.isNotEmpty()){
                                    dynamicList.addAll(data.subList(0,1))
                                }else{
                                    dynamicList.addAll(data)
                                }
                            }else{
                                dynamicList.addAll(data)
                            }
                            if (binding.smartrefreshlayout != null) {
                                binding.smartrefreshlayout.finishRefresh()
                            }
                        } else {
                            // An empty later page marks that there is no more data, and
                            // finishLoadMore still follows.
                            if (data.size == 0) {
                                if (binding.smartrefreshlayout != null) {
                                    binding.smartrefreshlayout.finishLoadMoreWithNoMoreData()
                                }
                            }
                            dynamicList.addAll(data)
                            if (binding.smartrefreshlayout != null) {
                                binding.smartrefreshlayout.finishLoadMore()
                            }
                        }
                        // The adapter gets the list and redraws, then recheckState switches views
                        // by item count.
                        myDynamicAdapter.dataList=dynamicList
                        myDynamicAdapter.notifyDataSetChanged()
                        recheckState()
                    } else {
                        // A non-zero code gets the same indicator and page handling as onError
                        // plus a toast of msg, but the error view is not shown.
                        if (pageNo == 1) {
                            if (binding.smartrefreshlayout != null) {
                                binding.smartrefreshlayout.finishRefresh()
                            }
                        } else {
                            pageNo--
                            if (binding.smartrefreshlayout != null) {
                                binding.smartrefreshlayout.finishLoadMore()
                            }
                        }
                        ToastUtils.showOnUiThread(jsonObject.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        })
    }


    /**
     * 重置状态
     */
    private fun recheckState() {
        // Decided by the adapter's item count: empty hides the refresh layout and shows the empty
        // view, otherwise the reverse.
        if (myDynamicAdapter.itemCount == 0) {
            //没有动态
            binding.smartrefreshlayout.visibility = View.GONE
            if (binding.inNull.stateLayout != null) {
                binding.inNull.stateLayout.visibility = View.VISIBLE
                binding.inNull.stateLayout.showEmptyView()
            }
        } else {
            if (binding.inNull.stateLayout != null) {
                binding.inNull.stateLayout.visibility = View.GONE
            }
            if (binding.smartrefreshlayout != null) {
                binding.smartrefreshlayout.visibility = View.VISIBLE
            }
        }
    }


    /**
     * position indexes dynamicList at call time; type is the "1" or "2" chosen by onLikeClick.
     */
    private fun likeDynamic(position: Int, type: String) {
        val params = HttpParams()
        params.put("dongtaiId", dynamicList[position].id.toString() + "")
        params.put("type", type + "")
        showLoading()
        val postRequest = EasyHttp.post(BaseNetWorkAllApi.APP_updateDongtaiLike)
            .params(params)
            .accessToken(true)
            .timeStamp(true)
        // The callback keeps the entry itself, so a list refreshed meanwhile does not move it.
        postRequest.execute(LikeRequestCallBack(this, dynamicList[position]))
    }

    /**
     * Handles the like reply for one entry and keeps the fragment so it can hide loading and
     * redraw the adapter.
     */
    class LikeRequestCallBack(
        private var fragment: PersonalDynamicFragment,
        private var entry: DyNamicListDataBean.DataBean,
    ) :
        SimpleCallBack<String?>() {
        override fun onError(e: ApiException) {
            fragment.hideLoading()
            "==" + e.message
        }

        override fun onSuccess(s: String?) {
            fragment.hideLoading()
            ("==" + s)
            try {
                val jsonObject = JSONObject(s)
                val code = jsonObject.getInt("code")
                // On code 0 the entry flips locally: dzstate 2 with givenum 5 becomes dzstate 1
                // with givenum 6, and dzstate 1 goes to 2 with one fewer. msg is toasted whatever
                // the code.
                if (code == 0) {
                    if (entry.dzstate == 1) {
                        entry.dzstate = 2
                        entry.givenum = entry.givenum - 1
                    } else {
                        entry.dzstate = 1
                        entry.givenum = entry.givenum + 1
                    }
                    fragment.myDynamicAdapter.notifyDataSetChanged()
                }
                ToastUtils.showOnUiThread(jsonObject.getString("msg"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Views keyed by Int, emptied each time the fragment's view is destroyed.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    // 清除视图引用（在 onDestroyView 中调用）
    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so the base class finishes its teardown first.
        clearCache()
    }

}

/*
 * Shows two lists fed by CircleViewModel LiveData: a horizontal strip of circle users and a paged
 * feed of posts. A pull-to-refresh moves the user list to its next page and reloads the feed from
 * page 1, while load-more appends the next feed page. A like click posts straight through EasyHttp
 * with a DynamicViewModel.LikeCallBack, and likeResult then updates the matching row. DynamicEvent
 * messages from EventBus delete a row or copy fresh counts into it. The result handlers and
 * listeners use adapterUser and adapter, so initView must have run first, or the lateinit access
 * throws UninitializedPropertyAccessException.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleUserAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.CircleJoinBean
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean
import com.torteren.secondmoveliveproject.databinding.FragmentMsgCircleFindBinding
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.DynamicViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgCircleFindFragment : BaseFragment2() {
    /**
     * Goes up by one on each pull-to-refresh and drops back to 1 when a user page comes back
     * empty. Example: at 3, a refresh asks for page 4; if it is empty userPage becomes 1 and the
     * old list stays, so the next refresh asks for page 2.
     */
    private var userPage = 1
    /**
     * Last feed page asked for; pageSize also decides whether load-more stays enabled.
     */
    private var page = 1
    private var pageSize = 10
    private lateinit var binding: FragmentMsgCircleFindBinding
    private lateinit var vm: CircleViewModel
    private lateinit var adapterUser: CircleUserAdapter
    private lateinit var adapter: DynamicAdapter

    private lateinit var vmDynamic: DynamicViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentMsgCircleFindBinding.inflate(inflater, container, false)
        // Paired with the unregister in onDestroy; a recreated view finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Built with plain constructors, so each onCreateView makes new instances and observes
        // only them.
        vmDynamic = DynamicViewModel()
        vm = CircleViewModel()
        // 处理用户列表数据
        vm.userList.observe(viewLifecycleOwner) { handleUserList(it) }

        // 处理动态列表数据
        vm.dynamicList.observe(viewLifecycleOwner) { handleDynamicPage(it) }

        vmDynamic.likeResult.observe(viewLifecycleOwner) { handleLikeResult(it) }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun handleUserList(bean: BaseWrapperBean<ArrayList<CircleJoinBean>>) {
        if (bean.code == 0) {
            // An empty user page leaves the previous list on screen and only resets the paging.
            if (bean.data.isNotEmpty()){
                adapterUser.list = bean.data
            }else{
                userPage = 1
            }
        } else {
            ToastUtils.showOnUiThread(bean.msg)
        }
        // Runs on success, empty and error alike.
        adapterUser.notifyDataSetChanged()
    }

    private fun handleDynamicPage(bean: BaseWrapperBean<ArrayList<FindDynamicBean>>) {
        if (bean.code == 0) {
            // Page 1 replaces the list; later pages append and notify only the new range. Example:
            // with 10 rows shown and 10 arriving, notifyItemRangeInserted(10, 10).
            if (page == 1) {
                binding.rvRefreshLayout.finishRefresh()
                adapter.list = bean.data
                adapter.notifyDataSetChanged()
            } else {
                val size = adapter.list.size
                adapter.list.addAll(bean.data)
                adapter.notifyItemRangeInserted(size, bean.data.size)
                binding.rvRefreshLayout.finishLoadMore()
            }
            // A full page suggests more may follow. Example: 7 rows back with pageSize 10 turns
            // load-more off.
            if (bean.data.size == pageSize){
                binding.rvRefreshLayout.setEnableLoadMore(true)
            }else{
                binding.rvRefreshLayout.setEnableLoadMore(false)
            }
        } else {
            // A failed page ends the refresh or load-more, and a failed load-more's page is asked
            // for again next time.
            binding.rvRefreshLayout.finishRefresh()
            binding.rvRefreshLayout.finishLoadMore()
            // Undoes the increment made in the load-more listener; page 1 is never lowered.
            if (page > 1) page--
            ToastUtils.showOnUiThread(bean.msg)
        }

    }

    /**
     * The post is found again by its id when the result arrives, as the list may have changed since
     * the click; a post no longer listed is left. A state of 1 adds one like; any other state
     * removes one.
     */
    private fun handleLikeResult(bean: BaseWrapperBean<DynamicViewModel.LikeState>) {
        if (bean.code == 0) {
            // Ids are matched as strings because LikeState carries dynamicId as a string.
            val position = adapter.list.indexOfFirst { "${it.id}" == bean.data.dynamicId }
            if (position < 0) return
            // The like count is changed here in place rather than fetched again.
            adapter.list[position].dzstate = bean.data.state
            if (bean.data.state == 1) {
                adapter.list[position].givenum++
            } else {
                adapter.list[position].givenum--
            }
            adapter.notifyItemChanged(position)
        } else {
            ToastUtils.showOnUiThread(bean.msg)
        }
    }

    override fun initListener() {
        // The user page moves on before refreshData, which resets only the feed page.
        binding.rvRefreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            userPage++
            refreshData()
        })

        binding.rvRefreshLayout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // The page is raised before the request; handleDynamicPage lowers it again if the
            // request fails.
            page++
            vm.fetchDynamics(page, pageSize)
        })

        adapter.actionListener = object : DynamicAdapter.OnDynamicActionListener {
            override fun onLikeClick(position: Int, isLiked: Boolean) {
                val dynamicId = adapter.list[position].id.toString()
                // "2" is sent for a post already liked and "1" otherwise.
                val type = if (isLiked) "2" else "1"
                val params = HttpParams()
                params.put("dongtaiId", dynamicId)
                params.put("type", type)
                EasyHttp.post(BaseNetWorkAllApi.APP_updateDongtaiLike).params(params).accessToken(true)
                    .execute(DynamicViewModel.LikeCallBack(vmDynamic, dynamicId, position, type))
            }

            override fun onDetailClick(bean: FindDynamicBean) {
                startActivity(
                    Intent(requireActivity(), DynamicDetailsActivity::class.java)
                        .putExtra("dongtaiId", "${bean.id}")
                        .putExtra("guizu", bean.medal)
                        .putExtra("toushi", bean.toushi)
                        .putExtra("isBreaking", bean.isBeckoning)
                )
            }

            override fun onCircleClick(bean: FindDynamicBean) {
                // An isJoin of 2 opens the circle's details; any other value opens the join
                // screen. Both screens get the bean's lon field as circle_id.
                if (bean.isJoin == 2) {
                    startActivity(
                        Intent(requireActivity(), CircleDetailActivity::class.java)
                            .putExtra("circle_id", "${bean.lon}")
                    )
                } else {
                    startActivity(
                        Intent(requireActivity(), CircleJoinActivity::class.java)
                            .putExtra("circle_id", "${bean.lon}")
                    )
                }
            }
        }

        // The checks use strict comparisons, so at a scrollY of exactly 500 the button keeps its
        // current visibility.
        binding.nsView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 当垂直滚动距离大于500时显示按钮
            if (scrollY > 500) {
                if (!binding.tvBackToTop.isShown) {
                    binding.tvBackToTop.visibility = View.VISIBLE
                }
            }

            // 当垂直滚动距离小于500时隐藏按钮
            if (scrollY < 500) {
                if (binding.tvBackToTop.isShown) {
                    binding.tvBackToTop.visibility = View.GONE
                }
            }
        })

        binding.tvBackToTop.setOnClickListener {
            // 执行回到顶部操作（这里示例滚动到顶部）
            binding.nsView.scrollTo(0, 0)
            // The parent fragment must be a MsgCircleFragment, or this cast throws a
            // ClassCastException. Resetting the parent's AppBarLayout offset brings a collapsed
            // header back along with the scroll.
            val parent: MsgCircleFragment = requireParentFragment() as MsgCircleFragment
            val layoutParams = parent.binding.appBarLayout.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = layoutParams.behavior
                if (behavior is AppBarLayout.Behavior) {
                    val topAndBottomOffset = behavior.topAndBottomOffset
                    // An offset of 0 is the fully expanded app bar, so it is left alone.
                    if (topAndBottomOffset != 0) {
                        behavior.setTopAndBottomOffset(0)
                    }
                }
            }
        }

    }

    /**
     * First load asks for user page 1 and feed page 1.
     */
    override fun initData() {
        refreshData()
    }

    /**
     * Both adapters are created here; every handler and listener in this class reads them.
     */
    override fun initView() {
        adapterUser = CircleUserAdapter(requireActivity())
        binding.rvUser.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvUser.adapter = adapterUser

        adapter = DynamicAdapter(requireActivity())
        binding.rvRecommend.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvRecommend.adapter = adapter
    }

    /**
     * Resets only the feed page; userPage is left as the caller set it.
     */
    private fun refreshData() {
        page = 1
        vm.fetchUsers(userPage)
        vm.fetchDynamics(page, pageSize)
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: DynamicEvent) {
        // A delete removes the first row with the event's id. Any other event copies the comment
        // count, like state and like count into that row, and the "refresh" payload allows a
        // partial rebind. With no matching id, nothing changes.
        if (message.isDel) {
            for (index in 0 until adapter.list.size) {
                if (adapter.list[index].id == message.bean.id) {
                    adapter.list.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    break
                }
            }
        } else {
            for (index in 0 until adapter.list.size) {
                if (adapter.list[index].id == message.bean.id) {
                    adapter.list[index].commentnum = message.bean.commentnum
                    adapter.list[index].dzstate = message.bean.dzstate
                    adapter.list[index].givenum = message.bean.givenum
                    adapter.notifyItemChanged(index, "refresh")
                    break
                }
            }
        }
    }

}

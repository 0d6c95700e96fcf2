/*
 * Shows the circles the current user has joined as a paged list that ends with one entry for
 * creating a new circle. The view is built, EventBus is registered and the view model is observed
 * in onCreateView. initView then adds the create entry, and initData asks for page 1.
 * Pull-to-refresh resets to page 1 and load-more moves to the next page; both go through loadData,
 * and every reply lands in onCircleListResult. A CircleQuitEvent with owner false starts a
 * refresh, which reloads from page 1.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.MyJoinCircleBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyJoinCircleFragment : BaseFragment2() {
    /**
     * Cleared by clearCache when the view is destroyed.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private lateinit var adapter: CircleListAdapter
    /**
     * Starts at 1 and goes up by one on each load-more.
     */
    private var page = 1
    /**
     * Sent with every request, and compared with the reply's size to decide whether more pages
     * exist.
     */
    private var pageSize = 20
    private lateinit var binding: MyJoinCircleBinding
    private lateinit var vm: CircleViewModel

    /**
     * Binds the views by hand and throws, naming the first required ID not found, if rv or
     * rv_refresh_layout is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_join_circle, container, false)
        var missingId = R.id.rv
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        if (rv != null) {
            val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
            if (refreshLayout != null) {
                // The layout's root must be a LinearLayout, or this cast fails.
                binding = MyJoinCircleBinding(view as LinearLayout, rv, refreshLayout)
                // Registered with the first view but unregistered in onDestroy, so registration
                // spans the whole fragment, not just the view.
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
                vm = CircleViewModel().apply {
                    // Observed with the view's lifecycle owner, so results arrive only while
                    // this fragment view is started.
                    circleListData.observe(viewLifecycleOwner) {
                        onCircleListResult(it)
                    }
                }
                return binding.rootView
            }
            missingId = R.id.rv_refresh_layout
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both indicators are stopped because either a refresh or a load-more may have made this
     * request.
     */
    private fun onCircleListResult(result: WrapperBean) {
        binding.rvRefreshLayout.finishRefresh()
        binding.rvRefreshLayout.finishLoadMore()
        if (result.code == 0) {
            if (page == 1) {
                // Page 1 replaces the whole list, which drops the create entry, so it is appended
                // again right after (to a copy, so the page's size below stays the server's).
                adapter.list = ArrayList(result.data as ArrayList<CircleBean?>)
                // trailing entry used for creating a new circle
                val createCircleBean = CircleBean()
                createCircleBean.isCreate = true
                adapter.list.add(createCircleBean)
            } else {
                // Inserts before the last index so the create entry stays last. With 20 circles
                // plus the entry (size 21), page 2 goes in at index 20. This needs the entry
                // already present, which initView or page 1 adds.
                adapter.list.addAll(adapter.list.size - 1, result.data as Collection<CircleBean>)
            }
            adapter.notifyDataSetChanged()
            // A full page means there may be more. For example, 20 items turns load-more on, while
            // 7 items turns it off.
            if ((result.data as ArrayList<CircleBean>).size == pageSize) {
                binding.rvRefreshLayout.setEnableLoadMore(true)
            } else {
                binding.rvRefreshLayout.setEnableLoadMore(false)
            }
        } else {
            // A failed reply stops further load-more and shows the server's message.
            binding.rvRefreshLayout.setEnableLoadMore(false)
            ToastUtils.showOnUiThread(result.msg)
        }
    }

    override fun initListener() {
        binding.rvRefreshLayout.setOnRefreshListener(OnRefreshListener { onRefresh(it) })
        binding.rvRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { onLoadMore(it) })
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadData()
    }

    override fun initData() {
        loadData()
    }

    /**
     * The create entry is shown before any data arrives. onCircleListResult uses adapter, so this
     * must run before the first reply.
     */
    override fun initView() {
        adapter = CircleListAdapter(requireActivity())
        binding.rv.setLayoutManager(LinearLayoutManager(requireActivity()))
        binding.rv.setAdapter(adapter)
        val createCircleBean = CircleBean()
        createCircleBean.isCreate = true
        adapter.list.add(createCircleBean)
        adapter.notifyDataSetChanged()
    }

    /**
     * Sends the request; the reply arrives through the circleListData observer set in
     * onCreateView.
     */
    private fun loadData() {
        vm.getCircleList(
            HashMap<String, Any>().apply {
                this["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
                this["page"] = page
                this["pageSize"] = pageSize
                this["type"] = 1
            },
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // autoRefresh triggers the refresh listener, so the list reloads from page 1. The event is
        // delivered on the main thread, so views can be touched here.
        if (!event.owner) binding.rvRefreshLayout.autoRefresh()
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}

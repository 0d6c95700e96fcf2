/*
 * Shows a paged list of articles for the user id passed in the "userId" argument, and lets each
 * row be liked or unliked. loadData builds a request from the current page and both user ids, and
 * ArticleViewModel answers through listLiveData. The observer replaces the list when page is 1 and
 * appends otherwise, or shows the empty state. Pull-to-refresh, the retry button and becoming
 * visible reset page to 1, while load more advances it. A row click stores that row and calls like
 * or unlike, and the response updates the row's action and laud count in place.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.ArticleAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.databinding.FragmentArticleBinding
import com.torteren.secondmoveliveproject.event.ArticleRefreshEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.ArticleViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleFragment : BaseFragment2() {

    companion object

    private lateinit var binding: FragmentArticleBinding
    private lateinit var articleVM: ArticleViewModel
    private lateinit var adapter: ArticleAdapter
    private lateinit var articleList: ArrayList<DynamicBean>
    /**
     * Stays empty unless the arguments carry "userId"; it is sent as "otherId" in every list
     * request.
     */
    private var otherId: String = ""
    /**
     * One-based page number: at 1 the next result replaces the list, and at any higher value it is
     * appended.
     */
    private var page = 1
    private var clickedIndex = -1
    private var clickedBean: DynamicBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each time the fragment becomes visible, page 1 is requested again, but only once
     * onCreateView has created the binding.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            if (this::binding.isInitialized) {
                page = 1
                loadData()
            }
        }
    }

    override fun initListener() {
        binding?.ivRefresh?.setOnClickListener {
            binding?.refreshLayout?.visibility = View.VISIBLE
            binding?.inNull?.stateLayout?.visibility = View.GONE
            // autoRefresh fires RefreshListener.onRefresh, which resets page to 1 and reloads.
            binding?.refreshLayout?.autoRefresh()
        }
    }

    override fun initData() {
        // Paired with unregister in onDestroy; while registered, onMessageEvent receives
        // ArticleRefreshEvent on the main thread.
        EventBus.getDefault().register(this)
        arguments?.getString("userId")?.let {
            otherId = it
        }
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        articleVM = ViewModelProvider(this).get(ArticleViewModel::class.java)
        articleVM.listLiveData.observeForever {
            if (binding?.refreshLayout == null) {
                return@observeForever
            }
            // Both indicators are finished before the result is checked, so an empty or failed
            // response still stops the refresh and load-more spinners.
            binding?.inNull?.stateLayout?.showContent()
            binding?.refreshLayout?.finishRefresh()
            binding?.refreshLayout?.finishLoadMore()
            // For example, page 1 with 20 items replaces whatever was shown, and page 3 with 5
            // items adds them after the existing rows.
            if (it.code == 0 && it?.data != null && it?.data?.size!! > 0) {
                binding?.refreshLayout?.visibility = View.VISIBLE
                binding?.inNull?.stateLayout?.visibility = View.GONE
                if (page == 1) {
                    articleList.clear()
                    articleList.addAll(it.data)
                } else {
                    articleList.addAll(it.data)
                }
                adapter.notifyDataSetChanged()
            } else {
                // A failed request always shows the empty state; an empty result only on the first page
                if (it.code != 0 || page == 1) {
                    binding?.refreshLayout?.visibility = View.GONE
                    binding?.inNull?.stateLayout?.visibility = View.VISIBLE
                }
            }
        }

        // Like and unlike responses both hide the loading shown on item click. Code 0 changes the
        // row locally, and any other code shows the server message.
        articleVM.likeLiveData.observe(requireActivity(), Observer {
            this@ArticleFragment.hideLoading()
            if (it.code == 0) {
                updateLaud(true)
            } else {
                ToastUtils.showOnUiThread(it.msg)
            }
        })

        articleVM.unlikeLiveData.observe(requireActivity(), Observer {
            this@ArticleFragment.hideLoading()
            if (it.code == 0) {
                updateLaud(false)
            } else {
                ToastUtils.showOnUiThread(it.msg)
            }
        })
        // The list must exist before the adapter is built from it.
        articleList = ArrayList<DynamicBean>()
        adapter = ArticleAdapter(requireActivity(), articleList)
        adapter.list.clear()
        adapter.list.addAll(articleList)
        adapter.notifyDataSetChanged()
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(RefreshListener(this))
        adapter.itemClickListener = object : ArticleAdapter.ArticleItemListener {
            override fun onItemClick(position: Int, bean: DynamicBean) {
                this@ArticleFragment.showLoading()
                // The bean is saved so updateLaud can find its row again when the response arrives.
                clickedBean = bean
                clickedIndex = position
                // An action of 0 sends like, and any other value sends unlike.
                if (bean.action == 0) {
                    articleVM.like(bean.id)
                } else {
                    articleVM.unlike(bean.id)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The page size is fixed at 20, and the result arrives later through listLiveData rather than
     * as a return value.
     */
    private fun loadData() {
        val map = HashMap<String, Any>()
        map["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
        map["otherId"] = otherId
        map["page"] = page
        map["pageSize"] = 20
        articleVM.requestList(map)
    }

    /**
     * Load more increments page before requesting, for example from 2 to 3, so the observer
     * appends; refresh resets page to 1 so the observer replaces.
     */
    class RefreshListener(private val fragment: ArticleFragment) : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            fragment.page = 1
            fragment.loadData()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            fragment.page++
            fragment.loadData()
        }

    }

    /**
     * The row is found by clickedBean's id, not by position, and nothing happens if no row
     * matches. Liking adds 1 to laudCount. Unliking subtracts 1 but is held at 0, so a count of 0
     * stays 0.
     */
    private fun updateLaud(liked: Boolean) {
        var bean = adapter.list.find { it.id == clickedBean?.id } ?: return
        bean.action = if (liked) 1 else 0
        bean.laudCount = if (liked) bean.laudCount + 1 else bean.laudCount - 1
        if (bean.laudCount < 0) {
            bean.laudCount = 0
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The whole row object is replaced, and every row is redrawn, not just this one.
     */
    private fun updateItem(position: Int, bean: DynamicBean) {
        adapter.list[position] = bean
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ArticleRefreshEvent) {
        // A known index within the list is checked first. If it is outside or the id there does not
        // match, every row is scanned and each matching id is replaced.
        if (event.index in adapter.list.indices && adapter.list[event.index].id == event.bean.id) {
            updateItem(event.index, event.bean)
            return
        }
        for (i in 0 until adapter.list.size) {
            if (adapter.list[i].id == event.bean.id) {
                updateItem(i, event.bean)
            }
        }
    }
}

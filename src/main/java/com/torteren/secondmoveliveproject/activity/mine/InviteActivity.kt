/*
 * Shows an invite screen: a two-tab list of invited users loaded page by page, today's and total
 * income, and buttons that open rule, share, bind-code and export dialogs. onCreate builds the
 * view binding by hand, wires the listeners, then creates the presenter and observes its
 * inviteData before the first load. Requests go out only through loadInvites, which resets page to
 * 1, or through load-more, which increments page. The observer reads page to decide whether a
 * response replaces the header and list or is appended. inviteInfo keeps the last first-page
 * response, and the dialog buttons read it.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.ActivityNewInviteBinding
import com.torteren.secondmoveliveproject.dialog.invite.ExportRecordDialog
import com.torteren.secondmoveliveproject.dialog.invite.InviteEmailDialog
import com.torteren.secondmoveliveproject.dialog.invite.InviteRuleDialog
import com.torteren.secondmoveliveproject.dialog.invite.InviteShareDialog
import com.torteren.secondmoveliveproject.dialog.invite.InviteUserDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindPresenter
import com.torteren.secondmoveliveproject.utils.DoubleClickGuard

class InviteActivity : BaseActivityNew() {
    private lateinit var binding : ActivityNewInviteBinding
    private lateinit var adapter: InviteAdapter
    private lateinit var presenter : BindPresenter
    /**
     * Tab selector passed as the first argument to getInviteList: the left tab sets 1, the right
     * tab sets 2.
     */
    private var gender = 1

    /**
     * Stays null until the first successful page-1 response, and is replaced only by page-1
     * responses, so appended pages never change it.
     */
    private var inviteInfo : InviteBean? = null

    /**
     * Page of the last request; the observer treats 1 as a fresh list and anything higher as an
     * append.
     */
    private var page = 1
    /** The search text of the list shown, which load-more keeps. */
    private var search = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears FLAG_SECURE on this window, so its content is not blocked from screenshots and
        // screen recording.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // The binding constructor takes its views by position, so the findRequired calls must stay
        // in the constructor's parameter order; the root cast fails if the layout's root is not a
        // ConstraintLayout.
        val views = layoutInflater.inflate(R.layout.activity_new_invite, null, false)
        // Every view of the layout is required; a missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T = views.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + views.resources.getResourceName(id))
        binding = ActivityNewInviteBinding(
            views as ConstraintLayout,
            findRequired(R.id.et_search),
            findRequired(R.id.iv_back),
            findRequired(R.id.iv_bg),
            findRequired(R.id.iv_btn),
            findRequired(R.id.iv_rule),

            findRequired(R.id.ll_coin),
            findRequired(R.id.ll_root),
            findRequired(R.id.rl_binding),
            findRequired(R.id.rl_left),
            findRequired(R.id.rl_right),
            findRequired(R.id.rv_user),
            findRequired(R.id.sr_view),
            findRequired(R.id.tv_coin),
            findRequired(R.id.tv_coin_count),
            findRequired(R.id.tv_coin_title),
            findRequired(R.id.tv_now_coin),
            findRequired(R.id.tv_now_coin_count),
            findRequired(R.id.tv_now_coin_title),
            findRequired(R.id.tv_record),
            findRequired(R.id.tv_search),
            findRequired(R.id.v_left),
            findRequired(R.id.v_right))

        setContentView(binding.root)

        fitStatusBar(binding.llRoot)

        binding.rvUser.setNestedScrollingEnabled(true)
        adapter = InviteAdapter()
        binding.rvUser.adapter = adapter
        binding.rvUser.layoutManager = LinearLayoutManager(this)


        //两个tab切换
        binding.rlLeft.setOnClickListener {
            // Switching tabs restarts at page 1 with an empty filter, even though et_search still
            // shows any typed text.
            gender = 1
            binding.rlRight.background = null
            binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
            binding.vLeft.visibility = View.VISIBLE
            binding.vRight.visibility = View.GONE
            loadInvites("")
        }
        binding.rlRight.setOnClickListener {
            gender = 2
            binding.rlLeft.background = null
            binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
            binding.vRight.visibility = View.VISIBLE
            binding.vLeft.visibility = View.GONE
            loadInvites("")
        }

        //规则
        binding.ivRule.setOnClickListener {
            // Checked before the double-click guard, so a missing inviteInfo shows the toast on
            // every tap.
            if (inviteInfo == null) {
                ToastUtils.showOnUiThread("获取规则失败")
                return@setOnClickListener
            }
            if (DoubleClickGuard.isFastDoubleClick()) return@setOnClickListener
            val inviteRuleDialog = InviteRuleDialog(this)
            inviteRuleDialog.binding.tvContent.text = "${ this.inviteInfo!!.ruleTxt}"
            inviteRuleDialog.ruleDialog.show()
        }
        //分享
        binding.ivBtn.setOnClickListener {
            if (inviteInfo == null) {
                ToastUtils.showOnUiThread("获取信息失败")
                return@setOnClickListener
            }
            if (DoubleClickGuard.isFastDoubleClick()) return@setOnClickListener
            val inviteShareDialog = InviteShareDialog(this,this.inviteInfo!!)
            inviteShareDialog.dialog.show()
        }
        //填写邀请码
        binding.rlBinding.setOnClickListener {
            if (DoubleClickGuard.isFastDoubleClick()) return@setOnClickListener

            // Uses the bindAuth of the last page-1 response, the same flag the observer uses to
            // show or hide rlBinding.
            if (this.inviteInfo!!.bindAuth != 1) {
                ToastUtils.showOnUiThread("暂无权限")
                return@setOnClickListener
            }

            val inviteUserDialog = InviteUserDialog(this)
            inviteUserDialog.listener = object : InviteUserDialog.OnBindListener {
                override fun onBindSuccess() {
                    // Reloads from page 1 so the header, list and inviteInfo reflect the new
                    // binding.
                    loadInvites("")
                }
            }
            inviteUserDialog.dialog.show()
        }
        //导出数据
        binding.tvRecord.setOnClickListener {
            if (inviteInfo == null) {
                ToastUtils.showOnUiThread("获取信息失败")
                return@setOnClickListener
            }
            if (DoubleClickGuard.isFastDoubleClick()) return@setOnClickListener
            // With no email on record, the email dialog opens first; its success reloads page 1,
            // which refreshes inviteInfo, so the next tap opens the export dialog instead.
            if (this.inviteInfo!!.email.isNullOrEmpty()
            ) {
                val inviteEmailDialog = InviteEmailDialog(this)
                inviteEmailDialog.listener = object : InviteEmailDialog.OnBindListener {
                    override fun onBindSuccess() {
                        loadInvites("")
                    }

                }
                inviteEmailDialog.dialog.show()
            } else {
                val exportRecordDialog = ExportRecordDialog(this)
                exportRecordDialog.dialog.show()
            }

        }
        //滑动刷新
        binding.srView.setOnRefreshListener {
            // Pull-to-refresh also drops the search filter, because it calls loadInvites with an
            // empty string.
            loadInvites("")
        }
        //滑动加载
        binding.srView.setOnLoadMoreListener {
            // Load-more keeps the current tab and search text.
            page++
            presenter.getInviteList(gender, search, page)
        }
        //搜索
        binding.tvSearch.setOnClickListener {
            // The typed text is trimmed, so a query of only spaces loads the unfiltered list.
            loadInvites(binding.etSearch.text.toString().trim())
        }


        // presenter must be assigned before the loadInvites call below, since it is lateinit; the
        // listeners above only touch it when triggered.
        presenter = BindPresenter()
        // Both finishRefresh and finishLoadMore run for every response, because the observer
        // cannot tell which gesture started the request.
        presenter.inviteData.observe(this, Observer {
            binding.srView.finishRefresh()
            binding.srView.finishLoadMore()
            if (it.code == 0) {
                // For example, pages 1 and 2 load with rows and page 3 returns an empty list:
                // load-more is disabled until the next page-1 response turns it back on.
                if (page == 1) {
                    binding.srView.setEnableLoadMore(true)
                    // The header, permissions and list are rebuilt only from a page-1 response.
                    this.inviteInfo = it.data as InviteBean
                    binding.tvNowCoinCount.text = "${(it.data as InviteBean).todayIncome}"
                    binding.tvCoinCount.text = "${(it.data as InviteBean).totalIncome}"

                    if ((it.data as InviteBean).bindAuth == 1) {
                        binding.rlBinding.visibility = View.VISIBLE
                    } else {
                        binding.rlBinding.visibility = View.GONE
                    }
                    // fromsAuth controls whether the export link is shown, as bindAuth does for
                    // the bind row.
                    if ((it.data as InviteBean).fromsAuth == 1) {
                        binding.tvRecord.visibility = View.VISIBLE
                    } else {
                        binding.tvRecord.visibility = View.GONE
                    }

                    // Clearing before addAll makes a refresh or a tab switch replace the list
                    // rather than grow it.
                    adapter.list.clear()
                    adapter.list.addAll((it.data as InviteBean).list!!)
                } else {
                    if ((it.data as InviteBean).list!!.size == 0) {
                        binding.srView.setEnableLoadMore(false)
                    }
                    adapter.list.addAll((it.data as InviteBean).list!!)
                }
                // Both branches rebind the whole list at once, with no per-item change notices.
                adapter.notifyDataSetChanged()
            } else {
                // A failed load-more is asked again for the same page.
                if (page > 1) page--
                ToastUtils.showOnUiThread(it.msg)
            }
        })

        // The first request uses the default left tab, page 1 and no filter.
        loadInvites("")
    }

    /**
     * Every fresh load goes through here, so a later load-more continues from the same tab and
     * filter. For example, a user on page 3 with search "ab" who taps a tab gets page = 1 and
     * search = "", and the next load-more asks for page 2 of the unfiltered list.
     */
    private fun loadInvites(searchText: String?) {
        page = 1
        // A null search text is stored as an empty string, so search is never null when sent to
        // the presenter.
        search = searchText ?: ""
        presenter.getInviteList(gender, search, page)
    }
}

/*
 * Shows a circle's sign-in posts as a paged, pull-to-refresh list, plus a pager holding a sign-in
 * info panel chosen by the user's role in the circle. onCreate first registers the LiveData
 * observers on both view models, then the UI listeners and the list adapter, and only then reads
 * the CircleBean extra and starts the first loads, so every response finds its observer and
 * adapter in place. The refresh handler, the load-more handler and loadSignInList share the page
 * field. clickedPosition carries the tapped row from the laud click to the laud responses, and
 * fragments created on the first info response feed the inner pager adapter.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.SignInAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInBinding
import com.torteren.secondmoveliveproject.dialog.MoreActionDialog
import com.torteren.secondmoveliveproject.fragment.circle.SignInManagerFragment
import com.torteren.secondmoveliveproject.fragment.circle.SignInMemberFragment
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CircleSignInListActivity : BaseActivityNew() {
    private lateinit var binding: CircleSignInBinding
    private lateinit var vm: CircleViewModel
    private lateinit var signInViewModel: CircleSignInViewModel

    /**
     * Set from the "data" intent extra; loadSignInList dereferences it, so loading the list
     * requires that extra to be present.
     */
    private var circleBean: CircleBean? = null
    private var adapter: SignInAdapter? = null
    /**
     * Page index starting at 1; refresh and a successful change response reset it to 1, and
     * load-more increments it.
     */
    private var page = 1
    /**
     * Sent with each request and compared with the returned row count to decide whether more pages
     * may exist.
     */
    private var pageSize = 10
    /**
     * Row index of the last laud tap, read by both laud observers; it stays -1 until a tap
     * happens.
     */
    private var clickedPosition = -1
    /**
     * Backing list for FragmentAdapter; fragments are added to it when sign-in info arrives.
     */
    private val fragments = ArrayList<Fragment>()
    private var memberFragment: SignInMemberFragment? = null
    private var managerFragment: SignInManagerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleSignInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar(binding.llRoot)

        vm = CircleViewModel()
        signInViewModel = CircleSignInViewModel()

        // Handles every list page and stops both the refresh and the load-more spinners whatever
        // the outcome.
        vm.dynamicListData.observe(this) { bean ->
            hideLoading()
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (bean.code == 0) {
                // Page 1 replaces the rows and later pages append, so a refresh discards
                // previously loaded pages.
                if (page == 1) {
                    adapter!!.replaceData(bean.data as ArrayList<CircleDynamicBean>)
                } else {
                    adapter!!.list.addAll(bean.data as Collection<CircleDynamicBean>)
                }
                adapter!!.notifyDataSetChanged()
                // A full page means more may follow: with pageSize 10, a reply of 10 rows keeps
                // load-more on and a reply of 7 rows turns it off.
                if ((bean.data as ArrayList<*>).size == pageSize) {
                    binding.refreshLayout.setEnableLoadMore(true)
                } else {
                    binding.refreshLayout.setEnableLoadMore(false)
                }
            } else {
                // On an error response load-more is switched off and the server message is shown
                // as a toast.
                binding.refreshLayout.setEnableLoadMore(false)
                ToastUtils.showOnUiThread(bean.msg)
            }
        }
        vm.laudData.observe(this) { bean ->
            if (bean.code == 0) {
                // The returned data becomes the row's action state, and the local count is bumped
                // instead of reloading the list.
                adapter!!.list[clickedPosition].action = bean.data.toString().toInt()
                adapter!!.list[clickedPosition].laudCount++
                adapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showOnUiThread(bean.msg)
            }
        }
        vm.cancelLaudData.observe(this) { bean ->
            if (bean.code == 0) {
                // Cancelling resets action to 0 and decrements the count on the same remembered
                // row.
                adapter!!.list[clickedPosition].action = 0
                adapter!!.list[clickedPosition].laudCount--
                adapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showOnUiThread(bean.msg)
            }
        }
        // After a successful change, such as a delete, the list reloads from page 1.
        vm.dynamicChangedData.observe(this) { bean ->
            if (bean.code == 0) {
                page = 1
                loadSignInList()
            } else {
                ToastUtils.showOnUiThread(bean.msg)
            }
        }

        signInViewModel.signInInfoData.observe(this) { bean ->
            if (bean.code == 0) {
                val data = bean.data as CircleSignInInfoBean
                // When both fragments exist, new info is pushed into them instead of creating new
                // pages.
                if (memberFragment != null && managerFragment != null) {
                    memberFragment?.setSignInInfo(data)
                    managerFragment?.setSignInInfo(data)
                } else {
                    val args = Bundle()
                    args.putSerializable("data", data)
                    // Role 2 gets the manager fragment, and any other role or a missing circle
                    // gets the member fragment; the info travels as a serializable "data"
                    // argument.
                    if (circleBean?.role == 2) {
                        managerFragment = SignInManagerFragment()
                        managerFragment!!.arguments = args
                        fragments.add(managerFragment!!)
                    } else {
                        memberFragment = SignInMemberFragment()
                        memberFragment!!.arguments = args
                        fragments.add(memberFragment!!)
                    }
                    // A fresh pager adapter is attached after adding the fragment, and the
                    // offscreen limit equals the fragment count so every page stays alive.
                    binding.vpSignIn.adapter = FragmentAdapter(supportFragmentManager)
                    binding.vpSignIn.offscreenPageLimit = fragments.size
                }
            }
        }

        binding.ivBack.setOnClickListener { finish() }
        // Refresh restarts at page 1, while load-more advances page before requesting so the
        // observer appends the result.
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            loadSignInList()
        })
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            page++
            loadSignInList()
        })
        binding.vpSignIn.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page 0 highlights the left indicator and any other page highlights the right one.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.pointerLeft.setImageResource(R.drawable.circle_shape_indicator_select)
                    binding.pointerRight.setImageResource(R.drawable.circle_shape_indicator)
                } else {
                    binding.pointerLeft.setImageResource(R.drawable.circle_shape_indicator)
                    binding.pointerRight.setImageResource(R.drawable.circle_shape_indicator_select)
                }
            }
        })

        adapter = SignInAdapter(this)
        binding.rvCircleSignIn.adapter = adapter
        binding.rvCircleSignIn.layoutManager = LinearLayoutManager(this)
        adapter?.actionListener = object : SignInAdapter.SignInItemActionListener {
            override fun onItemClick(position: Int, bean: CircleDynamicBean) {

            }

            // Stores the row for the laud observers; isGiven picks cancel versus give, and both
            // calls send the post id and the current user id.
            override fun onLaudClick(position: Int, isGiven: Boolean) {
                clickedPosition = position
                if (isGiven) {
                    vm.cancelLaudDynamic(adapter!!.list[position].id.toString(), UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString())
                } else {
                    vm.laudDynamic(adapter!!.list[position].id.toString(), UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString())
                }
            }

            override fun showMoreMenu(bean: CircleDynamicBean) {
                // Builds a titled menu from the string list, and the picked entry's text is
                // matched in the when below.
                val dialog = MoreActionDialog(this@CircleSignInListActivity)
                dialog.binding.tvTitle.text = "更多"
                val menu = ArrayList<String>()
                menu.add("删除")
                dialog.setData(menu)
                dialog.listener = object : MoreActionDialog.OnItemClickListener {
                    override fun onItemClick(item: String) {
                        when (item) {
                            "删除" -> {
                                vm.deleteDynamic(bean.id.toString(), UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString())
                            }
                            "置顶", "取消置顶" -> {
                                // Toggles the flag: a current value of 2 sends 1, and any other
                                // value sends 2.
                                vm.setDynamicTop(bean.id.toString(), UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString(), if (bean.isTop != 2) 2 else 1)
                            }
                            "精华", "取消精华" -> {
                                // Same toggle rule as the top flag, applied to the essence flag.
                                vm.setDynamicEssence(bean.id.toString(), UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString(), if (bean.isEssence != 2) 2 else 1)
                            }
                        }
                    }
                }
            }
        }

        // The CircleBean extra triggers the sign-in info request, and the list load that follows
        // runs either way.
        val data = intent.getSerializableExtra("data")
        if (null != data) {
            circleBean = data as CircleBean
            val circleMap = HashMap<String, Any?>()
            circleMap["userId"] = UserInfoHelper.getUserInfo(this).data.id
            circleMap["groupId"] = circleBean!!.id
            signInViewModel.getSignInInfo(circleMap)
        }
        loadSignInList()
    }

    /**
     * Builds a paged request filtered by the sign-in trends label, using the current page and
     * pageSize; the view model's response arrives through the dynamicListData observer.
     */
    private fun loadSignInList() {
        val map = HashMap<String, Any?>()
        map["userId"] = UserInfoHelper.getUserInfo(this).data.id
        map["groupId"] = circleBean!!.id
        map["trendsLabel"] = "签到"
        map["page"] = page
        map["pageSize"] = pageSize
        vm.getDynamicList(map)
    }

    /**
     * Serves pages straight from the shared fragments list; the manager passed in must be
     * non-null.
     */
    inner class FragmentAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}

/*
 * Shows and edits the management settings of one circle, passed in through the "data" intent extra
 * as a CircleBean. onCreate fills the join-mode label, sets the four switch icons and shows or
 * hides rows by role. Each switch click flips its flag on the shared bean first, records which
 * flag changed in pendingAction, then sends the whole bean through
 * CircleViewModel.modifyCircleInfo. The observer reverts that flag on a nonzero code or posts
 * CircleInfoChangeEvent on success, then redraws the icons. The same event is also received here
 * and replaces the bean.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleManageBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 频道-频道管理
 */
class CircleManageActivity : BaseActivityNew() {

    private lateinit var binding: CircleManageBinding

    private lateinit var viewModel: CircleViewModel

    /**
     * This bean is shared by the click handlers, the result observer and the event subscriber.
     * Handlers change it in place before the request, so until the reply arrives it holds the
     * requested state, not the saved one.
     */
    private var circleBean: CircleBean? = null
    /** 记录当前正在修改的设置项：1=分享动态 2=显示 3=在线 4=签到 */
    private var pendingAction = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar(binding.llRoot)
        // This registration pairs with unregister in onDestroy. It also means this activity
        // receives the CircleInfoChangeEvent it posts itself.
        EventBus.getDefault().register(this)
        viewModel = CircleViewModel()
        setupListeners()
        setupObservers()

        // With no "data" extra the method returns here, after listeners and observers are set.
        // circleBean stays null and the switch icons keep their layout defaults.
        val bean = intent.getSerializableExtra("data") ?: return
        circleBean = bean as CircleBean
        // 加入方式
        binding.tvJoinModel.text = if (circleBean!!.isMoney == 2) "付费加入" else "免费加入"
        // 按当前状态刷新开关显示
        refreshShareSwitch()
        refreshExplicitSwitch()
        refreshOnlineSwitch()
        refreshSignInSwitch()

        // Role 2 gets every optional row. Any role other than 3 gets the join-mode and show rows.
        // Role 3 also loses the notice and share rows, and other rows keep their layout
        // visibility.
        if (circleBean!!.role != 3) {
            binding.llJoinModel.visibility = View.VISIBLE
            binding.vJoinModel.visibility = View.VISIBLE
            binding.llShow.visibility = View.VISIBLE
            binding.vShow.visibility = View.VISIBLE
        }
        if (circleBean!!.role == 2) {
            binding.vOnline.visibility = View.VISIBLE
            binding.llOnline.visibility = View.VISIBLE
            binding.vSignIn.visibility = View.VISIBLE
            binding.llSignIn.visibility = View.VISIBLE
        }
        if (circleBean!!.role == 3) {
            binding.llNotice.visibility = View.GONE
            binding.vNotice.visibility = View.GONE
            binding.llShareDynamic.visibility = View.GONE
            binding.vShare.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        // The whole bean is replaced, so later toggles edit the instance from the event. That
        // includes the event this screen posts after its own successful change.
        circleBean = event.bean
        circleBean?.let {
            binding?.tvJoinModel?.text = if (it.isMoney==2) "付费加入" else "免费加入"
        }
    }

    private fun refreshShareSwitch() {
        // Any value other than 1 shows the closed icon, so 2 and 0 both display as off.
        if (circleBean!!.isShare == 1) {
            binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun refreshExplicitSwitch() {
        if (circleBean!!.isExplicit == 1) {
            binding.ivShow.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivShow.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun refreshOnlineSwitch() {
        if (circleBean!!.isOnlineLook == 1) {
            binding.ivOnline.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivOnline.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun refreshSignInSwitch() {
        if (circleBean!!.isSignLook == 1) {
            binding.ivSignIn.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivSignIn.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun setupListeners() {
        binding.ivBack.setOnClickListener { finish() }

        binding.llNotice.setOnClickListener {
            startActivity(
                Intent(this, CircleNoticeActivity::class.java)
                    .putExtra("data", circleBean as Serializable?)
            )
        }

        // The change is optimistic: the flag is flipped before the request. isShare and isExplicit
        // alternate between 1 and 2, so a value of 0 becomes 1.
        binding.ivShareDynamic.setOnClickListener {
            pendingAction = 1
            circleBean!!.isShare = if (circleBean!!.isShare == 1) 2 else 1
            showLoading()
            viewModel.modifyCircleInfo(circleBean!!)
        }

        binding.ivShow.setOnClickListener {
            pendingAction = 2
            circleBean!!.isExplicit = if (circleBean!!.isExplicit == 1) 2 else 1
            showLoading()
            viewModel.modifyCircleInfo(circleBean!!)
        }

        binding.ivOnline.setOnClickListener {
            pendingAction = 3
            // isOnlineLook and isSignLook use 0 rather than 2 as their off value.
            circleBean!!.isOnlineLook = if (circleBean!!.isOnlineLook == 1) 0 else 1
            showLoading()
            viewModel.modifyCircleInfo(circleBean!!)
        }

        binding.ivSignIn.setOnClickListener {
            pendingAction = 4
            circleBean!!.isSignLook = if (circleBean!!.isSignLook == 1) 0 else 1
            showLoading()
            viewModel.modifyCircleInfo(circleBean!!)
        }

        binding.llJoinModel.setOnClickListener {
            startActivity(
                Intent(this, CircleJoinModelActivity::class.java)
                    .putExtra("data", circleBean as Serializable?)
            )
        }

        binding.llPermission.setOnClickListener {
            startActivity(
                Intent(this, CircleReleasePermissionsActivity::class.java)
                    .putExtra("data", circleBean as Serializable?)
            )
        }

        binding.llGuard.setOnClickListener {
            startActivity(
                Intent(this, CircleGuardModifyActivity::class.java)
                    .putExtra("data", circleBean as Serializable?)
            )
        }
    }

    private fun setupObservers() {
        // Only pendingAction says which flag to undo, so a second click before the first reply
        // overwrites it.
        viewModel.modifyResult.observe(this) { result ->
            hideLoading()
            if (result.code == 0) {
                // Posting the current bean lets other screens pick up the change, and because this
                // activity is registered, messageEvent reassigns circleBean to this same object.
                EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
               ToastUtils.showOnUiThread( "修改成功")
            } else {
                // 服务端返回 code 非 0 时，回退修改
                when (pendingAction) {
                    // Each branch flips the flag back. Example: isShare went from 1 to 2 on click,
                    // so here 2 != 1 gives 1. If it went from 2 to 1, then 1 != 1 is false and
                    // gives 2.
                    1 -> circleBean!!.isShare = if (circleBean!!.isShare != 1) 1 else 2
                    2 -> circleBean!!.isExplicit = if (circleBean!!.isExplicit != 1) 1 else 2
                    3 -> circleBean!!.isOnlineLook = if (circleBean!!.isOnlineLook != 1) 1 else 0
                    4 -> circleBean!!.isSignLook = if (circleBean!!.isSignLook != 1) 1 else 0
                }
                ToastUtils.showOnUiThread(result.msg)
            }
            // 刷新全部开关显示
            refreshShareSwitch()
            refreshExplicitSwitch()
            refreshOnlineSwitch()
            refreshSignInSwitch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from calling messageEvent on a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows the screen for joining a group: it loads the group's details, then a preview of online
 * members, a prize-pool summary and a sign-in list, and lets the user join for free, pay by WeChat
 * or Alipay, or quit. onCreate wires observers on GroupViewModel's LiveData, click listeners and
 * adapters, then calls getGroupInfo with the intent's circle_id. The info reply fills groupInfo
 * and freeJoin and sends the preview request, whose callback feeds groupPreviewData. Payment
 * results come back through mHandler for Alipay or an EventBus WxPayEvent for WeChat. Both then
 * ask for group info again, so the isJoin == 2 branch can move the user into the group chat.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.by.im.event.QuitGroupEvent
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.group.GroupUserAdapter
import com.torteren.secondmoveliveproject.adapter.group.SignAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.databinding.GroupJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.GroupViewModel
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupJoinActivity : BaseActivityNew() {


    private lateinit var viewBinding: GroupJoinBinding
    private lateinit var groupVM: GroupViewModel


    private lateinit var userAdapter: GroupUserAdapter
    private var page = 1
    private lateinit var signAdapter: SignAdapter
    /**
     * Null until a successful info reply arrives. The join and quit buttons, and both
     * payment-result paths, return early while it is null.
     */
    private var groupInfo: GroupInfoBean? = null
    /**
     * Read from intent extras. Together with role, it decides whether the info reply shows the
     * quit row or redirects to chat.
     */
    private var fromCircle = false
    private var role = 0
    /**
     * Set in the info observer. It decides whether tvSave sends the free-join request or the
     * paid-join request.
     */
    private var freeJoin = false
    private var wxPayHelper: WxPayHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = GroupJoinBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        fitStatusBar(viewBinding.llRoot)
        // Paired with unregister in onDestroy. The registration is needed for WxPayEvent to reach
        // this activity.
        EventBus.getDefault().register(this)

        // WeChat is preselected, so a paid join sends type 1 unless the user taps the Alipay icon.
        viewBinding.llWchat.isSelected = true
        wxPayHelper = WxPayHelper(this)
        groupVM = GroupViewModel()

        // Relies on userAdapter and signAdapter being initialized before the first reply. Both are
        // assigned further down in onCreate, before getGroupInfo starts the chain of requests that
        // ends here.
        groupVM.groupPreviewData.observe(this) { previewReply ->
            if (previewReply.code == 0) {
                // Only users with onlinestatus 1 are kept. Page 1 replaces the entries already in
                // the adapter, and later pages append to them.
                val all = userAdapter.list
                var userList = previewReply.data.allGroupUser
                val onlineUsers = userList.filter {
                    it.onlinestatus == 1
                }
                if (page == 1) all.clear()
                all.addAll(onlineUsers)
                userAdapter.notifyDataSetChanged()


                val rongMinGroupJackpot = previewReply.data.rongMinGroupJackpot
                if (rongMinGroupJackpot != null) {
                    // Any taskType other than 1 or 3 falls through to the else label.
                    when (rongMinGroupJackpot.taskType) {
                        1 -> {
                            viewBinding.tvModel.text = "发布图文帖子"
                        }

                        3 -> {
                            viewBinding.tvModel.text = "发布语音帖子"
                        }

                        else -> {
                            viewBinding.tvModel.text = "发布视频帖子"
                        }
                    }
                    viewBinding.tvBrowserNum.text = rongMinGroupJackpot.visitNum.toString() + ""
                    viewBinding.tvSignInNum.text = rongMinGroupJackpot.signinNum.toString() + ""
                    viewBinding.tvOnlienNum.text = rongMinGroupJackpot.onlineNum.toString() + ""
                    viewBinding.tvPrizePool.text = rongMinGroupJackpot.surplusDia.toString() + ""

                    if (UserInfoHelper.getUserInfo(this).getData().getSex() == 2) {
                        //女用户
                        viewBinding.tvDiamond.setText(rongMinGroupJackpot.woManDia.toString() + "")
                    } else {
                        viewBinding.tvDiamond.setText(rongMinGroupJackpot.manDia.toString() + "")
                    }


                    // The bar's max is the remaining plus the received diamonds, and its progress
                    // is the remaining amount. For example, surplusDia 300 and receiveDia 700 give
                    // a max of 1000 and a bar 30% full.
                    var max = (rongMinGroupJackpot.surplusDia + rongMinGroupJackpot.receiveDia)
                    viewBinding.pbDiamond.max = max
                    viewBinding.pbDiamond.progress = rongMinGroupJackpot.surplusDia
                }

                // The sign-in list follows the same rule as the member list: page 1 replaces the
                // entries, and later pages append to them.
                if (page == 1) {
                    signAdapter.list.clear()
                }
                signAdapter.list.addAll(previewReply.data.signInList)
                signAdapter.notifyDataSetChanged()
            } else {
                ToastUtils.showOnUiThread(previewReply.msg)
            }
        }

        groupVM.groupInfoData.observe(this) { infoReply ->
            if (infoReply.code == 0) {
                val data = infoReply.data
                // Assigned before the null check. A reply with a null body therefore clears any
                // earlier group, and the buttons that need groupInfo stop doing anything.
                groupInfo = data
                if (data == null) return@observe
                if (fromCircle) {
                    // When the screen is opened with circle_from, role 2 hides both the quit and
                    // enter sections. Otherwise a group with isJoin 2 shows quit and hides enter.
                    if (role == 2) {
                        viewBinding.llQuit.visibility = View.GONE
                        viewBinding.clEnter.visibility = View.GONE
                    } else {
                        if (data?.isJoin == 2) {
                            viewBinding.llQuit.visibility = View.VISIBLE
                            viewBinding.clEnter.visibility = View.GONE
                        }
                    }
                } else {
                    // Outside the circle flow, isJoin 2 skips the preview and goes straight to the
                    // group chat. This is also the path taken after a successful payment, because
                    // both payment handlers ask for group info again.
                    if (data?.isJoin == 2) {
                        // The stored user's societyShortId is written only when it is null or
                        // blank, so an existing value is kept.
                        if (UserInfoHelper.getUserInfo(this).getData().societyShortId.isNullOrBlank()) {
                            val user = UserInfoHelper.getUserInfo(this)
                            user.getData().societyShortId = data.shortId
                            UserInfoHelper.saveUserInfo(this, user)
                        }

                        //跳到聊天页面
                        setResult(RESULT_OK)
                        // finish only schedules the activity to close, so the lines after it still
                        // run and start the chat screen.
                        finish()

                        val bundle = Bundle()
                        bundle.putInt("chatType", 2)
                        bundle.putString("chatId", data.id.toString())
                        bundle.putString("chatName", data.minGroupName)
                        bundle.putString("faceUrl", data.groupHeads)
                        TUICore.startActivity("GroupChatActivity", bundle)
                        return@observe
                    }
                }

                // The preview request carries the current user id, the group id, the page and a
                // page size of 10. Its reply goes through GroupPreviewCallBack into
                // groupPreviewData.
                val userId = UserInfoHelper.getUserInfo(this).getData().getId().toString()
                val societyId = data.id.toString()
                val params = HashMap<String, Any>()
                params["userId"] = userId
                params["societyId"] = societyId
                params["page"] = page
                params["pageSize"] = 10
                EasyHttp.post(BaseNetWorkAllApi.GROUP_PREVIEW_DETAIL)
                    .upJson(Gson().toJson(params))
                    .execute(GroupViewModel.GroupPreviewCallBack(groupVM))

                ImageLoader.loadImage(
                    data?.groupHeads,
                    viewBinding.ivCover
                )
                viewBinding.tvIntro.text = data?.content
                viewBinding.tvTitle.text = data?.minGroupName

                viewBinding.tvCircleId.setText("ID: " + data?.shortId)

                // An isMoney of 1 makes the group free. Otherwise the price field is picked by the
                // user's sex: sex 1 uses nanMoney and sex 2 uses nvMoney, and any other value
                // leaves free as true. A price counts as free only when it is null, blank, "0" or
                // "0.0", so "0.00" still shows the payment section.
                freeJoin = if (data?.isMoney == 1) {
                    //免费
                    true

                } else {
                    var free = true
                    if (UserInfoHelper.getUserInfo(this).getData().getSex() == 1) {
                        free = data.nanMoney.isNullOrBlank() || data.nanMoney == "0" || data.nanMoney == "0.0"
                    } else if (UserInfoHelper.getUserInfo(this).getData().getSex() == 2) {
                        free = data.nvMoney.isNullOrBlank() || data.nvMoney == "0" || data.nvMoney == "0.0"
                    }
                    free
                }
                if (freeJoin) {
                    //不需要购买
                    viewBinding.tvPrice.setVisibility(View.GONE)
                    viewBinding.llPay.setVisibility(View.GONE)
                } else {
                    viewBinding.tvPrice.setVisibility(View.VISIBLE)
                    viewBinding.llPay.setVisibility(View.VISIBLE)
                    // Unlike the free check above, any sex other than 1 shows nvMoney.
                    if (UserInfoHelper.getUserInfo(this).getData().getSex() == 1) {
                        viewBinding.tvPrice.setText(data?.nanMoney)
                    } else {
                        viewBinding.tvPrice.setText(data?.nvMoney)
                    }
                }

            } else {
                ToastUtils.showOnUiThread(infoReply.msg)
            }
        }

        // Which payment row is selected decides how r.data is read. For WeChat, the data is turned
        // into a WXPayBean.DataBean and its fields are passed as strings. For Alipay, the data's
        // string form is the order string.
        groupVM.payJoinData.observe(this) { r ->
            if (r.code == 0) {
                try {
                    val gson = Gson()
                    if (viewBinding.llWchat.isSelected) {
                        //微信
                        val data = r.data
                        // Round-tripping through Gson converts r.data, whatever its runtime type,
                        // into DataBean fields.
                        val request = gson.fromJson(
                            gson.toJson(data),
                            WXPayBean.DataBean::class.java
                        )
                        wxPayHelper?.let {
                            it.sendPayRequest(
                                request.partnerid.toString() + "",
                                request.prepayid.toString() + "",
                                request.packageX.toString() + "",
                                request.noncestr.toString() + "",
                                request.timestamp.toString() + "",
                                request.sign.toString() + ""
                            );
                        }
                    } else {
                        if (viewBinding.llZfb.isSelected) {
                            // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a
                            // new thread and hands its result map to mHandler.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this)
                                val result =
                                    alipay.payV2(r.data.toString(), true)
                                val msg = Message()
                                // This what-code is the one that handleMessage matches.
                                msg.what = 10001
                                msg.obj = result
                                mHandler.sendMessage(msg);
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }


                } catch (e: Exception) {
                    // Parsing errors or errors from the payment SDKs are caught here and end in a
                    // failure toast, not a crash.
                    e.printStackTrace()
                    ToastUtil.toastLongMessage("支付失败")
                }
            } else {
                ToastUtils.showOnUiThread(r.msg)
            }
        }

        // On success it asks for the group info again by shortId, shows a toast and closes this
        // screen.
        groupVM.freeJoinData.observe(this) {
            if (it.code == 0) {
                groupInfo?.let {
                    groupVM.getGroupInfo(it.shortId)
                }
                ToastUtils.showOnUiThread("已申请加入店铺")
                finish()
            } else {
                ToastUtils.showOnUiThread(it.msg)
            }
        }

        groupVM.quitGroupData.observe(this) {
            // The server's message is shown whether or not the quit succeeded. Only code 0 closes
            // the screen and posts QuitGroupEvent.
            ToastUtils.showOnUiThread(it.msg)
            if (it.code == 0) {
                finish()
                EventBus.getDefault().post(QuitGroupEvent())
            }
        }



        viewBinding.ivBack.setOnClickListener {
            finish()
        }
        // Does nothing until groupInfo is loaded. The free path posts userId and shortId. The paid
        // path also sends the payment type, chosen from the selected row.
        viewBinding.tvSave.setOnClickListener {
            if (groupInfo == null) return@setOnClickListener
            if (freeJoin) {
                val shortId = groupInfo!!.shortId.toString()
                val params = HashMap<String, Any>()
                params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).getData().getId()
                params["shortId"] = shortId
                EasyHttp.post(BaseNetWorkAllApi.APPLY_GROUP_FREE_JOIN)
                    .upJson(Gson().toJson(params))
                    .execute(GroupViewModel.FreeJoinCallBack(groupVM))
            } else {

                if (!viewBinding.llWchat.isSelected && !viewBinding.llZfb.isSelected) {
                    ToastUtils.showOnUiThread("请选择支付方式")
                } else {
                    val shortId = groupInfo!!.shortId.toString()
                    val type = if (viewBinding.llWchat.isSelected) 1 else 2//1微信2支付宝
                    val params = HashMap<String, Any>()
                    params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).getData().getId()
                    params["shortId"] = shortId
                    params["type"] = type
                    EasyHttp.post(BaseNetWorkAllApi.APPLY_GROUP_PAY_JOIN)
                        .upJson(Gson().toJson(params))
                        .execute(GroupViewModel.PayJoinCallBack(groupVM))
                }
            }


        }
        // The two icons behave like radio buttons: tapping one selects its row and clears the
        // other.
        viewBinding.ivWchat.setOnClickListener {
            viewBinding.llWchat.isSelected = true
            viewBinding.llZfb.isSelected = false
        }
        viewBinding.ivZfb.setOnClickListener {
            viewBinding.llWchat.isSelected = false
            viewBinding.llZfb.isSelected = true
        }

        viewBinding.llQuit.setOnClickListener {
            if (groupInfo == null) return@setOnClickListener
            // Quitting uses the group's id, while joining and refreshing use shortId.
            groupVM.quitGroup(groupInfo!!.id.toString())
        }



        // Members are shown in a grid of 5 columns.
        userAdapter = GroupUserAdapter()
        viewBinding.rvUser.setAdapter(userAdapter)
        viewBinding.rvUser.setLayoutManager(
            GridLayoutManager(
                this,
                5
            )
        )


        signAdapter = SignAdapter(this)
        viewBinding.rvSign.setAdapter(signAdapter)
        viewBinding.rvSign.setLayoutManager(
            LinearLayoutManager(this)
        )

        // The extras are read only after the observers and adapters are set up. Without circle_id,
        // onCreate returns without loading anything.
        fromCircle = intent.getBooleanExtra("circle_from", false)
        role = intent.getIntExtra("circle_role", 0)
        val circleId = intent.getStringExtra("circle_id") ?: return
        groupVM.getGroupInfo(circleId)
    }

    override fun onDestroy() {

        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread and can update views and call groupVM.
     */
    private val mHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    10001 ->                     //支付宝支付结果
                    {
                        // This cast relies on payV2 having put its result map in msg.obj.
                        val content = msg.obj as Map<String?, String?>
                        val payResult =
                            PayResult(content)
                        val resultStatus = payResult.resultStatus
                        // Only status "9000" counts as success. It triggers an info refresh, which
                        // redirects to chat once isJoin is 2, and posts CircleRefreshListEvent
                        // with the group id.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            val bean = groupInfo ?: return
                            groupVM.getGroupInfo(bean.shortId)
                            EventBus.getDefault().post(CircleRefreshListEvent(bean.id.toString()))
                        } else {
                            Log.e("===支付失败===", "==$payResult")
                            ToastUtil.toastLongMessage("支付失败")
                        }
                    }
                }
            }
        }


    /**
     * Delivered on the main thread. A successful WeChat result gets the same refresh as an Alipay
     * success. A false result is ignored without a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        if (event.isResult()) {
            val bean = groupInfo ?: return
            groupVM.getGroupInfo(bean.shortId)
            EventBus.getDefault().post(CircleRefreshListEvent(bean.id.toString()))
        }

    }

    companion object

}

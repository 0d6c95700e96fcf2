/*
 * Shows a red-pack dialog built from a RedPackInfoBean and drives the flow for opening it. Tapping
 * open posts a request whose callback feeds the view model's openRedPackResult. On success,
 * onOpenResult writes a state into the IM message's custom data and asks the view model to refetch
 * the red pack. The refetch result reaches onRedPackRefreshed, which replaces redPackInfo, opens
 * the detail screen and dismisses. Both observers are tied to the activity's lifecycle, and
 * tuiMessage must be set before an open succeeds.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.by.im.message.ImGroupRedPackMessage
import com.by.im.ui.RedPackDetailActivity
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.OpenRedPackBean
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DialogOpenRedPackBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel.OpenRedPackCallback
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import java.util.HashMap

class RedPackOpenDialog(mContext: AppCompatActivity, bean: RedPackInfoBean) {
    private val activity: AppCompatActivity
    private lateinit var binding: DialogOpenRedPackBinding
    private lateinit var viewModel: RedPackViewModel
    /**
     * This is a var because onRedPackRefreshed swaps in the refetched bean, which openDetail then
     * sends to the detail screen.
     */
    private var redPackInfo: RedPackInfoBean
    lateinit var dialog: AlertDialog

    var redPackMessage: ImGroupRedPackMessage? = null
    /**
     * Must be non-null, with a non-null v2TIMMessage, by the time an open succeeds. onOpenResult
     * asserts it with !! and throws otherwise.
     */
    var tuiMessage: TUIMessageBean? = null

    init {
        this.activity = mContext
        this.redPackInfo = bean
        initView()
    }

    private fun initView() {
        // Bind the inflated layout; a missing view fails like generated view binding
        val view = activity.layoutInflater.inflate(R.layout.dialog_open_red_pack, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val ivAvatar = view.findViewById<ImageFilterView>(R.id.iv_avatar) ?: throw missingView(R.id.iv_avatar)
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg) ?: throw missingView(R.id.iv_bg)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close) ?: throw missingView(R.id.iv_close)
        val llInfo = view.findViewById<LinearLayout>(R.id.ll_info) ?: throw missingView(R.id.ll_info)
        val tvDesc = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_desc)
            ?: throw missingView(com.wenns.swsx.R.id.tv_desc)
        val tvDetail = view.findViewById<TextView>(R.id.tv_detail) ?: throw missingView(R.id.tv_detail)
        val tvOpen = view.findViewById<TextView>(R.id.tv_open) ?: throw missingView(R.id.tv_open)
        val tvTitle = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_title)
            ?: throw missingView(com.wenns.swsx.R.id.tv_title)
        binding = DialogOpenRedPackBinding(
            view as LinearLayout, ivAvatar, ivBg, ivClose, llInfo, tvDesc, tvDetail, tvOpen, tvTitle
        )
        dialog = DialogHelper.createAlertDialog(activity, binding.rootView, 10, false)
        viewModel = RedPackViewModel()
        // The activity is the lifecycle owner, so callbacks stop once it is destroyed. They can
        // still arrive after the dialog itself has been dismissed.
        viewModel.openRedPackResult.observe(activity, this::onOpenResult)
        viewModel.redPackInfoResult.observe(activity, this::onRedPackRefreshed)

        binding.ivClose.setOnClickListener(this::onCloseClick)
        ImageLoader.loadImage(redPackInfo.userheads, binding.ivAvatar)
        binding.tvTitle.text = "${redPackInfo.nick}发出的红包"
        binding.tvDesc.text = "${redPackInfo.content}"
        // The detail link is visible only when isGet() is 2, the same value onOpenClick treats as
        // already claimed.
        if (redPackInfo.isGet() == 2) {
            binding.tvDetail.visibility = View.VISIBLE
        } else {
            binding.tvDetail.visibility = View.GONE
        }

        binding.tvOpen.setOnClickListener(this::onOpenClick)
        binding.tvDetail.setOnClickListener(this::onDetailClick)
    }

    private fun onOpenClick(view: View) {
        // isGet() selects the action: 1 sends the open request, 2 and 3 only show a toast, and any
        // other value does nothing.
        if (redPackInfo.isGet() == 1) {
            //开红包
            val params = HashMap<String, Any>()
            params["userId"] = "${UserInfoHelper.getUserInfo(activity).data.id}"
            params["packetId"] = redPackInfo.id
            // Gson turns the map into the JSON body. The response goes through OpenRedPackCallback
            // into the view model rather than coming back here, so the UI only updates later in
            // onOpenResult.
            EasyHttp.post(BaseNetWorkAllApi.GROUP_OPEN_RED_PACK).upJson(Gson().toJson(params))
                .execute(OpenRedPackCallback(viewModel))
        } else if (redPackInfo.isGet() == 2) {
            ToastUtils.showOnUiThread("已领取")
        } else if (redPackInfo.isGet() == 3) {
            //待确认
            ToastUtils.showOnUiThread("等待确认中")
        }
    }


    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Opens the detail screen with the current redPackInfo, then dismisses the dialog.
     */
    private fun onDetailClick(view: View) {
        openDetail()
        dialog.dismiss()
    }

    private fun onOpenResult(bean: WrapperBean) {
        // Any non-zero code only toasts bean.msg and leaves the dialog open.
        if (bean.code == 0) {
            // packetsType 2 writes state 2 into the message's cloud custom data; any other type
            // writes state 3 into its local custom data. Both branches cast data to
            // OpenRedPackBean and toast its price, e.g. a price of 5 shows "获取5钻石".
            if (redPackInfo.packetsType == 2) {
                val data = (bean.data as OpenRedPackBean)
                ToastUtils.showOnUiThread("获取${data.price}钻石")
                val params = HashMap<String, Any>()
                params["state"] = 2

                // With a single entry, Gson produces {"state":2}.
                val cloudData = Gson().toJson(params)

                tuiMessage?.v2TIMMessage?.setCloudCustomData(cloudData)
                // The modify callback only prints the code and description, so a failure leaves
                // the dialog unchanged.
                V2TIMManager.getMessageManager()
                    .modifyMessage(tuiMessage?.v2TIMMessage!!) { code, desc, _ ->
                        println("------> $code $desc")
                    }
            } else {
                val data = (bean.data as OpenRedPackBean)
                ToastUtils.showOnUiThread("获取${data.price}钻石")
                //修改状态
                val params = HashMap<String, Any>()
                params["state"] = 3

                val cloudData = Gson().toJson(params)

                tuiMessage?.v2TIMMessage?.setLocalCustomData(cloudData)
                V2TIMManager.getMessageManager()
                    .modifyMessage(tuiMessage?.v2TIMMessage!!) { code, desc, _ ->
                        println("------> $code $desc")
                    }
            }
            // Runs after either branch and refetches the red pack, so onRedPackRefreshed can show
            // the updated detail.
            val params = HashMap<String, Any>()
            params["userId"] = UserInfoHelper.getUserInfo(activity).data.id
            params["packetsId"] = redPackInfo.id
            viewModel.requestRedPackInfo(params)
            return
        }
        ToastUtils.showOnUiThread(bean.msg)
    }

    private fun onRedPackRefreshed(bean: BaseObjectBean) {
        if (bean.status == 0) {
            // Status 0 assumes data is a non-null RedPackInfoBean; a null value throws from !!.
            redPackInfo = (bean.data as RedPackInfoBean?)!!
            openDetail()
            dialog.dismiss()
        } else {
            // A failure with an empty message shows nothing and leaves the dialog open.
            if (!TextUtils.isEmpty(bean.msg)) {
                com.luck.picture.lib.utils.ToastUtils.showToast(activity, bean.msg)
            }
        }
    }

    /**
     * Passes the whole current bean to the detail screen under the "data" extra.
     */
    private fun openDetail() {
        activity.startActivity(
            Intent(activity, RedPackDetailActivity::class.java)
                .putExtra("data", redPackInfo)
        )
    }
}

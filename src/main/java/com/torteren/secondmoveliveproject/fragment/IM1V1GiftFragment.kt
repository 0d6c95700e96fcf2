/*
 * A gift picker shown as a DialogFragment. onCreateView builds a RecyclerView over gifts, requests
 * the gift list from the server and fills it, and observes the send result. Tapping a gift opens
 * GiftDialog, whose send button asks ChatViewModel to send that gift to userid. The result
 * observer then shows a toast, closes the sheet, or opens ChatDialog. setUserid has to be called
 * before a gift is sent, or the request carries no real receiver.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.dialog.GiftDialog
import com.torteren.secondmoveliveproject.utils.ChatDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel

/**
 * The gift sheet: the server's gifts; a picked one is sent to the user that setUserid names
 * (user id, IM id, where the sheet was opened from).
 */
class IM1V1GiftFragment : DialogFragment() {

    /**
     * Null until setUserid runs.
     */
    private var userid: String? = null
    private val gifts = ArrayList<IMGifsListDataBean.DataBean.GiftListBean>()
    private val chatViewModel = ChatViewModel()

    /**
     * Only the user id is kept; tengxuncode and from are not stored.
     */
    fun setUserid(userid: String, tengxuncode: String?, from: String) {
        this.userid = userid
    }

    /**
     * A null tag, so the fragment cannot be found again by tag.
     */
    fun show(manager: FragmentManager) = show(manager, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is given the same gifts list, so adding to it and notifying is enough to
        // refresh.
        list.adapter = object : BaseRecyclerAdapter<IMGifsListDataBean.DataBean.GiftListBean>(requireContext(), gifts) {
            override fun getLayoutId(viewType: Int) = android.R.layout.simple_list_item_1

            override fun onBind(holder: BaseViewHolder, position: Int) {
                val gift = gifts[position]
                // Each row shows the name and price separated by two spaces.
                holder.getTextView(android.R.id.text1).text = gift.name + "  " + gift.price
                holder.itemView.setOnClickListener { send(gift) }
            }
        }
        // The request is sent each time the view is created, with the stored access token
        // attached.
        EasyHttp.post(BaseNetWorkAllApi.APP_giftList).accessToken(true).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(s: String) {
                // A missing data or giftList adds nothing. New gifts are added to what the list
                // already holds, not put in place of it.
                Gson().fromJson(s, IMGifsListDataBean::class.java).data?.giftList?.let { gifts.addAll(it) }
                list.adapter!!.notifyDataSetChanged()
            }

            // A failed request is silently dropped, and the list stays as it was.
            override fun onError(e: ApiException) {}
        })
        // 0: sent, the sheet closes; 1002: balance too low.
        chatViewModel.sendGiftResult.observe(this) {
            when (it.status) {
                0 -> { ToastUtils.showOnUiThread(it.msg); dismiss() }
                // On 1002 the sheet stays open while ChatDialog is shown over it.
                1002 -> ChatDialog(requireActivity()).dialog.show()
                else -> ToastUtils.showOnUiThread(it.msg)
            }
        }
        return list
    }

    private fun send(gift: IMGifsListDataBean.DataBean.GiftListBean) {
        // A new GiftDialog is built on every tap, so each picked gift gets its own confirmation.
        val dialog = GiftDialog(requireActivity(), gift)
        dialog.dialog.show()
        dialog.binding.btnSend.setOnClickListener {
            // The template turns an unset userid into the text "null". The sender id comes from
            // the stored user info.
            chatViewModel.sendGift("$userid", UserInfoHelper.getUserInfo(requireActivity()).getData().id, gift.id)
            dialog.dialog.dismiss()
        }
    }
}

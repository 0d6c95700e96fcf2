package com.by.im.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.by.im.QuickPhraseResponse
import com.cloud.upload.oss.core.OssUploader
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.base.BaseActivity

/**
 * The chat with one user inside [ChatActivity]: text typed is sent once the sender is set up
 * ([ChatInitCallback]), as is a quick phrase tapped ([QuickPhraseLoadCallback]); a red packet made on another screen comes back through [redPackLauncher].
 */
class ArticleFragment : Fragment() {

    lateinit var chatInfo: ChatInfo
    private lateinit var input: EditText
    val quickPhrases = mutableListOf<QuickPhraseResponse.QuickPhrase>()
    val quickPhraseAdapter = QuickPhraseAdapter()

    val redPackLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        RedPackResultCallback(this)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        chatInfo = ChatInfo().apply {
            id = requireArguments().getString("chatId")
            chatName = requireArguments().getString("chatName")
        }
        val view = inflater.inflate(R.layout.fragment_im_chat, container, false)
        input = view.findViewById(R.id.chat_input)
        view.findViewById<View>(R.id.chat_send).setOnClickListener {
            val content = input.text.toString()
            if (content.isNotBlank()) sendMessage(content, 0, "")
        }
        view.findViewById<RecyclerView>(R.id.quick_phrase_list).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = quickPhraseAdapter
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_QUICK_PHRASE_LIST).accessToken(true).execute(QuickPhraseLoadCallback(this))
        return view
    }

    /** Sends content (type 0: text) after the sender is set up; extra is the caller's. */
    fun sendMessage(content: String, type: Int, extra: String) {
        (requireActivity() as BaseActivity).showLoading()
        OssUploader.init(ChatInitCallback(this, content, type, extra))
    }

    fun sendChatMessage(content: String, type: Int, extra: String) {
        ChatActivity.presenter.sendMessage(ChatMessageBuilder.buildTextMessage(content), false, object : IUIKitCallback() {
            override fun onSuccess(data: Any?) {
                hideLoading()
                input.setText("")
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                hideLoading()
            }
        })
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    /** The quick phrases as a row of words; tapping one (not the entry for writing one's own, id -1) sends it. */
    inner class QuickPhraseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(20, 10, 20, 10) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val phrase = quickPhrases[position]
            (holder.itemView as TextView).text = phrase.content
            holder.itemView.setOnClickListener { if (phrase.id != -1) sendMessage(phrase.content, 0, "") }
        }

        override fun getItemCount() = quickPhrases.size
    }
}

/*
 * Shows and sends a one-to-one chat. onCreateView reads the chatId and chatName arguments, loads
 * the quick phrases and up to 100 history messages, subscribes to new and modified IM messages and
 * wires each button; onDestroyView removes that subscription and releases the player. Every row
 * shown comes from the shared messages list, and each change to it is followed by the matching
 * adapter notification so the RecyclerView stays in step. Text goes out through
 * ChatActivity.presenter as a text message; pictures, videos and adventures go out as custom
 * messages whose description names the kind and whose data is JSON, which MessageAdapter reads
 * back by that description.
 */
package com.by.im.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.by.im.QuickPhraseResponse
import com.by.im.message.ImCrazyAdventureMessage
import com.by.im.message.ImWantGiftMessage
import com.cloud.upload.oss.core.OssUploader
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.utils.ImageLoader2
import com.torteren.secondmoveliveproject.utils.PictureImageEngine
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.view.WantGiftBottomDialog
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel
import com.upload.core.cloud.client.FileUploader
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import org.json.JSONObject
import top.zibin.luban.Luban
import java.io.File
import java.net.URLConnection

/**
 * The chat with one user inside [ChatActivity], titled with the user's name: the conversation's
 * messages (the IM history and each new one). Text typed is sent once the sender is set up
 * ([ChatInitCallback]), as is a quick phrase tapped ([QuickPhraseLoadCallback]); a red packet made on
 * [SendRedPackActivity] comes back through [redPackLauncher]. A picture ([PermissionGrantedAction]) or video
 * ([VideoSelectionHandler]) picked is uploaded ([uploadFile]) and sent; a want-gift is recorded and
 * sent ([WantGiftDialogListener]); tapping a received want-gift or crazy-adventure gives its gift
 * ([WantGiftSendCallback], [CrazyAdventureSendCallback]); tapping a video plays it in [player].
 */
class ChatFragment : Fragment() {

    /**
     * Gets the local path to upload: uploadFile either calls it directly with the original path or
     * hands it to CompressCallback along with that path.
     */
    fun interface PathCallback {
        fun onResult(path: String)
    }

    /**
     * Gets the uploaded file's URL; uploadFile wraps it in UploadCallbackWrapper before handing it
     * to FileUploader.
     */
    fun interface UploadCallback {
        fun success(url: String)
    }

    /**
     * Set at the start of onCreateView; its id is compared with each message's sender and userID,
     * and is used to load history and as the gift receiver.
     */
    lateinit var chatInfo: ChatInfo
    /**
     * sendChatMessage clears it on success only if it still holds the sent text, so anything typed
     * while the send was running is kept.
     */
    private lateinit var input: EditText
    /**
     * quickPhraseAdapter reads this by position, so every change to it needs a notification to
     * that adapter.
     */
    val quickPhrases = mutableListOf<QuickPhraseResponse.QuickPhrase>()
    val quickPhraseAdapter = QuickPhraseAdapter()
    /** The conversation's messages, oldest first. */
    val messages = mutableListOf<V2TIMMessage>()
    val messageAdapter = MessageAdapter()
    /**
     * Created in onCreateView and released in onDestroyView; play gives it a new source each time.
     */
    lateinit var player: IPlayer
    private lateinit var videoView: SurfaceView
    /**
     * The adventure waiting for the server's record result; the observer on wantGiftRecordResult
     * sends it once on status 0 and clears it first, so a later result cannot send it again.
     */
    var pendingWantGift: ImCrazyAdventureMessage? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use.
     */
    val chatViewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }

    /**
     * Registered as a field, because registerForActivityResult must be called before the fragment
     * is created; RedPackResultCallback gets SendRedPackActivity's result.
     */
    val redPackLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        RedPackResultCallback(this)
    )

    /**
     * Kept in a field so onDestroyView removes the same instance that onCreateView added.
     */
    private val messageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Only messages whose sender or userID is the open chat's user are added, at the end,
            // which keeps the list oldest first; messages from other conversations are ignored.
            if (msg.sender == chatInfo.id || msg.userID == chatInfo.id) {
                messages.add(msg)
                messageAdapter.notifyItemInserted(messages.size - 1)
            }
        }

        /** The row of the message changed is drawn again from the message given. */
        override fun onRecvMessageModified(msg: V2TIMMessage) {
            // The row is found by message id; a modified message not in the list, such as one from
            // another chat, is ignored.
            val i = messages.indexOfFirst { it.msgID == msg.msgID }
            if (i < 0) return
            messages[i] = msg
            messageAdapter.notifyItemChanged(i)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        chatInfo = ChatInfo().apply {
            // requireArguments throws IllegalStateException when the fragment has no arguments; a
            // missing key leaves the value null.
            id = requireArguments().getString("chatId")
            chatName = requireArguments().getString("chatName")
        }
        val view = inflater.inflate(R.layout.fragment_im_chat, container, false)
        view.findViewById<TextView>(R.id.chat_title).text = chatInfo.chatName
        input = view.findViewById(R.id.chat_input)
        view.findViewById<View>(R.id.chat_send).setOnClickListener {
            val content = input.text.toString()
            // Text that is empty or only whitespace is not sent; type 0 marks text.
            if (content.isNotBlank()) sendMessage(content, 0, "")
        }
        view.findViewById<RecyclerView>(R.id.quick_phrase_list).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = quickPhraseAdapter
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_QUICK_PHRASE_LIST).accessToken(true).execute(QuickPhraseLoadCallback(this))

        view.findViewById<RecyclerView>(R.id.chat_message_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = messageAdapter
        }
        // Asks for at most 100 messages; a null last message means starting from the newest. On
        // error the list stays as it is.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.id, 100, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) {
                    // The history arrives newest first, so reversing puts it oldest first: [c, b,
                    // a] becomes [a, b, c].
                    messages.addAll(t.reversed())
                    messageAdapter.notifyDataSetChanged()
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)

        view.findViewById<View>(R.id.chat_picture).setOnClickListener {
            // PermissionGrantedAction runs only when the storage permission group is granted.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE)
                .onGranted(PermissionGrantedAction(this)).start()
        }
        view.findViewById<View>(R.id.chat_video).setOnClickListener {
            // The gallery is limited to videos; VideoSelectionHandler gets the pick.
            PictureSelector.create(requireActivity())
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(PictureImageEngine.Holder.instance)
                .forResult(VideoSelectionHandler(this))
        }
        view.findViewById<View>(R.id.chat_red_pack).setOnClickListener {
            redPackLauncher.launch(Intent(requireContext(), SendRedPackActivity::class.java))
        }
        view.findViewById<View>(R.id.chat_want_gift).setOnClickListener {
            WantGiftBottomDialog(requireActivity(), WantGiftDialogListener(this)).dialog.show()
        }
        // Tied to viewLifecycleOwner, so it stops with the view. Any status other than 0, or
        // status 0 with no adventure pending, shows the result's msg.
        chatViewModel.wantGiftRecordResult.observe(viewLifecycleOwner) {
            val wish = pendingWantGift
            if (it.status == 0 && wish != null) {
                pendingWantGift = null
                sendCustomMessage(Gson().toJson(wish), "crazy-adventure")
            } else {
                ToastUtils.showOnUiThread(it.msg)
            }
        }

        player = AliPlayerFactory.createAliPlayer(requireContext()).apply {
            setOnPreparedListener(PlayerPreparedListener(this@ChatFragment))
            setOnCompletionListener(PlayerCompletionListener(this@ChatFragment))
            setOnErrorListener(PlayerErrorListener(this@ChatFragment))
            // With autoplay on, play only has to prepare: playback starts as soon as the source is
            // prepared.
            setAutoPlay(true)
        }
        videoView = view.findViewById(R.id.chat_video_view)
        // PlayerSurfaceCallback is told when the video surface is created, changed and destroyed.
        videoView.holder.addCallback(PlayerSurfaceCallback(this))
        return view
    }

    override fun onDestroyView() {
        // The listener is removed before the player is released, so no new message reaches an
        // adapter whose view is gone.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
        player.release()
        super.onDestroyView()
    }

    /** Sends content (type 0: text) after the sender is set up; extra is the caller's. */
    fun sendMessage(content: String, type: Int, extra: String) {
        (requireActivity() as BaseActivity).showLoading()
        // The send continues in ChatInitCallback, which is given the content, type and extra; the
        // loading shown here stays up until the send ends.
        OssUploader.init(ChatInitCallback(this, content, type, extra))
    }

    fun sendChatMessage(content: String, type: Int, extra: String) {
        // Builds the text message from content alone; the loading shown by sendMessage is hidden
        // on both success and error.
        ChatActivity.presenter.sendMessage(ChatMessageBuilder.buildTextMessage(content), false, object : IUIKitCallback() {
            override fun onSuccess(data: Any?) {
                hideLoading()
                if (input.text.toString() == content) input.setText("")
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                hideLoading()
            }
        })
    }

    /** Uploads the file at path (a picture compressed first) with loading shown until the upload ends. */
    fun uploadFile(path: String?, callback: UploadCallback) {
        (requireActivity() as BaseActivity).showLoading()
        val file = path.orEmpty()
        val upload = PathCallback { FileUploader.getInstance().upload(it, UploadCallbackWrapper(this, callback)) }
        // The type is guessed from the file name's extension alone: photo.jpg gives image/jpeg and
        // is compressed first, while an extension with no image type, or none at all, is uploaded
        // as it is.
        if (URLConnection.guessContentTypeFromName(file)?.startsWith("image") == true) {
            // ignoreBy(100) leaves files under 100 KB uncompressed.
            Luban.with(requireContext()).load(File(file)).ignoreBy(100).setCompressListener(CompressCallback(this, upload, file)).launch()
        } else {
            upload.onResult(file)
        }
    }

    /** Sends an uploaded picture (duration 0) or video (its seconds). */
    fun sendMediaMessage(url: String, duration: Int) {
        // A picture becomes {"url": url, "duration": 0} with description image; a 12-second video
        // becomes {"url": url, "duration": 12} with description video.
        sendCustomMessage(JSONObject().put("url", url).put("duration", duration).toString(), if (duration == 0) "image" else "video")
    }

    private fun sendCustomMessage(data: String, description: String) {
        // The same JSON goes in as both the message data and its extension bytes; the empty
        // IUIKitCallback ignores the outcome.
        ChatActivity.presenter.sendMessage(ChatMessageBuilder.buildCustomMessage(data, description, data.toByteArray()), false,
            object : IUIKitCallback() {})
    }

    /**
     * Uses activity rather than requireActivity, so once the fragment is detached it does nothing
     * instead of throwing.
     */
    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    /** Gives gift giftId to the other user; callback hears the server's answer. */
    private fun giveGift(giftId: String, callback: SimpleCallBack<String>) {
        (requireActivity() as BaseActivity).showLoading()
        // giftId.toInt throws NumberFormatException when the id is not a number; the giver is the
        // signed-in user read by UserInfoHelper.
        chatViewModel.sendGift(chatInfo.id, UserInfoHelper.getUserInfo(requireActivity()).data.id, giftId.toInt(), callback)
    }

    /** A crazy adventure as last changed (its cloud data once given) or as sent. */
    private fun adventureOf(msg: V2TIMMessage) = Gson().fromJson(
        msg.cloudCustomData.ifEmpty { String(msg.customElem.data) }, ImCrazyAdventureMessage::class.java)

    /** The quick phrases as a row of words; tapping one (not the entry for writing one's own, id -1) sends it. */
    inner class QuickPhraseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(20, 10, 20, 10) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val phrase = quickPhrases[position]
            (holder.itemView as TextView).text = phrase.content
            // Tapping the entry with id -1 sends nothing.
            holder.itemView.setOnClickListener { if (phrase.id != -1) sendMessage(phrase.content, 0, "") }
        }

        override fun getItemCount() = quickPhrases.size
    }

    /**
     * One row a message: a picture as itself, the others as words, the other user's on the left and
     * one's own on the right. Tapping a video plays it; tapping a want-gift or an adventure not yet
     * done, received from the other user, gives its gift.
     */
    inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Only a custom message described as image gets view type 1; text messages, which have no
         * custom element, and all other kinds get 0.
         */
        override fun getItemViewType(position: Int) = if (messages[position].customElem?.description == "image") 1 else 0

        /**
         * Pictures get a fixed 300 × 300 pixel ImageView; every other row is a full-width
         * TextView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            if (viewType == 1) ImageView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(300, 300) }
            else TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(20, 10, 20, 10)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val msg = messages[position]
            // A message counts as received when its sender is the other user; otherwise it is
            // one's own.
            val received = msg.sender == chatInfo.id
            val elem = msg.customElem
            // Empty when the message has no custom element, as for plain text.
            val data = elem?.let { String(it.data) }.orEmpty()
            // A picture row returns here, with no alignment or tap action.
            if (holder.itemView is ImageView) {
                ImageLoader2.loadImage(requireContext(), JSONObject(data).optString("url"), holder.itemView as ImageView)
                return
            }
            val row = holder.itemView as TextView
            row.gravity = if (received) Gravity.START else Gravity.END
            // Rows are reused, so the listener left by the message bound before is cleared; each
            // case below sets its own.
            row.setOnClickListener(null)
            row.text = when (elem?.description) {
                null -> msg.textElem?.text
                "video" -> {
                    row.setOnClickListener { play(JSONObject(data).optString("url")) }
                    "[视频] ${JSONObject(data).optInt("duration")}秒"
                }
                "want-gift" -> {
                    val wish = Gson().fromJson(data, ImWantGiftMessage::class.java)
                    val text = "想要礼物：${wish.giftsName}"
                    // Only a want-gift received from the other user can be tapped; one's own is
                    // text only.
                    if (received) row.setOnClickListener { giveGift(wish.giftsId, WantGiftSendCallback(this@ChatFragment, wish, text)) }
                    text
                }
                "crazy-adventure" -> {
                    val adventure = adventureOf(msg)
                    // Once the adventure's state is 1 the row loses its tap action and shows as
                    // done.
                    if (received && adventure.state == 0) {
                        row.setOnClickListener { giveGift(adventure.giftsId, CrazyAdventureSendCallback(this@ChatFragment, adventure, msg)) }
                    }
                    "大冒险：${adventure.text}（${adventure.giftsName}）" + if (adventure.state == 1) " 已完成" else ""
                }
                "chat-gift" -> "礼物：" + JSONObject(data).optString("giftsName")
                "red_pack" -> "红包：" + JSONObject(data).optString("content")
                else -> elem.description
            }
        }

        /**
         * One row for each message; a picture takes a row of its own like any other message.
         */
        override fun getItemCount() = messages.size
    }

    /**
     * Makes the video view visible and prepares the URL; autoplay then starts playback.
     */
    private fun play(url: String) {
        videoView.visibility = View.VISIBLE
        player.setDataSource(UrlSource().apply { uri = url })
        player.prepare()
    }
}

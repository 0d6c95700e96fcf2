package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The anchor (user 2, owner of video room 2) in the room; viewers are played through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoLiveRoomMasterActivityTest {

    private val im = V2TIMManager.getInstance()
    private var lastError = 0

    private val done = object : V2TIMCallback {
        override fun onSuccess() { lastError = 0 }
        override fun onError(code: Int, desc: String?) { lastError = code }
    }

    /** Runs [block] as IM user [id], then signs the anchor (2) back in. */
    private fun <T> asUser(id: String, block: () -> T): T {
        im.login(id, "", done)
        return block().also { im.login("2", "", done) }
    }

    private fun open(): VideoLiveRoomMasterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoLiveRoomMasterActivity::class.java).putExtra("userRoomId", "2")
        return Robolectric.buildActivity(VideoLiveRoomMasterActivity::class.java, intent).setup().get()
    }

    private fun <T> result() = object : V2TIMValueCallback<T> {
        override fun onSuccess(t: T) {}
        override fun onError(code: Int, desc: String?) { lastError = code }
    }

    private fun signInAnchor() {
        TestApp.signIn(RuntimeEnvironment.getApplication(), 2)
        im.login("2", "", done)
    }

    @Test
    fun `J-09 the room's details fill the header, the last room's group is left, the room is created or left`() {
        signInAnchor()
        // The anchor was last in user 1's room and in its IM group.
        asUser("1") { im.createGroup("AVChatRoom", "1", "r1", result()) }
        im.joinGroup("1", "", done)
        var seen = false
        EasyHttp.post(BaseNetWorkAllApi.APP_getRoomDetail).params("roomid", "1").accessToken(true).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(t: String?) { seen = true }
            override fun onError(e: ApiException?) {}
        })
        waitUntil("room 1 seen") { seen }
        // Someone else holds the room's group id: creating fails and the anchor leaves.
        asUser("3") { im.createGroup("AVChatRoom", "2", "taken", result()) }
        val failed = open()
        waitUntil("failed room left") { failed.isFinishing }
        im.quitGroup("1", done)
        assertEquals("the last room's group was left", 10007, lastError)
        asUser("3") { im.dismissGroup("2", done) }

        val activity = open()
        waitUntil("room created") { activity.roomCreated }
        assertEquals("晴天的直播间", activity.tv_room_Name.text.toString())
        assertEquals("ID：800002", activity.tv_RoomID.text.toString())
        assertEquals(listOf(5, "欢迎来到晴天的直播间"), activity.messageList.map { listOf(it.messageType, it.message) }.single())
        assertEquals("2_stream", activity.messageSender.streamId)
        asUser("4") { im.joinGroup("2", "", done) }
        assertEquals("the room's group exists", 0, lastError)
    }

    @Test
    fun `J-10 a viewer's card, the room menu, the online count and an emoji`() {
        signInAnchor()
        val activity = open()
        waitUntil("room created") { activity.roomCreated }
        val heard = mutableListOf<RoomMessageDataBean.MessageDataBean>()
        var dismissed = false
        asUser("4") {
            im.addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
                override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, data: ByteArray) {
                    heard.add(Gson().fromJson(String(data), RoomMessageDataBean.MessageDataBean::class.java))
                }
            })
            im.addGroupListener(object : V2TIMGroupListener() {
                override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) { dismissed = true }
            })
        }
        activity.tv_RoomPeopleNum.text = ""
        for ((id, nick) in listOf("4" to "小雨", "3" to "阿杰")) asUser(id) {
            im.joinGroup("2", "", done)
            val msg = RoomMessageDataBean.MessageDataBean().apply { message = "你好"; userid = id; name = nick; messageType = 1 }
            im.sendGroupCustomMessage(Gson().toJson(msg).toByteArray(), "2", 2, result<V2TIMMessage>())
        }
        waitUntil("online count and viewers' rows") { activity.tv_RoomPeopleNum.text == "5" && activity.messageList.size == 3 }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_message).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2000)
        }
        // Row 1 is user 4's message, row 2 user 3's (kick-protected).
        fun card(row: Int, action: Int): TextView {
            activity.userInfoPopup?.dismiss()
            rows.findViewHolderForAdapterPosition(row)!!.itemView.tap()
            waitUntil("card") { activity.userInfoPopup?.isShowing == true }
            return activity.userInfoPopup.contentView.findViewById(action)
        }
        val started = { shadowOf(activity).nextStartedActivity }

        card(1, R.id.tv_report).tap()
        assertEquals("4", started().getStringExtra("JubaoID"))
        card(1, R.id.tv_chat).tap()
        assertEquals(ChatActivity::class.java.name, started().component!!.className)
        card(1, R.id.tv_home).tap()
        assertEquals("4", started().getStringExtra("userid"))
        val follow = card(1, R.id.tv_follow)
        val before = follow.text.toString()
        follow.tap()
        waitUntil("follow flipped") { follow.text != before }
        assertEquals("the server's follow changed", follow.text, card(1, R.id.tv_follow).text)
        card(1, R.id.tv_gift).tap()
        assertTrue(activity.giftFragment.isAdded)
        activity.giftFragment.dismiss()
        card(1, R.id.tv_mute).tap()
        waitUntil("mute heard") { heard.any { it.messageType == 15 && it.message == "4" && it.maiId == "1" } }
        assertEquals(1, activity.roomUserDataBean.data.isjinyan)
        card(2, R.id.tv_kick).tap()
        assertEquals("当前用户是大帝等级,不能踢出房间", ShadowToast.getTextOfLatestToast())
        card(1, R.id.tv_kick).tap()
        waitUntil("kick heard") { heard.any { it.messageType == 7 && it.message == "4" } }
        card(1, R.id.tv_admin).tap()
        waitUntil("admin answer") { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("取消管理员", card(1, R.id.tv_admin).text)
        activity.userInfoPopup.dismiss()

        // An emoji shows in the chat and the viewers hear it; the notice tip opens and closes.
        activity.findViewById<View>(R.id.tv_emoji).tap()
        (activity.emojiPanel as android.view.ViewGroup).getChildAt(0).tap()
        waitUntil("emoji") { activity.messageList.last().message == "😀" && heard.any { it.message == "😀" } }

        activity.findViewById<View>(R.id.tv_notice).tap()
        activity.tipDialog.findViewById<View>(R.id.tv_tip_close).tap()
        assertFalse(activity.tipDialog.isShowing)

        fun menu(item: Int) {
            activity.findViewById<View>(R.id.tv_more).tap()
            activity.roomMenuPopup.contentView.findViewById<View>(item).tap()
        }
        menu(R.id.tv_report_room)
        assertEquals(listOf("room", "2"), started().run { listOf(getStringExtra("leixing"), getStringExtra("JubaoID")) })
        menu(R.id.tv_setting)
        val settings = Robolectric.buildActivity(RoomSettingActivity::class.java, started()).setup().get()
        settings.findViewById<View>(com.wenns.swsx.R.id.rl_back).tap()
        assertEquals(VideoLiveRoomMasterActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        menu(R.id.tv_minimize)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        menu(R.id.tv_exit)
        waitUntil("room left") { activity.isFinishing && dismissed }
    }
}

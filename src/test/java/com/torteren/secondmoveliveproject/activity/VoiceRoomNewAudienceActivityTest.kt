package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Room 1 (owner user 1, admin user 2, IM group "1"), heard by listener user 2. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomNewAudienceActivityTest {

    private val im get() = V2TIMManager.getInstance()
    private val host = VoiceRoomManager()
    private val heard = mutableListOf<RoomMessageDataBean.MessageDataBean>()
    private val ok = object : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String?) = fail("$code $desc")
    }

    /** Plays [user] through the IM stand-in, then logs the listener back in. */
    private fun playing(user: String, act: () -> Unit) {
        im.login(user, "", ok)
        act()
        im.login("2", "", ok)
    }

    private fun seats(): List<SeatInfo> {
        var map: Map<String, String>? = null
        im.login("2", "", ok)
        V2TIMManager.getGroupManager().getGroupAttributes("1", null, object : V2TIMValueCallback<Map<String, String>> {
            override fun onSuccess(t: Map<String, String>) { map = t }
            override fun onError(code: Int, desc: String?) {}
        })
        waitUntil("attributes") { map != null }
        return SeatAttributeHelper.parseSeatInfos(map, 9)
    }

    /** The host opens the room, takes seat 0, seats [seated] from seat 1 on, and hears the room's messages. */
    private fun hostOpens(vararg seated: String) = playing("1") {
        host.setSelfProfile("小明", "", "")
        host.createRoom("1", "小明的语音房", 9) { _, _ -> }
        host.takeSeat(0) { _, _ -> }
        seated.forEachIndexed { i, user -> host.inviteToSeat(i + 1, user) { _, _ -> } }
        im.addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
            override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, data: ByteArray) {
                heard.add(Gson().fromJson(String(data), RoomMessageDataBean.MessageDataBean::class.java))
            }
        })
    }

    private fun open(): VoiceRoomNewAudienceActivity {
        val app = RuntimeEnvironment.getApplication()
        TestApp.signIn(app, 2)
        im.login("2", "", ok)
        val intent = Intent(app, VoiceRoomNewAudienceActivity::class.java).putExtra("userRoomId", "1")
        return Robolectric.buildActivity(VoiceRoomNewAudienceActivity::class.java, intent).setup().get()
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun VoiceRoomNewAudienceActivity.tapSeat(position: Int) =
        findViewById<RecyclerView>(R.id.recy_seat).row(position).findViewById<View>(R.id.rl_seatItem).tap()

    private fun latestToast(): String? = ShadowToast.getTextOfLatestToast()
        ?: (ShadowToast.getLatestToast()?.view as? ViewGroup)?.let { v -> (0 until v.childCount).map { v.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()?.text?.toString() }

    /** Sends an application for [seat] as [user]. */
    private fun applies(user: String, seat: Int) = playing(user) {
        im.joinGroup("1", "", ok)
        val bean = RoomMessageDataBean.MessageDataBean().apply {
            setMessageType(VoiceRoomManager.MESSAGE_APPLY_SEAT); setMaiId("$seat"); setTXuserId(user); setName("u$user")
        }
        im.sendGroupCustomMessage(Gson().toJson(bean).toByteArray(), "1", 0, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage?) {}
            override fun onError(code: Int, desc: String?) {}
        })
    }

    @Test
    fun entersLeavesItsSeatAndHandlesTheMicQueue() {
        val early = open()
        waitUntil("closed without a host") { early.isFinishing }
        assertEquals("主播未上线", latestToast())

        hostOpens("2")
        val a = open()
        waitUntil("seats") { a.seatItems.size == 9 && a.seatItems[0].userName == "小明" }
        assertEquals("小明的语音房", a.tv_room_Name.text.toString())
        assertEquals("ID：800001", a.tv_RoomID.text.toString())
        assertEquals(20, a.voiceRoomManager.audioQuality)
        assertEquals("2", a.seatItems[1].userId)

        a.tapSeat(1)
        (ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).tap()
        waitUntil("seat 1 free") { seats()[1].status == 0 && !a.seatItems[1].isUsed }

        applies("3", 2)
        applies("4", 3)
        waitUntil("two applications") { a.applyList.size == 2 }
        assertEquals("2", a.tv_textPMNum.text.toString())
        a.findViewById<View>(R.id.rl_wheatList).tap()
        val queue = a.applyPopup.contentView as RecyclerView
        queue.row(0).findViewById<View>(R.id.tv_consent).tap()
        waitUntil("applicant seated") { seats()[2].user == "3" && a.applyList.size == 1 }
        queue.row(0).findViewById<View>(R.id.tv_jujueShang).tap()
        assertTrue(a.applyList.isEmpty())
        assertEquals(0, seats()[3].status)
    }

    @Test
    fun actsOnASeatedUserWithinTheRoleChecks() {
        hostOpens("3", "4")
        val a = open()
        waitUntil("seats") { a.seatItems.size == 9 && a.seatItems[2].isUsed }
        fun popupOf(seat: Int): View {
            a.tapSeat(seat)
            waitUntil("card of seat $seat") { a.popupWindow?.isShowing == true }
            return a.popupWindow.contentView
        }

        var p = popupOf(2)
        p.findViewById<View>(R.id.tv_popFollow).tap()
        waitUntil("followed") { TestApp.server!!.follows(2, 4) }
        assertEquals("取消关注", p.findViewById<TextView>(R.id.tv_popFollow).text.toString())
        p.findViewById<View>(R.id.tv_popFollow).tap()
        waitUntil("unfollowed") { !TestApp.server!!.follows(2, 4) }
        p.findViewById<View>(R.id.tv_popReport).tap()
        assertEquals("4", shadowOf(a).nextStartedActivity.getStringExtra("JubaoID"))
        p.findViewById<View>(R.id.tv_popChat).tap()
        assertEquals(ChatActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        p.findViewById<View>(R.id.tv_popProfile).tap()
        assertEquals("4", shadowOf(a).nextStartedActivity.getStringExtra("userid"))
        p.findViewById<View>(R.id.tv_popGift).tap()
        assertTrue(a.giftFragment.isAdded)
        p.findViewById<View>(R.id.tv_popMute).tap()
        waitUntil("mute message") { heard.any { it.messageType == 15 && it.message == "4" && it.maiId == "2" } }
        assertEquals("禁言", p.findViewById<TextView>(R.id.tv_popMute).text.toString())
        p.findViewById<View>(R.id.tv_popKick).tap()
        waitUntil("kicked") { heard.any { it.messageType == 7 && it.message == "4" } && seats()[2].status == 0 }

        popupOf(1).findViewById<View>(R.id.tv_popUnseat).tap()
        waitUntil("unseated") { seats()[1].status == 0 }
        a.popupWindow.contentView.findViewById<View>(R.id.tv_popKick).tap()
        assertEquals("当前用户是大帝等级,不能踢出房间", latestToast())

        p = popupOf(0)
        p.findViewById<View>(R.id.tv_popKick).tap()
        assertEquals("暂无权限!", latestToast())
        p.findViewById<View>(R.id.tv_popUnseat).tap()
        assertEquals("1", seats()[0].user)
        assertFalse(heard.any { it.messageType == 7 && it.message == "1" })
    }
}

/*
 * Drives the host's voice room screen (room 1, owned by user 1) under Robolectric, with other
 * users acting through the shared IM manager. asUser signs in as another user and, through
 * try/finally, signs user 1 back in even when the block throws. Seats change when group attributes
 * built by SeatAttributeHelper are written, seat requests come as MESSAGE_APPLY_SEAT custom
 * messages, and each member's listener decodes what it hears with Gson into MessageDataBean. The
 * ok callback fails the test on any IM error, so each setup step must succeed. open() returns only
 * once the nine-seat grid shows the host on seat 0 and the mic enabled.
 */
package com.torteren.secondmoveliveproject.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity
import com.torteren.secondmoveliveproject.activity.videolive.RoomAdminAllListActivity
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean.MessageDataBean
import com.torteren.secondmoveliveproject.drawable.HeadHaloDrawable
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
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

/** The host's voice room (room 1, owned by user 1); other users act through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomMasterActivityTest {

    /**
     * A getter, so each use asks V2TIMManager for its instance.
     */
    private val im get() = V2TIMManager.getInstance()
    private val ok = object : V2TIMCallback {
        override fun onSuccess() {}
        // Any IM error throws from fail inside the callback, stopping the test at that step.
        override fun onError(code: Int, desc: String?) = fail("$code $desc")
    }

    private fun open(): VoiceRoomMasterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VoiceRoomMasterActivity::class.java).putExtra("userRoomId", "1")
        val activity = Robolectric.buildActivity(VoiceRoomMasterActivity::class.java, intent).setup().get()
        // Ready means nine seats, user 1 on seat 0 and the mic button enabled; later taps and
        // assertions rely on this state.
        waitUntil("host seated") { activity.seatItems.size == 9 && activity.seatItems[0].userId == "1" && activity.btn_mic.isEnabled }
        return activity
    }

    /** Acts as IM user [id], then signs user 1 back in. */
    private fun <T> asUser(id: Int, block: () -> T): T {
        im.login("$id", "", ok)
        // The finally block restores user 1 whether the block returns or throws.
        try {
            return block()
        } finally {
            im.login("1", "", ok)
        }
    }

    /** User [id] joins the room's group with a profile; returns the room messages it hears. */
    private fun member(id: Int, nick: String, signature: String? = null) = asUser(id) {
        // The list is returned right away and fills later as messages arrive, so tests wait on it
        // instead of reading it once.
        val heard = mutableListOf<MessageDataBean>()
        im.joinGroup("1", "", ok)
        // The signature can carry JSON that the seat grid reads; member 3's "{not json" checks a
        // signature that does not parse.
        im.setSelfInfo(V2TIMUserFullInfo().apply { setNickname(nick); setSelfSignature(signature) }, ok)
        im.addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
            override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, customData: ByteArray) {
                heard.add(Gson().fromJson(String(customData), MessageDataBean::class.java))
            }
        })
        heard
    }

    /**
     * Writes one seat's attributes as user by; status, user and mute go into a SeatInfo that
     * SeatAttributeHelper turns into the attributes for that index.
     */
    private fun seat(by: Int, index: Int, status: Int, user: String = "", mute: Boolean = false) = asUser(by) {
        val info = SeatInfo().also { it.status = status; it.user = user; it.mute = mute }
        V2TIMManager.getGroupManager().setGroupAttributes("1", SeatAttributeHelper.buildSeatAttributes(index, info), ok)
    }

    /**
     * The request is sent to group "1" as the applicant, naming the seat as maiId and the user as
     * TXuserId; an IM error fails the test.
     */
    private fun applyForSeat(user: Int, name: String, seat: Int) = asUser(user) {
        val bean = MessageDataBean().apply {
            setMessageType(VoiceRoomManager.MESSAGE_APPLY_SEAT); setMaiId("$seat"); setTXuserId("$user"); setName(name); setSex("2")
        }
        im.sendGroupCustomMessage(Gson().toJson(bean).toByteArray(), "1", 2, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage?) {}
            override fun onError(code: Int, desc: String?) = fail(desc)
        })
    }

    private fun RecyclerView.row(position: Int): View {
        // A tall 1080×4000 layout keeps every seat or message row laid out; the !! fails if the
        // position has no view holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Seat index equals adapter position in the seat grid.
     */
    private fun VoiceRoomMasterActivity.seatRow(index: Int) = findViewById<RecyclerView>(R.id.recy_seat).row(index)

    /**
     * Reads a child TextView's text by id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The view showing [text] within this one. */
    private fun View.button(text: String): View = when {
        // Depth-first: a TextView with the exact text matches itself.
        this is TextView && this.text.toString() == text -> this
        // A child subtree with no match throws; runCatching turns that into null so the search
        // moves to the next child, and only the outer call's miss ends in the AssertionError.
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { runCatching { getChildAt(it).button(text) }.getOrNull() }
        else -> null
    } ?: throw AssertionError("no \"$text\"")

    /**
     * Searches the dialog window's decor view, where its buttons live.
     */
    private fun Dialog.button(text: String) = window!!.decorView.button(text)

    /** The text of the latest toast, shown by makeText or as a custom view. */
    private fun latestToast(): String? = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { firstText(it) }

    /**
     * Returns the first TextView's text in depth-first order, or null if the tree has none.
     */
    private fun firstText(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Covers header, notice row, host seat and the mic toggle.
     */
    @Test
    fun roomDetailsFillTheHeaderAndTheHostTakesTheHostSeat() {
        val activity = open()
        assertEquals("小明的语音房", activity.tv_room_Name.text.toString())
        assertEquals("ID：800001", activity.tv_RoomID.text.toString())
        assertEquals("no one is in the room's IM group yet", "0", activity.tv_RoomPeopleNum.text.toString())
        // Row 0 of the message list is the notice as a plain TextView.
        assertEquals("公告：欢迎来到小明的语音房，文明聊天", (activity.findViewById<RecyclerView>(R.id.recy_message).row(0) as TextView).text.toString())
        assertTrue(activity.btn_mic.isSelected)
        assertEquals("小明", activity.seatRow(0).text(R.id.tv_seatName))
        assertEquals("1号麦", activity.seatRow(1).text(R.id.tv_seatName))
        // the mic button turns the host's audio off and on
        activity.btn_mic.tap()
        assertTrue(activity.voiceRoomManager.isLocalAudioMuted)
    }

    /**
     * Covers seats taken, closed and muted through attributes written by other users, and how
     * seated profiles are drawn.
     */
    @Test
    fun seatGridFollowsTheGroupAttributesOtherUsersChange() {
        val activity = open()
        // The values in user 2's signature show on seat 2 as charm 88, a #ffde00 name colour and a
        // running halo drawable.
        member(2, "晴天", """{"charmNum":88,"nobleid":5,"headHalo":"0"}""")
        seat(2, 2, SeatInfo.STATUS_USED, "2")
        seat(2, 3, SeatInfo.STATUS_CLOSE)
        seat(2, 4, SeatInfo.STATUS_FREE, mute = true)
        // Even with a signature that is not JSON, user 3 still takes seat 5 under its nickname.
        member(3, "阿杰", "{not json")
        seat(3, 5, SeatInfo.STATUS_USED, "3")
        waitUntil("seats redrawn") { activity.seatItems[2].userName == "晴天" && activity.seatItems[3].isClose && activity.seatItems[4].isMute && activity.seatItems[5].userName == "阿杰" }
        assertEquals("阿杰", activity.seatRow(5).text(R.id.tv_seatName))
        val taken = activity.seatRow(2)
        assertEquals("晴天", taken.text(R.id.tv_seatName))
        assertEquals("88", taken.text(R.id.tv_meilizhi))
        assertEquals(Color.parseColor("#ffde00"), taken.findViewById<TextView>(R.id.tv_seatName).currentTextColor)
        assertTrue((taken.findViewById<ImageView>(R.id.iv_HeadHalo).drawable as HeadHaloDrawable).isRunning)
        assertEquals("座位已锁定", activity.seatRow(3).text(R.id.tv_seatName))
        // The mute icon shows only on the muted seat 4, not on free seat 1.
        assertEquals(View.VISIBLE, activity.seatRow(4).findViewById<View>(R.id.iv_wheatJM).visibility)
        assertEquals(View.GONE, activity.seatRow(1).findViewById<View>(R.id.iv_wheatJM).visibility)
    }

    /**
     * Covers the free-seat popup: muting, inviting, a seat taken while its popup is open, and the
     * host moving and leaving.
     */
    @Test
    fun freeSeatPopupTakesMutesInvitesAndOwnSeatIsLeft() {
        val activity = open()
        activity.seatRow(1).findViewById<View>(R.id.rl_seatItem).tap()
        activity.seatPopup.contentView.button("禁麦").tap()
        waitUntil("seat 1 muted") { activity.seatItems[1].isMute }

        activity.seatRow(1).findViewById<View>(R.id.rl_seatItem).tap()
        // Inviting opens the member list with the seat index "1" and all 9 seat entries.
        activity.seatPopup.contentView.button("抱人上麦").tap()
        val invite = shadowOf(activity).nextStartedActivity
        assertEquals(RoomAdminAllListActivity::class.java.name, invite.component!!.className)
        assertEquals("1", invite.getStringExtra("positionWheat"))
        assertEquals(9, (invite.getSerializableExtra("SeatEntityList") as List<*>).size)

        // a seat someone takes while its popup is open is refused
        activity.seatRow(2).findViewById<View>(R.id.rl_seatItem).tap()
        member(2, "晴天")
        seat(2, 2, SeatInfo.STATUS_USED, "2")
        waitUntil("seat 2 taken") { activity.seatItems[2].isUsed }
        // The popup was opened while seat 2 was free; by the time it is used the seat is taken,
        // and the request is refused with a toast.
        activity.seatPopup.contentView.button("上麦").tap()
        assertEquals("该麦位已被占用！", latestToast())

        // the host moves to a free seat, then leaves it
        activity.seatRow(5).findViewById<View>(R.id.rl_seatItem).tap()
        activity.seatPopup.contentView.button("上麦").tap()
        // Moving to seat 5 also frees seat 0.
        waitUntil("host on seat 5") { activity.seatItems[5].userId == "1" && !activity.seatItems[0].isUsed }
        activity.seatRow(5).findViewById<View>(R.id.rl_seatItem).tap()
        // Leaving the seat is confirmed in a dialog; with no seat the host's mic is disabled.
        ShadowDialog.getLatestDialog().button("下麦").tap()
        waitUntil("host off seat 5") { !activity.seatItems[5].isUsed }
        assertFalse(activity.btn_mic.isEnabled)
    }

    /**
     * Covers the application queue: count badge, approval onto a free seat, and refusal.
     */
    @Test
    fun micQueueApplicationsAreApprovedOntoFreeSeatsOrRefused() {
        val activity = open()
        member(2, "晴天")
        member(4, "小雨")
        applyForSeat(2, "晴天", 2)
        applyForSeat(4, "小雨", 2)
        // Both users applied for seat 2, so the badge counts 2 and rows follow the order of
        // arrival, with 小雨 second.
        waitUntil("two applications") { activity.tv_textPMNum.text.toString() == "2" }
        activity.findViewById<View>(R.id.fl_wheatApply).tap()
        val list = activity.applyPopup.contentView as RecyclerView
        assertEquals("小雨", list.row(1).text(R.id.tv_NamePM))
        list.row(0).findViewById<View>(R.id.tv_consent).tap()
        waitUntil("applicant seated") { activity.seatItems[2].userId == "2" && activity.seatItems[2].userName == "晴天" }
        // Approving the second applicant fails because seat 2 was just filled.
        list.row(1).findViewById<View>(R.id.tv_consent).tap()
        assertEquals("这个麦位已经有人了", latestToast())
        // Rejecting removes that application, bringing the list and badge to 1.
        list.row(1).findViewById<View>(R.id.tv_jujueShang).tap()
        assertEquals(1, activity.applyList.size)
        assertEquals("1", activity.tv_textPMNum.text.toString())
    }

    /**
     * Covers the seated user's action dialog and profile popup: mute, follow, gift, chat mute,
     * report and kick.
     */
    @Test
    fun seatedUserCardActionsAndProfilePopup() {
        val activity = open()
        val heard = member(2, "晴天")
        member(3, "阿杰")
        seat(2, 2, SeatInfo.STATUS_USED, "2")
        seat(3, 3, SeatInfo.STATUS_USED, "3")
        waitUntil("seated") { activity.seatItems[2].isUsed && activity.seatItems[3].isUsed }
        fun actionsOf(index: Int): Dialog {
            activity.seatRow(index).findViewById<View>(R.id.rl_seatItem).tap()
            // The wait checks the loaded card's tengxuncode against the seat index, which works
            // because user 2 sits on seat 2 and user 3 on seat 3.
            waitUntil("card") { activity.roomUserData?.data?.tengxuncode == "$index" && activity.actionDialog?.isShowing == true }
            return activity.actionDialog
        }

        actionsOf(2).button("禁麦").tap()
        waitUntil("seat 2 muted") { activity.seatItems[2].isMute }
        actionsOf(2).button("查看资料").tap()
        val popup = activity.profilePopup.contentView
        popup.button("取消关注").tap()
        waitUntil("unfollow shown") { activity.tv_follow.text.toString() == "关注" }
        assertFalse(TestApp.server!!.follows(1, 2))
        popup.button("送礼").tap()
        assertTrue(activity.supportFragmentManager.fragments.any { it is IM1V1GiftFragment })
        popup.button("禁言").tap()
        // A chat mute is sent to the room as messageType 15, naming user 2 with maiId "1".
        waitUntil("chat-mute heard") { heard.any { it.messageType == 15 && it.message == "2" && it.maiId == "1" } }
        assertEquals("解除禁言", activity.tv_jinyan.text.toString())
        popup.button("举报").tap()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals("2", report.getStringExtra("JubaoID"))

        // a protected user stays; another is cleared from the seat and told
        actionsOf(3).button("查看资料").tap()
        // User 3 is kick-protected and stays, with a toast.
        activity.profilePopup.contentView.button("踢出房间").tap()
        assertEquals("当前用户是大帝等级,不能踢出房间", latestToast())
        actionsOf(2).button("查看资料").tap()
        activity.profilePopup.contentView.button("踢出房间").tap()
        // Kicking user 2 clears seat 2 and sends a messageType 7 message naming "2"; seat 2 keeps
        // its earlier mute and seat 3 stays taken.
        waitUntil("kicked") { !activity.seatItems[2].isUsed && heard.any { it.messageType == 7 && it.message == "2" } }
        assertTrue(activity.seatItems[2].isMute)
        assertTrue(activity.seatItems[3].isUsed)
        assertEquals("晴天已踢出房间！", latestToast())
    }

    /**
     * Covers the emoji button, the room menu items, a background change, minimizing and exit.
     */
    @Test
    fun roomMenuEmojiSettingsReportMinimiseAndExit() {
        val activity = open()
        val heard = member(2, "晴天")
        activity.findViewById<View>(R.id.tv_emoji).tap()
        // The emoji button sends 😊 at once; the host's list then holds the notice and the emoji
        // row, shown as 小明：😊.
        waitUntil("emoji") { heard.any { it.message == "😊" } && activity.messageList.size == 2 }
        assertEquals("小明：😊", (activity.findViewById<RecyclerView>(R.id.recy_message).row(1) as TextView).text.toString())

        val menu = activity.findViewById<View>(R.id.tv_roomMenu)
        // Both menu items start their screen with identity "master".
        for ((item, screen) in listOf("房间设置" to RoomSettingActivity::class.java, "举报房间" to ReportActivity::class.java)) {
            menu.tap()
            activity.menuDialog.button(item).tap()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            assertEquals("master", next.getStringExtra("identity"))
        }
        // a background chosen in the settings is told to the room
        EventBus.getDefault().post(MessageDataBean().apply { setMessageType(6); setMessage("http://x/bg.png") })
        waitUntil("background heard") { heard.any { it.messageType == 6 && it.message == "http://x/bg.png" } }

        menu.tap()
        activity.menuDialog.button("最小化").tap()
        // Minimizing keeps the screen running with the host still on seat 0.
        assertFalse(activity.isFinishing)
        assertEquals("1", activity.seatItems[0].userId)

        menu.tap()
        activity.menuDialog.button("退出房间").tap()
        waitUntil("closed") { activity.isFinishing }
        // After exit, reading room 1's group attributes must fail; a success fails the test.
        V2TIMManager.getGroupManager().getGroupAttributes("1", null, object : V2TIMValueCallback<Map<String, String>> {
            override fun onSuccess(t: Map<String, String>?) = fail("room still open")
            override fun onError(code: Int, desc: String?) {}
        })
    }

    /**
     * Covers a listener's screen in the same process: applying for a seat, being seated, seeing no
     * host-only actions, and closing with the room.
     */
    @Test
    fun aListenersScreenAppliesForASeatHeedsItsRoleAndClosesWithTheRoom() {
        val host = open()
        val app = RuntimeEnvironment.getApplication()
        // The listener's screen is built with both app and IM logins as user 3.
        TestApp.signIn(app, 3)
        im.login("3", "", ok)
        val intent = Intent(app, VoiceRoomNewAudienceActivity::class.java).putExtra("userRoomId", "1")
        val listener = Robolectric.buildActivity(VoiceRoomNewAudienceActivity::class.java, intent).setup().get()
        val grid = listener.findViewById<RecyclerView>(R.id.recy_seat)
        waitUntil("listener's seats") { listener.seatItems.size == 9 && listener.seatItems[0].userId == "1" }
        // A listener tapping free seat 2 sends an application, which the host counts under user
        // 3's nickname 阿杰.
        grid.row(2).findViewById<View>(R.id.rl_seatItem).tap()
        waitUntil("application counted") { host.tv_textPMNum.text.toString() == "1" }
        assertEquals("阿杰", host.applyList[0].name)
        // User 1 is signed back in before the host approves.
        im.login("1", "", ok)
        host.findViewById<View>(R.id.fl_wheatApply).tap()
        (host.applyPopup.contentView as RecyclerView).row(0).findViewById<View>(R.id.tv_consent).tap()
        waitUntil("seated on both grids") { host.seatItems[2].userId == "3" && listener.seatItems[2].userId == "3" }

        // a listener without a room role can neither kick, unseat nor mute
        grid.row(0).findViewById<View>(R.id.rl_seatItem).tap()
        waitUntil("host's card") { listener.popupWindow?.isShowing == true }
        for (id in intArrayOf(R.id.tv_popKick, R.id.tv_popUnseat, R.id.tv_popMute)) {
            assertEquals(View.GONE, listener.popupWindow.contentView.findViewById<View>(id).visibility)
        }
        // a settings change is no chat row
        EventBus.getDefault().post(MessageDataBean().apply { setMessageType(12); setMessage("2") })
        host.findViewById<View>(R.id.tv_emoji).tap()
        waitUntil("emoji row") { listener.messageList.size == 2 }
        assertEquals("😊", listener.messageList[1].message)

        // Backing out of the host's screen closes the room, and the listener's screen finishes
        // with it.
        host.onBackPressed()
        waitUntil("room closed on both screens") { host.isFinishing && listener.isFinishing }
    }
}

/*
 * Drives the viewer screen of video rooms under Robolectric as app user 1, against the test server
 * and the V2TIM manager. Other users are played by signing that one manager in as them inside
 * asUser, then back in as user 1. The @Before hook creates user 2's group "2" and copies every
 * custom group message it receives into heard, so tests can check what reached the room. Each test
 * opens the screen with a userRoomId extra and waits on messageSender.roomId to know the room was
 * entered. It then taps views and reads popups, toasts and started intents; an asUser block must
 * return before the screen's next step, because the login only switches back afterwards.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity
import com.torteren.secondmoveliveproject.bean.RoomFansTuanActivity
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A viewer (user 1) in the video rooms of user 2, who is live and played through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoLiveRoomAudienceActivityTest {

    /**
     * Read through a getter, so each use sees the test app's current server; the !! makes a test
     * fail at once if the test app has none.
     */
    private val server get() = TestApp.server!!
    /**
     * A getter, so each use asks V2TIMManager for its instance at call time rather than holding
     * one from construction.
     */
    private val im get() = V2TIMManager.getInstance()
    /** What the anchor hears: the room's messages. */
    private val heard = mutableListOf<String>()

    /**
     * Used for login, join and quit calls whose outcome the tests check by other means; errors are
     * dropped.
     */
    private val ignored = object : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String?) {}
    }

    /**
     * Value callback for createGroup and sendGroupCustomMessage; the result is never read, and T
     * only has to match the call's callback type.
     */
    private fun <T> sent() = object : V2TIMValueCallback<T> {
        override fun onSuccess(t: T) {}
        override fun onError(code: Int, desc: String?) {}
    }

    /** Runs [block] as IM user [id], then signs user 1 back in. */
    private fun <T> asUser(id: String, block: () -> T): T {
        // Signs in as id with an empty second argument; the block then runs under that login.
        im.login(id, "", ignored)
        // The block's value is kept and returned only after user 1 is signed back in, so callers
        // get the result with the viewer's login restored.
        return block().also { im.login("1", "", ignored) }
    }

    /**
     * Runs before each test: signed in as 2, it adds the listener and creates the AVChatRoom group
     * "2" that room 2's screen enters.
     */
    @Before
    fun anchorIsLive() = asUser("2") {
        im.addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
            // The listener does not filter by groupID, so a custom message from any group that
            // arrives here is decoded with the default charset and kept.
            override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, customData: ByteArray) { heard += String(customData) }
        })
        im.createGroup("AVChatRoom", "2", "live", sent())
    }

    /**
     * setup() runs the activity through create, start and resume; the result is returned without
     * waiting for the room to be entered.
     */
    private fun open(roomId: String): VideoLiveRoomAudienceActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoLiveRoomAudienceActivity::class.java).putExtra("userRoomId", roomId)
        return Robolectric.buildActivity(VideoLiveRoomAudienceActivity::class.java, intent).setup().get()
    }

    /**
     * Entry counts as done once the sender's roomId equals the IM group id; room 3 passes "6"
     * because its group belongs to user 6.
     */
    private fun VideoLiveRoomAudienceActivity.entered(group: String = "2") = waitUntil("entered") { messageSender.roomId == group }

    /**
     * Looks up a view inside a popup's content view; the tests use it for the password dialog and
     * the menu popups.
     */
    private fun PopupWindow.view(id: Int): View = contentView.findViewById(id)

    /** The latest toast's text, shown by makeText or as a custom view (blankj). */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A room message of [text] sent as IM user [id] into group [id]. */
    private fun say(id: String, text: String) = asUser(id) {
        // The text goes into the JSON unescaped, and the group id is the sender's own id, so
        // say("6", …) lands in room 3's group "6"; 2 is passed as the priority argument.
        im.sendGroupCustomMessage("{\"messageType\":1,\"message\":\"$text\"}".toByteArray(), id, 2, sent<V2TIMMessage>())
    }

    /**
     * Covers open, password-locked, cancelled and refused rooms.
     */
    @Test
    fun entersAtOnceOrWithTheRightPassword() {
        // Room 2 is entered with no password dialog at all.
        val open = open("2").apply { entered() }
        assertNull(open.passwordDialog)

        // Room 3 is user 6's, in user 6's IM group.
        asUser("6") { im.createGroup("AVChatRoom", "6", "live", sent()) }
        val locked = open("3")
        waitUntil("password asked") { locked.passwordDialog?.isShowing == true }
        assertNull("the server checks it; a viewer is not given it", locked.roomInfo.data.roompass)
        val input = locked.passwordDialog.view(R.id.et_room_pass) as EditText
        val confirm = locked.passwordDialog.view(R.id.tv_confirm)
        // Confirming an empty field only shows a toast; the screen stays on the dialog.
        confirm.tap()
        assertEquals("请输入密码", toast())
        // A wrong password is refused: the toast and the field's hint both show the error, and no
        // room is entered.
        input.setText("0000")
        confirm.tap()
        waitUntil("refused") { toast() == "密码错误" }
        assertEquals("密码错误", input.hint)
        assertNull(locked.messageSender.roomId)
        // The right password enters room 3, whose IM group is "6".
        input.setText("1234")
        confirm.tap()
        locked.entered("6")
        assertFalse(locked.isFinishing)
        // A message goes to each group; only group "6"'s reaches room 3's list, so the screen
        // hears only its own room.
        say("2", "房间2")
        say("6", "房间3")
        waitUntil("room 3's message") { locked.messageList.any { it.message == "房间3" } }
        assertTrue(locked.messageList.none { it.message == "房间2" })

        // Dismissing the password dialog instead of confirming finishes the screen without
        // entering any group.
        val closed = open("3")
        waitUntil("password asked") { closed.passwordDialog?.isShowing == true }
        closed.passwordDialog.dismiss()
        assertTrue(closed.isFinishing)
        assertNull(closed.messageSender.roomId)

        // A refused room says so, and its buttons do nothing.
        val refused = open("99")
        waitUntil("refused") { toast() == "房间不存在" }
        // The anchor avatar, fans-club and more buttons are tapped in turn.
        for (id in listOf(R.id.room_heard_imageview, R.id.tv_fans_club, R.id.tv_more)) refused.findViewById<View>(id).tap()
        // The ?: chain is null only when all three popups are null, so none of the taps opened
        // anything.
        assertNull(refused.infoPopup ?: refused.fansClubPopup ?: refused.morePopup)
    }

    /**
     * Covers the online count, follow and unfollow on the anchor card, the fans club, and each
     * item of the more menu.
     */
    @Test
    fun followsTheAnchorJoinsTheFansClubAndUsesTheMenu() {
        val room = open("2").apply { entered() }
        // The count is cleared first, so the wait below can only pass after an update caused by
        // user 3's join.
        room.tv_RoomPeopleNum.text = ""
        // A third member (user 3) joins group 2, raising the count from the viewer's and anchor's
        // 2 to 3; quitting brings it back to 2.
        asUser("3") { im.joinGroup("2", "", ignored) }
        waitUntil("online count") { room.tv_RoomPeopleNum.text == "3" }
        asUser("3") { im.quitGroup("2", ignored) }
        waitUntil("online count after one left") { room.tv_RoomPeopleNum.text == "2" }

        room.room_heard_imageview.tap()
        waitUntil("anchor card") { room.infoPopup?.isShowing == true }
        // The server data has user 1 already following user 2, so the card opens on the unfollow
        // text.
        assertEquals("取消关注", room.tvFollow.text)
        room.tvFollow.tap()
        waitUntil("unfollowed") { room.tvFollow.text == "关注" }
        assertFalse(server.follows(1, 2))
        // After unfollowing, the fan count reads 0 and the follow count comes from anchorInfo's
        // guanzhu.
        assertEquals("粉丝：0 · 关注：${room.anchorInfo.data.guanzhu}", room.tvFansInfo.text)
        room.tvFollow.tap()
        waitUntil("followed") { room.tvFollow.text == "取消关注" }
        assertTrue(server.follows(1, 2))
        assertTrue(room.tvFansInfo.text.startsWith("粉丝：1 ·"))
        room.infoPopup.view(R.id.tv_close).tap()
        assertFalse(room.infoPopup.isShowing)

        room.findViewById<View>(R.id.tv_fans_club).tap()
        room.fansClubPopup.view(R.id.tv_fans_join).tap()
        // Joining the fans club must both record user 1 as a fan of 2 on the server and send a
        // messageType 9 room message containing 加入粉丝团.
        waitUntil("joined") { server.isFan(2, 1) && heard.any { "加入粉丝团" in it && "\"messageType\":9" in it } }
        assertEquals(1, room.roomInfo.data.isfensi)
        room.findViewById<View>(R.id.tv_fans_club).tap()
        // Once a fan, the reopened popup hides the join button.
        assertEquals(View.GONE, room.fansClubPopup.view(R.id.tv_fans_join).visibility)
        room.fansClubPopup.view(R.id.tv_fans_open).tap()
        val fans = shadowOf(room).nextStartedActivity
        assertEquals(RoomFansTuanActivity::class.java.name, fans.component!!.className)
        assertEquals("2", fans.getStringExtra("userRoomId"))

        // Each call reopens the more popup before tapping the item in it.
        fun menu(item: Int) {
            room.findViewById<View>(R.id.tv_more).tap()
            room.morePopup.view(item).tap()
        }
        menu(R.id.tv_setting)
        // The settings item is refused to a viewer with a toast and opens no screen.
        assertEquals("暂无权限！", toast())
        menu(R.id.tv_report_room)
        val report = shadowOf(room).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals("2", report.getStringExtra("JubaoID"))
        // The emoji panel is opened first so minimizing can be seen to hide it while the screen
        // stays open and in group "2".
        room.findViewById<View>(R.id.tv_emoji).tap()
        menu(R.id.tv_minimize)
        assertEquals(View.GONE, room.emojiPanel.visibility)
        assertFalse(room.isFinishing)
        assertEquals("2", room.messageSender.roomId)
        // Exit both finishes the screen and leaves the room's group.
        menu(R.id.tv_exit)
        assertTrue(room.isFinishing)
        assertNull(room.messageSender.roomId)
    }

    @Test
    fun linksMicWhenTheAnchorAccepts() {
        // The anchor's own screen runs in this process: the app is signed in as 2 and the screen
        // opened under IM user 2 until roomCreated is set, then the viewer, user 1, is signed in
        // again.
        val app = RuntimeEnvironment.getApplication()
        TestApp.signIn(app, 2)
        val master = Intent(app, VideoLiveRoomMasterActivity::class.java).putExtra("userRoomId", "2")
        asUser("2") { Robolectric.buildActivity(VideoLiveRoomMasterActivity::class.java, master).setup().get().also { waitUntil("anchor live") { it.roomCreated } } }
        TestApp.signIn(app, 1)
        val room = open("2").apply { entered() }
        // The viewer asks; the anchor's dialog names them, and the anchor taps choice 0 (agree) or 1 (取消).
        fun ask(choice: Int) {
            room.linkMicButton.tap()
            // The button stays disabled while a request is pending.
            assertFalse(room.linkMicButton.isEnabled)
            waitUntil("anchor asked") { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
            // The dialog's first content child holds the choices: child 0 names the viewer, user 1
            // (小明).
            val choices = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            assertEquals("同意 小明 连麦", (choices.getChildAt(0) as TextView).text)
            // The choice is tapped as IM user 2 so the answer is sent from the anchor's login.
            asUser("2") { choices.getChildAt(choice).tap() }
        }
        ask(0)
        // On agreement the viewer is linked and publishes stream "1_stream", built from its user
        // id 1.
        waitUntil("linked") { room.isLinkMic && toast() == room.getString(R.string.trtcliveroom_anchor_accept_link_mic) }
        assertEquals("1_stream", room.messageSender.streamId)
        assertTrue(room.linkMicButton.isEnabled)
        // Tapping the button while linked ends the link and clears the stream.
        room.linkMicButton.tap()
        assertNull(room.messageSender.streamId)

        // On refusal the button comes back enabled with its linkmic_on background and the refusal
        // toast.
        ask(1)
        waitUntil("refused") { room.linkMicButton.isEnabled }
        assertEquals("主播拒绝了你的连麦请求", toast())
        assertFalse(room.isLinkMic)
        assertEquals(R.drawable.trtcliveroom_linkmic_on, shadowOf(room.linkMicButton.background).createdFromResId)

        // Left unanswered, idling the main looper 15 seconds lets the request time out, giving the
        // error toast formatted with 主播未响应 and re-enabling the button.
        room.linkMicButton.tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(room.getString(R.string.trtcliveroom_error_request_link_mic, "主播未响应"), toast())
        assertTrue(room.linkMicButton.isEnabled)
    }
}

/*
 * Drives the anchor's video room screen (user 2, room 2) under Robolectric, with viewers played
 * either as raw IM logins through asUser or as real viewer screens opened by viewer(). The app
 * login (TestApp.signIn) and the IM login are separate, so signInAnchor and viewer set both. The
 * done and result() callbacks write IM error codes into lastError, which tests read right after a
 * call to learn its outcome. Each test opens the room, waits for roomCreated, and then drives
 * cards, popups and menus, checking toasts, started intents and message lists.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

    /**
     * Held once from construction; the manager's instance is shared by every login switch.
     */
    private val im = V2TIMManager.getInstance()
    /**
     * done sets it to 0 on success or to the error code; result() only sets it on error, leaving
     * an earlier value on success.
     */
    private var lastError = 0

    private val done = object : V2TIMCallback {
        override fun onSuccess() { lastError = 0 }
        override fun onError(code: Int, desc: String?) { lastError = code }
    }

    /** Runs [block] as IM user [id], then signs the anchor (2) back in. */
    private fun <T> asUser(id: String, block: () -> T): T {
        // The block runs under IM user id, and user 2 is signed back in once it returns.
        im.login(id, "", done)
        return block().also { im.login("2", "", done) }
    }

    /**
     * Opens the anchor screen for a room, room 2 by default, and returns it without waiting for
     * the room to be created.
     */
    private fun open(room: String = "2"): VideoLiveRoomMasterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoLiveRoomMasterActivity::class.java).putExtra("userRoomId", room)
        return Robolectric.buildActivity(VideoLiveRoomMasterActivity::class.java, intent).setup().get()
    }

    /** User [id]'s own viewer screen of room 2, entered; the anchor is signed in again after. */
    private fun viewer(id: Int): VideoLiveRoomAudienceActivity {
        // The app is signed in as the viewer before the screen is built, so its server requests
        // carry that user.
        val app = RuntimeEnvironment.getApplication()
        TestApp.signIn(app, id)
        val intent = Intent(app, VideoLiveRoomAudienceActivity::class.java).putExtra("userRoomId", "2")
        // The screen is built and waited on inside asUser, so it enters group "2" under the
        // viewer's IM login; then the app is signed back in as 2.
        return asUser("$id") {
            Robolectric.buildActivity(VideoLiveRoomAudienceActivity::class.java, intent).setup().get().also { waitUntil("viewer in") { it.messageSender.roomId == "2" } }
        }.also { TestApp.signIn(app, 2) }
    }

    /** The latest toast shown as a custom view (blankj). */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Taps emoji [i] of [room]'s panel as IM user [id]. */
    private fun emoji(room: VideoLiveRoomBaseActivity, id: String, i: Int) = asUser(id) { (room.emojiPanel as android.view.ViewGroup).getChildAt(i).tap() }

    /**
     * Like done for errors, but its success leaves lastError unchanged.
     */
    private fun <T> result() = object : V2TIMValueCallback<T> {
        override fun onSuccess(t: T) {}
        override fun onError(code: Int, desc: String?) { lastError = code }
    }

    /**
     * Both logins, app and IM, are set to user 2.
     */
    private fun signInAnchor() {
        TestApp.signIn(RuntimeEnvironment.getApplication(), 2)
        im.login("2", "", done)
    }

    /**
     * Covers leaving the previous room's group, a failed create, a good create and a refused room.
     */
    @Test
    fun `the room's details fill the header, the last room's group is left, the room is created or left`() {
        // User 1 creates group "1" and the anchor joins it as the previous room.
        signInAnchor()
        // The anchor was last in user 1's room and in its IM group.
        asUser("1") { im.createGroup("AVChatRoom", "1", "r1", result()) }
        im.joinGroup("1", "", done)
        var seen = false
        // Requests room 1's details with the anchor's token and waits for the reply before opening
        // the anchor's own room.
        EasyHttp.post(BaseNetWorkAllApi.APP_getRoomDetail).params("roomid", "1").accessToken(true).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(t: String?) { seen = true }
            override fun onError(e: ApiException?) {}
        })
        waitUntil("room 1 seen") { seen }
        // Someone else holds the room's group id: creating fails and the anchor leaves.
        asUser("3") { im.createGroup("AVChatRoom", "2", "taken", result()) }
        // With group "2" held by user 3, creation fails and the screen finishes.
        val failed = open()
        waitUntil("failed room left") { failed.isFinishing }
        // Quitting group 1 now fails with 10007, which the assertion message reads as the screen
        // having already left it.
        im.quitGroup("1", done)
        assertEquals("the last room's group was left", 10007, lastError)
        // User 3 removes group "2" so the next open can create it.
        asUser("3") { im.dismissGroup("2", done) }

        val activity = open()
        waitUntil("room created") { activity.roomCreated }
        // The header shows the room name and ID 800002, and the list holds one messageType 5
        // welcome row; the stream id is the anchor's "2_stream".
        assertEquals("晴天的直播间", activity.tv_room_Name.text.toString())
        assertEquals("ID：800002", activity.tv_RoomID.text.toString())
        assertEquals(listOf(5, "欢迎来到晴天的直播间"), activity.messageList.map { listOf(it.messageType, it.message) }.single())
        assertEquals("2_stream", activity.messageSender.streamId)
        // User 4 joining group "2" succeeds, which lastError 0 shows.
        asUser("4") { im.joinGroup("2", "", done) }
        assertEquals("the room's group exists", 0, lastError)

        // A refused room says so, and its notice button does nothing.
        val refused = open("99")
        waitUntil("refused") { toast() == "房间不存在" }
        // On a refused room the notice button never creates the tip dialog.
        refused.findViewById<View>(R.id.tv_notice).tap()
        assertNull(refused.tipDialog)
    }

    /**
     * Covers a viewer's card actions, mute, kick, admin, an emoji, the notice and the room menu.
     */
    @Test
    fun `a viewer's card, the room menu, the online count and an emoji`() {
        signInAnchor()
        val activity = open()
        waitUntil("room created") { activity.roomCreated }
        // Viewers 4 (小雨) and 3 (阿杰) come in their own screens, each sending an emoji.
        val (rain, jie) = listOf(4, 3).map { id -> viewer(id).also { emoji(it, "$id", 0) } }
        // Three online and three rows: the welcome row plus the two viewers' emojis.
        waitUntil("online count and viewers' rows") { activity.tv_RoomPeopleNum.text == "3" && activity.messageList.size == 3 }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_message).apply {
            // Measuring and laying out the list gives it bounds, so its rows get view holders that
            // findViewHolderForAdapterPosition can return.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2000)
        }
        // Row 1 is user 4's message, row 2 user 3's (kick-protected).
        fun card(row: Int, action: Int): TextView {
            // Any open card is dismissed first, so the wait below sees the newly opened one.
            activity.userInfoPopup?.dismiss()
            rows.findViewHolderForAdapterPosition(row)!!.itemView.tap()
            waitUntil("card") { activity.userInfoPopup?.isShowing == true }
            return activity.userInfoPopup.contentView.findViewById(action)
        }
        // Each call takes the next started intent from the shadow, so every check below reads a
        // fresh one.
        val started = { shadowOf(activity).nextStartedActivity }

        card(1, R.id.tv_report).tap()
        assertEquals("4", started().getStringExtra("JubaoID"))
        card(1, R.id.tv_chat).tap()
        assertEquals(ChatActivity::class.java.name, started().component!!.className)
        card(1, R.id.tv_home).tap()
        assertEquals("4", started().getStringExtra("userid"))
        // The follow text must flip, and a freshly opened card shows the same text, so the change
        // is held by the server.
        val follow = card(1, R.id.tv_follow)
        val before = follow.text.toString()
        follow.tap()
        waitUntil("follow flipped") { follow.text != before }
        assertEquals("the server's follow changed", follow.text, card(1, R.id.tv_follow).text)
        card(1, R.id.tv_gift).tap()
        assertTrue(activity.giftFragment.isAdded)
        activity.giftFragment.dismiss()
        // Muted, 小雨's emojis are not sent (and no row shows the mute) until the card's 解除禁言.
        val mute = card(1, R.id.tv_mute)
        mute.tap()
        // The mute reaches user 4's own screen, and the room's user data records isjinyan 1.
        waitUntil("muted") { rain.isMuted }
        assertEquals(1, activity.roomUserDataBean.data.isjinyan)
        // A muted viewer's emoji is refused with a toast: the anchor's list stays at 3 and rain's
        // at 2.
        emoji(rain, "4", 1)
        assertEquals("你已被禁言", toast())
        assertEquals(listOf(3, 2), listOf(activity.messageList.size, rain.messageList.size))
        // Tapping the same action again lifts the mute, and the next emoji reaches the anchor's
        // list as row 4.
        mute.tap()
        waitUntil("unmuted") { !rain.isMuted }
        emoji(rain, "4", 1)
        waitUntil("emoji after the unmute") { activity.messageList.size == 4 }
        // Row 2 is user 3, whom the kick refuses with a toast.
        card(2, R.id.tv_kick).tap()
        assertEquals("当前用户是大帝等级,不能踢出房间", ShadowToast.getTextOfLatestToast())
        // The kick closes 小雨's screen (played as user 4, whose screen quits the group) and no other.
        card(1, R.id.tv_kick).performClick()
        // The wait runs as IM user 4 because the kicked screen quits the group under that login.
        asUser("4") { waitUntil("kicked") { rain.isFinishing } }
        // Only the kicked viewer leaves: the count drops to 2 while jie's screen stays open with
        // its 2 rows.
        waitUntil("online count") { activity.tv_RoomPeopleNum.text == "2" }
        assertFalse(jie.isFinishing)
        assertEquals(2, jie.messageList.size)
        // Granting admin shows a dialog; once it closes, the card's action reads 取消管理员.
        card(1, R.id.tv_admin).tap()
        waitUntil("admin answer") { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("取消管理员", card(1, R.id.tv_admin).text)
        activity.userInfoPopup.dismiss()

        // An emoji shows in the chat and the viewers hear it; the notice tip opens and closes.
        activity.findViewById<View>(R.id.tv_emoji).tap()
        // Tapped as IM user 2, so jie hears the emoji with the anchor's name, 晴天.
        emoji(activity, "2", 0)
        waitUntil("emoji") { activity.messageList.last().message == "😀" && jie.messageList.last().name == "晴天" }

        activity.findViewById<View>(R.id.tv_notice).tap()
        activity.tipDialog.findViewById<View>(R.id.tv_tip_close).tap()
        assertFalse(activity.tipDialog.isShowing)

        fun menu(item: Int) {
            activity.findViewById<View>(R.id.tv_more).tap()
            activity.roomMenuPopup.contentView.findViewById<View>(item).tap()
        }
        menu(R.id.tv_report_room)
        // Reporting the room passes leixing "room" and the room id "2" as JubaoID.
        assertEquals(listOf("room", "2"), started().run { listOf(getStringExtra("leixing"), getStringExtra("JubaoID")) })
        menu(R.id.tv_setting)
        // The settings screen is built from the intent the menu started; its back button starts
        // the anchor screen again.
        val settings = Robolectric.buildActivity(RoomSettingActivity::class.java, started()).setup().get()
        settings.findViewById<View>(com.wenns.swsx.R.id.rl_back).tap()
        assertEquals(VideoLiveRoomMasterActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        menu(R.id.tv_minimize)
        // Minimizing moves the task to the back instead of finishing.
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        menu(R.id.tv_exit)
        // Exit finishes the anchor's screen and also closes the remaining viewer's screen.
        waitUntil("room left, its viewer's screen closed") { activity.isFinishing && jie.isFinishing }
    }
}

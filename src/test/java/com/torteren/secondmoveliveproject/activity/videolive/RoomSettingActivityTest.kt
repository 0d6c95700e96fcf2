/*
 * Robolectric tests that drive RoomSettingActivity against the server held by TestApp and check
 * both the screen and the stored record of room 1. Every test starts the screen through open(),
 * which blocks until the room detail, the five room types and the background list have all
 * arrived. row() forces a layout so list rows exist, and room() reads one field of room 1 straight
 * from the server. The tests cover renaming and the gift-effects switch with the EventBus message
 * it posts, the password switch, access to the admin and banned lists for each signed-in user,
 * choosing, uploading and deleting backgrounds and the cover through the Matisse picker, and where
 * back leads for each identity.
 */
package com.torteren.secondmoveliveproject.activity.videolive

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.VideoLiveRoomAudienceActivity
import com.torteren.secondmoveliveproject.activity.VideoLiveRoomMasterActivity
import com.torteren.secondmoveliveproject.activity.VoiceRoomMasterActivity
import com.torteren.secondmoveliveproject.activity.VoiceRoomNewAudienceActivity
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import com.zhihu.matisse.ui.MatisseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class RoomSettingActivityTest {

    /**
     * Read again on every use; the !! fails the test at once if TestApp has no server running.
     */
    private val server get() = TestApp.server!!

    /** Opens the settings of room 1 the way the rooms do, and waits for its detail and lists. */
    private fun open(identity: String? = "master"): RoomSettingActivity {
        // "identity" decides which room screen back returns to, as the last test shows, and
        // "userRoomId" picks room 1 on the server.
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomSettingActivity::class.java)
            .putExtra("identity", identity).putExtra("userRoomId", "1")
        val activity = Robolectric.buildActivity(RoomSettingActivity::class.java, intent).setup().get()
        // All three loads must be in before any assertion, or a test could read a half-filled
        // screen.
        waitUntil("room detail") {
            // Five is the number of room types the server returns for this room, so a smaller size
            // means the list is still loading.
            activity.roomInfo.data != null && activity.roomTypes.size == 5 && activity.bgImages.isNotEmpty()
        }
        return activity
    }

    /**
     * Gives the list an exact 1080 by 4000 size so it binds every row;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
     * then fails the test.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads a switch's state from the resource the shown drawable was created from, through
     * Robolectric's shadow.
     */
    private fun ImageView.shows(drawable: Int) = shadowOf(this.drawable).createdFromResId == drawable

    /**
     * Returns the raw stored value, so numeric flags are compared as Int, for example 2 for
     * gifteffects after it is turned off.
     */
    private fun room(key: String) = server.room(1)!![key]

    /** The text of the latest toast, shown by makeText or as a custom view. */
    private fun latestToast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.let { findText(it) }

    /**
     * Depth-first search that returns the text of the first TextView found, or null when the view
     * tree holds none.
     */
    private fun findText(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Subscriber on the default EventBus that keeps each posted room message as JSON, so fields
     * can be checked by substring.
     */
    class Messages {
        val got = mutableListOf<String>()

        @Subscribe
        fun on(message: RoomMessageDataBean.MessageDataBean) {
            got.add(Gson().toJson(message))
        }
    }

    @Test
    fun detailFillsThenRenameAndGiftEffectsReachTheServer() {
        val activity = open()
        assertEquals("小明的语音房", activity.et_room_tilte.text.toString())
        // The first room type row reads "交友".
        assertEquals("交友", (activity.recy_room_type.row(0) as android.view.ViewGroup).findViewById<TextView>(R.id.tv_typeItem).text)
        // Index 0 is the "add" tile, whose url is the literal "add", followed by the room's two
        // background images in server order.
        assertEquals(listOf("add", server.url() + "/img/91.png", server.url() + "/img/92.png"), activity.bgImages.map { it.url })
        // At the start gift effects are on while the gift switch is the only one on; the other two
        // switches show off.
        assertTrue(activity.iv_switch_LWview.shows(R.drawable.mine_switch_open))
        assertTrue(activity.iv_switch_JFview.shows(R.drawable.mine_switch_close))
        assertTrue(activity.iv_switch_Passview.shows(R.drawable.mine_switch_close))

        activity.et_room_tilte.setText("周末夜聊")
        // rl_right saves the title; the test passes only once the server holds the new name.
        activity.findViewById<View>(R.id.rl_right).tap()
        waitUntil("rename") { room("roomname") == "周末夜聊" }

        // Registered before the toggle so the post is not missed; the finally block unregisters it
        // so it cannot collect messages in later tests on the shared default bus.
        val messages = Messages().also { EventBus.getDefault().register(it) }
        try {
            activity.findViewById<View>(R.id.ll_switch_LWTX).tap()
            waitUntil("gift effects off") { activity.iv_switch_LWview.shows(R.drawable.mine_switch_close) }
            // Turning gift effects off stores 2 in the room's gifteffects field.
            assertEquals(2, room("gifteffects"))
            // single() also asserts that exactly one message was posted.
            val sent = messages.got.single()  // from the signed-in user as the session holds them
            // The JSON is passed as the failure message so a mismatch shows the whole message.
            assertTrue(sent, listOf("\"message\":\"2\"", "\"messageType\":12", "\"name\":\"小明\"", "\"sex\":\"1\"").all { it in sent })
        } finally {
            EventBus.getDefault().unregister(messages)
        }
    }

    @Test
    fun passwordOnNeedsFourCharactersAndOffClearsIt() {
        val activity = open()
        val switch = activity.findViewById<View>(R.id.ll_SetRoomPass)
        // With an empty field the tap only shows a toast and the switch stays off.
        switch.tap()
        assertEquals("请输入房间密码", latestToast())
        activity.et_room_Pass.setText("abc")
        switch.tap()
        assertEquals("房间密码不能少于4位", latestToast())
        // A three-character password is refused before reaching the server, so passstate stays at
        // 2, the off value.
        assertEquals(2, room("passstate"))

        activity.et_room_Pass.setText("1234")
        switch.tap()
        // passwordEnabled turns true only after the server accepts the change, hence the wait.
        waitUntil("password on") { activity.passwordEnabled }
        assertEquals(1, room("passstate"))
        assertEquals("1234", room("roompass"))
        // On success the field is cleared while the server keeps the password.
        assertEquals("", activity.et_room_Pass.text.toString())
        assertTrue(activity.iv_switch_Passview.shows(R.drawable.mine_switch_open))

        // Turning it off needs no text; the server then stores passstate 2 and an empty roompass.
        switch.tap()
        waitUntil("password off") { !activity.passwordEnabled }
        assertEquals(2, room("passstate"))
        assertEquals("", room("roompass"))
    }

    @Test
    fun adminListIsTheOwnersAndBannedListTheOwnersAndAdmins() {
        // user 1 owns room 1, user 2 is its admin, user 3 neither
        val allowed = mapOf(1 to listOf(true, true), 2 to listOf(false, true), 3 to listOf(false, false))
        // Each list's screen is paired with a user's permission in the same order, admin list
        // first and banned list second.
        val lists = listOf(R.id.ll_Guanliyuan to RoomAdministratorListActivity::class.java, R.id.ll_jinyanGuanli to BannedManagementActivity::class.java)
        for ((user, mays) in allowed) {
            // Signing in before open() makes the screen load that user's rights for room 1.
            TestApp.signIn(RuntimeEnvironment.getApplication(), user)
            val activity = open()
            for ((list, may) in lists.zip(mays)) {
                val (id, screen) = list
                // Cleared so a toast left from the previous list cannot satisfy the check.
                ShadowToast.reset()
                activity.findViewById<View>(id).tap()
                // nextStartedActivity removes the intent it returns, and it is null when the tap
                // started nothing.
                val next = shadowOf(activity).nextStartedActivity
                if (may) {
                    assertEquals(screen.name, next.component!!.className)
                    assertEquals("1", next.getStringExtra("userRoomId"))
                } else {
                    assertNull("user $user", next)
                    assertEquals("暂无权限！", latestToast())
                }
            }
        }
    }

    @Test
    fun backgroundsAndCoverComeFromThePickerAndGoToTheServer() {
        // Both permissions are granted up front so tapping an image tile goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = open()
        // The bytes only need to come back unchanged from the server, which the assertArrayEquals
        // checks below make sure of.
        val png = File.createTempFile("room", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)) }
        // Taps the tile, expects Matisse started for result with request code 1901, then builds
        // MatisseActivity with the temp file already in EXTRA_RESULT_SELECTION_PATH so create()
        // finishes with RESULT_OK, and feeds that result back to the settings screen.
        fun pick(tap: View) {
            tap.tap()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MatisseActivity::class.java.name, started.intent.component!!.className)
            assertEquals(1901, started.requestCode)
            val picker = Robolectric.buildActivity(MatisseActivity::class.java,
                Intent(started.intent).putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(png.path))).create().get()
            assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        }

        // choosing the app's background (tile 1) makes it the room's
        activity.recyViewImage.row(1).findViewById<View>(R.id.rl_itemImage).performClick()
        // Tile 1 holds the server image with id 1, so choosing it sets roombeiimgid to 1.
        waitUntil("chosen") { room("roombeiimgid") == 1 }

        // uploading takes the "add" tile's place and becomes the room's background
        pick(activity.recyViewImage.row(0).findViewById(R.id.rl_addimage))
        // The upload replaces the "add" tile at index 0, and the server's background id becomes
        // the new image's id.
        waitUntil("uploaded") { activity.bgImages[0].url != "add" && room("roombeiimgid") == activity.bgImages[0].id }
        // Fetching the new url returns the uploaded bytes from the server.
        assertArrayEquals(png.readBytes(), URL(activity.bgImages[0].url).readBytes())

        // only uploads can be deleted; deleting one brings the "add" tile back
        assertEquals(View.GONE, activity.recyViewImage.row(1).findViewById<View>(R.id.iv_remove).visibility)
        activity.recyViewImage.row(0).findViewById<View>(R.id.iv_remove).performClick()
        waitUntil("deleted") { activity.bgImages[0].url == "add" }
        // Three entries again: the "add" tile plus the two server images.
        assertEquals(3, activity.bgImages.size)

        // deleting one more while the "add" tile is there keeps a single "add" tile
        activity.recyViewImage.row(2).findViewById<View>(R.id.iv_remove).performClick()
        waitUntil("deleted") { activity.bgImages.none { it.id == 2 } }
        // The image with id 2 is gone and only one "add" tile leads the list.
        assertEquals(listOf("add", server.url() + "/img/91.png"), activity.bgImages.map { it.url })

        // The cover goes through the same picker flow, started from rl_roomFM.
        pick(activity.findViewById(R.id.rl_roomFM))
        // roomimg contains "/upload/" only once the new cover is stored.
        waitUntil("cover") { (room("roomimg") as String).contains("/upload/") }
        assertArrayEquals(png.readBytes(), URL(room("roomimg") as String).readBytes())
    }

    @Test
    fun backReturnsToTheRoomOfTheIdentity() {
        val rooms = mapOf("master" to VoiceRoomMasterActivity::class.java, "audience" to VoiceRoomNewAudienceActivity::class.java,
            "VideoMaster" to VideoLiveRoomMasterActivity::class.java, "VideoAudience" to VideoLiveRoomAudienceActivity::class.java)
        for ((identity, screen) in rooms) {
            val activity = open(identity)
            activity.findViewById<View>(R.id.rl_back).tap()
            // Back starts the room screen matching the identity and closes the settings screen.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
        // the back key takes the same way; with no identity the screen just closes
        val plain = open(null)
        // true means the activity handled the back key itself; with a null identity it starts
        // nothing and only finishes.
        assertTrue(plain.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertNull(shadowOf(plain).nextStartedActivity)
        assertTrue(plain.isFinishing)
    }
}

/*
 * Robolectric tests for DestinyPoolReplyDialog, the reply to a message caught from the pool.
 * host() starts MainActivity, signs in the user through TestApp and UserInfoHelper with the VIP
 * flag given, and grants camera and storage permissions. reply() types the text, taps send once to
 * open PictureSelector, passes a photo back through the selector's result listener and taps send
 * again. The tests then check the started chat, the server's diamond balance, the custom data of
 * the sent IM message, and which dialogs are showing.
 */
package com.torteren.secondmoveliveproject.dialog

import android.Manifest
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.by.im.message.ImDestinyPoolMessage
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivity
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class DestinyPoolReplyDialogTest {

    /** The host screen, with user [userId] signed in (isVip as given) and camera and storage allowed. */
    private fun host(userId: Int = 1, isVip: String = "1"): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.signIn(activity, userId)
        // isVip is a string inside vipMap, "1" or "0", and decides both the cost of a reply and
        // where the avatar leads.
        UserInfoHelper.saveUserInfo(activity, "{\"code\":0,\"data\":{\"id\":$userId,\"vipMap\":{\"isVip\":\"$isVip\"}}}")
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return activity
    }

    /** User 2's message caught from the pool. */
    private val caught = DestinyPoolBean().apply {
        userid = 2; tengxuncode = "100002"; nick = "小红"; message = "有人一起看海吗"; image = "/img/2.png"
    }

    /** Types the reply, taps send (which opens the picker when no photo is chosen yet), picks a photo (a large one if [large]), sends. */
    private fun reply(dialog: DestinyPoolReplyDialog, text: String, activity: MainActivity, large: Boolean = false): File {
        // The dialog is shown before its views are looked up.
        dialog.replyDialog.show()
        dialog.replyDialog.findViewById<EditText>(R.id.et_content).setText(text)
        // The picker ignores an open within 600 ms of uptime after the last; each test's clock starts
        // near 0 again while the library keeps the last time of an earlier test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // Moving the paused main looper clock on by a second puts uptime past that window, now
        // measured from the reset of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.replyDialog.findViewById<View>(R.id.tv_ok).tap()
        // With no photo chosen yet, the first send opens the picker and sends nothing.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val photo = File(activity.cacheDir, "reply.png").apply {
            // Random pixels with a fixed seed give a large PNG that is the same on every run; the
            // OR with 0xFF shl 24 makes each pixel fully opaque.
            if (large) outputStream().use { out ->
                val random = java.util.Random(1)
                Bitmap.createBitmap(IntArray(640 * 640) { random.nextInt() or (0xFF shl 24) }, 640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
            } else writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg=="))
        }
        // Passes the photo to the result listener kept in the selector config, without going
        // through the picker's screens.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        // With text and photo both present, this second send goes through the upload and the
        // message.
        dialog.replyDialog.findViewById<View>(R.id.tv_ok).tap()
        return photo
    }

    /** Lets the server's answers arrive for a while when nothing visible is expected to change. */
    private fun settle() {
        // About a second of real time, idling the main looper every 20 ms so server answers
        // arriving from other threads get handled.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aVipReplyWithAPhotoIsUploadedSentAndOpensTheChat() {
        val activity = host()
        val dialog = DestinyPoolReplyDialog(activity, caught)
        val photo = reply(dialog, "我也想去", activity, large = true)
        // peek leaves the intent in place for the nextStartedActivity below.
        waitUntil("chat opened") { shadowOf(activity).peekNextStartedActivity() != null }
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("100002", chat.getStringExtra("chatId"))
        assertEquals("小红", chat.getStringExtra("chatName"))
        assertTrue(!dialog.replyDialog.isShowing)
        // User 1's balance on the server afterwards reads "120".
        assertEquals("120", TestApp.server!!.balanceOf(1))
        var sent: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("100002", 1, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { sent = t }
            override fun onError(code: Int, desc: String) {}
        })
        // The sent message's customData is the reply as ImDestinyPoolMessage JSON; replyIcon is
        // the uploaded photo's url.
        val uploaded = URL(Gson().fromJson(String(sent[0].customData), ImDestinyPoolMessage::class.java).replyIcon).readBytes()
        // The uploaded file is smaller than the original, so the photo was compressed before
        // upload.
        assertTrue("compressed: ${uploaded.size} of ${photo.length()} bytes", uploaded.size < photo.length())
    }

    @Test
    fun refusedTextSendsNothing_emptyTextIsAskedFor() {
        val activity = host()
        val dialog = DestinyPoolReplyDialog(activity, caught)
        dialog.replyDialog.show()
        dialog.replyDialog.findViewById<View>(R.id.tv_ok).tap()
        // With no text, send only asks for content and does not open the picker.
        assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast())

        reply(dialog, "发裸露照片", activity)
        // No visible change is expected, so the test waits a fixed time instead of on a condition.
        settle()
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // A refused text opens no chat and leaves the dialog open.
        assertTrue(dialog.replyDialog.isShowing)
    }

    @Test
    fun withoutVipTheReplyCostsDiamondsAndTheAvatarLeadsToVip_withVipToTheProfile() {
        val activity = host(userId = 3, isVip = "0")
        val dialog = DestinyPoolReplyDialog(activity, caught)
        reply(dialog, "你好", activity)
        // Waits for a dialog other than the reply dialog to be showing: the short-of-diamonds
        // prompt.
        waitUntil("short of diamonds") { ShadowDialog.getLatestDialog() !== dialog.replyDialog && ShadowDialog.getLatestDialog()?.isShowing == true }
        val short = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming closes only the prompt; the reply dialog stays open and user 3's balance
        // reads "0".
        short.findViewById<View>(R.id.tv_chat_confirm).tap()
        assertTrue(!short.isShowing)
        assertTrue(dialog.replyDialog.isShowing)
        assertEquals("0", TestApp.server!!.balanceOf(3))

        dialog.replyDialog.findViewById<View>(R.id.iv_avatar).tap()
        // Without VIP the avatar leads to the VIP page.
        assertEquals(VipNewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The VIP flag is read when the avatar is tapped, so saving it is enough for the next tap
        // to open user 2's profile.
        UserInfoHelper.saveUserInfo(activity, "{\"code\":0,\"data\":{\"id\":3,\"vipMap\":{\"isVip\":\"1\"}}}")
        dialog.replyDialog.findViewById<View>(R.id.iv_avatar).tap()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals("2", profile.getStringExtra("userid"))
    }
}

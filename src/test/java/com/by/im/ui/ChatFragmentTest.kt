/*
 * Drives the IM chat screen under Robolectric against TestApp's server and the IM service it
 * resets: text with quick phrases, red packets paid from the balance, photos, video, and gift
 * requests exchanged between users 1 and 2. Helpers open ChatActivity through
 * ChatActivity.startChat, read the newest message straight from IM history, and scroll a
 * fragment's list to a message's row. openChatAs logs into IM as another user while a second
 * ChatFragment is built, so that fragment acts as that user's screen, then logs back in as "1".
 * Waiting goes through waitUntil, since server and IM answers arrive off the main thread.
 */
package com.by.im.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Random
import javax.imageio.ImageIO
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {

    /** The chat with IM user [chatId], opened as startChat opens it. */
    private fun openChat(chatId: String = "100002", name: String = "小红"): ChatActivity {
        val app = RuntimeEnvironment.getApplication()
        // startChat only starts the activity, so its intent is taken from the shadow application
        // and replayed through buildActivity, which gives the activity the extras the app would
        // pass.
        ChatActivity.startChat(app, chatId, name)
        val intent = shadowOf(app).nextStartedActivity
        // setup() runs create through resume, so the ChatFragment is attached by the time this
        // returns.
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /**
     * Both results are ignored, so a failed login shows up only through later assertions.
     */
    private val signedIn = object : V2TIMCallback { override fun onSuccess() {}; override fun onError(code: Int, desc: String?) {} }

    /** IM user [user]'s chat with [chatId], its listener [user]'s, as on [user]'s device; "1" is signed in again. */
    private fun openChatAs(user: String, chatId: String): ChatFragment {
        // The login comes before the activity is built, so the fragment is created under this
        // session.
        V2TIMManager.getInstance().login(user, "", signedIn)
        // fragments[0] is taken to be the ChatFragment; logging back in as "1" happens after it is
        // built, so later screens open as user 1.
        return (openChat(chatId, "").supportFragmentManager.fragments[0] as ChatFragment)
            .also { V2TIMManager.getInstance().login("1", "", signedIn) }
    }

    /** The row of [msg] (found by its id) in [chat]'s list, scrolled to. */
    private fun row(chat: ChatFragment, msg: V2TIMMessage): TextView {
        // Matching by msgID rather than by object lets a message fetched from IM history find the
        // fragment's own copy; if none matches, i is -1 and the view-holder lookup below throws.
        val i = chat.messages.indexOfFirst { it.msgID == msg.msgID }
        val list = chat.requireView().findViewById<RecyclerView>(R.id.chat_message_list)
        list.scrollToPosition(i)
        // Idling the main looper for 100 ms lets the scroll lay the row out, so its view holder
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(i)!!.itemView as TextView
    }

    /** The newest message of the conversation with IM user [chatId]. */
    private fun newest(chatId: String = "100002"): V2TIMMessage {
        var found: List<V2TIMMessage> = emptyList()
        // Asks IM history for one message with no starting message, which is the newest; found is
        // read right after the call, so this works only if the callback has already run, otherwise
        // found[0] throws on the empty list.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, 1, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) { found = t }
                override fun onError(code: Int, desc: String) {}
            })
        return found[0]
    }

    @Test
    fun quickPhrasesLoadAndTypedTextIsSentIntoTheConversationAfterInit() {
        val chat = openChat()
        val fragment = chat.supportFragmentManager.fragments[0] as ChatFragment
        // Quick phrases load asynchronously after the fragment starts, so the test waits before
        // typing.
        waitUntil("quick phrases") { fragment.quickPhrases.isNotEmpty() }
        assertEquals(listOf("你好，很高兴认识你", "在干嘛呢", "自定义常用语"), fragment.quickPhrases.map { it.content })
        val input = chat.findViewById<EditText>(R.id.chat_input)
        input.setText("你好")
        // tap() also idles the main looper, so work posted by the send handler runs before the
        // checks.
        chat.findViewById<android.view.View>(R.id.chat_send).tap()
        // The sent text is read back from IM history rather than from the list, and the emptied
        // input shows that the screen finished the send.
        assertEquals("你好", newest().textElem.text)
        assertEquals("", input.text.toString())
    }

    @Test
    fun redPackMadeOnItsScreenFromTheBalanceIsSentIntoBothUsersChats() {
        // User 2's screen of the chat with 1 is opened first, so it can later be checked for the
        // incoming packet.
        val other = openChatAs("2", "1")
        val chat = openChat("2", "晴天")
        val fragment = chat.supportFragmentManager.fragments[0] as ChatFragment
        chat.findViewById<View>(R.id.chat_red_pack).tap()
        // The red-pack button starts an activity for a result; its intent is replayed into a real
        // SendRedPackActivity.
        val ask = shadowOf(chat).nextStartedActivityForResult.intent
        val maker = Robolectric.buildActivity(SendRedPackActivity::class.java, ask).setup().get()
        maker.findViewById<EditText>(R.id.red_pack_content).setText("答对有奖")
        // The type chosen here is expected back as playType 1 in the message data.
        maker.findViewById<RadioGroup>(R.id.red_pack_type).check(R.id.red_pack_confirm)
        val price = maker.findViewById<EditText>(R.id.red_pack_price)
        // 121 is more than user 1's balance of 120: the send is refused with a toast, the screen
        // stays open and nothing is charged.
        price.setText("121")
        maker.findViewById<View>(R.id.red_pack_send).tap()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "余额不足" }
        assertFalse(maker.isFinishing)
        assertEquals("120", TestApp.server!!.balanceOf(1))
        // 50 fits: the screen finishes and the balance drops from 120 to 70.
        price.setText("50")
        maker.findViewById<View>(R.id.red_pack_send).tap()
        waitUntil("made") { maker.isFinishing }
        assertEquals("70", TestApp.server!!.balanceOf(1))
        // The maker's result code and intent are handed back to the chat here, and the red_pack
        // message is looked for only after that.
        shadowOf(chat).receiveResult(ask, shadowOf(maker).resultCode, shadowOf(maker).resultIntent)
        val sent = newestCustom("red_pack")
        assertEquals("4", sent.getString("rid"))  // the seed's packets are 1..3
        assertEquals(1, sent.getInt("playType"))
        // The other screen has caught up once its last message has the same id as the newest
        // message in IM history with 2.
        waitUntil("shown to both") { other.messages.lastOrNull()?.msgID == newest("2").msgID }
        // Both sides render the same row text, the prefix followed by the packet's content.
        for (f in listOf(fragment, other)) assertEquals("红包：答对有奖", row(f, f.messages.last()).text.toString())
    }

    /** The newest message with user 2: a custom one of this description; its data. */
    private fun newestCustom(description: String): JSONObject {
        // Always reads the chat with user 2; the assertEquals fails at once if the newest message
        // is of another kind.
        val elem = newest("2").customElem
        assertEquals(description, elem.description)
        // Kotlin's String(ByteArray) decodes the custom data as UTF-8 before it is parsed as JSON.
        return JSONObject(String(elem.data))
    }

    @Test
    fun picturesVideoAndGiftsTravelThroughTheChatWithUser2() {
        val app = RuntimeEnvironment.getApplication()
        // Saves user 1's profile again with only id, sex and tengxuncode, which the chat then
        // reads.
        UserInfoHelper.saveUserInfo(app, "{\"code\":0,\"data\":{\"id\":1,\"sex\":1,\"tengxuncode\":\"1\"}}")
        // Storage permissions are granted up front so the picker buttons do not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val other = openChatAs("2", "1")
        val chat = openChat("2", "晴天")
        val fragment = chat.supportFragmentManager.fragments[0] as ChatFragment
        assertEquals("晴天", chat.findViewById<TextView>(R.id.chat_title).text.toString())
        fun pick(button: Int, media: LocalMedia) {
            // DoubleUtils keeps the last click time in a static field; resetting it by reflection,
            // plus a second of looper time, keeps each pick from being dropped as a double click.
            DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            chat.findViewById<View>(button).tap()
            // The picker activity is never run; its start is awaited only so the selector config
            // is in place.
            waitUntil("picker") { shadowOf(chat).nextStartedActivity?.component?.className == PictureSelectorSupporterActivity::class.java.name }
            // The chosen media goes straight to the selector's result listener, as if the user had
            // picked it.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        }
        // Counts the fragment's messages by custom description; a message whose customElem is null
        // is not counted.
        fun count(description: String) = fragment.messages.count { it.customElem?.description == description }

        // Two photos (noise, too big to keep as they are): each compressed to a JPEG, uploaded, sent.
        for (i in 1..2) {
            // 300×300 pixels of seeded random colour make a large PNG, and Random(i) makes the two
            // photos different but reproducible.
            val photo = File(chat.cacheDir, "p$i.png")
            val noise = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
            val random = Random(i.toLong())
            for (x in 0 until 300) for (y in 0 until 300) noise.setRGB(x, y, random.nextInt())
            ImageIO.write(noise, "png", photo)
            pick(R.id.chat_picture, LocalMedia().apply { realPath = photo.path })
            // count == i holds because each pass adds exactly one image message.
            waitUntil("photo $i sent") { count("image") == i }
            // The URL ends in .jpg although the file is a PNG, so the image was converted before
            // the upload.
            assertTrue(newestCustom("image").getString("url").endsWith(".jpg"))
        }
        // A video is uploaded as it is and sent with its seconds; one whose file is gone fails.
        val clip = File(chat.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048)) }
        // duration is in milliseconds: 15_000 is expected back as 15 in the message data.
        pick(R.id.chat_video, LocalMedia().apply { realPath = clip.path; duration = 15_000 })
        waitUntil("video sent") { count("video") == 1 }
        assertEquals(15, newestCustom("video").getInt("duration"))
        // The uploaded URL keeps the clip's file name.
        assertTrue(newestCustom("video").getString("url").endsWith("clip.mp4"))
        // gone.mp4 is never written, so its upload ends in the failure toast.
        pick(R.id.chat_video, LocalMedia().apply { realPath = File(chat.cacheDir, "gone.mp4").path })
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast())

        // A want-gift: recorded on the server, then sent.
        chat.findViewById<View>(R.id.chat_want_gift).tap()
        // The want-gift sheet is a dialog whose gift list fills asynchronously; two gifts are
        // expected.
        val sheet = ShadowDialog.getLatestDialog()
        val gifts = sheet.findViewById<RadioGroup>(R.id.want_gift_list)
        waitUntil("gifts") { gifts.childCount == 2 }
        // The first gift is chosen through the id of its radio button.
        gifts.check(gifts.getChildAt(0).id)
        sheet.findViewById<EditText>(R.id.want_gift_text).setText("唱首歌")
        sheet.findViewById<View>(R.id.want_gift_send).tap()
        waitUntil("want-gift sent") { count("crazy-adventure") == 1 }
        // The server's record names users 1 and 2, gift 1 and the typed text.
        assertEquals(listOf("1>2 1 唱首歌"), TestApp.server!!.wantGifts())
        // The chosen gift's id travels in the message data as giftsId.
        assertEquals("1", newestCustom("crazy-adventure").getString("giftsId"))

        // User 2 asks for a rose, offers an adventure for a rose, and asks for a sports car (500, more than is left).
        val asUser2 = C2CChatPresenter().apply { setChatInfo(ChatInfo().apply { id = "1" }) }
        V2TIMManager.getInstance().login("2", "", signedIn)
        for ((kind, data) in listOf("want-gift" to "{\"giftsId\":\"1\",\"giftsName\":\"玫瑰\"}",
                "crazy-adventure" to "{\"giftsId\":\"1\",\"giftsName\":\"玫瑰\",\"text\":\"跳支舞\",\"state\":0}",
                "want-gift" to "{\"giftsId\":\"2\",\"giftsName\":\"跑车\"}")) {
            // The three messages are sent in this order, and the destructuring below relies on
            // that order.
            asUser2.sendMessage(ChatMessageBuilder.buildCustomMessage(data, kind, data.toByteArray()), false, object : IUIKitCallback() {})
        }
        // The login switches back to 1 before waiting, so that later actions run as user 1.
        V2TIMManager.getInstance().login("1", "", signedIn)
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        waitUntil("received shown") { fragment.messages.count { it.sender == "2" } == 3 }
        // The three received messages are taken in arrival order: the rose request, the adventure,
        // the car request.
        val (rose, adventure, car) = fragment.messages.filter { it.sender == "2" }
        // Tapping a received request sends the gift as a chat-gift message named after the gift.
        row(fragment, rose).performClick()
        waitUntil("rose given") { count("chat-gift") == 1 }
        assertEquals("玫瑰", newestCustom("chat-gift").getString("giftsName"))
        assertEquals("10", newestCustom("chat-gift").getString("money"))
        row(fragment, adventure).performClick()
        waitUntil("adventure given") { count("chat-gift") == 2 }
        // The tapped adventure's cloudCustomData now holds state 1; it was sent with state 0.
        assertEquals(1, JSONObject(adventure.cloudCustomData).getInt("state"))
        // Each screen redraws the row from the modified message it is handed (its own copy).
        for (f in listOf(fragment, other)) assertTrue(row(f, adventure).text.endsWith("已完成"))
        // 120 minus 10 for the rose minus 10 for the adventure's rose leaves 100.
        assertEquals("100", TestApp.server!!.balanceOf(1))
        // The car costs 500 against the 100 left, so it is refused and chat-gift stays at 2.
        row(fragment, car).performClick()
        waitUntil("too low") { ShadowToast.getTextOfLatestToast() == "余额不足" }
        assertEquals(2, count("chat-gift"))
        // The adapter shows exactly the fragment's message list, so no row was added or dropped
        // along the way.
        assertEquals(fragment.messages.size, list.adapter!!.itemCount)
    }
}

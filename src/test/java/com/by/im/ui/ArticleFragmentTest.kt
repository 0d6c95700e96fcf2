package com.by.im.ui

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.tencent.imsdk.v2.V2TIMManager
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
class ArticleFragmentTest {

    /** The chat with IM user 100002, opened as startChat opens it. */
    private fun openChat(): ChatActivity {
        val app = RuntimeEnvironment.getApplication()
        ChatActivity.startChat(app, "100002", "小红")
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /** The newest message of the conversation with IM user 100002. */
    private fun newest(): V2TIMMessage {
        var found: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("100002", 1, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) { found = t }
                override fun onError(code: Int, desc: String) {}
            })
        return found[0]
    }

    @Test
    fun quickPhrasesLoadAndTypedTextIsSentIntoTheConversationAfterInit() {
        val chat = openChat()
        val fragment = chat.supportFragmentManager.fragments[0] as ArticleFragment
        waitUntil("quick phrases") { fragment.quickPhrases.isNotEmpty() }
        assertEquals(listOf("你好，很高兴认识你", "在干嘛呢", "自定义常用语"), fragment.quickPhrases.map { it.content })
        val input = chat.findViewById<EditText>(R.id.chat_input)
        input.setText("你好")
        chat.findViewById<android.view.View>(R.id.chat_send).tap()
        assertEquals("你好", newest().textElem.text)
        assertEquals("", input.text.toString())
    }

    @Test
    fun redPackMadeElsewhereIsSentAsCustomMessage() {
        val chat = openChat()
        val fragment = chat.supportFragmentManager.fragments[0] as ArticleFragment
        val ask = Intent("red_pack")
        fragment.redPackLauncher.launch(ask)
        val made = Intent().putExtra("redId", "r9").putExtra("selectType", 2).putExtra("content", "恭喜发财")
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, made)
        val sent = JSONObject(String(newest().customData))
        assertEquals("r9", sent.getString("rid"))
        assertEquals(2, sent.getInt("playType"))
        assertEquals("恭喜发财", sent.getString("content"))
    }
}

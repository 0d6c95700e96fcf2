/*
 * Drives the red packet open dialog and the destiny pool reminder inside a Robolectric
 * MainActivity, and checks both what the user sees and what the TestApp server records. Each
 * packet is built from JSON, and its isGet value picks the dialog's branch: 1 can still be opened,
 * 2 is already taken, 3 is waiting for confirmation. A packetsType of 1 marks a type that needs
 * confirmation. Opening goes through the server, so each test waits for the started detail
 * activity or the answering toast before it reads balances, message custom data or toasts. Where a
 * share is taken, a chat message is attached before the tap, because the dialog records the new
 * state on that message.
 */
package com.torteren.secondmoveliveproject.dialog

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.by.im.ui.RedPackDetailActivity
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedPackOpenDialogTest {

    /**
     * JUnit creates one test instance per test method, so each test gets a fresh MainActivity; it
     * is the context for every dialog here and its shadow catches the started activities.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The packet as the server shows it to the signed-in user. */
    private fun packet(id: Int, isGet: Int, type: Int = 2) =
        Gson().fromJson("{\"id\":$id,\"nick\":\"小红\",\"content\":\"恭喜发财\",\"packetsType\":$type,\"isGet\":$isGet}", RedPackInfoBean::class.java)

    /** A red packet message in the chat with user 2. */
    private fun chatMessage(): TUIMessageBean {
        // sent is read right after the call, so this relies on onSuccess having run before
        // sendC2CCustomMessage returns.
        var sent: V2TIMMessage? = null
        V2TIMManager.getInstance().sendC2CCustomMessage("{}".toByteArray(), "100002", object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage) { sent = t }
            override fun onError(code: Int, desc: String?) {}
        })
        // setCommonAttribute fills the bean from the sent message, so the tests can read its cloud
        // and local custom data through dialog.tuiMessage.
        return TUIMessageBean().apply { setCommonAttribute(sent) }
    }

    @Test
    fun openingTakesAShareMarksTheMessageAndOpensTheRefreshedDetail() {
        // isGet 1 with the default packetsType 2 is a packet the user can take at once.
        val dialog = RedPackOpenDialog(activity, packet(1, 1))
        dialog.tuiMessage = chatMessage()
        dialog.dialog.show()
        // The title joins the packet's nick with a fixed suffix saying the packet was sent by that
        // user.
        assertEquals("小红发出的红包", dialog.dialog.findViewById<android.widget.TextView>(com.wenns.swsx.R.id.tv_title).text.toString())
        dialog.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_open).tap()
        // The test takes the started detail activity as the sign that the server has answered; the
        // checks below rely on that order.
        waitUntil("detail") { shadowOf(activity).peekNextStartedActivity() != null }
        // The toast reports 10 diamonds taken, and user 1's balance reads 130, where the cases
        // that pay nothing read 120.
        assertEquals("获取10钻石", ShadowToast.getTextOfLatestToast())
        assertEquals("130", TestApp.server!!.balanceOf(1))
        // State 2 goes into the cloud custom data, whereas the confirmation case writes only local
        // custom data.
        assertEquals("{\"state\":2}", dialog.tuiMessage!!.v2TIMMessage.cloudCustomData)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(RedPackDetailActivity::class.java.name, detail.component!!.className)
        // The detail receives the refreshed packet, whose isGet is now 2 rather than the 1 it was
        // built with.
        assertEquals(2, (detail.getSerializableExtra("data") as RedPackInfoBean).isGet())
        assertFalse(dialog.dialog.isShowing)
    }

    @Test
    fun aTypeThatNeedsConfirmationMarksTheMessageLocallyAndPaysNothingYet() {
        // packetsType 1 needs confirmation, so opening it does not pay anything.
        val dialog = RedPackOpenDialog(activity, packet(2, 1, type = 1))
        dialog.tuiMessage = chatMessage()
        dialog.dialog.show()
        dialog.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_open).tap()
        waitUntil("detail") { shadowOf(activity).peekNextStartedActivity() != null }
        // State 3 is kept only in local custom data: the cloud data stays empty and the balance
        // stays at 120.
        assertEquals("{\"state\":3}", dialog.tuiMessage!!.v2TIMMessage.localCustomData)
        assertEquals("", dialog.tuiMessage!!.v2TIMMessage.cloudCustomData)
        assertEquals("120", TestApp.server!!.balanceOf(1))
        assertEquals(3, (shadowOf(activity).nextStartedActivity.getSerializableExtra("data") as RedPackInfoBean).isGet())
    }

    @Test
    fun takenAndWaitingPacketsOnlySayTheirState_onlyTakenOffersTheDetail() {
        val taken = RedPackOpenDialog(activity, packet(1, 2))
        taken.dialog.show()
        val detailLink = taken.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_detail)
        // Only a taken packet shows the detail link; the waiting one below hides it.
        assertEquals(android.view.View.VISIBLE, detailLink.visibility)
        taken.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_open).tap()
        // Opening a taken packet only shows the "already taken" toast and starts no activity.
        assertEquals("已领取", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // The detail link opens the detail and closes the dialog.
        detailLink.tap()
        assertEquals(RedPackDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(taken.dialog.isShowing)

        val waiting = RedPackOpenDialog(activity, packet(2, 3, type = 1))
        waiting.dialog.show()
        assertEquals(android.view.View.GONE, waiting.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_detail).visibility)
        waiting.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_open).tap()
        // A waiting packet only shows the "waiting for confirmation" toast and leaves the balance
        // at 120.
        assertEquals("等待确认中", ShadowToast.getTextOfLatestToast())
        assertEquals("120", TestApp.server!!.balanceOf(1))
    }

    @Test
    fun aPacketAllGoneIsRefusedWithTheServersWords() {
        val dialog = RedPackOpenDialog(activity, packet(3, 1))
        dialog.dialog.show()
        dialog.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_open).tap()
        // The refusal comes back from the server, so the test waits for the toast carrying the
        // server's words.
        waitUntil("answer") { ShadowToast.getTextOfLatestToast() == "红包已领完" }
        // After a refusal the dialog stays open and no detail is started.
        assertTrue(dialog.dialog.isShowing)
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun destinyPoolRulesShowThePenaltyInRedAndClose() {
        val remind = DestinyPoolRemindDialog(activity)
        remind.dialog.show()
        // The cast fails unless the tip text is a Spanned.
        val tip = remind.dialog.findViewById<android.widget.TextView>(com.torteren.secondmoveliveproject.R.id.tv_tip_1).text as Spanned
        assertEquals("1、发布淫秽色情信息 (封号处理)", tip.toString())
        // single() fails unless exactly one ForegroundColorSpan is set, and 0xffff0000 is opaque
        // red in ARGB.
        assertEquals(0xffff0000.toInt(), tip.getSpans(0, tip.length, ForegroundColorSpan::class.java).single().foregroundColor)
        remind.dialog.findViewById<android.view.View>(com.torteren.secondmoveliveproject.R.id.tv_yes).tap()
        assertFalse(remind.dialog.isShowing)
    }
}

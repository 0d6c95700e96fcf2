/*
 * Exercises GroupJoinActivity, the screen for joining a shop by its short id, against the test
 * server. open saves a profile for user 1 with a given sex through UserInfoHelper, then starts the
 * activity with the short id, a flag saying it came from a circle, and a role. Because the screen
 * fills itself from the server, each test waits on some loaded text before checking which views
 * are shown and what they say. Payment goes through PayTask, whose setPaidForTest switch decides
 * whether Alipay reports success. Outcomes are checked on screen and through the server's
 * joinOrders and memberState.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.waitUntil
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

@RunWith(RobolectricTestRunner::class)
class GroupJoinActivityTest {

    /**
     * JUnit makes a new instance for each test, so this application is the one of that test's
     * Robolectric environment.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun open(shortId: String, sex: Int = 1, fromCircle: Boolean = false, role: Int = 0): GroupJoinActivity {
        // The saved profile is rewritten before each launch so the screen sees user 1 with this
        // sex; priceFollowsSex shows the sex changes the price.
        UserInfoHelper.saveUserInfo(app, "{\"data\":{\"id\":1,\"sex\":$sex}}")
        // The circle_id extra carries the short id; the tests pair 200022 with shop 22 in the
        // server's records, 200021 with 21, and so on.
        val intent = Intent(app, GroupJoinActivity::class.java).putExtra("circle_id", shortId)
            .putExtra("circle_from", fromCircle).putExtra("circle_role", role)
        return Robolectric.buildActivity(GroupJoinActivity::class.java, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun paidShopPreviewsThenPaysUnpaidWithAlipayAndWeChat() {
        val activity = open("200022")
        // The preview is complete once its sign-in list holds three entries; the fields below are
        // read only after that.
        waitUntil("preview") { activity.findViewById<RecyclerView>(R.id.rv_sign).adapter!!.itemCount == 3 }
        assertEquals(listOf("星星的店", "ID: 200022", "9.9"), listOf(activity.text(R.id.tv_title), activity.text(R.id.tv_circle_id), activity.text(R.id.tv_price)))
        assertTrue(activity.shown(R.id.ll_pay))
        // Each id in the list is read and compared with the string at the same index.
        assertEquals(listOf("发布语音帖子", "128", "3", "3", "300", "5"),
            listOf(R.id.tv_model, R.id.tv_browser_num, R.id.tv_sign_in_num, R.id.tv_onlien_num, R.id.tv_prize_pool, R.id.tv_diamond).map { activity.text(it) })
        val bar = activity.findViewById<ProgressBar>(R.id.pb_diamond)
        // The diamond bar is at 300 out of a maximum of 1000.
        assertEquals(listOf(1000, 300), listOf(bar.max, bar.progress))
        // Only the three online members are listed, the same number as the online count above.
        assertEquals("online members only", 3, activity.findViewById<RecyclerView>(R.id.rv_user).adapter!!.itemCount)

        // Alipay is chosen first; PayTask is not set to paid, so the screen shows the failure
        // toast even though the server recorded an order.
        activity.findViewById<View>(R.id.iv_zfb).tap()
        activity.findViewById<View>(R.id.tv_save).tap()
        waitUntil("Alipay answers unpaid") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // WeChat then creates a second order; the test checks only that it was recorded.
        activity.findViewById<View>(R.id.iv_wchat).tap()
        activity.findViewById<View>(R.id.tv_save).tap()
        waitUntil("WeChat order") { TestApp.server!!.joinOrders().size == 2 }
        // A set is compared, so the two orders may come back in either order; both are user 1 to
        // shop 22 and unpaid.
        assertEquals(setOf("1>22 alipay unpaid", "1>22 wx unpaid"), TestApp.server!!.joinOrders().toSet())
        // Unpaid orders leave the state at 1; compare 2 after a free join and 0 after quitting.
        assertEquals(1, TestApp.server!!.memberState(22, 1))
    }

    @Test
    fun freeShopJoins_memberFromACircleQuits_role2SeesNeither() {
        // Shop 23 is free: it shows neither a price nor the pay row, and a single tap on save
        // applies to join.
        val free = open("200023")
        waitUntil("info") { free.text(R.id.tv_title) == "老王杂货铺" }
        assertTrue(!free.shown(R.id.tv_price) && !free.shown(R.id.ll_pay))
        free.findViewById<View>(R.id.tv_save).tap()
        // A free join moves the server state to 2, and the screen closes itself.
        waitUntil("joined") { TestApp.server!!.memberState(23, 1) == 2 && free.isFinishing }
        assertEquals("已申请加入店铺", ShadowToast.getTextOfLatestToast())

        // User 1 already belongs to shop 21; coming from a circle, the screen offers to quit and
        // hides the enter button.
        val member = open("200021", fromCircle = true)
        waitUntil("quit shown") { member.shown(R.id.ll_quit) }
        assertTrue(!member.shown(R.id.cl_enter))
        member.findViewById<View>(R.id.ll_quit).tap()
        waitUntil("quit") { TestApp.server!!.memberState(21, 1) == 0 && member.isFinishing }
        assertEquals("已退出店铺", ShadowToast.getTextOfLatestToast())

        // Role 2 sees neither quit nor enter for shop 22.
        val admin = open("200022", fromCircle = true, role = 2)
        waitUntil("info") { admin.text(R.id.tv_title) == "星星的店" }
        assertTrue(!admin.shown(R.id.ll_quit) && !admin.shown(R.id.cl_enter))
    }

    @Test
    fun priceFollowsSex_aProfileWithoutSexIsRefusedByTheServer() {
        // Shop 24's price depends on sex: sex 1 has 19.9 to pay, while sex 2 gets no pay row,
        // which maps to null here.
        for ((sex, pay) in listOf(1 to "19.9", 2 to null)) {
            val activity = open("200024", sex)
            waitUntil("info") { activity.text(R.id.tv_title) == "糖糖甜品" }
            assertEquals(pay, if (activity.shown(R.id.ll_pay)) activity.text(R.id.tv_price) else null)
        }
        val unknown = open("200022", sex = 0)  // the app takes it as free; the server knows user 1 is a man
        waitUntil("info") { unknown.text(R.id.tv_title) == "星星的店" }
        // The app sends a free join, which the server refuses; the screen stays open and the state
        // stays at 1.
        unknown.findViewById<View>(R.id.tv_save).tap()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "该店铺需付费加入" }
        assertTrue(!unknown.isFinishing)
        assertEquals(1, TestApp.server!!.memberState(22, 1))
    }

    @Test
    fun aJoinedUserNotFromACircleGoesOnToTheGroupChat() {
        // User 1 is already in shop 21 and did not come from a circle, so the screen finishes at
        // once.
        val activity = open("200021")
        waitUntil("finished") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The joined shop's short id is also written into the saved profile.
        assertEquals("200021", UserInfoHelper.getUserInfo(app).data.societyShortId)
        // The title is still empty, so the screen closed without filling in the preview.
        assertEquals("", activity.text(R.id.tv_title))
        assertNull("TUIKit's group chat is not registered in this app", shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPaidJoinFromACircleReloadsThePreviewWithoutDoublingTheOnlineMembers() {
        val activity = open("200022", fromCircle = true)
        val users = activity.findViewById<RecyclerView>(R.id.rv_user)
        waitUntil("preview") { users.adapter!!.itemCount == 3 }
        // Clearing the mode text lets the wait below tell a fresh preview load from the first one.
        activity.findViewById<TextView>(R.id.tv_model).text = ""
        // Alipay now reports success; the finally block resets it so a failure here cannot make
        // later tests see paid results.
        PayTask.setPaidForTest(true)
        try {
            activity.findViewById<View>(R.id.iv_zfb).tap()
            activity.findViewById<View>(R.id.tv_save).tap()
            waitUntil("preview again") { activity.text(R.id.tv_model) == "发布语音帖子" }
        } finally {
            PayTask.setPaidForTest(false)
        }
        // Reloading after payment replaces the online members instead of appending them, so the
        // count stays at three.
        assertEquals(3, users.adapter!!.itemCount)
    }
}

/*
 * Drives the circle settings screens under Robolectric against TestApp's server, each opened from
 * an Intent whose data extra is a CircleBean built by circle. The tests check the manage screen's
 * switches, rows and navigation, then the join mode, guard price and WeChat unlock screens, which
 * finish after a save and show a toast and keep the server's values when input is refused, and
 * finally the visitors list. A switch's state is read from the drawable resource its ImageView was
 * created from, and server state through circleField strings keyed by circle id and field name.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleManageActivityTest {

    /**
     * A getter, so each use reads TestApp.server at that moment; the !! fails a test when no
     * server is set.
     */
    private val server get() = TestApp.server!!

    /** Circle 20 (user 1 owns it) as the circle screens hand it on, or another circle id. */
    private fun circle(id: Int = 20, role: Int = 2) = CircleBean().apply {
        // Starting values the tests rely on: isShare, isExplicit and isOnlineLook are 1 and
        // isSignLook is 0, so the first three switches start on and sign-in off, and isMoney 1
        // shows free joining.
        this.id = id; this.role = role; isMoney = 1; isShare = 1; isExplicit = 1; isOnlineLook = 1; isSignLook = 0
        // Guard is on with prices 30, 300 and 999, and isLookWechat 2 is the value the WeChat test
        // expects to remain after a refused save.
        guardState = 1; vipMonth = "30"; vipYear = "300"; vipEternity = "999"; isLookWechat = 2
    }

    /**
     * Builds any settings screen from an Intent whose data extra is the bean, then takes it
     * through create, start and resume.
     */
    private fun <T : Activity> open(type: Class<T>, bean: CircleBean = circle()): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", bean)).setup().get()

    private fun Activity.view(id: Int) = findViewById<View>(id)
    private fun Activity.shown(id: Int) = view(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A switch counts as on only when its drawable was created from mine_switch_open; any other
     * image reads as off.
     */
    private fun Activity.on(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId == R.drawable.mine_switch_open

    @Test
    fun ownerSwitchesShareAndSignInAndOpensTheSettingScreens() {
        val activity = open(CircleManageActivity::class.java)
        assertEquals("免费加入", activity.text(R.id.tv_join_model))
        assertEquals(listOf(true, true, true, false), listOf(R.id.iv_share_dynamic, R.id.iv_show, R.id.iv_online, R.id.iv_sign_in).map { activity.on(it) })
        activity.view(R.id.iv_share_dynamic).tap()
        // Tapping share flips it: the server's isShare becomes "2" and the image shows off.
        waitUntil("share off") { server.circleField(20, "isShare") == "2" && !activity.on(R.id.iv_share_dynamic) }
        activity.view(R.id.iv_sign_in).tap()
        waitUntil("sign-ins visible") { server.circleField(20, "isSignLook") == "1" && activity.on(R.id.iv_sign_in) }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        // Each row starts its own screen with the bean as data; isShare 2 in that bean shows it
        // carries the switch just changed, not the value the screen was opened with.
        for ((row, screen) in listOf(R.id.ll_notice to CircleNoticeActivity::class.java, R.id.ll_join_model to CircleJoinModelActivity::class.java,
                R.id.ll_permission to CircleReleasePermissionsActivity::class.java, R.id.ll_guard to CircleGuardModifyActivity::class.java)) {
            activity.view(row).tap()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(2, (started.getSerializableExtra("data") as CircleBean).isShare)
        }
    }

    @Test
    fun aRefusedSwitchIsUndone_rowsFollowTheRole() {
        // Opened for circle 1 instead of 20: the server refuses the change, the switch returns to
        // on and the server's isExplicit stays "0".
        val activity = open(CircleManageActivity::class.java, circle(id = 1))
        activity.view(R.id.iv_show).tap()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "只有圈主可以修改圈子设置" }
        assertEquals(listOf(true, "0"), listOf(activity.on(R.id.iv_show), server.circleField(1, "isExplicit")))
        activity.view(R.id.ll_guard).tap()
        assertEquals("the circle handed on is undone", 1, (shadowOf(activity).nextStartedActivity.getSerializableExtra("data") as CircleBean).isExplicit)

        // Row visibility by role, in this order: role 1 shows every row but online and sign-in,
        // role 3 only permission and guard; role 2 is the default the other tests use.
        val rows = listOf(R.id.ll_notice, R.id.ll_share_dynamic, R.id.ll_join_model, R.id.ll_show, R.id.ll_online, R.id.ll_sign_in, R.id.ll_permission, R.id.ll_guard)
        assertEquals(listOf(true, true, true, true, false, false, true, true), open(CircleManageActivity::class.java, circle(role = 1)).let { a -> rows.map { a.shown(it) } })
        assertEquals(listOf(false, false, false, false, false, false, true, true), open(CircleManageActivity::class.java, circle(role = 3)).let { a -> rows.map { a.shown(it) } })
    }

    @Test
    fun joinModeGoesPaidWithAPrice_theManageScreenHearsIt_aPaidCircleStaysPaid() {
        val manage = open(CircleManageActivity::class.java)
        // Both screens are open at once, so a save in the join screen can be seen on the manage
        // screen's label.
        val activity = open(CircleJoinModelActivity::class.java)
        // The price row starts hidden; picking the paid option and saving with no price is refused
        // and the screen stays open.
        assertFalse(activity.shown(R.id.ll_pay))
        activity.view(R.id.tv_pay).tap()
        activity.view(R.id.tv_save).tap()
        waitUntil("no price refused") { ShadowToast.getTextOfLatestToast() == "请输入正确的加入价格" }
        assertFalse(activity.isFinishing)
        // The spaces around 12.5 do not stop the save, and the server stores "12.5".
        activity.findViewById<EditText>(R.id.et_price).setText(" 12.5 ")
        activity.view(R.id.tv_save).tap()
        waitUntil("saved") { activity.isFinishing }
        assertEquals(listOf("2", "12.5"), listOf(server.circleField(20, "isMoney"), server.circleField(20, "moneyNum")))
        assertEquals("付费加入", manage.text(R.id.tv_join_model))

        // A circle that is already paid shows its price and refuses a switch back to free, keeping
        // the paid label.
        val paid = open(CircleJoinModelActivity::class.java, circle().apply { isMoney = 2; moneyNum = "12.5" })
        assertEquals("12.5", paid.text(R.id.et_price))
        paid.view(R.id.tv_free).tap()
        assertEquals("当前为付费圈不可修改圈子类型", ShadowToast.getTextOfLatestToast())
        assertEquals("付费加入圈子", paid.text(R.id.tv_pay))
    }

    @Test
    fun guardIsSwitchedOffWithNewPrices_aBadPriceIsRefused() {
        val activity = open(CircleGuardModifyActivity::class.java)
        assertEquals(listOf("30", "300", "999"), listOf(R.id.et_price_month, R.id.et_price_year, R.id.et_price_forever).map { activity.text(it) })
        // The guard switch flips on screen at once, before any save.
        activity.view(R.id.iv_guard).tap()
        assertFalse(activity.on(R.id.iv_guard))
        // A month price of "4a" is refused and guardState stays "1"; with 40 the save turns guard
        // off (2), stores the new month price and keeps the year price of 300.
        activity.findViewById<EditText>(R.id.et_price_month).setText("4a")
        activity.view(R.id.tv_save).tap()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "守护价格格式不正确" }
        assertEquals("1", server.circleField(20, "guardState"))
        activity.findViewById<EditText>(R.id.et_price_month).setText("40")
        activity.view(R.id.tv_save).tap()
        waitUntil("saved") { activity.isFinishing }
        assertEquals(listOf("2", "40", "300"), listOf("guardState", "vipMonth", "vipYear").map { server.circleField(20, it) })
    }

    @Test
    fun weChatUnlockSavesThePriceThenTheSwitch_noPriceSavesNothing() {
        val activity = open(CircleWChatSetActivity::class.java)
        // The price field starts at "0"; after the switch is turned on and the field emptied,
        // saving is refused and isLookWechat stays "2".
        assertEquals("0", activity.text(R.id.et_price))
        activity.view(R.id.iv_wx).tap()
        activity.findViewById<EditText>(R.id.et_price).setText("")
        activity.view(R.id.tv_save).tap()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "请输入正确的解锁价格" }
        assertEquals("2", server.circleField(20, "isLookWechat"))
        // With 88, both the unlock price on user 1's record and isLookWechat "1" on the circle are
        // saved.
        activity.findViewById<EditText>(R.id.et_price).setText("88")
        activity.view(R.id.tv_save).tap()
        waitUntil("saved") { activity.isFinishing }
        assertEquals(88, server.wechatMoney(1))
        assertEquals("1", server.circleField(20, "isLookWechat"))
    }

    @Test
    fun visitorsListLatestFirst() {
        // Opened with circle 20; three visitors must be listed before layout.
        val activity = open(LookAtMeActivity::class.java)
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        waitUntil("visitors") { rv.adapter!!.itemCount == 3 }
        // The fixed 1080 by 2000 layout creates the row holders; row 0 must show the newest
        // visitor's nick and time.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2000)
        val top = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("新朋友", "2026-12-16 08:00"), listOf(R.id.tv_nick, R.id.tv_time).map { top.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun weChatUnlockWithoutACircleSavesThePrice() {
        // Built without an Intent, so there is no data extra; saving still stores 66 for user 1.
        val activity = Robolectric.buildActivity(CircleWChatSetActivity::class.java).setup().get()
        activity.view(R.id.iv_wx).tap()
        activity.findViewById<EditText>(R.id.et_price).setText("66")
        activity.view(R.id.tv_save).tap()
        waitUntil("saved") { activity.isFinishing }
        assertEquals(66, server.wechatMoney(1))
    }
}

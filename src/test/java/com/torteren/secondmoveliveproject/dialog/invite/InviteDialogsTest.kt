/*
 * Drives the invite centre's dialogs through InviteActivity against the TestApp server: binding an
 * inviter, binding an email, exporting records between two dates, and the rule and share dialogs.
 * Each test opens the centre as a chosen user and then waits until the HTTP calls have ended and
 * the main looper has run, because the dialogs depend on the info the centre has loaded. The
 * centre's buttons sit behind a click guard, so guardedTap clears the guard's last click time
 * first. Each dialog is taken as the latest one shown, and server answers are awaited through
 * their toasts.
 */
package com.torteren.secondmoveliveproject.dialog.invite

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.tencent.RxRetrofitHttp.EasyHttp
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.mine.InviteActivity
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.utils.DateUtil
import com.torteren.secondmoveliveproject.utils.DoubleClickGuard
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteDialogsTest {

    /** Opens the invite centre as [userId] (user 1, whom TestApp signed in, if null) and waits until its answers are in. */
    private fun open(userId: Int?): InviteActivity {
        val app = RuntimeEnvironment.getApplication()
        userId?.let { TestApp.signIn(app, it) }
        val activity = Robolectric.buildActivity(InviteActivity::class.java, Intent(app, InviteActivity::class.java)).setup().get()
        answered()
        return activity
    }

    private fun answered() {
        // When the OkHttp client used by EasyHttp has no running calls, the centre's requests have
        // all been answered; idling the main looper then runs the callbacks they posted.
        waitUntil("answers") { EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a view whose handler ignores taps within a second of the last one. */
    private fun View.guardedTap() {
        // lastClickTime is a static field, hence setLong on null; setting it to 0 puts the last
        // click far enough back that the tap is handled.
        DoubleClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        tap()
    }

    /**
     * Returns a TextView so EditText fields can also be filled through .text.
     */
    private fun Dialog.view(id: Int): TextView = findViewById(id)

    private fun toastIs(text: String) = waitUntil(text) { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun bindInviterChecksCodeAndPhone_thenTheCentreReloads() {
        val activity = open(14)
        val binding = activity.findViewById<View>(R.id.rl_binding)
        binding.guardedTap()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.view(R.id.et_id).text = "A1001"
        dialog.view(R.id.et_phone).text = "123"
        // With only three phone digits, the dialog asks for the code and the last four phone
        // digits.
        dialog.view(R.id.tv_confirm).tap()
        toastIs("请输入邮箱和手机号后4位")
        dialog.view(R.id.et_phone).text = "9999"
        dialog.view(R.id.tv_confirm).tap()
        // Four digits that do not match are refused, and the dialog stays open.
        toastIs("手机号后4位不正确")
        assertTrue(dialog.isShowing)

        dialog.view(R.id.et_phone).text = "1234"
        dialog.view(R.id.tv_confirm).tap()
        // A matching code and digits bind the inviter and close the dialog.
        toastIs("绑定成功")
        assertFalse(dialog.isShowing)
        // After the reload the binding row is hidden, and a further tap answers that there is no
        // permission.
        answered()
        assertEquals(View.GONE, binding.visibility)
        binding.guardedTap()
        toastIs("暂无权限")
    }

    @Test
    fun emailNeedsAnAtThenTheServersFormat_thenExportOpens() {
        val activity = open(1)
        val record = activity.findViewById<View>(R.id.tv_record)
        record.guardedTap()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.view(R.id.tv_confirm).tap()
        toastIs("请输入邮箱")
        // Text with no @ gets the same prompt as empty input.
        dialog.view(R.id.et_email).text = "me.example.com"
        dialog.view(R.id.tv_confirm).tap()
        toastIs("请输入邮箱")
        // Clears earlier toasts before the attempt whose format the server checks.
        ShadowToast.reset()
        dialog.view(R.id.et_email).text = "me@example"
        dialog.view(R.id.tv_confirm).tap()
        toastIs("邮箱格式不正确")
        assertTrue(dialog.isShowing)

        // Surrounding spaces do not stop a valid address from binding.
        dialog.view(R.id.et_email).text = " me@example.com "
        dialog.view(R.id.tv_confirm).tap()
        toastIs("绑定成功")
        assertFalse(dialog.isShowing)
        answered()
        record.guardedTap()
        // With an email now bound, the record button opens the export dialog, whose start time
        // starts out empty.
        assertEquals("", ShadowDialog.getLatestDialog().view(R.id.tv_start_time).text.toString())
    }

    @Test
    fun exportNeedsBothDatesInOrder() {
        val activity = open(2)
        activity.findViewById<View>(R.id.tv_record).guardedTap()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.view(R.id.tv_confirm).tap()
        toastIs("请选择开始时间")

        // the pickers open on today, and today is the latest day
        dialog.findViewById<View>(R.id.ll_start_time).tap()
        // getDateForString splits today into year, month and day, read here as today[0], today[1]
        // and today[2].
        val today = DateUtil.getDateForString(DateUtil.getToday())
        var picker = ShadowDialog.getLatestDialog()
        val month = picker.findViewById<NumberPicker>(R.id.np_month)
        assertEquals(listOf(today[0], today[1], today[2]), listOf(R.id.np_year, R.id.np_month, R.id.np_day).map { picker.findViewById<NumberPicker>(it).value })
        // The month picker stops at the current month, so no future day can be picked.
        assertEquals(today[1], month.maxValue)
        picker.view(R.id.tv_ok).tap()
        // Accepting the picker unchanged writes today in getToday's format.
        assertEquals(DateUtil.getToday(), dialog.view(R.id.tv_start_time).text.toString())
        dialog.view(R.id.tv_confirm).tap()
        toastIs("请选择结束时间")

        // an end a year earlier is refused by the server; today is sent to the bound email
        dialog.findViewById<View>(R.id.ll_end_time).tap()
        picker = ShadowDialog.getLatestDialog()
        // Changing only the year to one earlier gives an end date that begins with that year.
        picker.findViewById<NumberPicker>(R.id.np_year).value = today[0] - 1
        picker.view(R.id.tv_ok).tap()
        assertTrue(dialog.view(R.id.tv_end_time).text.startsWith("${today[0] - 1}-"))
        dialog.view(R.id.tv_confirm).tap()
        // An end before the start is refused, and the dialog stays open.
        toastIs("开始时间不能晚于结束时间")
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.ll_end_time).tap()
        // Accepting the reopened end picker unchanged sets the end to today; the export then
        // succeeds and closes the dialog.
        ShadowDialog.getLatestDialog().view(R.id.tv_ok).tap()
        dialog.view(R.id.tv_confirm).tap()
        toastIs("已导出1条记录至qingtian@example.com")
        assertFalse(dialog.isShowing)
    }

    @Test
    fun ruleShareAndExportNeedTheInfo() {
        // Stopping the server before the centre opens makes every one of its requests fail.
        TestApp.server!!.stop()
        val activity = open(null)
        activity.findViewById<View>(R.id.iv_rule).guardedTap()
        assertEquals("获取规则失败", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.iv_btn).guardedTap()
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast())
        // Share and record fail with the same text, so clearing here makes sure the record check
        // sees only its own toast.
        ShadowToast.reset()
        activity.findViewById<View>(R.id.tv_record).guardedTap()
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast())
        // None of the failing buttons showed a dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun ruleShowsTheServersText_shareSendsOrCopiesTheTabsLink() {
        val activity = open(1)
        activity.findViewById<View>(R.id.iv_rule).guardedTap()
        val rule = ShadowDialog.getLatestDialog()
        // The rule text comes from the server and begins with a heading line followed by the first
        // numbered rule.
        assertTrue(rule.view(R.id.tv_content).text.startsWith("邀请规则\n1. "))
        rule.view(R.id.tv_ok).tap()
        assertFalse(rule.isShowing)

        // The link is the server's url with the invite code, and its sex value depends on the
        // selected tab.
        val link = TestApp.server!!.url() + "/invite?code=A1001&sex="
        activity.findViewById<View>(R.id.iv_btn).guardedTap()
        val share = ShadowDialog.getLatestDialog()
        share.findViewById<View>(R.id.ll_code).tap()
        // The code view opens a further dialog, whose share button starts a chooser.
        ShadowDialog.getLatestDialog().view(R.id.tv_share).tap()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The default tab ends the link with 2.
        assertEquals(link + "2", send.getStringExtra(Intent.EXTRA_TEXT))

        // Switching tabs through rl_right changes the ending to 1; copy then puts that link on the
        // clipboard and shows a toast.
        share.findViewById<View>(R.id.rl_right).tap()
        share.findViewById<View>(R.id.ll_code).tap()
        ShadowDialog.getLatestDialog().view(R.id.tv_copy).tap()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link + "1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast())
    }
}

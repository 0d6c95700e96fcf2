/*
 * Exercises the circle dialogs in a Robolectric CircleDetailActivity: the paid post settings, the
 * topic and duration pickers, sign-in, sign-in success, unlock, more and the circle list. The pay
 * dialog gets the most attention. It loads an existing CircleDynamicRequest into its fields and
 * checks the settings in a fixed order on confirm, with one toast per failure. On success, or on
 * cancel, it writes back into that same request and hands it to its listener. The helpers look up
 * views by id and lay out RecyclerViews so their rows exist before they are read or tapped.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter2
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleDialogsTest {

    /**
     * Each call builds a new CircleDetailActivity, so each pay dialog gets its own host.
     */
    private fun host(): AppCompatActivity = Robolectric.buildActivity(CircleDetailActivity::class.java).setup().get()

    private fun Dialog.view(id: Int) = findViewById<View>(id)

    /**
     * Measuring and laying out at 1080 wide and up to 2000 tall makes the RecyclerView bind its
     * rows; without this the lookup returns null and !! throws.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Builds the pay dialog on request, shows it, and appends every request its listener receives
     * to submitted, so tests can tell whether confirm or cancel passed anything on.
     */
    private fun payDialog(request: CircleDynamicRequest, submitted: MutableList<CircleDynamicRequest>) =
        DynamicPayDialog(host(), request).apply {
            listener = object : DynamicPayDialog.OnPaySubmitListener {
                override fun onPaySubmitted(dynamicData: CircleDynamicRequest) { submitted += dynamicData }
            }
            dialog.show()
        }

    @Test
    fun paidPostSettingsComeBackAndConfirm() {
        // A request saved as paid at price 5, with image preview limited to a count of 3.
        val request = CircleDynamicRequest().apply { isMoney = 1; moneyNum = "5"; isMoneyimage = 1; isMoneyimageNum = "3" }
        val submitted = mutableListOf<CircleDynamicRequest>()
        val pay = payDialog(request, submitted)
        // Opening the dialog restores the saved price and count and checks the image box.
        assertEquals("5", (pay.dialog.view(R.id.et_price) as EditText).text.toString())
        assertEquals("3", (pay.dialog.view(R.id.et_total) as EditText).text.toString())
        assertTrue((pay.dialog.view(R.id.cb_image) as CheckBox).isChecked)

        pay.dialog.view(R.id.tv_confirm).tap()
        // Confirm passes on the same request object, updated in place, and only once.
        assertSame(request, submitted.single())
        // After confirm, isMoneyVideo and isMoneyvoice also read 1, although this request set only
        // the image flag.
        assertEquals(listOf(1, "5", 1, 1, 1, "3"), with(request) { listOf(isMoney, moneyNum, isMoneyVideo, isMoneyimage, isMoneyvoice, isMoneyimageNum) })
        assertFalse(pay.dialog.isShowing)
    }

    @Test
    fun paidPostConfirmChecksInOrder_cancelSavesUnchecked() {
        val submitted = mutableListOf<CircleDynamicRequest>()
        val pay = payDialog(CircleDynamicRequest(), submitted)
        // Taps confirm and expects the given toast; each later call gets one check further.
        fun confirmSays(message: String) {
            pay.dialog.view(R.id.tv_confirm).tap()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // The checks run in this order: paid switch, price, paid content, then preview count.
        confirmSays("未开启付费")
        pay.dialog.view(R.id.iv_open_pay).tap()
        confirmSays("未设置付费金额")
        (pay.dialog.view(R.id.et_price) as EditText).setText("9")
        // A price alone is not enough; some paid content must also be chosen.
        confirmSays("付费内容未填写完整，请选择付费内容")
        pay.dialog.view(R.id.tv_text_image).tap()  // preview by count checks the content box
        (pay.dialog.view(R.id.et_total) as EditText).setText("0")
        // A preview count of 0 is refused, and nothing has been submitted yet.
        confirmSays("请设置大于0预览数量")
        assertTrue(submitted.isEmpty())
        pay.dialog.view(R.id.ll_image).tap()  // unlimited instead: saved as "0"
        pay.dialog.view(R.id.tv_confirm).tap()
        // Unlimited preview is submitted as "0", together with the price 9.
        assertEquals(listOf(1, "9", "0"), with(submitted.single()) { listOf(isMoney, moneyNum, isMoneyimageNum) })

        val draft = mutableListOf<CircleDynamicRequest>()
        val other = payDialog(CircleDynamicRequest(), draft)
        (other.dialog.view(R.id.et_price) as EditText).setText("abc")
        // Cancel runs none of the checks: it writes the fields as they stand (paid off, price
        // "abc", image off, empty count) and still calls the listener.
        other.dialog.view(R.id.tv_cancel).tap()
        assertEquals(listOf(0, "abc", 0, ""), with(draft.single()) { listOf(isMoney, moneyNum, isMoneyimage, isMoneyimageNum) })
        assertFalse(other.dialog.isShowing)
    }

    @Test
    fun topicPickNeedsARow_durationPassesItsCode() {
        val topics = TopicTypeHolder(host())
        // Confirm with no row picked shows a toast and leaves the dialog open.
        topics.dialog.dialog.view(R.id.tv_confirm).tap()
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast())
        assertTrue(topics.dialog.dialog.isShowing)
        val rv = topics.dialog.dialog.view(R.id.rv) as RecyclerView
        rv.row(1).tap()
        // The row is looked up again after the tap, so the check reads it as bound after the
        // selection; the selected title turns white (0xFFFFFFFF).
        val picked = rv.row(1).findViewById<TextView>(R.id.tv_title)
        assertEquals(0xFFFFFFFF.toInt(), picked.currentTextColor)
        topics.dialog.dialog.view(R.id.tv_confirm).tap()
        // Confirm passes the selected row's text once and closes the dialog.
        assertEquals(listOf<String?>("旅行"), topics.picked)
        assertFalse(topics.dialog.dialog.isShowing)

        val codes = mutableListOf<Int>()
        val duration = PayDurationDialog(host()).apply {
            listener = object : PayDurationDialog.OnDurationSelectListener {
                override fun onDurationSelected(duration: Int) { codes += duration }
            }
        }
        // Each tap closes the dialog, so it is shown again before every pass of the loop.
        for (id in listOf(R.id.ll_month, R.id.ll_year, R.id.ll_forever, R.id.tv_cancel)) {
            duration.dialog.show()
            duration.dialog.view(id).tap()
            assertFalse(duration.dialog.isShowing)
        }
        // Month, year and forever pass 1, 2 and 3; cancel passes nothing.
        assertEquals(listOf(1, 2, 3), codes)
    }

    /**
     * Keeps picked beside the dialog so the listener can record into it from the moment the dialog
     * is built.
     */
    private class TopicTypeHolder(activity: AppCompatActivity) {
        val picked = mutableListOf<String?>()
        val dialog = CircleTopicTypeDialog(activity).apply {
            listener = object : CircleTopicTypeDialog.OnTopicSelectedListener {
                override fun onTopicSelected(topic: String?) { picked += topic }
            }
            setData(arrayListOf("情感", "旅行"))
            dialog.show()
        }
    }

    @Test
    fun signInOpensTheSignInScreen_smallDialogsShowAndClose() {
        val activity = host()
        val info = CircleSignInInfoBean()
        val signIn = CircleSignInDialog(activity, info)
        signIn.dialog.show()
        signIn.dialog.findViewById<View>(R.id.tvConfirm).tap()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CircleSignInActivity::class.java.name, opened.component!!.className)
        // The same info is passed under "signInData" and compared with equals.
        assertEquals(info, opened.getSerializableExtra("signInData"))
        assertFalse(signIn.dialog.isShowing)

        val success = CircleSignInSuccessDialog(activity, "20")
        success.dialog.show()
        assertEquals("20", success.binding.tvDiamondNumber.text.toString())
        // The success dialog shows the amount it was given and cannot be cancelled.
        assertFalse(shadowOf(success.dialog).isCancelable)

        val unlock = CircleUnlockWxDialog(activity)
        unlock.dialog.show()
        unlock.binding.tvCancel.tap()
        assertFalse(unlock.dialog.isShowing)
        val more = CircleMoreDialog(activity)
        more.dialog.show()
        more.binding.tvCancel.tap()
        assertFalse(more.dialog.isShowing)

        val circles = arrayListOf(CircleBean().apply { id = 3; minGroupName = "读书会" })
        val list = CircleListDialog(activity, circles)
        var chosen: CircleBean? = null
        list.setOnCircleClickListener(object : CircleListAdapter2.OnCircleClickListener {
            override fun onCircleClick(circle: CircleBean) { chosen = circle }
        })
        list.dialog.show()
        val row = (list.dialog.findViewById<RecyclerView>(R.id.rv_circle)).row(0)
        assertEquals("读书会", row.findViewById<TextView>(R.id.tv_title).text.toString())
        // Showing the list does not call the listener; only the tap does, with the same CircleBean
        // instance.
        assertNull(chosen)
        row.tap()
        assertSame(circles[0], chosen)
    }

    @Test
    fun savedUnlimitedPreviewConfirms_aTypedCountIsTheCountChoice() {
        val submitted = mutableListOf<CircleDynamicRequest>()
        // A saved unlimited preview ("0" with the image flag on) passes confirm unchanged, unlike
        // a 0 typed into the count.
        val saved = payDialog(CircleDynamicRequest().apply { isMoney = 1; moneyNum = "5"; isMoneyimage = 1; isMoneyimageNum = "0" }, submitted)
        saved.dialog.view(R.id.tv_confirm).tap()
        assertEquals(listOf(1, "5", 1, "0"), with(submitted.single()) { listOf(isMoney, moneyNum, isMoneyimage, isMoneyimageNum) })

        val typed = payDialog(CircleDynamicRequest().apply { isMoney = 1; moneyNum = "5" }, submitted)
        // Typing into the count field selects preview by count, so a typed 0 is refused.
        val count = typed.dialog.view(R.id.et_total) as EditText
        count.setText("0")
        typed.dialog.view(R.id.tv_confirm).tap()
        assertEquals("请设置大于0预览数量", ShadowToast.getTextOfLatestToast())
        count.setText("4")
        typed.dialog.view(R.id.tv_confirm).tap()
        // submitted already holds the first dialog's request, so last() reads this dialog's
        // request.
        assertEquals("4", submitted.last().isMoneyimageNum)
    }
}

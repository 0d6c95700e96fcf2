/*
 * Covers RechargeActivity, the top-up screen. It has amount tiles loaded from the server, a typed
 * amount, a choice between Alipay and WeChat, and an agreement checkbox. Its back button returns
 * to a room named by the identity extra. open starts the screen and waits for six tiles and a
 * total containing a plus sign, the sign that the first tile's values are shown. Tiles are reached
 * by measuring and laying out the tile list so holders exist. The After hook sets PayTask back to
 * unpaid after every test, so a paid setting cannot carry over into the next.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.VideoLiveRoomAudienceActivity
import com.torteren.secondmoveliveproject.activity.VoiceRoomMasterActivity
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest {

    @After
    fun unpaid() = PayTask.setPaidForTest(false)

    private fun open(identity: String? = null): RechargeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RechargeActivity::class.java).putExtra("identity", identity)
        val activity = Robolectric.buildActivity(RechargeActivity::class.java, intent).setup().get()
        // The total reads as diamonds + bonus once a tile is applied, so the plus sign shows the
        // first tile has filled it.
        waitUntil("tiles") { activity.recy_money_view.adapter!!.itemCount == 6 && activity.tv_zhuanshiAll.text.contains("+") }
        return activity
    }

    private fun RechargeActivity.tile(position: Int): View {
        recy_money_view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recy_money_view.layout(0, 0, 1080, 4000)
        // Returns the tile's ll_money_item, the view that takes the tap, not the whole row.
        return recy_money_view.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.ll_money_item)
    }

    @Test
    fun tilesSelectTypeAndPayWithAlipayUnpaid() {
        val activity = open()
        // The balance is 120 and the rate 1 to 10, so the first tile's 6 gives 60 with a bonus of
        // 0.
        assertEquals("120", activity.tv_zhuanshi.text.toString())
        assertEquals("充值比例 1：10", activity.tv_chongzhiBL.text.toString())
        assertEquals("6", activity.et_money_shuru.text.toString())
        assertEquals("60 + 0", activity.tv_zhuanshiAll.text.toString())
        // Alipay is selected when the screen opens.
        assertTrue(activity.iv_zhifubaozhifu.isSelected)

        activity.tile(1).tap()
        waitUntil("second tile") { activity.et_money_shuru.text.toString() == "30" }
        // At the same rate, 30 gives 300 diamonds plus a bonus of 10, and id 2 becomes the chosen
        // tile's id.
        assertEquals("300 + 10", activity.tv_zhuanshiAll.text.toString())
        assertEquals("2", activity.id)

        // a typed amount under the tile's price drops the selection and recomputes the total
        activity.et_money_shuru.text = "25"
        // Lets pending main-thread work run before the results are read.
        waitUntil { true }
        // -1 means no tile is selected; 25 at 1 to 10 is 250, and with no tile the bonus part is
        // gone.
        assertEquals(-1, activity.selectedIndex)
        assertEquals("250", activity.tv_zhuanshiAll.text.toString())

        activity.findViewById<View>(R.id.ll_weixin).tap()
        // The two methods exclude each other: choosing WeChat clears Alipay, and tapping Alipay
        // brings it back.
        assertTrue(activity.iv_weixinzhifu.isSelected)
        assertFalse(activity.iv_zhifubaozhifu.isSelected)
        activity.findViewById<View>(R.id.ll_zhifubao).tap()
        assertTrue(activity.iv_zhifubaozhifu.isSelected)

        activity.findViewById<View>(R.id.tv_accept).tap()
        // The agreement link opens WebViewActivity with the VIP agreement address and its title.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(BaseNetWorkAllApi.HTML_VIP_AGREEMENT, page.getStringExtra("url"))
        assertEquals("充值协议", page.getStringExtra("title"))

        // Alipay: the server makes the order, the billing stand-in answers unpaid
        activity.chckBox.isChecked = true
        // With the box checked and Alipay chosen, the server creates an order and PayTask reports
        // it unpaid.
        activity.findViewById<View>(R.id.tv_queding).tap()
        waitUntil("pay result") { ShadowToast.getTextOfLatestToast() == "支付失败" }
    }

    @Test
    fun payChecksAmountThenAgreement_weChatOpensThePayPage() {
        val activity = open()
        // The amount is checked first: with an empty box the amount toast appears before the
        // agreement is looked at.
        activity.et_money_shuru.text = ""
        activity.findViewById<View>(R.id.tv_queding).tap()
        waitUntil("amount message") { ShadowToast.getTextOfLatestToast() == "请输入充值金额" }

        activity.et_money_shuru.text = "30"
        // With an amount but the box unchecked, the agreement toast comes next.
        activity.findViewById<View>(R.id.tv_queding).tap()
        waitUntil("agreement message") { ShadowToast.getTextOfLatestToast() == "请先勾选用户和隐私协议" }

        activity.findViewById<CheckBox>(R.id.chckBox).isChecked = true
        activity.findViewById<View>(R.id.ll_weixin).tap()
        activity.findViewById<View>(R.id.tv_queding).tap()
        var opened: Intent? = null
        // The intent is kept inside the wait because nextStartedActivity removes it from the
        // queue, so a second call would return null.
        waitUntil("pay page") { shadowOf(activity).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // WeChat opens an ACTION_VIEW link to the server's WeChat pay page, with the order in the
        // query.
        assertTrue(opened!!.dataString!!.startsWith(TestApp.server!!.url() + "/pay/wx?order="))
    }

    @Test
    fun backReturnsToTheRoomTheIdentityNames() {
        // Each identity names the room that back returns to; in both cases a new screen starts and
        // this one finishes.
        for ((identity, room) in listOf("master" to VoiceRoomMasterActivity::class.java, "VideoAudience" to VideoLiveRoomAudienceActivity::class.java)) {
            val activity = open(identity)
            // rl_back comes from the com.wenns.swsx resources, not from this app's R.
            activity.findViewById<View>(com.wenns.swsx.R.id.rl_back).tap()
            assertEquals(room.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
        val plain = open()
        // Without an identity, back only finishes the screen and starts nothing.
        plain.onBackPressed()
        assertNull(shadowOf(plain).nextStartedActivity)
        assertTrue(plain.isFinishing)
    }
}

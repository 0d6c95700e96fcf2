/*
 * Checks InviteActivity's invitation screen in one continuous test. First comes the left tab, with
 * the men user 1 invited and coin totals. Next is the right tab, with women paged five at a time.
 * Last is a search that load-more keeps and refresh drops. Names are read straight from
 * InviteAdapter's list, so only the single row check needs a layout pass. An empty page changes
 * nothing on screen. So after asking for one, the test waits until EasyHttp's OkHttp dispatcher
 * has no running calls, plus one more pass, before asserting.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.RxRetrofitHttp.EasyHttp
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    @Test
    fun earningsAndInvitedUsersByTabWithPagingAndSearch() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(InviteActivity::class.java, Intent(app, InviteActivity::class.java)).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        val list = activity.findViewById<RecyclerView>(R.id.rv_user)
        fun names() = (list.adapter as InviteAdapter).list.map { it.usernick }

        // left tab: the men user 1 invited, with today's and all coins they earned
        waitUntil("men invited") { names() == listOf("阿杰", "老王", "大海") }
        // 70 is today's coins and 225 the total over all time for this tab.
        assertEquals("70", text(R.id.tv_now_coin_count))
        assertEquals("225", text(R.id.tv_coin_count))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_binding).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_record).visibility)
        // Measuring and laying out the list creates the first row's holder so its date and income
        // can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2026-05-06", row.findViewById<TextView>(R.id.tv_time).text.toString())
        // Each row shows the coins earned through that invited user.
        assertEquals("+100 金币", row.findViewById<TextView>(R.id.tv_income).text.toString())

        // right tab: women, five a page; an empty page ends loading more
        activity.findViewById<View>(R.id.rl_right).tap()
        waitUntil("women, first page") { names() == listOf("晴天", "小雨", "星星", "橘子", "糖糖") }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.v_right).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.v_left).visibility)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.sr_view)
        // Returns true because a load starts; the second page holds one name, 5 + 1 = 6.
        assertTrue(refresh.autoLoadMore())
        waitUntil("second page") { names().size == 6 && names().last() == "月亮" }
        assertTrue(refresh.autoLoadMore())
        // An empty page leaves the names unchanged, so the test waits for the dispatcher to go
        // idle and then one more pass for the result to be handled.
        waitUntil("empty page") { EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0 }
        waitUntil { true }
        assertEquals(6, names().size)
        // After the empty page the layout is in its no-more-data state, so no load starts.
        assertFalse(refresh.autoLoadMore())

        // search in the tab; a refresh brings the whole first page back and load-more with it
        activity.findViewById<EditText>(R.id.et_search).setText(" 月 ")
        activity.findViewById<View>(R.id.tv_search).tap()
        waitUntil("search") { names() == listOf("月亮") }
        // load-more keeps the search text: its second page is empty
        assertTrue(refresh.autoLoadMore())
        waitUntil("search, page 2") { EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0 }
        waitUntil { true }
        assertEquals(listOf("月亮"), names())
        assertTrue(refresh.autoRefresh())
        waitUntil("refresh") { names().size == 5 }
        // True again shows that the refresh cleared the no-more-data state left by the empty
        // search page.
        assertTrue(refresh.autoLoadMore())
    }
}

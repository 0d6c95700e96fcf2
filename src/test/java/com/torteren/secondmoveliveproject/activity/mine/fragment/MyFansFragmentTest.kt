/*
 * Tests the fans list that MainActivity shows on launch, against the test server. It covers
 * paging, following a fan back, opening a fan's profile, and the empty, error and expired-session
 * states. launch builds MainActivity fully, and each test finds the list, its SmartRefreshLayout
 * or the StateLayout by id in it. Rows are read after a forced measure and layout 20000 pixels
 * tall, so rows further down still get holders. The failure tests stop the server, then wait for
 * the OkHttp dispatcher to go idle before checking that the refresh layout takes the next request.
 */
package com.torteren.secondmoveliveproject.activity.mine.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.RxRetrofitHttp.EasyHttp
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.utils.StateLayout
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
class MyFansFragmentTest {

    /**
     * No tab is tapped in any test, so the fans list has to be in MainActivity's first screen.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun RecyclerView.row(position: Int): View {
        // 20000 pixels tall so rows further down the list still get holders.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun fansListPagesFollowsAndOpensProfiles() {
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.recy_fansView)
        waitUntil("first page") { list.adapter!!.itemCount == 10 }

        val first = list.row(0)
        // The first fan is followed back and is a VIP, so the signature, the followed label and
        // the badge are all shown.
        assertEquals("晴天", first.text(R.id.tv_name_fj))
        assertEquals("喜欢旅行和摄影", first.text(R.id.tv_qianming))
        assertEquals("已关注", first.text(R.id.tv_isGuanZhu))
        assertEquals(View.VISIBLE, first.findViewById<ImageView>(R.id.ivVip).visibility)
        val second = list.row(1)  // user 3: no signature, not followed back
        // An empty signature is replaced by a default line.
        assertEquals("这个人很懒，什么也没留下", second.text(R.id.tv_qianming))
        assertEquals("+关注", second.text(R.id.tv_isGuanZhu))
        assertEquals(View.GONE, second.findViewById<ImageView>(R.id.ivVip).visibility)

        // follow user 3: the server records it and the row flips
        second.findViewById<View>(R.id.tv_isGuanZhu).performClick()
        // The server is checked first; the row changes only after the response is handled.
        waitUntil("follow") { TestApp.server!!.follows(1, 3) }
        waitUntil("row flips") { list.row(1).text(R.id.tv_isGuanZhu) == "已关注" }
        // and back
        list.row(1).findViewById<View>(R.id.tv_isGuanZhu).performClick()
        // Unfollowing reverses both the server record and the label.
        waitUntil("unfollow") { !TestApp.server!!.follows(1, 3) && list.row(1).text(R.id.tv_isGuanZhu) == "+关注" }

        // load more appends the second page, then a refresh brings back page 1 alone
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_fans)
        assertTrue(refresh.autoLoadMore())
        // The second page adds two rows, 10 + 2 = 12.
        waitUntil("page 2") { list.adapter!!.itemCount == 12 }
        assertTrue(refresh.autoLoadMore())
        // The third page is empty and changes nothing on screen, so the test sleeps briefly and
        // runs pending tasks before checking that the count stayed at 12.
        Thread.sleep(300); waitUntil { true }
        assertEquals(12, list.adapter!!.itemCount)
        assertFalse("no more data after an empty page", refresh.autoLoadMore())
        assertTrue(refresh.autoRefresh())
        waitUntil("refresh") { list.adapter!!.itemCount == 10 }
        assertTrue("refresh resets no-more-data", refresh.autoLoadMore())

        // a fan's row opens their profile
        list.row(0).performClick()
        // Tapping the first row opens PersonalDetailsActivity for user 2, as another person's
        // profile.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("userid"))
        assertEquals("other", intent.getStringExtra("isSelfOrOther"))
    }

    @Test
    fun failedLoadMoreAndRefreshAreFinished() {
        val activity = launch()
        waitUntil("first page") { activity.findViewById<RecyclerView>(R.id.recy_fansView).adapter!!.itemCount == 10 }
        // With the server stopped both requests fail; each must still end the layout's loading
        // state, or the next auto call would return false.
        TestApp.server!!.stop()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout_fans)
        // Waits until no OkHttp call is running, then one more pass so the failure is handled on
        // the main thread.
        fun settle() { waitUntil { EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0 }; waitUntil { true } }
        assertTrue(refresh.autoLoadMore())
        settle()
        assertTrue("load-more finished", refresh.autoRefresh())
        settle()
        assertTrue("refresh finished", refresh.autoLoadMore())
    }

    @Test
    fun userWithoutFansSeesTheEmptyState() {
        // Signs in as user 3 before launch, so the first request asks for that user's fans.
        TestApp.signIn(org.robolectric.RuntimeEnvironment.getApplication(), 3)  // nobody follows user 3
        val activity = launch()
        val state = activity.findViewById<StateLayout>(R.id.state_layout)
        waitUntil("empty state") { state.visibility == View.VISIBLE }
        // The state layout takes the list's place, and the refresh layout is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.smartrefreshlayout_fans).visibility)
        assertEquals("暂无数据", (state.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun serverUnreachableShowsTheErrorState() {
        // Stopping the server before launch makes the very first load fail.
        TestApp.server!!.stop()
        val state = launch().findViewById<StateLayout>(R.id.state_layout)
        waitUntil("error state") { (state.getChildAt(0) as TextView).text.toString() == "加载失败，点击重试" }
    }

    @Test
    fun expiredSessionShowsTheServersMessage() {
        // With this login code the server answers as an expired session; the list stays empty and
        // its message is shown.
        com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils.saveString(
            org.robolectric.RuntimeEnvironment.getApplication(), "logincode", "expired")
        val activity = launch()
        waitUntil("message") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recy_fansView).adapter!!.itemCount)
    }
}

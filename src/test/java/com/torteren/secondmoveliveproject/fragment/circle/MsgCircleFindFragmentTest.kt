/*
 * Robolectric tests for the discovery page nested in the launcher's circles tab, run against
 * TestApp's server. Each test builds its own MainActivity. page() selects pager item 2, finds the
 * single MsgCircleFragment and waits until its one child fragment shows ten posts and ten users.
 * feed() and users() look the child's lists up again on every call, so they still work after the
 * child view is recreated. The tests tap rows, post EventBus events and trigger refresh or
 * load-more, then wait on adapter counts or server state.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MsgCircleFindFragmentTest {

    /**
     * JUnit creates a new instance for each test method, so every test launches its own activity
     * here.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Set only by page(), and feed(), users() and the tests all read it, so page() must run first
     * in every test.
     */
    private lateinit var host: MsgCircleFragment

    /** The discovery page inside the launcher's circles page, once users and posts have come. */
    private fun page(): View {
        // The pager item is selected before the host is looked up; single() throws unless exactly
        // one MsgCircleFragment is attached.
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 2
        host = activity.supportFragmentManager.fragments.filterIsInstance<MsgCircleFragment>().single()
        // The child list is checked for emptiness first because feed() calls single(), which
        // throws when there is no child; ten posts is the first page that the later load-more and
        // refresh counts start from.
        waitUntil("the feed") { host.childFragmentManager.fragments.isNotEmpty() && feed().adapter!!.itemCount == 10 }
        waitUntil("the users row") { users().adapter!!.itemCount == 10 }
        // This assumes the host holds exactly one child fragment, the discovery page.
        return host.childFragmentManager.fragments.single().requireView()
    }

    /**
     * These lists are not cached: a recreated child view (see aRecreatedViewLoadsTheFeedAgain)
     * brings new RecyclerViews that only a fresh lookup finds.
     */
    private fun feed() = host.childFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.rv_recommend)
    private fun users() = host.childFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.rv_user)

    private fun RecyclerView.row(position: Int): View {
        // Laying the list out by hand at 1080 by 8000 pixels binds enough rows that
        // findViewHolderForAdapterPosition returns a holder; a position that was not laid out
        // gives null, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A row counts as liked when Robolectric's drawable shadow shows the like icon was created
     * from ic_circle_like.
     */
    private fun View.liked() = shadowOf(findViewById<ImageView>(R.id.iv_like).drawable).createdFromResId == R.drawable.ic_circle_like

    @Test
    fun feedShowsUsersAndPostsLikesPagesAndOpens() {
        val view = page()
        assertEquals("晴天", users().row(0).text(R.id.tv_nick))
        val top = feed().row(0)
        // The first post's text, circle name and like count of 2, as the server's first page
        // supplies them.
        assertEquals(listOf("宝宝今天会走路了", "萌娃成长", "2"), listOf(top.text(R.id.tv_content), top.text(R.id.tv_circle), top.text(R.id.tv_like_num)))
        assertFalse(top.liked())
        assertTrue(feed().row(1).liked())

        top.findViewById<View>(R.id.iv_like).tap()
        // The test waits for both the server's likes(1, 12) and the row's count going from 2 to 3,
        // so it covers both the request and the local update.
        waitUntil("liked") { TestApp.server!!.likes(1, 12) && feed().row(0).text(R.id.tv_like_num) == "3" }
        assertTrue(feed().row(0).liked())
        feed().row(0).findViewById<View>(R.id.iv_like).tap()
        // A second tap reverses the first: the count returns to 2 and likes(1, 12) no longer
        // holds.
        waitUntil("unliked") { !TestApp.server!!.likes(1, 12) && feed().row(0).text(R.id.tv_like_num) == "2" }
        assertFalse(feed().row(0).liked())

        val refresh = view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
        // autoLoadMore returns true when it starts a load; page 2 adds two posts, taking the count
        // from 10 to 12.
        assertTrue(refresh.autoLoadMore())
        waitUntil("page 2 appended") { feed().adapter!!.itemCount == 12 }
        // Two posts make a short page, so the layout marks that there is no more data and refuses
        // a further load-more.
        assertFalse("a short page ends loading more", refresh.autoLoadMore())
        assertTrue(refresh.autoRefresh())
        // A refresh asks for the next page of users (two, starting with 月亮) but reloads posts from
        // page 1, so the feed drops from 12 back to 10.
        waitUntil("next users, feed from page 1") { users().adapter!!.itemCount == 2 && feed().adapter!!.itemCount == 10 }
        assertEquals("月亮", users().row(0).text(R.id.tv_nick))

        feed().row(0).tap()
        // nextStartedActivity removes the intent it returns, so each later call sees only screens
        // started after it.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DynamicDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("12", detail.getStringExtra("dongtaiId"))
        feed().row(0).findViewById<View>(R.id.tv_circle).tap()  // applied to, not in
        val join = shadowOf(activity).nextStartedActivity
        // Post 12's circle 19 opens the join screen, while the next row's circle 1 opens the
        // circle's detail screen.
        assertEquals(listOf(CircleJoinActivity::class.java.name, "19"), listOf(join.component!!.className, join.getStringExtra("circle_id")))
        feed().row(1).findViewById<View>(R.id.tv_circle).tap()
        val circle = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(CircleDetailActivity::class.java.name, "1"), listOf(circle.component!!.className, circle.getStringExtra("circle_id")))
    }

    @Test
    fun backToTopShowsPastTheThresholdAndExpandsTheAppBar() {
        val view = page()
        val scroll = view.findViewById<NestedScrollView>(R.id.ns_view)
        val button = view.findViewById<View>(R.id.tv_back_to_top)
        val behavior = (host.binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        // The app bar is collapsed by 40 pixels first, so the test can see the tap restore the
        // offset to 0.
        behavior.setTopAndBottomOffset(-40)
        // A scroll of 600 passes the point at which the back-to-top button appears.
        scroll.scrollTo(0, 600)
        assertEquals(View.VISIBLE, button.visibility)
        // One tap scrolls back to the top, hides the button again and expands the app bar.
        button.tap()
        assertEquals(0, scroll.scrollY)
        assertEquals(View.GONE, button.visibility)
        assertEquals(0, behavior.topAndBottomOffset)
    }

    @Test
    fun emptyUsersPageKeepsTheRow_postEventsDeleteOrUpdateRows() {
        val view = page()
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
        refresh.autoRefresh()
        // The first refresh brings users page 2 with two entries; the second refresh gets an empty
        // page 3.
        waitUntil("users page 2") { users().adapter!!.itemCount == 2 }
        refresh.autoRefresh()
        // No count changes here that the test could wait for, so a fixed 300 ms pause gives the
        // reply time before the check.
        Thread.sleep(300); waitUntil { true }
        assertEquals("the empty page 3 leaves the row as it was", 2, users().adapter!!.itemCount)

        // An update event (second argument false) for post 11 sets that row's like count to 7;
        // with dzstate 2 the row is expected to show as not liked.
        EventBus.getDefault().post(DynamicEvent(FindDynamicBean().apply { id = 11; commentnum = 9; dzstate = 2; givenum = 7 }, false))
        waitUntil { true }
        assertEquals("7", feed().row(1).text(R.id.tv_like_num))
        assertFalse(feed().row(1).liked())
        // A delete event (true) for post 12 removes the top row: nine posts remain and the former
        // second post moves to row 0.
        EventBus.getDefault().post(DynamicEvent(FindDynamicBean().apply { id = 12 }, true))
        waitUntil { true }
        assertEquals(9, feed().adapter!!.itemCount)
        assertEquals("本月书单已更新", feed().row(0).text(R.id.tv_content))
    }

    @Test
    fun aRecreatedViewLoadsTheFeedAgain() {
        page()
        val find = host.childFragmentManager.fragments.single()
        // Detaching and attaching the child destroys and recreates its view, and the feed must
        // load again into the new view's list.
        host.childFragmentManager.beginTransaction().detach(find).commitNow()
        host.childFragmentManager.beginTransaction().attach(find).commitNow()
        waitUntil("the feed again") { feed().adapter!!.itemCount == 10 }
    }

    @Test
    fun aRefusedLoadMoreEnds_theSamePageComesNext() {
        val refresh = page().findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
        // A token the server does not accept makes the load-more request fail with the toast
        // waited for below.
        SharedPreferencesUtils.saveString(activity, "logincode", "expired")
        assertTrue(refresh.autoLoadMore())
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        // With user 1's token restored, the next load-more asks for page 2 again and appends its
        // two posts, so the refused attempt did not move the page on.
        SharedPreferencesUtils.saveString(activity, "logincode", TestApp.server!!.tokenOf(1))
        assertTrue(refresh.autoLoadMore())
        waitUntil("page 2 appended") { feed().adapter!!.itemCount == 12 }
    }

    @Test
    fun aLikeAnsweredAfterItsPostWasRemovedLeavesTheOtherPosts() {
        page()
        val likes = feed().row(1).text(R.id.tv_like_num)
        // performClick sends the like for post 12 directly, and the delete event then removes that
        // post before the server's answer is handled.
        feed().row(0).findViewById<View>(R.id.iv_like).performClick()
        EventBus.getDefault().post(DynamicEvent(FindDynamicBean().apply { id = 12 }, true))
        waitUntil("liked") { TestApp.server!!.likes(1, 12) }
        Thread.sleep(300); waitUntil { true }
        // After the late answer, the new top row (formerly row 1) still shows its own like count,
        // so the answer did not change another post.
        assertEquals(likes, feed().row(0).text(R.id.tv_like_num))
    }
}

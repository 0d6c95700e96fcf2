/*
 * Robolectric tests for the launcher's "my circles" list at pager item 3, run against TestApp's
 * server. page() selects that tab and waits for 21 rows, with the create entry last. row() lays
 * the list out at a fixed size so the requested holder exists, and opened() takes the next started
 * activity. The tests check row contents, paging, which screen a tap opens for each kind and state
 * of circle, how a CircleQuitEvent reloads the list, and that a recreated view loads again.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.group.GroupJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyJoinCircleFragmentTest {

    /**
     * JUnit builds a new test instance for each test, so every test launches its own MainActivity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The "my circles" page of the launcher, once its first page has come. */
    private fun page(): View {
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 3
        val view = activity.supportFragmentManager.fragments.filterIsInstance<MyJoinCircleFragment>().single().requireView()
        // 21 rows are the first page of circles plus the trailing create entry.
        waitUntil("first page") { view.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount == 21 }
        return view
    }

    private fun RecyclerView.row(position: Int): View {
        // A height of 4000 pixels binds enough rows for position 22 to have a holder; a position
        // that is not bound makes the !! throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * This returns and removes the next started intent, or null when nothing was started.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity

    @Test
    fun myCirclesPageWithCreateLastAndOpenByTypeAndState() {
        val view = page()
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        assertEquals("读书会", rv.row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, rv.row(0).findViewById<View>(R.id.tv_pay).visibility)  // free circle
        assertEquals(View.VISIBLE, rv.row(2).findViewById<View>(R.id.tv_pay).visibility)
        // The last row of the first page is the create entry.
        assertEquals(View.VISIBLE, rv.row(20).findViewById<View>(R.id.ll_create).visibility)

        val refresh = view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
        assertTrue(refresh.autoLoadMore())
        // Page 2's two circles are inserted before the create entry, which moves from row 20 to
        // row 22.
        waitUntil("page 2 before the create entry") { rv.adapter!!.itemCount == 23 }
        assertEquals("星星的店", rv.row(21).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, rv.row(22).findViewById<View>(R.id.ll_create).visibility)
        // Two circles make a short page, so loading more ends.
        assertFalse("a short page ends loading more", refresh.autoLoadMore())

        rv.row(0).tap()
        assertEquals(CircleDetailActivity::class.java.name, opened().component!!.className)
        rv.row(18).tap()  // applied, not yet in
        val join = opened()
        assertEquals(CircleJoinActivity::class.java.name, join.component!!.className)
        assertEquals("19", join.getStringExtra("circle_id"))
        rv.row(20).tap()  // a joined shop opens TUIKit's group chat, which this app does not register
        assertNull(opened())
        rv.row(21).tap()
        val shop = opened()
        assertEquals(GroupJoinActivity::class.java.name, shop.component!!.className)
        // The shop at row 21 opens GroupJoinActivity with circle_id 200022.
        assertEquals("200022", shop.getStringExtra("circle_id"))
        rv.row(22).findViewById<View>(R.id.ll_create).tap()
        assertEquals(CircleCreateActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun aMembersQuitReloadsTheFirstPage_anOwnersDoesNot() {
        val view = page()
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout).autoLoadMore()
        waitUntil("page 2") { rv.adapter!!.itemCount == 23 }
        // A quit event built with true leaves the list at 23 rows after a 300 ms pause; one built
        // with false reloads only the first page, back to 21.
        EventBus.getDefault().post(CircleQuitEvent(true))
        Thread.sleep(300); waitUntil { true }
        assertEquals(23, rv.adapter!!.itemCount)
        EventBus.getDefault().post(CircleQuitEvent(false))
        waitUntil("reload") { rv.adapter!!.itemCount == 21 }
    }

    @Test
    fun aRecreatedViewLoadsTheFirstPageAgain() {
        page()
        val fragments = activity.supportFragmentManager
        val fragment = fragments.fragments.filterIsInstance<MyJoinCircleFragment>().single()
        // Detaching and attaching recreates the fragment's view, which must then load the first
        // page again.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        waitUntil("first page again") { fragment.requireView().findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount == 21 }
    }
}

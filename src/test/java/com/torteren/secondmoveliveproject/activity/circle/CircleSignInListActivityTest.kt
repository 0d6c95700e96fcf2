/*
 * Drives CircleSignInListActivity under Robolectric against the server held by TestApp, checking
 * the sign-in list of a circle. Each test first calls open, which starts the activity with a
 * CircleBean carrying a circle id and role. It then waits until the list holds the expected number
 * of rows and a sign-in page fragment is attached, and the other helpers rely on that. Rows are
 * reached by forcing a measure and layout of a RecyclerView so view holders exist, and deletes go
 * through the row's more button and the sheet in the latest dialog. Assertions compare what the
 * screen shows with what the server reports through signInIds and signInLikes.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.fragment.circle.SignInManagerFragment
import com.torteren.secondmoveliveproject.fragment.circle.SignInMemberFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleSignInListActivityTest {

    /**
     * A getter, so each access reads the server TestApp holds at that moment; the !! fails the
     * test at once if none is set.
     */
    private val server get() = TestApp.server!!
    /**
     * Set by open; every test must call open before list, page, row or delete can be used.
     */
    private lateinit var activity: CircleSignInListActivity

    /** The sign-in list of circle 20 (user 1 owns it) or of circle 1 (user 1 is a member), once loaded. */
    private fun open(id: Int = 20, role: Int = 2, rows: Int = 10) {
        // The tests pair role 2 with circle 20 and role 3 with circle 1, matching the defaults and
        // the member test.
        val bean = CircleBean().apply { this.id = id; this.role = role }
        // setup() takes the activity through create, start and resume, so its first load has been
        // started when this returns.
        activity = Robolectric.buildActivity(CircleSignInListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CircleSignInListActivity::class.java).putExtra("data", bean)).setup().get()
        // Both conditions are needed because the rows arrive over the network while the page
        // fragment is added separately, and page() calls single(), which throws if no such
        // fragment is attached.
        waitUntil("the list and the sign-in page") { list().adapter!!.itemCount == rows && activity.supportFragmentManager.fragments.any { it is SignInMemberFragment } }
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.rv_circle_sign_in)
    /**
     * The owner's page is found by this filter as well, so SignInManagerFragment is a
     * SignInMemberFragment; single() fails the test if none or more than one is attached.
     */
    private fun page() = activity.supportFragmentManager.fragments.filterIsInstance<SignInMemberFragment>().single()

    private fun RecyclerView.row(position: Int): View {
        // Measures and lays out the list at 1080 by 4000 pixels so holders are bound for the
        // visible positions; a position outside that area has no holder and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A row counts as liked when its like icon was created from ic_circle_like, which
     * Robolectric's drawable shadow records.
     */
    private fun View.liked() = shadowOf(findViewById<ImageView>(R.id.iv_laud).drawable).createdFromResId == R.drawable.ic_circle_like

    /** Taps "删除" in the more sheet of the list's row. */
    private fun delete(position: Int) {
        // The more button opens a dialog, which the next line finds as the most recently shown
        // one.
        list().row(position).findViewById<View>(R.id.tv_more).tap()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        // Checks that the first entry of the sheet is the delete action before tapping it, so a
        // change in the sheet's order fails here instead of tapping another action.
        assertEquals("删除", (sheet.row(0) as TextView).text.toString())
        sheet.row(0).tap()
    }

    @Test
    fun ownerSeesTheManagerPageAndTheLatestSignIns() {
        // Defaults: circle 20 as owner, with a first page of 10 rows.
        open()
        assertTrue(page() is SignInManagerFragment)
        // The page's root view is itself a TextView that holds the count summary.
        waitUntil("info shown") { (page().requireView() as TextView).text == "签到 12 次，成员 2 人" }
        val top = list().row(0)
        // The newest sign-in is at the top, with one like that is not user 1's.
        assertEquals(listOf("阿杰", "签到第12天", "1"), listOf(top.text(R.id.tv_nick), top.text(R.id.tv_content), top.text(R.id.tv_laud_count)))
        assertFalse(top.liked())
    }

    @Test
    fun aMemberSeesTheMemberPageAndMayOnlyDeleteOwnPosts() {
        // Circle 1 as a member; its list has only two rows.
        open(id = 1, role = 3, rows = 2)
        assertFalse(page() is SignInManagerFragment)
        waitUntil("info shown") { (page().requireView() as TextView).text == "我已签到 1 次" }
        // Row 1 is another user's post, so the server refuses and both 121 and 122 remain.
        delete(1)
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "没有权限删除该动态" }
        assertEquals(listOf(121, 122), server.signInIds(1))
        // Row 0 is the member's own post, 122; after deleting it the list reloads with one row and
        // the server keeps only 121.
        delete(0)
        waitUntil("own post deleted, list reloaded") { list().adapter!!.itemCount == 1 }
        assertEquals(listOf(121), server.signInIds(1))
    }

    @Test
    fun pagesOnAndRefreshesFromTheFirstPage() {
        open()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // autoLoadMore returns true when it starts a load; the second page adds two rows, 10 + 2 =
        // 12.
        assertTrue(refresh.autoLoadMore())
        waitUntil("page 2 appended") { list().adapter!!.itemCount == 12 }
        // Two rows is fewer than the first page's 10, so the layout is left in its no-more-data
        // state and a further call returns false.
        assertFalse("a short page ends loading more", refresh.autoLoadMore())
        // A refresh asks for page 1 again, and its 10 rows replace the 12 shown.
        assertTrue(refresh.autoRefresh())
        waitUntil("page 1 again") { list().adapter!!.itemCount == 10 }
    }

    @Test
    fun likeAndUnlikeToggleTheRow_theOwnerDeletesAnyPost() {
        open()
        // Liking as user 1 raises the count from 1 to 2, and the server lists the likers of
        // sign-in 112 as user 3, then user 1.
        list().row(0).findViewById<View>(R.id.iv_laud).tap()
        waitUntil("liked") { list().row(0).liked() && list().row(0).text(R.id.tv_laud_count) == "2" }
        assertEquals(listOf(3, 1), server.signInLikes(112))
        // A second tap on the same icon takes the like back, leaving only user 3.
        list().row(0).findViewById<View>(R.id.iv_laud).tap()
        waitUntil("unliked") { !list().row(0).liked() && list().row(0).text(R.id.tv_laud_count) == "1" }
        assertEquals(listOf(3), server.signInLikes(112))

        delete(0)  // user 3's post
        // Once 112 is gone from the server, the previous day's post moves up to row 0.
        waitUntil("deleted") { !server.signInIds(20).contains(112) && list().row(0).text(R.id.tv_content) == "签到第11天" }
    }
}

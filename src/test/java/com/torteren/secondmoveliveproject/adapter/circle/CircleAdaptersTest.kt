/*
 * Robolectric tests for the circle list adapters: black list, recommend, tabs, auth images and
 * comments, each shown in a RecyclerView that becomes the content of a CircleDetailActivity.
 * show() and row() bind rows, opened() takes the class name of the last started screen, and
 * circle() builds a CircleBean from an id, a join state and a payment flag. The current user is
 * written with UserInfoHelper.saveUserInfo, and each test writes it before the tap or bind that
 * has to see it. Checks cover visibility, texts, started screens, listener calls and the selection
 * state the adapters keep.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleMasterAuthenticationActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleAdaptersTest {

    private val activity: AppCompatActivity = Robolectric.buildActivity(CircleDetailActivity::class.java).setup().get()

    /** Puts adapter in a RecyclerView on the screen and lays it out. */
    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        activity.setContentView(rv)
        return rv
    }

    /**
     * Exact 1080 by 4000 sizing makes every row bound; a row that is not laid out fails on the !!.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Consumes the intent it reads, so each call sees only what started since the previous call;
     * null when nothing started.
     */
    private fun opened(): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Names follow the id, as in "圈1"; isJoin and isMoney are set as given, and money defaults to
     * 0.
     */
    private fun circle(id: Int, join: Int, money: Int = 0) = CircleBean().apply { this.id = id; minGroupName = "圈$id"; isJoin = join; isMoney = money }

    @Test
    fun blackListOpensByJoinState_createEntryByMasterStatus() {
        // The third bean has only isCreate set and becomes the create entry instead of a circle
        // row.
        val adapter = CircleBlackAdapter(activity, arrayListOf(circle(1, 1), circle(2, 2), CircleBean().apply { isCreate = true }))
        val rv = show(adapter)
        assertEquals("圈1", rv.row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        // A circle with isJoin 1 hides img_add.
        assertEquals(View.GONE, rv.row(0).findViewById<View>(R.id.img_add).visibility)
        assertEquals(View.GONE, rv.row(2).findViewById<View>(R.id.group_main).visibility)
        // With isJoin 1 the row opens the join screen with circle_id "1"; the row with isJoin 2
        // opens the detail.
        rv.row(0).tap()
        val join = shadowOf(activity).nextStartedActivity
        assertEquals(CircleJoinActivity::class.java.name, join.component!!.className)
        assertEquals("1", join.getStringExtra("circle_id"))
        rv.row(1).tap()
        assertEquals(CircleDetailActivity::class.java.name, opened())
        // Once selectable is set and the rows are bound again, even the isJoin 1 row opens the
        // detail.
        adapter.selectable = true
        adapter.notifyDataSetChanged()
        rv.row(0).tap()
        assertEquals(CircleDetailActivity::class.java.name, opened())

        // isSettled status 0 starts nothing, 1 opens circle creation, and 2 and 3 open master
        // authentication.
        val expected = mapOf(0 to null, 1 to CircleCreateActivity::class.java.name, 2 to CircleMasterAuthenticationActivity::class.java.name, 3 to CircleMasterAuthenticationActivity::class.java.name)
        for ((status, screen) in expected) {
            // Saved before each tap; the create entry reads the status when tapped, without a
            // rebind.
            UserInfoHelper.saveUserInfo(activity, "{\"data\":{\"id\":1,\"isSettled\":$status}}")
            rv.row(2).findViewById<View>(R.id.ll_create).tap()
            assertEquals(screen, opened())
        }
        UserInfoHelper.saveUserInfo(activity, "{\"data\":{\"id\":1,\"isSettled\":0}}")
        rv.row(2).findViewById<View>(R.id.ll_create).tap()
        // Status 0 shows "审核中" instead of opening a screen.
        assertEquals("审核中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recommendSelectsOneJoinedRow_openClearsTheSelection() {
        // Row 0 is joined and paid, row 1 is not joined, and row 2 is joined.
        val adapter = CircleRecommendAdapter(activity, arrayListOf(circle(1, 1, money = 1), circle(2, 2), circle(3, 1)))
        val rv = show(adapter)
        // The select mark shows on joined rows only, and the pay label shows on row 1 but not on
        // row 0.
        assertEquals(View.VISIBLE, rv.row(0).findViewById<View>(R.id.iv_select).visibility)
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.iv_select).visibility)
        assertEquals(View.GONE, rv.row(0).findViewById<View>(R.id.tv_pay).visibility)
        assertEquals(View.VISIBLE, rv.row(1).findViewById<View>(R.id.tv_pay).visibility)
        rv.row(0).findViewById<View>(R.id.iv_select).tap()
        rv.row(2).findViewById<View>(R.id.iv_select).tap()
        // Only one position is kept: selecting row 2 replaces row 0.
        assertEquals(2, adapter.selectedPosition)
        rv.row(0).tap()
        assertEquals(CircleJoinActivity::class.java.name, opened())
        // Opening the joined row 0 leaves the selection as it was.
        assertEquals(2, adapter.selectedPosition)
        rv.row(1).tap()
        assertEquals(CircleDetailActivity::class.java.name, opened())
        // Opening row 1, which goes to the detail, resets selectedPosition to -1.
        assertEquals(-1, adapter.selectedPosition)
    }

    @Test
    fun tabsMoveTheHighlightExceptForSignIn() {
        val picked = mutableListOf<String>()
        // This adapter takes only the titles, with no context.
        val adapter = CircleTabAdapter(arrayListOf("动态", "签到", "精华"))
        adapter.listener = object : CircleTabAdapter.TabActionListener {
            override fun onTabSelected(item: String) { picked += item }
        }
        val rv = show(adapter)
        assertEquals("签到", rv.row(1).findViewById<TextView>(R.id.tv_tab).text.toString())
        rv.row(2).tap()
        rv.row(1).tap()
        // "签到" is still reported to the listener, yet selectedPosition stays at 2 afterwards.
        assertEquals(listOf("精华", "签到"), picked)
        assertEquals(2, adapter.selectedPosition)
        // A tab that is not selected has no background.
        assertNull(rv.row(0).findViewById<View>(R.id.tv_tab).background)
    }

    @Test
    fun authImagesAddFromTheBlankSlotAndDeleteByPosition() {
        val calls = mutableListOf<String>()
        // The empty string is the blank slot that shows the add cell.
        val adapter = CircleAuthAdapter(activity, arrayListOf("/img/2.png", ""))
        adapter.listener = object : ImageItemAdapter.ItemActionListener {
            override fun onDelete(position: Int) { calls += "delete $position" }
            override fun onAdd() { calls += "add" }
        }
        val rv = show(adapter)
        // The image cell hides the add view, and the blank slot hides the delete button.
        assertEquals(View.GONE, rv.row(0).findViewById<View>(R.id.ll_create).visibility)
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.iv_del).visibility)
        rv.row(0).tap()  // an image cell: no add
        rv.row(1).tap()
        rv.row(0).findViewById<View>(R.id.iv_del).tap()
        // Only the blank slot calls onAdd, and delete reports the image's position.
        assertEquals(listOf("add", "delete 0"), calls)
    }

    @Test
    fun commentsOfOthersStayPrivateUnlessRole2_repliesAreNotReplied() {
        // mine and reply are by user 1 and theirs is by user 2 with an image; only reply has a
        // replyNick.
        val mine = CircleCommentBean().apply { userId = 1; nick = "小明"; content = "好"; action = 1; createTime = "今天" }
        val theirs = CircleCommentBean().apply { userId = 2; nick = "晴天"; content = "秘密"; image = "/img/2.png"; createTime = "今天" }
        val reply = CircleCommentBean().apply { userId = 1; nick = "小明"; replyNick = "晴天"; content = "谢谢"; createTime = "今天" }
        val events = mutableListOf<String>()
        val adapter = CircleCommentAdapter(activity, "1", arrayListOf(mine, theirs, reply))
        adapter.listener = object : CircleCommentAdapter.CommentActionListener {
            override fun onLike(position: Int, item: CircleCommentBean) { events += "like $position" }
            override fun onReply(item: CircleCommentBean) { events += "reply ${item.nick}" }
        }
        // Saved before binding, so user 1 is the viewer and theirs is someone else's comment.
        UserInfoHelper.saveUserInfo(activity, "{\"data\":{\"id\":1}}")
        val rv = show(adapter)
        fun text(row: Int, id: Int) = rv.row(row).findViewById<TextView>(id).text.toString()
        assertEquals(listOf("小明", "好"), listOf(text(0, R.id.tv_nick), text(0, R.id.tv_content)))
        // Another user's comment shows as anonymous with a placeholder text, and its image is
        // hidden.
        assertEquals(listOf("匿名用户", "[私密评论]"), listOf(text(1, R.id.tv_nick), text(1, R.id.tv_content)))
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.iv_image).visibility)
        // A reply's content is prefixed with "回复", the replied nick and a full-width colon.
        assertEquals("回复晴天：谢谢", text(2, R.id.tv_content))
        // Replies have no like button.
        assertEquals(View.GONE, rv.row(2).findViewById<View>(R.id.iv_like).visibility)

        rv.row(0).findViewById<View>(R.id.iv_like).tap()
        rv.row(0).tap()
        rv.row(2).tap()
        rv.row(1).findViewById<View>(R.id.iv_avatar).tap()  // anonymous: no profile
        assertNull(opened())
        rv.row(0).findViewById<View>(R.id.iv_avatar).tap()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals("self", profile.getStringExtra("isSelfOrOther"))
        // Of the two row taps, only row 0 calls onReply; the reply row does not.
        assertEquals(listOf("like 0", "reply 小明"), events)

        // Role 2 shows others' comments in full once the rows are bound again.
        adapter.userRole = 2
        adapter.notifyDataSetChanged()
        assertEquals(listOf("晴天", "秘密"), listOf(text(1, R.id.tv_nick), text(1, R.id.tv_content)))
        assertEquals(View.VISIBLE, rv.row(1).findViewById<View>(R.id.iv_image).visibility)
    }
}

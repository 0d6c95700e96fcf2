/*
 * Tests PersonalDetailsActivity opened for another user: the data page's tags, gifts, badges,
 * photos and circle card, the empty case, leaving while requests are pending, and the article
 * page's likes, event updates, paging and detail link. open() waits until an ArticleFragment is
 * attached, page() picks an attached fragment by type, and rows() lays a list out very tall so
 * every adapter position has a bound view holder. The expected values come from the data TestApp's
 * server starts with for users 2 and 4.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.RxRetrofitHttp.EasyHttp
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.article.ArticleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.event.ArticleRefreshEvent
import com.torteren.secondmoveliveproject.fragment.ArticleFragment
import com.torteren.secondmoveliveproject.fragment.homeTwo.PersonalDataFragment
import com.torteren.secondmoveliveproject.utils.StateLayout
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonalDetailsActivityTest {

    private fun open(userId: Int): PersonalDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity::class.java)
            .putExtra("userid", "$userId").putExtra("isSelfOrOther", "other")
        val activity = Robolectric.buildActivity(PersonalDetailsActivity::class.java, intent).setup().get()
        // The pages are added after setup returns; an attached ArticleFragment means the pager has
        // created its fragments.
        waitUntil("pages") { activity.supportFragmentManager.fragments.any { it is ArticleFragment } }
        return activity
    }

    /**
     * first() throws NoSuchElementException if no fragment of type F is attached.
     */
    private inline fun <reified F> PersonalDetailsActivity.page() = supportFragmentManager.fragments.filterIsInstance<F>().first()

    private fun RecyclerView.rows(): List<View> {
        // A 20000 px tall layout leaves room for every row, so findViewHolderForAdapterPosition
        // has a holder for each position; if one is still missing, the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun dataTabShowsTagsGiftsBadgesPhotosAndCircle() {
        val activity = open(2)
        val page = activity.page<PersonalDataFragment>().requireView()
        val tags = page.findViewById<RecyclerView>(R.id.recy_info)
        // The tag list's adapter is only set once the profile answer arrives.
        waitUntil("tags") { tags.adapter != null }
        // The tags are compared in order, element by element.
        assertEquals(listOf("ID:100002", "女·24岁", "学历  本科", "现居  杭州", "年收入  10-20万", "星座  天秤座", "身高  165cm", "职业  设计师", "属性：温柔"),
            tags.rows().map { (it as TextView).text.toString() })
        val gifts = page.findViewById<RecyclerView>(R.id.recyc_liwu_view).rows()
        assertEquals("x3", gifts[0].findViewById<TextView>(R.id.tv_giftNum).text.toString())
        // Badges load on their own, hence a separate wait for two items.
        waitUntil("badges") { page.findViewById<RecyclerView>(R.id.recyclerviewAuth).adapter!!.itemCount == 2 }
        val photos = page.findViewById<RecyclerView>(R.id.rv_photo).rows()
        assertEquals(2, photos.size)
        // The photo images load asynchronously; the wait ends once every photo view has a
        // drawable.
        waitUntil("photos loaded") { photos.all { (it as ImageView).drawable != null } }
        assertEquals("12条帖子", page.findViewById<TextView>(R.id.tv_circle_dynamic).text.toString())

        page.findViewById<View>(R.id.tvCopyAccount).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy reaches the clipboard at once, while the toast is waited for.
        assertEquals("qingtian24", clipboard.text.toString())
        waitUntil { ShadowToast.getTextOfLatestToast() == "账号已复制" }

        page.findViewById<View>(R.id.cl_circle).performClick()
        // The circle card's start is only recorded by the shadow, and the next activity never
        // runs.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, next.component!!.className)
        assertEquals("c1", next.getStringExtra("circle_id"))
    }

    @Test
    fun copyBeforeTheGiftWallAnswersAndLeavingBeforeItDoes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity::class.java)
            .putExtra("userid", "2").putExtra("isSelfOrOther", "other")
        // The activity is built step by step, so the callback can act the moment
        // PersonalDataFragment's view exists.
        val screen = Robolectric.buildActivity(PersonalDetailsActivity::class.java, intent).create()
        // false means non-recursive: only fragments of this manager trigger the callback.
        screen.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f !is PersonalDataFragment) return
                // the gift wall is asked for: copy, then leave before it answers
                v.findViewById<View>(R.id.tvCopyAccount).performClick()
                // postAtFrontOfQueue puts the teardown ahead of anything already queued on the
                // main looper, answers included.
                Handler(Looper.getMainLooper()).postAtFrontOfQueue { screen.pause().stop().destroy() }
            }
        }, false)
        // Starting the activity creates the fragment views, which fires the callback above.
        screen.start().postCreate(null).resume().visible()
        waitUntil("left") { screen.get().isDestroyed }
        // Waits until OkHttp has no calls running, so any late answers have come back.
        waitUntil("answers") { EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0 }
        // One more pass of the main looper runs whatever those answers posted.
        waitUntil { true }
        // After leaving, the "账号已复制" toast must not be the latest one shown.
        assertTrue(ShadowToast.getTextOfLatestToast() != "账号已复制")
    }

    @Test
    fun userWithoutGiftsOrCircleShowsTheEmptyWallAndNoCard() {
        // User 4 has no gifts and no circle.
        val page = open(4).page<PersonalDataFragment>().requireView()
        val state = page.findViewById<StateLayout>(R.id.state_layout)
        // The state layout turns visible for the empty gift wall.
        waitUntil("empty wall") { state.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.cl_circle).visibility)
        // Only the first two tags are checked.
        assertEquals(listOf("ID:100004", "女·22岁"), page.findViewById<RecyclerView>(R.id.recy_info).rows().take(2).map { (it as TextView).text.toString() })
    }

    @Test
    fun articlesListLikeUnlikeRefreshFromEventAndOpenDetail() {
        // a pager may mark the page visible before its view exists
        ArticleFragment().setUserVisibleHint(true)
        val activity = open(2)
        val view = activity.page<ArticleFragment>().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("articles") { list.adapter!!.itemCount == 3 }
        var rows = list.rows()
        assertEquals("西湖的清晨", rows[0].findViewById<TextView>(R.id.tv_article_title).text.toString())
        // The day and the month-and-time parts are shown in separate fields.
        assertEquals("02", rows[0].findViewById<TextView>(R.id.tv_article_day).text.toString())
        assertEquals("11月 07:30:00", rows[0].findViewById<TextView>(R.id.tv_article_time).text.toString())
        // Large view and reply counts are shown capped as "999+".
        assertEquals("999+浏览", rows[1].findViewById<TextView>(R.id.tv_scan_num).text.toString())
        assertEquals("999+", rows[2].findViewById<TextView>(R.id.tv_reply_num).text.toString())
        // The third article's time cannot be split: the day field is hidden and the time field
        // shows the stored text.
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.tv_article_day).visibility)
        assertEquals("bad time", rows[2].findViewById<TextView>(R.id.tv_article_time).text.toString())

        // article 2 has one like, not the viewer's: like it, then take it back
        assertEquals("1", rows[1].findViewById<TextView>(R.id.tv_like_num).text.toString())
        rows[1].findViewById<ImageView>(R.id.iv_article_like).tap()
        // rows() is called again on each check, since rebinding can replace the row views.
        waitUntil("liked") { list.rows()[1].findViewById<TextView>(R.id.tv_like_num).text.toString() == "2" }
        list.rows()[1].findViewById<ImageView>(R.id.iv_article_like).tap()
        waitUntil("unliked") { list.rows()[1].findViewById<TextView>(R.id.tv_like_num).text.toString() == "1" }
        // article 1 is already liked by the viewer: a like the server refuses shows its message
        // (the row says liked, so the tap sends an unlike, which the server takes)
        list.rows()[0].findViewById<ImageView>(R.id.iv_article_like).tap()
        waitUntil("unlike of liked") { list.rows()[0].findViewById<TextView>(R.id.tv_like_num).text.toString() == "1" }

        // the detail screen's change arrives as an event
        val changed = (list.adapter as com.torteren.secondmoveliveproject.adapter.ArticleAdapter).list[2]
        // The Gson round trip makes a separate copy, so only the posted event, not a change to the
        // shared object, can update the row.
        val copy = com.google.gson.Gson().let { it.fromJson(it.toJson(changed), changed.javaClass) }.apply { laudCount = 7 }
        EventBus.getDefault().post(ArticleRefreshEvent(-1, copy))
        // The row is read right after post with no looper pass, so the update must happen during
        // the post itself; -1 is no list position, yet the third row changes.
        assertEquals("7", list.rows()[2].findViewById<TextView>(R.id.tv_like_num).text.toString())
        // an index past the list's end: the row is found by its id
        EventBus.getDefault().post(ArticleRefreshEvent(5, com.google.gson.Gson().let { it.fromJson(it.toJson(changed), changed.javaClass) }.apply { laudCount = 8 }))
        assertEquals("8", list.rows()[2].findViewById<TextView>(R.id.tv_like_num).text.toString())

        // no second page: load-more keeps the list
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        // The sleep gives the load-more answer time to arrive, and the looper pass runs what it
        // posted.
        Thread.sleep(200); waitUntil { true }
        assertEquals(3, list.adapter!!.itemCount)

        list.rows()[0].findViewById<View>(R.id.iv_article_reply).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, detail.component!!.className)
        // The reply icon opens ArticleDetailActivity with article id 1 and the article as a
        // Serializable extra.
        assertEquals(1, detail.getIntExtra("article_id", 0))
        assertTrue(detail.getSerializableExtra("article_data") != null)
        // image1 holds an absolute URL under the server's address.
        assertEquals(TestApp.server!!.url() + "/img/61.png", (list.adapter as com.torteren.secondmoveliveproject.adapter.ArticleAdapter).list[0].image1)

        // the list changes while a like is on its way: the like lands on its own article
        list.rows()[1].findViewById<ImageView>(R.id.iv_article_like).performClick()
        (list.adapter as com.torteren.secondmoveliveproject.adapter.ArticleAdapter).list.removeAt(0)
        list.adapter!!.notifyDataSetChanged()
        // With article 1 removed, article 2 sits at position 0 and should show 2 likes, while the
        // third article keeps its 8.
        waitUntil("liked after the change") { list.rows()[0].findViewById<TextView>(R.id.tv_like_num).text.toString() == "2" }
        assertEquals("8", list.rows()[1].findViewById<TextView>(R.id.tv_like_num).text.toString())
    }
}

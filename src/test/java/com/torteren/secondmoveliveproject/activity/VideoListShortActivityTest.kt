/*
 * Exercises VideoListShortActivity opened with a user_id: the one player moving to the settled
 * page, paging through load-more and refresh, the same-sex rule on chat and call, and a video that
 * becomes ready after the screen is paused. setUp installs playAnyVideo(played) before each test,
 * and the tests read played's last entry as the video most recently handed to a player. Pages are
 * found by their position tag, and laidOut() forces a measure and layout so the pager settles and
 * binds its current page.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.fragment.video.playAnyVideo
import com.torteren.secondmoveliveproject.fragment.video.userTap
import com.torteren.secondmoveliveproject.fragment.video.video
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoListShortActivityTest {

    /**
     * Filled through playAnyVideo and read with last(), or as a whole after being cleared.
     */
    private val played = mutableListOf<DataSource>()

    @Before
    fun setUp() {
        playAnyVideo(played)  // user 1, signed in by TestApp, is a man
    }

    private fun open(userId: String): ActivityController<VideoListShortActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListShortActivity::class.java).putExtra("user_id", userId)
        // setup() runs the activity through resume; the controller is returned so a test can drive
        // later lifecycle steps.
        return Robolectric.buildActivity(VideoListShortActivity::class.java, intent).setup()
    }

    /** Lays the screen out (as a frame does), which settles the pager on its current page. */
    private fun ViewPager2.laidOut(): ViewPager2 {
        rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rootView.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /**
     * Pages carry their adapter position as view tag; the result is null when that page is not
     * attached.
     */
    private fun ViewPager2.page(position: Int): View? = findViewWithTag(position)

    /**
     * The player is the first child of fl_video; the result is null when the page or the player is
     * missing, which shows that the player has left a page.
     */
    private fun ViewPager2.player(position: Int) =
        page(position)?.findViewById<FrameLayout>(R.id.fl_video)?.getChildAt(0) as? VideoView

    private fun ViewPager2.settleOn(position: Int): View {
        // Jumps without smooth scrolling, then lays out so the page gets bound; the !! throws if
        // the page is still absent.
        setCurrentItem(position, false)
        laidOut()
        return page(position)!!
    }

    @Test
    fun listPagesRefreshesAndPlaysTheSettledPage() {
        val activity = open("6").get()
        val vp2 = activity.findViewById<ViewPager2>(R.id.vp2)
        // The list's first page has 10 videos.
        waitUntil("first page") { vp2.adapter!!.itemCount == 10 }

        // the list starts with user 6's video, playing
        vp2.laidOut()
        waitUntil("page 0 plays") { vp2.player(0)?.currentPlayState == VideoView.STATE_PLAYING }
        assertEquals(video("/video/6.mp4"), played.last())

        // settling on page 2 (user 3) moves the one player there
        vp2.settleOn(2)
        waitUntil("page 2 plays") { vp2.player(2)?.currentPlayState == VideoView.STATE_PLAYING }
        assertEquals(video("/video/3.mp4"), played.last())
        // Page 0 has no player once it has moved to page 2.
        assertNull(vp2.player(0))

        // load more appends the last two videos; an empty page ends loading more
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.sr_view)
        assertTrue(refresh.autoLoadMore())
        // 10 plus the 2 appended videos makes 12.
        waitUntil("page 2 of the list") { vp2.adapter!!.itemCount == 12 }
        assertTrue(refresh.autoLoadMore())
        // The third load-more gets an empty page: the count stays 12, and autoLoadMore then
        // returns false.
        Thread.sleep(300); waitUntil { true }
        assertEquals(12, vp2.adapter!!.itemCount)
        assertFalse("no more after an empty page", refresh.autoLoadMore())

        // back on page 0, a refresh brings back the first page alone, plays its first video
        // afresh, and loads more again
        vp2.settleOn(0)
        waitUntil("page 0 plays again") { vp2.player(0)?.currentPlayState == VideoView.STATE_PLAYING }
        // played is cleared before the refresh, so exactly one new play of user 6's video is
        // expected.
        played.clear()
        assertTrue(refresh.autoRefresh())
        waitUntil("refresh") { vp2.adapter!!.itemCount == 10 }
        // laidOut runs inside the wait because the refreshed page 0 is only bound on layout.
        waitUntil("the refreshed first video plays") { played.isNotEmpty() && vp2.laidOut().player(0)?.currentPlayState == VideoView.STATE_PLAYING }
        assertEquals(listOf(video("/video/6.mp4")), played)
        assertTrue(refresh.autoLoadMore())
    }

    @Test
    fun chatAndCallFromAPageKeepToTheSexRule() {
        val activity = open("3").get()  // 阿杰, a man like the signed-in user
        val vp2 = activity.findViewById<ViewPager2>(R.id.vp2)
        waitUntil("first page") { vp2.adapter!!.itemCount == 10 }
        val man = vp2.settleOn(0)
        man.findViewById<View>(R.id.iv_cover).userTap()
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast())
        // reset clears the previous toast, so the next check sees a newly shown one.
        ShadowToast.reset()
        man.findViewById<View>(R.id.ll_video).userTap()
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast())
        // On the same-sex refusal, no activity starts and the server records no call from 1 to 3.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(TestApp.server!!.videoCalled(1, 3))

        val woman = vp2.settleOn(1)  // 晴天
        woman.findViewById<View>(R.id.iv_cover).userTap()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat opens with chatId 2, the IM id of the woman on page 1.
        assertEquals("2", chat.getStringExtra("chatId"))
        woman.findViewById<View>(R.id.ll_video).userTap()
        // The calling toast follows the server's answer, hence the wait.
        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == "正在呼叫晴天" }
        assertTrue(TestApp.server!!.videoCalled(1, 2))
    }

    @Test
    fun aVideoReadyAfterTheScreenWasLeftStaysPaused() {
        // Preparation takes 500 ms, so the player is still preparing when the page is first laid
        // out.
        playAnyVideo(played, preparationDelayMs = 500)
        val controller = open("2")
        val vp2 = controller.get().findViewById<ViewPager2>(R.id.vp2)
        waitUntil("first page") { vp2.adapter!!.itemCount == 10 }
        vp2.laidOut()
        assertEquals(VideoView.STATE_PREPARING, vp2.player(0)!!.currentPlayState)

        controller.pause()
        // The pause comes before the 500 ms have passed; after a second of looper time the
        // now-prepared player stays paused instead of starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(VideoView.STATE_PAUSED, vp2.player(0)!!.currentPlayState)
        controller.resume()
        // Resuming the screen starts the paused player.
        assertEquals(VideoView.STATE_PLAYING, vp2.player(0)!!.currentPlayState)
    }
}

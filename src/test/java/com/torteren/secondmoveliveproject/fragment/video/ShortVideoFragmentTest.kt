/*
 * Robolectric tests for the launcher's short-video wall tab, plus top-level helpers for media,
 * sign-in and taps. setUp makes every ShadowMediaPlayer prepare any URL and record it in played.
 * launch() builds MainActivity, finds the wall's pager index through TabPagerAdapter, selects that
 * tab if asked and idles the main looper before returning the page view. The tests tap the hi,
 * video-call and video controls with userTap, which clears DoubleClickGuard first. They also
 * follow the player's state as the tab is shown, left or detached, and when the server is stopped.
 */
package com.torteren.secondmoveliveproject.fragment.video

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.VideoListShortActivity
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.utils.DoubleClickGuard
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView

/** Media players here prepare any URL; [played] records what they were given. */
fun playAnyVideo(played: MutableList<DataSource>, preparationDelayMs: Int = 0) =
    ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(10_000, preparationDelayMs) }

/** The signed-in user 1's profile as saved after a sign-in, with the given sex. */
fun signedInWithSex(sex: Int) =
    UserInfoHelper.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"code\":0,\"data\":{\"id\":1,\"sex\":$sex}}")

/** A tap as a user makes it, not within a second of an earlier one (the app ignores those). */
fun View.userTap() {
    // Zeroing the static lastClickTime through reflection makes the guard treat the next tap as
    // the first.
    DoubleClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    tap()
}

/**
 * This gives the DataSource a player receives for a path on TestApp's server, so it can be
 * compared with the entries in played.
 */
fun video(path: String): DataSource = DataSource.toDataSource(TestApp.server!!.url() + path)

@RunWith(RobolectricTestRunner::class)
class ShortVideoFragmentTest {

    // The media info provider set in setUp appends each prepared source here, in order.
    private val played = mutableListOf<DataSource>()

    @Before
    fun setUp() {
        playAnyVideo(played)  // user 1, signed in by TestApp, is a man
    }

    private lateinit var pager: ViewPager
    // The value stays -1 until launch() finds the wall's tab.
    private var wallIndex = -1

    /** The launcher; returns the wall's page view, after selecting its tab if [select]. */
    private fun launch(select: Boolean = true): Pair<MainActivity, View> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val adapter = pager.adapter as TabPagerAdapter
        // The wall is found by the type of fragment the adapter returns rather than by a fixed
        // position; first() throws if no tab holds a ShortVideoFragment.
        wallIndex = (0 until adapter.count).first { adapter.getItem(it) is ShortVideoFragment }
        if (select) pager.currentItem = wallIndex
        // Pending main-thread work runs here so the page's view exists when requireView is called.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity to adapter.getItem(wallIndex).requireView()
    }

    // This is null until the page has put a VideoView into fl_video.
    private fun View.player() = findViewById<FrameLayout>(R.id.fl_video).getChildAt(0) as? VideoView

    @Test
    fun wallPlaysTheFirstVideoChatsWithItsUserAndOpensTheList() {
        val (activity, page) = launch()
        waitUntil("the first video plays") { page.player()?.currentPlayState == VideoView.STATE_PLAYING }
        // The wall's first video is /video/2.mp4, the latest source a player received.
        assertEquals(video("/video/2.mp4"), played.last())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_online).visibility)

        // say hi to 晴天 (user 2, a woman): her chat opens
        page.findViewById<View>(R.id.ll_hi).userTap()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("2", chat.getStringExtra("chatId"))
        assertEquals("晴天", chat.getStringExtra("chatName"))

        // a signed-in woman is refused
        signedInWithSex(2)
        page.findViewById<View>(R.id.ll_hi).userTap()
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // the video opens the vertical list, starting from her
        page.findViewById<View>(R.id.fl_video).userTap()
        val list = shadowOf(activity).nextStartedActivity
        assertEquals(VideoListShortActivity::class.java.name, list.component!!.className)
        // The list opens at the user of the shown video, user 2.
        assertEquals("2", list.getStringExtra("user_id"))
    }

    @Test
    fun videoCallRingsTheUserUnlessBothAreOfOneSex() {
        val (_, page) = launch()
        waitUntil("a video") { page.player() != null }
        signedInWithSex(2)
        // While the signed-in user has sex 2, the call is refused locally with the same toast.
        page.findViewById<View>(R.id.ll_video).userTap()
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast())

        signedInWithSex(1)
        // With sex 1 again, the call goes to the server, and its answer brings the calling toast
        // waited for next.
        page.findViewById<View>(R.id.ll_video).userTap()
        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == "正在呼叫晴天" }
        // videoCalled(1, 2) confirms that the server recorded the call.
        assertEquals(true, TestApp.server!!.videoCalled(1, 2))
    }

    @Test
    fun videoPlaysOnlyWhileItsTabIsShown() {
        val (_, page) = launch(select = false)
        waitUntil("the first video is set") { page.player() != null }
        // With its tab not selected, the wall sets a video but leaves it idle.
        assertEquals(VideoView.STATE_IDLE, page.player()!!.currentPlayState)

        pager.currentItem = wallIndex
        waitUntil("plays once shown") { page.player()!!.currentPlayState == VideoView.STATE_PLAYING }
        // Moving to any other tab pauses the video; idling runs the page change before the check.
        pager.currentItem = if (wallIndex == 0) 1 else 0
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(VideoView.STATE_PAUSED, page.player()!!.currentPlayState)
    }

    @Test
    fun thePlayerIsReleasedWithTheView() {
        val (activity, page) = launch()
        waitUntil("plays") { page.player()?.currentPlayState == VideoView.STATE_PLAYING }
        val player = page.player()!!
        // Detaching the fragment destroys its view, and the player taken earlier is then idle.
        activity.supportFragmentManager.beginTransaction().detach((pager.adapter as TabPagerAdapter).getItem(wallIndex)).commitNow()
        assertEquals(VideoView.STATE_IDLE, player.currentPlayState)
    }

    @Test
    fun tapsDoNothingUntilAVideoHasLoaded() {
        // With the server stopped, no video loads and the page never gets a player.
        TestApp.server!!.stop()
        val (activity, page) = launch()
        Thread.sleep(300); waitUntil { true }
        // Toasts from other pages are counted first, so the check below sees only toasts caused by
        // these taps.
        val toasts = ShadowToast.shownToastCount()  // the other pages' load errors
        for (id in intArrayOf(R.id.fl_video, R.id.ll_hi, R.id.ll_video)) page.findViewById<View>(id).userTap()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertFalse(page.player() != null)
    }
}

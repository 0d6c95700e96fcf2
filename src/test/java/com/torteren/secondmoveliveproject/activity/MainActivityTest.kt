/*
 * Checks that every main-tab page has content after walking the tabs forward to the last page and
 * back to the first, twice. rows() counts recycler rows anywhere in a page's tree and adds the
 * children of the video wall's fl_video container, since that page shows a player rather than a
 * list.
 */
package com.torteren.secondmoveliveproject.activity

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter
import com.torteren.secondmoveliveproject.fragment.video.playAnyVideo
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Rows a page shows: its lists' rows, and the video wall's player. */
    private fun View.rows(): Int = when (this) {
        is RecyclerView -> adapter?.itemCount ?: 0
        is ViewGroup -> (0 until childCount).sumOf { getChildAt(it).rows() } + if (id == R.id.fl_video) childCount else 0
        else -> 0
    }

    @Test
    fun switchingThroughAllTabsAndBackTwiceKeepsEveryPageWithItsRows() {
        // playAnyVideo is set up before the activity exists; the list passed to it is never read
        // afterwards.
        playAnyVideo(mutableListOf())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        val adapter = activity.findViewById<ViewPager>(R.id.view_pager).adapter as TabPagerAdapter
        repeat(2) {
            // With 4 pages this visits 0, 1, 2, 3, then 2, 1, 0: the last page is selected once
            // and every other page twice per round.
            for (i in (0 until adapter.count) + (adapter.count - 2 downTo 0)) {
                tabs.getTabAt(i)!!.select()
                // requireView throws when a page's view is gone, so the wait also fails if a
                // revisited page lost its view.
                waitUntil("rows of page $i") { adapter.getItem(i).requireView().rows() > 0 }
            }
        }
    }
}

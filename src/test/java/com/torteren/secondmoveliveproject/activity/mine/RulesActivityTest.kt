/*
 * Opens RulesActivity, checks its title, waits for the convention text from the server to begin
 * with its heading and first numbered item, then taps back and expects the screen to finish.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesActivityTest {

    @Test
    fun showsTheConventionFromTheServerAndGoesBack() {
        val activity = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        assertEquals("文明上网公约", activity.findViewById<TextView>(com.wenns.swsx.R.id.tv_title).text.toString())
        val rule = activity.findViewById<TextView>(R.id.tvRule)
        // The title is there at once, while the body arrives over the network, so only the body is
        // waited for.
        waitUntil("convention text") { rule.text.startsWith("文明上网公约\n1.") }
        activity.findViewById<View>(R.id.rl_back).tap()
        assertTrue(activity.isFinishing)
    }
}

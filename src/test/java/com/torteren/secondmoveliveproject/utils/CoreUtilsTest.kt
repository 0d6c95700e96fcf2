/*
 * Robolectric tests for small helpers in the utils package, each hosted in HostActivity. They
 * cover toasts posted from other threads, dialog toasts, permission checks with their settings
 * dialog and keyboard-hide detection from the visible frame. They also cover SpanBuilder ranges,
 * QualityPrefs storage, SpaceItemDecoration offsets and the order in which OaidHelper picks an id.
 * Tests whose helpers queue work on the main thread call idle() to run that work before checking.
 */
package com.torteren.secondmoveliveproject.utils

import android.Manifest
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** A plain screen of the app's base class, to host the utilities under test. */
class HostActivity : BaseActivityNew() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // setTheme comes before super.onCreate so the theme is in place when the base class's
        // onCreate runs.
        setTheme(com.torteren.secondmoveliveproject.R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {

    /**
     * This runs every task queued on the main looper; toasts posted from other threads appear only
     * after it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun toastFromAnotherThreadShowsOnTheForegroundScreen_emptyShowsNone() {
        Robolectric.buildActivity(HostActivity::class.java).setup()
        // join() makes sure the thread has posted its work before idle() runs it; an empty message
        // shows no toast.
        Thread { ToastUtils.showOnUiThread("") }.apply { start(); join() }
        idle()
        assertEquals(0, ShadowToast.shownToastCount())

        Thread { ToastUtils.showOnUiThread("hello") }.apply { start(); join() }
        // Before idle() the message is only queued, so the count is still 0.
        assertEquals(0, ShadowToast.shownToastCount())
        idle()
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun toastWithNoScreenInFrontIsDropped() {
        // pause() leaves no screen in the foreground, and no toast is shown.
        Robolectric.buildActivity(HostActivity::class.java).setup().pause()
        ToastUtils.showOnUiThread("lost")
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun dialogToastsShowMessageLinesAndReplaceTheLastToast() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        DialogToastUtils.showMessageDialog(activity, "a,b", "title")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Commas in the message become line breaks in the dialog.
        assertEquals("a\nb", shadowOf(dialog).message.toString())

        DialogToastUtils.showToast(activity, "one")
        DialogToastUtils.showToastWithLevel(activity, "two", "e")
        idle()
        assertEquals("two", ShadowToast.getTextOfLatestToast())
        // The second toast is the latest one shown, and it was not cancelled.
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled.not())
    }

    @Test
    fun permissionCheckShowsSettingsDialogOnlyWhenDenied() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val app = shadowOf(activity.application)
        // A denied permission makes the check return false and show a dialog; its positive button
        // opens the app's details screen in Settings.
        app.denyPermissions(Manifest.permission.CAMERA)
        assertFalse(PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            shadowOf(activity).nextStartedActivity.action)

        app.grantPermissions(Manifest.permission.CAMERA)
        // Once the permission is granted, the check passes.
        assertTrue(PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA))

        // denied again on a later screen, the first one finished: the dialog is that screen's
        val next = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.finish()
        app.denyPermissions(Manifest.permission.CAMERA)
        assertFalse(PermissionUtils.checkPermission(next, Manifest.permission.CAMERA))
        // The dialog belongs to the screen passed in, not the finished one; its context is a
        // wrapper, so the wrapper's base context is what is compared.
        assertSame(next, (ShadowAlertDialog.getLatestAlertDialog().context as android.content.ContextWrapper).baseContext)
    }

    @Test
    fun keyboardWatcherReportsOnlyAGrowthOverTwoHundredPixels() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The overridden getWindowVisibleDisplayFrame reads this value, so changing it between
        // dispatches simulates the visible frame shrinking or growing.
        var height = 1000
        val watcher = KeyboardWatcher(activity)
        watcher.rootView = object : View(activity) {
            // The frame reported is 100 pixels wide and height pixels tall.
            override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, 100, height)
        }
        var hidden = 0
        // Each callback increments the count, so the assertions can tell how many times the
        // listener fired.
        watcher.listener = KeyboardHiddenListener { hidden++ }
        val observer = activity.window.decorView.viewTreeObserver
        observer.dispatchOnGlobalLayout()         // baseline 1000
        height = 600; observer.dispatchOnGlobalLayout()   // keyboard opens
        height = 750; observer.dispatchOnGlobalLayout()   // +150: ignored
        assertEquals(0, hidden)
        height = 1000; observer.dispatchOnGlobalLayout()  // +400 from 600: hidden
        // The growth from 600 to 1000 is 400 pixels, over 200, so the hide callback fires once.
        assertEquals(1, hidden)
    }

    @Test
    fun spanBuilderStylesOnlyTheSegmentItWasSetFor() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val tv = TextView(activity)
        // create starts the first segment with "red", and the colour set next applies only to that
        // segment, not to "plain" appended after it.
        val builder = SpanBuilder.create("red", activity)
        builder.foregroundColor = Color.RED
        builder.appendText("plain").applyTo(tv)
        val text = tv.text as android.text.Spanned
        assertEquals("redplain", text.toString())
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(0, text.getSpanStart(spans[0]))
        // The single span runs from 0 to 3, exactly the three characters of "red".
        assertEquals(3, text.getSpanEnd(spans[0]))
    }

    @Test
    fun qualityPrefsKeepValuesAsText() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Each read uses a new instance, so the value survives outside the object; the Int 3 comes
        // back as the string "3", and a missing key gives the default.
        QualityPrefs(activity).put("level", 3)
        assertEquals("3", QualityPrefs(activity).getValue("level", "1"))
        assertEquals("1", QualityPrefs(activity).getValue("other", "1"))
    }

    @Test
    fun spaceDecorationPadsTheFirstRowAboveAndEveryRowBelow() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(p: android.view.ViewGroup, t: Int) = object : RecyclerView.ViewHolder(TextView(activity)) {}
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {}
            override fun getItemCount() = 3
        }
        // The decoration adds 10 pixels of spacing.
        list.addItemDecoration(SpaceItemDecoration(10))
        activity.setContentView(list)
        // The list is measured and laid out by hand at 500 by 500 pixels so that its children
        // exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 500)
        val first = Rect(); val second = Rect()
        list.getDecoratedBoundsWithMargins(list.getChildAt(0), first)
        list.getDecoratedBoundsWithMargins(list.getChildAt(1), second)
        // The first row gets 10 pixels above and 10 below, 20 in all; the second row gets only the
        // 10 below.
        assertEquals(20, first.height() - list.getChildAt(0).height)
        assertEquals(10, second.height() - list.getChildAt(1).height)
    }

    @Test
    fun oaidComesFromStoreThenProviderThenFallback() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The static cachedOaid is reached through reflection; setting it to empty clears the
        // in-memory cache between cases.
        val field = OaidHelper::class.java.getDeclaredField("cachedOaid").apply { isAccessible = true }
        field.set(null, "")
        // A value saved under sp_oaid in preferences wins before any provider is asked.
        SharedPreferencesUtils.saveString(activity, "sp_oaid", "stored-id")
        var result: String? = null
        OaidHelper.loadOaid(activity) { result = it }
        assertEquals("stored-id", result)

        field.set(null, "")
        SharedPreferencesUtils.saveString(activity, "sp_oaid", "")
        result = null
        OaidHelper.loadOaid(activity) { result = it }
        // no provider answers on this host: the fallback, kept in memory only
        assertEquals("aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa", result)
        assertEquals("", SharedPreferencesUtils.getString(activity, "sp_oaid", ""))
        assertEquals(result, OaidHelper.getOaid(activity))

        // the fallback read before any lookup is not kept: the lookup still asks the provider
        field.set(null, "")
        assertEquals("aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa", OaidHelper.getOaid(activity))
        // This installs a provider that reports itself supported and answers at once, so loadOaid
        // returns its id instead of the fallback.
        com.github.gzuliyujiang.oaid.impl.OAIDFactory.ioaid = object : com.github.gzuliyujiang.oaid.IOAID {
            override fun supported() = true
            override fun doGet(getter: com.github.gzuliyujiang.oaid.IGetter) = getter.onOAIDGetComplete("device-id")
        }
        OaidHelper.loadOaid(activity) { result = it }
        // The static provider is reset so later tests do not see it.
        com.github.gzuliyujiang.oaid.impl.OAIDFactory.ioaid = null
        assertEquals("device-id", result)
    }
}

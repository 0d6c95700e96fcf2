/*
 * Opens MainActivity with native graphics on a 360×640 dp xxhdpi screen, waits until the fans list
 * has rows, then measures and lays out the window at 1080×1920 pixels. The visible texts are
 * printed depth-first in view order, and the drawn window is saved as a PNG.
 */
package com.torteren.secondmoveliveproject

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`./build.sh -Dtest=AppStart`), not part of the test run: the server
 * stand-in up (TestApp), the signed-in user's launcher on screen; prints what it shows and writes
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recy_fansView)
        // The ?: 0 keeps the wait going while the list has no adapter yet.
        waitUntil("the launcher's first page") { (list.adapter?.itemCount ?: 0) > 0 }
        val root = activity.window.decorView
        // At xxhdpi (3×), 360 dp is 1080 px and 640 dp is 1920 px, so this measure matches the
        // configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("== screen of ${activity.javaClass.simpleName} (server stand-in at ${TestApp.server!!.url()})")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // has no effect.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: target/app-start.png")
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped with its whole subtree, so only what is shown gets
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

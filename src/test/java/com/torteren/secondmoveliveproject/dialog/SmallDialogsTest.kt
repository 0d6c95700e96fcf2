/*
 * Checks the article type picker and the two permission dialogs, each hosted in a Robolectric
 * MainActivity. The picker hands the tapped row's bean to its listener and closes; cancel closes
 * without calling the listener. The permission dialogs show the title and content given through
 * their chained setters, and the top variant places its window at the top.
 */
package com.torteren.secondmoveliveproject.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.bean.ArticleTypeBean
import com.torteren.secondmoveliveproject.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmallDialogsTest {

    /**
     * Each call builds a new MainActivity, so every dialog gets its own host.
     */
    private fun host() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun articleTypePickHandsTheTypeOnAndCloses_cancelJustCloses() {
        val types = arrayListOf(ArticleTypeBean().apply { articleType = "情感" }, ArticleTypeBean().apply { articleType = "旅行" })
        val dialog = ArticleTypeDialog(host())
        var picked: ArticleTypeBean? = null
        dialog.listener = object : ArticleTypeDialog.OnArticleTypeListener {
            override fun onArticleTypeSelected(articleType: ArticleTypeBean?) { picked = articleType }
        }
        dialog.setData(types)
        dialog.dialog.show()
        val rv = dialog.dialog.findViewById<RecyclerView>(R.id.rv)
        // A RecyclerView binds no rows until it is measured and laid out; a pass 1080 wide and at
        // most 2000 tall binds both rows, so position 1 can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals("旅行", row.text.toString())
        row.tap()
        // The listener receives the very bean from the list, not an equal copy.
        assertSame(types[1], picked)
        assertFalse(dialog.dialog.isShowing)

        // Cleared so the cancel check can show that the listener was not called again.
        picked = null
        dialog.dialog.show()
        dialog.dialog.findViewById<View>(R.id.tv_cancel).tap()
        assertFalse(dialog.dialog.isShowing)
        assertEquals(null, picked)
    }

    @Test
    fun permissionDialogsShowTheirTextAndTheFirstCancels() {
        val activity = host()
        // setTitle and setContent return the dialog itself, which is why they can be chained
        // before showing.
        val permission = PermissionDialog(activity).setTitle("需要相机权限").setContent("用于拍摄头像")
        permission.dialog.show()
        assertEquals("需要相机权限", permission.binding.tvTitle.text.toString())
        assertEquals("用于拍摄头像", permission.binding.tvContent.text.toString())
        // Only the first dialog's cancel is tapped; the top variant is only checked while it
        // shows.
        permission.binding.tvCancel.tap()
        assertFalse(permission.dialog.isShowing)

        val top = TopPermissionDialog(activity).setTitle("存储权限").setContent("用于保存图片")
        top.dialog.show()
        assertTrue(top.dialog.isShowing)
        // The top variant sets its window gravity to Gravity.TOP.
        assertEquals(Gravity.TOP, top.dialog.window!!.attributes.gravity)
        assertEquals("用于保存图片", top.dialog.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}

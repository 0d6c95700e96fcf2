/*
 * Drives the circle post detail screen under Robolectric against TestApp's server, opening post
 * 121 from an Intent that carries the bean and its list position. Each test waits for the server's
 * detail and comments to arrive, then taps views and checks both the screen and what the server
 * recorded: likes, comments and replies, the paid image lock, and the gift sheet with its balance
 * check. send fills and submits whichever dialog was shown last, so it must follow the tap that
 * opens the input dialog.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.adapter.circle.ImageAdapter
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for every comment row below the images
class CircleDynamicDetailActivityTest {

    /**
     * A getter, so each use reads TestApp.server at that moment; the !! fails a test when no
     * server is set.
     */
    private val server get() = TestApp.server!!

    /** Post 121 of circle 1 (by user 4, paid, first image free) as the circle list hands it on. */
    private fun open(): CircleDynamicDetailActivity {
        // Only these fields are filled; the title the tests wait for is not among them, so its
        // arrival shows the detail request was answered.
        val bean = CircleDynamicBean().apply { id = 121; groupId = 1; userId = 4; nick = "小雨"; content = "读书打卡"; laudCount = 1
            // The image field is one comma-joined string of two urls on the test server.
            image = server.url() + "/img/p1.png," + server.url() + "/img/p2.png" }
        val intent = Intent(RuntimeEnvironment.getApplication(), CircleDynamicDetailActivity::class.java)
            .putExtra("dynamic_data", bean).putExtra("dynamic_position", 0)
        return Robolectric.buildActivity(CircleDynamicDetailActivity::class.java, intent).setup().get()
    }

    private fun CircleDynamicDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun CircleDynamicDetailActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Writes into the latest dialog's input and taps its send button.
     */
    private fun send(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_content).setText(text)
        dialog.findViewById<View>(R.id.tv_send).tap()
    }

    @Test
    fun detailLoads_likeAndCommentReachTheServer() {
        val activity = open()
        // Two comments must be listed before the browse count is checked; the server's count for
        // post 121 is expected to reach 8.
        waitUntil("detail and comments") { activity.text(R.id.tv_title) == "第一周书单" && activity.list(R.id.rv_comment).adapter!!.itemCount == 2 }
        waitUntil("browse counted") { server.browseCount(121) == 8 }

        activity.findViewById<View>(R.id.ll_like).tap()
        // The server's like list for 121 ends with user 1 after user 2, and the screen's count
        // moves from the bean's 1 to 2.
        waitUntil("liked") { server.signInLikes(121) == listOf(2, 1) && activity.text(R.id.tv_like_num) == "2" }

        activity.findViewById<View>(R.id.tv_comment).tap()
        send("好书")
        waitUntil("comment listed") { activity.list(R.id.rv_comment).adapter!!.itemCount == 3 }
        // Recorded comments read as user, '>', a parent value, text and a bracketed list of
        // likers; user 1's comment on the post has parent 0 and no likers.
        assertEquals("1>0 好书 []", server.postComments(121).last())
    }

    @Test
    fun lockedImageAsksForPay_alipayAnswersUnpaid_ownerSeesAll() {
        val activity = open()
        val photos = activity.list(R.id.rv_photo)
        waitUntil("detail") { activity.text(R.id.tv_title) == "第一周书单" }
        // One image is locked before paying; tapping the second image opens the pay dialog.
        assertEquals(1, (photos.adapter as ImageAdapter).moneyImageNum)
        photos.scrollToPosition(1)
        waitUntil("second image laid out") { photos.findViewHolderForAdapterPosition(1) != null }
        photos.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        val pay = ShadowDialog.getLatestDialog()
        val choices = pay.findViewById<RecyclerView>(R.id.rv)
        // measure(0, 0) is UNSPECIFIED both ways; the layout then gives the choices 600 by 600 so
        // row 0 has a view holder.
        choices.measure(0, 0); choices.layout(0, 0, 600, 600)
        // The first pay choice is answered as unpaid, so the toast shows and the locked count
        // stays 1.
        choices.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        waitUntil("alipay unpaid") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals(1, (photos.adapter as ImageAdapter).moneyImageNum)

        // After signing in as user 2, a fresh screen for the same post must end with moneyImageNum
        // -1.
        TestApp.signIn(activity, 2)
        val owner = open()
        waitUntil("owner sees every image") { owner.text(R.id.tv_title) == "第一周书单" && (owner.list(R.id.rv_photo).adapter as ImageAdapter).moneyImageNum == -1 }
    }

    @Test
    fun commentLikesToggle_repliesHangUnderTheirComment() {
        val activity = open()
        val comments = activity.list(R.id.rv_comment)
        // Row 1 must be laid out as well, since its like icon is tapped first.
        waitUntil("comments") { comments.adapter!!.itemCount == 2 && comments.findViewHolderForAdapterPosition(1) != null }
        comments.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_like).tap()
        // Tapping row 1's like leaves that comment with no likers, while tapping row 0's adds user
        // 1 as [1].
        waitUntil("unliked") { server.postComments(121)[1] == "3>0 书单不错 []" }
        comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_like).tap()
        waitUntil("liked") { server.postComments(121)[0] == "4>0 欢迎一起读 [1]" }

        // Tapping the comment row itself opens the reply dialog; the recorded reply carries 12101
        // as its parent value instead of 0.
        comments.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        send("我也来")
        waitUntil("reply listed under its comment") { comments.adapter!!.itemCount == 3 }
        assertEquals("1>12101 我也来 []", server.postComments(121).last())
    }

    @Test
    fun giftSheetListsTheServersGifts_sendsFromTheBalance_tooLowOpensTheBalanceDialog() {
        val activity = open()
        waitUntil("detail") { activity.text(R.id.tv_title) == "第一周书单" }
        activity.findViewById<View>(R.id.tv_send_lw).tap()
        // The sheet is the single IM1V1GiftFragment attached after the tap; its root view is the
        // gift list.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<IM1V1GiftFragment>().single()
        val gifts = sheet.requireView() as RecyclerView
        waitUntil("gifts") { gifts.adapter!!.itemCount == 2 }
        gifts.measure(0, 0); gifts.layout(0, 0, 600, 600)
        // Taps a gift row, then the send button in the dialog it opens, and returns that dialog so
        // a later dialog can be told apart from it.
        fun send(position: Int): Dialog {
            gifts.findViewHolderForAdapterPosition(position)!!.itemView.tap()
            return ShadowDialog.getLatestDialog().also { it.findViewById<View>(R.id.btn_send).tap() }
        }
        // Rows show the name, two spaces and the price, in server order.
        assertEquals(listOf("玫瑰  10", "跑车  500"), (0..1).map { (gifts.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() })
        // The 500 gift exceeds user 1's balance of 120, so a new dialog replaces the send one, and
        // confirming it leaves the balance at 120.
        val car = send(1)
        waitUntil("balance dialog") { ShadowDialog.getLatestDialog() !== car }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_chat_confirm).tap()
        assertEquals("120", server.balance(1))
        // The 10 gift fits: the balance drops from 120 to 110 and the sheet is removed.
        send(0)
        waitUntil("sent, sheet closed") { server.balance(1) == "110" && !sheet.isAdded }
        assertEquals("已送给小雨", ShadowToast.getTextOfLatestToast())
    }
}

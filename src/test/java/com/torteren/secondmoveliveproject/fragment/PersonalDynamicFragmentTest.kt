/*
 * Exercises the posts tab of PersonalDetailsActivity: the post list, likes, the locked view with
 * its unlock button, and gift sending. openPosts signs in the viewer, saves a user record holding
 * id and sex, and opens the page for a user. Once the pager has its three pages, it moves to the
 * third and returns the posts fragment's view. Rows are measured before they are read, and every
 * check waits for the server's answers to reach the list.
 */
package com.torteren.secondmoveliveproject.fragment

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.ChatViewModel
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonalDynamicFragmentTest {

    private lateinit var activity: PersonalDetailsActivity

    /** Opens user userId's page as viewer (of sex viewerSex) and its posts tab (the third). */
    private fun openPosts(userId: Int, viewer: Int = 1, viewerSex: Int = 1): View {
        val app = RuntimeEnvironment.getApplication()
        TestApp.signIn(app, viewer)
        // The saved sex is what the unlock button compares with when it opens a chat.
        UserInfoHelper.saveUserInfo(app, "{\"data\":{\"id\":$viewer,\"sex\":$viewerSex}}")
        // The page takes the user id as a string and is told whether the page is the viewer's own.
        val intent = Intent(app, PersonalDetailsActivity::class.java).putExtra("userid", "$userId").putExtra("isSelfOrOther", if (userId == viewer) "self" else "other")
        activity = Robolectric.buildActivity(PersonalDetailsActivity::class.java, intent).setup().get()
        // The pager has its adapter only after loading, so the test waits for three pages before
        // selecting index 2.
        waitUntil("tabs") { activity.findViewById<ViewPager>(R.id.view_pager).adapter?.count == 3 }
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        waitUntil("posts tab") { activity.supportFragmentManager.fragments.any { it is PersonalDynamicFragment } }
        return fragment().requireView()
    }

    private fun fragment() = activity.supportFragmentManager.fragments.filterIsInstance<PersonalDynamicFragment>().first()

    private fun RecyclerView.row(position: Int): View {
        // A fixed 8000 height leaves room for both rows, so each one is bound and can be found
        // after layout.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.list() = findViewById<RecyclerView>(R.id.recyview_dynamic_list)

    @Test
    fun openChatListsEveryPostAndLikeTogglesTheCount() {
        val page = openPosts(3)
        // User 1 viewing user 3 sees both posts and no unlock button.
        waitUntil("posts") { page.list().adapter!!.itemCount == 2 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_unlock).visibility)
        val row = page.list().row(0)
        assertEquals("宝宝今天会走路了", row.findViewById<TextView>(R.id.message_item).text.toString())
        assertEquals("2026-11-29 19:25:00", row.findViewById<TextView>(R.id.creationtime).text.toString())
        // The post's single image becomes one item in the row's image list.
        assertEquals(1, row.findViewById<RecyclerView>(R.id.recyc_image_view).adapter!!.itemCount)
        assertEquals("2", row.findViewById<TextView>(R.id.tv_dianZan).text.toString())
        row.findViewById<View>(R.id.ll_dianZan).tap()
        // Like is a toggle: 2 goes to 3 with a success toast, and a second tap brings it back to
        // 2. The row is looked up again in each wait because the list rebinds it.
        waitUntil("liked") { page.list().row(0).findViewById<TextView>(R.id.tv_dianZan).text.toString() == "3" }
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        page.list().row(0).findViewById<View>(R.id.ll_dianZan).tap()
        waitUntil("unliked") { page.list().row(0).findViewById<TextView>(R.id.tv_dianZan).text.toString() == "2" }
    }

    @Test
    fun lockedChatShowsOnlyTheFirstPost_unlockOpensChatButNotBetweenSameSex() {
        // Viewer 4 with sex 2 gets the locked view.
        val page = openPosts(3, viewer = 4, viewerSex = 2)
        val unlock = page.findViewById<View>(R.id.tv_unlock)
        waitUntil("locked") { unlock.visibility == View.VISIBLE }
        page.findViewById<View>(R.id.iv_refresh).performClick()
        Thread.sleep(200)
        // The locked list holds only the first post.
        waitUntil("first post only") { page.list().adapter!!.itemCount == 1 }

        unlock.tap()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // Unlock opens a chat with user 3, passing the id as a string along with the nick.
        assertEquals(listOf("3", "阿杰"), listOf(chat.getStringExtra("chatId"), chat.getStringExtra("chatName")))

        // With the saved sex changed to 1, the next unlock is refused as same-sex, and no chat
        // starts.
        UserInfoHelper.saveUserInfo(activity, "{\"data\":{\"id\":4,\"sex\":1}}")
        unlock.tap()
        waitUntil { ShadowToast.getTextOfLatestToast() == "同性之间,禁止交流" }
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Opening one's own page replaces activity, so fragment() and the later checks read this
        // page.
        val own = openPosts(3, viewer = 3)  // one's own: every post, no unlock
        own.findViewById<View>(R.id.iv_refresh).performClick()
        Thread.sleep(200)
        waitUntil("all own posts") { own.list().adapter!!.itemCount == 2 }
        assertEquals(View.GONE, own.findViewById<View>(R.id.tv_unlock).visibility)
    }

    @Test
    fun pickedGiftIsSentFromTheBalance_tooLowOpensTheChatDialog() {
        openPosts(3)
        // The private chatViewModel is read by reflection so the test can push a gift into its
        // giftData.
        val field = PersonalDynamicFragment::class.java.getDeclaredField("chatViewModel").apply { isAccessible = true }
        val viewModel = field.get(fragment()) as ChatViewModel
        fun pick(id: Int, name: String): Dialog {
            // Setting giftData makes the fragment show a gift dialog for that gift, and pick sends
            // the gift from that dialog.
            viewModel.giftData.value = BaseObjectBean().apply { data = IMGifsListDataBean.DataBean.GiftListBean().apply { this.id = id; this.name = name } }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(name, dialog.findViewById<TextView>(R.id.tv_gift_name).text.toString())
            dialog.findViewById<View>(R.id.btn_send).tap()
            return dialog
        }
        pick(1, "玫瑰")
        // Sending gift 1 lowers user 1's balance to 110.
        waitUntil("sent") { TestApp.server!!.balance(1) == "110" }
        val gift = pick(2, "跑车")
        // Gift 2 is more than the balance covers, so a different dialog appears and the balance
        // stays at 110.
        waitUntil("balance dialog") { ShadowDialog.getLatestDialog() !== gift }
        assertEquals("110", TestApp.server!!.balance(1))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_chat_confirm).tap()
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}

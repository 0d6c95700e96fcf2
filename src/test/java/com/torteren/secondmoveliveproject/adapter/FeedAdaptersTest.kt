/*
 * Robolectric tests for the feed adapters DynamicListAdapter, NearbyPeopleAdapter and
 * WorldClassAdapter, each shown in a fresh RecyclerView that becomes the content of a
 * DynamicDetailsActivity. show() attaches an adapter, row() forces a layout and returns a bound
 * row, and posts()/post() build beans from JSON with Gson so the fields carry the server's names.
 * Checks cover bound texts, colours and visibility, the intents started by taps, listener
 * callbacks, and the heart request sent to TestApp's server.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TestApp
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.tap
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedAdaptersTest {

    /**
     * A new host is built for each test, since JUnit creates a new instance of the class per test;
     * it serves as the context and as the source of started activities.
     */
    private val activity = Robolectric.buildActivity(DynamicDetailsActivity::class.java).setup().get()

    /**
     * horizontal is used only for the world class strip.
     */
    private fun show(adapter: RecyclerView.Adapter<*>, horizontal: Boolean = false): RecyclerView {
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity, if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        // Replaces the host's content, so only the latest list is on screen.
        activity.setContentView(rv)
        return rv
    }

    /**
     * 8000 px tall so that all three post rows, which hold images, are bound at once.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Wraps the posts into {"data":[...]} and returns the parsed data list.
     */
    private fun posts(vararg json: String): MutableList<DyNamicListDataBean.DataBean> =
        Gson().fromJson("{\"data\":[${json.joinToString(",")}]}", DyNamicListDataBean::class.java).data

    /**
     * Derived fields: nick "u<userid>", tengxuncode "tx<userid>", message "m<id>"; extra must
     * start with a comma, and an imageList inside it replaces the empty one, as the itemCount of 2
     * in the first test shows.
     */
    private fun post(id: Int, userid: Int, extra: String = "") =
        "{\"id\":$id,\"userid\":$userid,\"nick\":\"u$userid\",\"tengxuncode\":\"tx$userid\",\"message\":\"m$id\",\"imageList\":[]$extra}"

    @Test
    fun postRowShowsThePostAndOpensDetailProfileChatAndTellsLikeOrMore() {
        val adapter = DynamicListAdapter(activity)
        // Post 7 is by user 2, post 8 by user 1 (the viewer, hence "self" below) and post 9 by
        // user 3.
        adapter.dataList = posts(
            post(7, 2, ",\"sex\":2,\"definition\":\"饭搭子\",\"givenum\":5,\"commentnum\":3,\"zhuanfa\":1,\"dzstate\":1,\"fabuTime\":\"1小时前\",\"medal\":\"/m.png\",\"imageList\":[\"/img/1.png\",\"/img/2.png\"]"),
            post(8, 1, ",\"definition\":\"\",\"isBeckoning\":1"),
            post(9, 3, ",\"definition\":\"旅游\",\"isBeckoning\":1"))
        val told = mutableListOf<String>()
        adapter.listener = object : DynamicListAdapter.OnDynamicActionListener {
            override fun onLikeClick(position: Int) { told += "like $position" }
            override fun onMoreClick(position: Int) { told += "more $position" }
        }
        val rv = show(adapter)
        val row = rv.row(0)
        assertEquals(listOf("u2", "1小时前", "m7", "5", "3", "1", "饭搭子"),
            listOf(R.id.nickname, R.id.creationtime, R.id.message_item, R.id.tv_dianZan, R.id.tv_pinglunNum, R.id.tv_shareNum, R.id.tv_recommend).map { row.text(it) })
        // The tag colour follows the definition text: "饭搭子" gives tag_3 and "旅游" gives tag_1.
        assertEquals(activity.getColor(R.color.tag_3), row.findViewById<TextView>(R.id.tv_recommend).currentTextColor)
        assertEquals(activity.getColor(R.color.tag_1), rv.row(2).findViewById<TextView>(R.id.tv_recommend).currentTextColor)
        // An empty definition hides the tag row, and a medal shows the noble badge while the head
        // frame stays hidden.
        assertTrue(!rv.row(1).shown(R.id.ll_recommend) && !row.shown(R.id.iv_headFram) && row.shown(R.id.iv_GuiZU_image))
        assertEquals(2, row.findViewById<RecyclerView>(R.id.recyc_image_view).adapter!!.itemCount)
        // Post 7 has no isBeckoning, so it shows the heart and hides chat; post 9 has isBeckoning
        // 1 and shows chat instead.
        assertTrue(row.shown(R.id.rlHeart) && !row.shown(R.id.tvChat) && !row.shown(R.id.rl_moreOnclick))
        // the viewer's own post: the more button instead of heart and chat
        assertTrue(rv.row(1).shown(R.id.rl_moreOnclick) && !rv.row(1).shown(R.id.rl_chatLL))

        row.findViewById<View>(R.id.message_item).tap()
        // The message opens the detail with the post id as a string, the medal as "guizu" and
        // isBreaking 0.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DynamicDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("7", detail.getStringExtra("dongtaiId"))
        assertEquals("/m.png", detail.getStringExtra("guizu"))
        assertEquals(0, detail.getIntExtra("isBreaking", -1))
        row.findViewById<View>(R.id.image_heard).tap()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals(listOf("2", "other"), listOf(profile.getStringExtra("userid"), profile.getStringExtra("isSelfOrOther")))
        rv.row(1).findViewById<View>(R.id.image_heard).tap()
        assertEquals("self", shadowOf(activity).nextStartedActivity.getStringExtra("isSelfOrOther"))
        // Chat opens with the author's tengxuncode as chatId and nick as chatName.
        rv.row(2).findViewById<View>(R.id.tvChat).tap()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(listOf("tx3", "u3"), listOf(chat.getStringExtra("chatId"), chat.getStringExtra("chatName")))

        // Like and more start no screen; they only report the adapter position to the listener.
        row.findViewById<View>(R.id.ll_dianZan).tap()
        rv.row(1).findViewById<View>(R.id.rl_moreOnclick).tap()
        assertEquals(listOf("like 0", "more 1"), told)
    }

    @Test
    fun heartTurnsEveryPostOfItsAuthorToChat_refusalShowsTheServerMessage() {
        val adapter = DynamicListAdapter(activity)
        // Posts 7 and 9 share author 2; post 8 is by user 99, for whom the server answers "用户不存在".
        adapter.dataList = posts(post(7, 2), post(8, 99), post(9, 2))
        val rv = show(adapter)
        rv.row(0).findViewById<View>(R.id.rlHeart).tap()
        // Waiting on row 2 shows that every post by author 2 switched to chat, not just the one
        // tapped.
        waitUntil("hearted") { rv.row(2).shown(R.id.tvChat) }
        assertTrue(!rv.row(0).shown(R.id.rlHeart) && rv.row(1).shown(R.id.rlHeart))
        assertEquals("心动成功", ShadowToast.getTextOfLatestToast())
        // The server has recorded that viewer 1 is drawn to author 2.
        assertTrue(TestApp.server!!.beckoned(1, 2))

        rv.row(1).findViewById<View>(R.id.rlHeart).tap()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        // After a refusal the heart stays.
        assertTrue(rv.row(1).shown(R.id.rlHeart))
    }

    @Test
    fun nearbyPeopleShowFactsAndOpenOwnOrOtherProfile() {
        // User 1 is the viewer and has no weight or height.
        val people = Gson().fromJson("[{\"userid\":1,\"usernick\":\"me\",\"age\":30},{\"userid\":2,\"usernick\":\"晴天\",\"age\":24,\"tizhong\":\"48kg\",\"shengao\":\"165cm\"}]",
            Array<NearbyPeopleBean.DataBean>::class.java)
        val rv = show(NearbyPeopleAdapter(activity, arrayListOf(*people)))
        val row = rv.row(1)
        assertEquals(listOf("晴天", "24岁", "48kg 165cm"), listOf(R.id.tv_name, R.id.tv_age, R.id.tv_info).map { row.text(it) })
        // With both weight and height missing, tv_info is a single space.
        assertEquals(" ", rv.row(0).text(R.id.tv_info))
        assertTrue("the texts stand on the shade", row.findViewById<View>(R.id.iv_shade).top <= row.findViewById<View>(R.id.ll_info).top)
        row.tap()
        val other = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("2", "other"), listOf(other.getStringExtra("userid"), other.getStringExtra("isSelfOrOther")))
        // The viewer's own entry opens the profile as "self".
        rv.row(0).tap()
        assertEquals("self", shadowOf(activity).nextStartedActivity.getStringExtra("isSelfOrOther"))
    }

    @Test
    fun worldClassPickerMovesTheHighlightAndTellsThePick() {
        // worldClassNames lives on the application class and outlives a single test, so it is
        // cleared before the three names are added.
        BaseAppLication.worldClassNames.clear()
        BaseAppLication.worldClassNames.addAll(listOf("推荐", "附近", "新人"))
        val picked = mutableListOf<Int>()
        val adapter = WorldClassAdapter(activity)
        adapter.listener = object : WorldClassAdapter.ClassSelectListener {
            override fun onClassSelected(position: Int) { picked += position }
        }
        val rv = show(adapter, horizontal = true)
        assertEquals("新人", rv.row(2).text(R.id.tv_title))
        // At first only position 0 shows the highlight; the others are INVISIBLE, so they keep
        // their space.
        assertTrue(rv.row(0).shown(R.id.iv_bg) && rv.row(2).findViewById<View>(R.id.iv_bg).visibility == View.INVISIBLE)
        // A tap reports the position, colours the chosen title and removes the old highlight.
        rv.row(2).findViewById<View>(R.id.tv_title).tap()
        assertEquals(listOf(2), picked)
        assertEquals(activity.getColor(R.color.world_class_select), rv.row(2).findViewById<TextView>(R.id.tv_title).currentTextColor)
        assertEquals(View.INVISIBLE, rv.row(0).findViewById<View>(R.id.iv_bg).visibility)
    }
}

/*
 * Tests EditDataActivity's profile screen: loading the profile and its pick lists, saving a new
 * address or job through two-column popup pickers, and signing out when the login code has
 * expired. open waits for the address, the job list and the city list before any test touches the
 * screen. Each picker is found as the latest popup window recorded by Robolectric's application
 * shadow, and each of its columns is measured and laid out so its rows can be tapped by position.
 * A save is checked through the success toast and then through the reloaded minePersonalBean.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataDaoHelper
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditDataActivityTest {

    private fun open(): EditDataActivity {
        val activity = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        // The three values are filled by separate loads, and waiting on all of them keeps later
        // taps from racing those loads.
        waitUntil("profile") { activity.tv_address.text.isNotEmpty() && activity.workList.isNotEmpty() && activity.cityList.isNotEmpty() }
        return activity
    }

    /**
     * Each picker that opens replaces what this returns, so it is read again after every open.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun popupList(id: Int): RecyclerView {
        val list = latestPopup().contentView.findViewById<RecyclerView>(id)
        // 540 by 2000 pixels gives the rows tapped here their view holders; a row outside that
        // area would make tapRow's !! throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 540, 2000)
        return list
    }

    /**
     * The click goes to the row's tv_sf_or_City view, not to the row itself.
     */
    private fun RecyclerView.tapRow(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_sf_or_City).performClick()

    @Test
    fun profileLoadsAndAddressPickerSavesCityAndDistrict() {
        val activity = open()
        assertEquals("北京朝阳区", activity.tv_address.text.toString())
        assertEquals("工程师", activity.tv_work.text.toString())
        assertEquals("重新录制", activity.tvRecordVoice.text.toString())
        assertEquals(View.VISIBLE, activity.rlVoiceSign.visibility)
        assertEquals("12s", activity.tvTimeLength.text.toString())
        // The profile is also kept in the local USER_DATA_BEAN database, and its first row holds
        // the user's code and VIP flag.
        val saved = UserDataDaoHelper.getHelper(activity, "USER_DATA_BEAN").userDataBeanDao.loadAll()[0]
        assertEquals("100001", saved.usercode)
        assertEquals("1", saved.isVip)

        activity.tv_address.performClick()
        popupList(R.id.rv_left).tapRow(1)          // 杭州: its districts replace 北京's
        // Choosing a city reloads areaList with that city's districts at once, before the right
        // column is touched.
        assertEquals("西湖区", activity.areaList[0].name)
        popupList(R.id.rv_right).tapRow(1)         // 滨江区
        latestPopup().contentView.findViewById<View>(R.id.tv_confirm).performClick()
        // City and district are joined without a separator, and the text is set before the save
        // request answers.
        assertEquals("杭州滨江区", activity.tv_address.text.toString())
        // The toast comes from the save; the profile is then loaded again from the server with the
        // new address.
        waitUntil("saved") { ShadowToast.getTextOfLatestToast() == "修改成功" }
        waitUntil("reloaded") { activity.minePersonalBean!!.data.address == "杭州滨江区" }
    }

    @Test
    fun jobPickerSavesTheJobOfTheChosenIndustry() {
        val activity = open()
        activity.tv_work.performClick()
        popupList(R.id.rv_left).tapRow(1)          // 教育
        popupList(R.id.rv_right).tapRow(0)         // 教师
        latestPopup().contentView.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("教师", activity.tv_work.text.toString())
        waitUntil("reloaded") { activity.minePersonalBean!!.data.zhiyename == "教师" }

        // Reopening the job picker and cancelling closes it without saving.
        activity.tv_work.performClick()
        latestPopup().contentView.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(!latestPopup().isShowing)
    }

    @Test
    fun expiredSessionSignsOutAndOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        // With this login code the profile request comes back as an expired session.
        SharedPreferencesUtils.saveString(app, "logincode", "expired")
        val activity = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        // peek leaves the intent in the queue, so the next line can still take it.
        waitUntil("sign-in screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(QuickLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Signing out empties the local user table and clears the saved login code.
        assertEquals(0, UserDataDaoHelper.getHelper(app, "USER_DATA_BEAN").userDataBeanDao.loadAll().size)
        assertEquals("", SharedPreferencesUtils.getString(app, "logincode", ""))
    }
}

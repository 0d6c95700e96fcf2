package com.torteren.secondmoveliveproject

import android.content.Context
import android.os.Looper
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataDaoHelper
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView
import stubs.server.StubServer
import java.net.URL
import java.nio.file.Paths

/**
 * The app under Robolectric (robolectric.properties names it): a fresh server stand-in for each
 * test, its address as the app's `server.url` setting, a fresh IM service, and user 1 signed in.
 */
class TestApp : BaseAppLication() {
    override fun onCreate() {
        server?.stop()
        server = StubServer.start(Paths.get("stubs/data/seed.json"))
        System.setProperty("server.url", server!!.url())
        // View animations advance as the views are drawn, as on a device: Robolectric's own animation
        // runner keeps the main looper busy for ever with the infinite ones (the video wall's buttons).
        ShadowView.setUseRealViewAnimations(true)
        // A fresh IM service, and user 1's session saved before the app starts (it logs into IM).
        V2TIMManager.getInstance().unInitSDK()
        signIn(this, 1)
        super.onCreate()
    }

    companion object {
        var server: StubServer? = null

        /**
         * Saves a session as a sign-in does: the sign-in code, the user's id, the server's profile
         * answer for the user, and the user's row filled from it.
         */
        fun signIn(context: Context, userId: Int) {
            val token = server!!.tokenOf(userId)
            SharedPreferencesUtils.saveString(context, "logincode", token)
            SharedPreferencesUtils.saveInt(context, "userId", userId)
            val answer = URL(server!!.url() + "/app/getMineData").openConnection()
                .apply { setRequestProperty("token", token) }.getInputStream().reader().use { it.readText() }
            UserInfoHelper.saveUserInfo(context, answer)
            val profile = UserInfoHelper.getUserInfo(context).data
            val dao = UserDataDaoHelper.getHelper(context, "USER_DATA_BEAN").userDataBeanDao
            dao.deleteAll()
            dao.save(UserDataBean().apply {
                this.userId = userId; nick = profile.nick; pic = profile.pic; sex = "${profile.sex}"; tengxuncode = profile.tengxuncode; isVip = profile.vipMap.isVip
            })
        }
    }
}

/** Runs the main looper until [done] holds (network answers arrive from other threads). */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** Taps a view and lets the main looper run what the tap posted (ButterKnife re-enables clicks so). */
fun android.view.View.tap() {
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/*
 * Handles the profile response for the edit screen. It hides the loading indicator, then reads the
 * JSON code. For code 0, it stores the raw body, parses it into minePersonalBean, copies the
 * fields into userDataBean and a few SharedPreferences keys, and saves the record. It then pushes
 * the avatar, nickname and level to the IM SDK, refreshes the activity, and sets up the
 * voice-signature views. For code 1001, it wipes the local user data and opens QuickLoginActivity.
 * Every non-zero code ends with a toast of the server's msg.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataDaoHelper
import com.torteren.secondmoveliveproject.TXKit.TxImManager
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.base.AppCleaner
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.json.JSONException
import org.json.JSONObject

class UserInfoCallback(private val activity: EditDataActivity) : SimpleCallBack<Any?>() {
    override fun onSuccess(o: Any?) {
        val result = o as String?
        activity.hideLoading()
        // Only JSONException is caught here. A NullPointerException from any !! below, or a Gson
        // parse error, is not caught by this block.
        try {
            val json = JSONObject(result)
            // A missing or non-integer code throws JSONException. That is caught below, so nothing
            // is shown.
            val code = json.getInt("code")
            if (code == 0) {
                // The raw JSON is stored before parsing, so it is saved even if a later step
                // throws.
                UserInfoHelper.saveUserInfo(activity, result)
                val gson = Gson()

                //这里直接解析出来的结果就是个人信息的所有数据
                activity.minePersonalBean = gson.fromJson(result, MinePersonalBean::class.java)
                val userDataBeanDao = UserDataDaoHelper.getHelper(
                    activity,
                    "USER_DATA_BEAN"
                ).userDataBeanDao
                // The later assignment of states from the response replaces this 1, so the saved
                // record holds the server's value.
                activity.userDataBean!!.states = 1
                // The "" + prefix turns numbers into String fields. A null value becomes the text
                // null, not an empty field.
                activity.userDataBean!!.charmvalue = "" + activity.minePersonalBean!!.data.charmvalue
                activity.userDataBean!!.code = activity.minePersonalBean!!.data.code
                activity.userDataBean!!.createtime = activity.minePersonalBean!!.data.createtime
                activity.userDataBean!!.diamonds = "" + activity.minePersonalBean!!.data.diamonds
                activity.userDataBean!!.dongtai = "" + activity.minePersonalBean!!.data.dongtai
                activity.userDataBean!!.dongtaiall = "" + activity.minePersonalBean!!.data.dongtaiall
                activity.userDataBean!!.endonlinetime =
                    "" + activity.minePersonalBean!!.data.endonlinetime
                activity.userDataBean!!.fansnumall = "" + activity.minePersonalBean!!.data.fansnumall
                activity.userDataBean!!.giftfunction =
                    "" + activity.minePersonalBean!!.data.giftfunction
                activity.userDataBean!!.guanzhu = "" + activity.minePersonalBean!!.data.guanzhu
                activity.userDataBean!!.invitationcode =
                    "" + activity.minePersonalBean!!.data.invitationcode
                activity.userDataBean!!.jinbi = "" + activity.minePersonalBean!!.data.jinbi
                activity.userDataBean!!.loginname = "" + activity.minePersonalBean!!.data.loginname
                activity.userDataBean!!.messagealert =
                    "" + activity.minePersonalBean!!.data.messagealert
                activity.userDataBean!!.mi = "" + activity.minePersonalBean!!.data.mi
                activity.userDataBean!!.nearfunction =
                    "" + activity.minePersonalBean!!.data.nearfunction
                activity.userDataBean!!.onlinestatus =
                    "" + activity.minePersonalBean!!.data.onlinestatus
                // status is copied as an int and is later mirrored into the Shimingrenzheng
                // preference.
                activity.userDataBean!!.status = activity.minePersonalBean!!.data.status
                activity.userDataBean!!.pic = "" + activity.minePersonalBean!!.data.pic
                activity.userDataBean!!.sex = "" + activity.minePersonalBean!!.data.sex
                activity.userDataBean!!.shipinstate =
                    "" + activity.minePersonalBean!!.data.shipinstate
                activity.userDataBean!!.shipinzb = "" + activity.minePersonalBean!!.data.shipinzb
                activity.userDataBean!!.states = activity.minePersonalBean!!.data.states
                activity.userDataBean!!.teenagers = "" + activity.minePersonalBean!!.data.teenagers
                activity.userDataBean!!.usercode = "" + activity.minePersonalBean!!.data.usercode
                activity.userDataBean!!.yinpinzb = "" + activity.minePersonalBean!!.data.yinpinzb
                activity.userDataBean!!.address = activity.minePersonalBean!!.data.address
                activity.userDataBean!!.xingxiang = activity.minePersonalBean!!.data.xingxiang
                activity.userDataBean!!.birthday = activity.minePersonalBean!!.data.birthday
                activity.userDataBean!!.mysign = activity.minePersonalBean!!.data.mysign
                activity.userDataBean!!.nick = activity.minePersonalBean!!.data.nick
                activity.userDataBean!!.userId = activity.minePersonalBean!!.data.id
                activity.userDataBean!!.tengxuncode = activity.minePersonalBean!!.data.tengxuncode
                activity.userDataBean!!.fansnum = activity.minePersonalBean!!.data.fansnum
                activity.userDataBean!!.lat = activity.minePersonalBean!!.data.lat
                activity.userDataBean!!.lon = activity.minePersonalBean!!.data.lon
                activity.userDataBean!!.biaoqianname =
                    activity.minePersonalBean!!.data.biaoqianname
                activity.userDataBean!!.nianshouru = activity.minePersonalBean!!.data.nianshouru
                activity.userDataBean!!.shengao = activity.minePersonalBean!!.data.shengao
                activity.userDataBean!!.zhiyename = activity.minePersonalBean!!.data.zhiyename
                activity.userDataBean!!.tizhong = activity.minePersonalBean!!.data.tizhong
                activity.userDataBean!!.isguizu = activity.minePersonalBean!!.data.isguizu
                activity.userDataBean!!.medal = activity.minePersonalBean!!.data.medal
                activity.userDataBean!!.guizutime = activity.minePersonalBean!!.data.guizutime
                activity.userDataBean!!.nobleid = activity.minePersonalBean!!.data.nobleid
                activity.userDataBean!!.headWear = activity.minePersonalBean!!.data.headWear
                activity.userDataBean!!.roomcollectnum =
                    activity.minePersonalBean!!.data.roomcollectnum
                activity.userDataBean!!.iswanshan = activity.minePersonalBean!!.data.iswanshan
                activity.userDataBean!!.issendimg = activity.minePersonalBean!!.data.issendimg
                activity.userDataBean!!.minimgmoney = activity.minePersonalBean!!.data.minimgmoney
                // This requires vipMap to be non-null in the response.
                activity.userDataBean!!.isVip = activity.minePersonalBean!!.data.vipMap.isVip
                // These keys mirror values from the response so other screens can read them from
                // SharedPreferences without the database.
                SharedPreferencesUtils.saveInt(
                    activity, "isSendFile",
                    activity.minePersonalBean!!.data.issendimg
                )
                SharedPreferencesUtils.saveString(
                    activity, "isSendFileExplain",
                    activity.minePersonalBean!!.data.minimgmoney
                )
                SharedPreferencesUtils.saveInt(
                    activity, "Shimingrenzheng",
                    activity.userDataBean!!.status
                )
                SharedPreferencesUtils.saveInt(
                    activity,
                    "UserSex",
                    activity.minePersonalBean!!.data.sex
                )
                // The save runs after every field is assigned, so the stored row holds the
                // complete copy.
                userDataBeanDao!!.save(activity.userDataBean)
                // 修改当前登录用户资料
                val v2TIMUserFullInfo = V2TIMUserFullInfo()
                // An empty pic leaves faceUrl unset and skips the local avatar update.
                if (!TextUtils.isEmpty(activity.minePersonalBean!!.data.pic)) {
                    v2TIMUserFullInfo.faceUrl = activity.minePersonalBean!!.data.pic
                    TxImManager.getInstance()
                        .setAvatar(activity.minePersonalBean!!.data.pic)
                }
                if (!TextUtils.isEmpty(activity.minePersonalBean!!.data.nick)) {
                    v2TIMUserFullInfo.setNickname(activity.minePersonalBean!!.data.nick)
                }
                // Any exception from converting isVip is printed and leaves level unset, so the
                // rest of the update still runs.
                try {
                    v2TIMUserFullInfo.level =
                        Integer.valueOf(activity.minePersonalBean!!.data.vipMap.isVip)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Neither outcome of the profile update is handled. Both callback bodies are
                // empty.
                V2TIMManager.getInstance().setSelfInfo(
                    v2TIMUserFullInfo,
                    object : V2TIMCallback {
                        override fun onSuccess() {}
                        override fun onError(i: Int, s: String) {}
                    })
                // This is called after userDataBean is filled, so the activity shows the new
                // values.
                activity.refreshUserInfo()

                // 语音签名
                val list = activity.minePersonalBean!!.data.userAuthDtoList
                // Only entries whose authNameEn is VOICE change the views. If there are several,
                // the last one decides. Status 2 shows the recorded signature, status 1 marks it
                // under review and disables the record button, and any other status offers
                // recording.
                for (i in list.indices) {
                    if (list[i].authNameEn == "VOICE") {
                        val status = list[i].status
                        if (status == 2) {    //有声音
                            activity.tvRecordVoice.text = "重新录制"
                            activity.tvSignTip.visibility = View.GONE
                            activity.rlVoiceSign.visibility = View.VISIBLE
                        } else if (status == 1) { //审核中
                            activity.tvRecordVoice.text = "审核中"
                            activity.tvSignTip.visibility = View.VISIBLE
                            activity.rlVoiceSign.visibility = View.GONE
                            activity.tvRecordVoice.isClickable = false
                        } else {
                            activity.rlVoiceSign.visibility = View.GONE
                            activity.tvSignTip.visibility = View.VISIBLE
                            activity.tvRecordVoice.text = "去录制"
                        }
                    }
                }
                // A null signatureDto hides rlVoiceSign even if the VOICE status 2 branch just
                // showed it.
                if (activity.minePersonalBean!!.data.signatureDto == null) {
                    activity.rlVoiceSign.visibility = View.GONE
                    return
                }
                // voiceUrl and the length are set only when the URL is non-empty. For example,
                // seconds 12 is shown as "12s".
                if (!TextUtils.isEmpty(
                        activity.minePersonalBean!!.data.signatureDto.voiceUrl
                    )
                ) {
                    activity.tvVoiceSignTip.visibility = View.GONE
                    activity.voiceUrl =
                        activity.minePersonalBean!!.data.signatureDto.voiceUrl
                    activity.tvTimeLength.text =
                        "" + activity.minePersonalBean!!.data.signatureDto.seconds + "s"
                }
                // Returning here skips the msg toast below on success.
                return
            } else if (code == 1001) {
                // Code 1001 clears the stored user rows, the preferences and the cache before
                // opening the login screen.
                val userDataBeanDao = UserDataDaoHelper.getHelper(
                    activity,
                    "USER_DATA_BEAN"
                ).userDataBeanDao
                userDataBeanDao.deleteAll()
                SharedPreferencesUtils.SharedPreRemove(activity)
                AppCleaner.clearCache()
                // 强制退出登录账号
                val intent = Intent(activity, QuickLoginActivity::class.java)
                // The activity is not finished here. Execution then continues to the toast below.
                activity.startActivity(intent)
            }
            // This is reached for code 1001 and every other non-zero code. A missing msg throws
            // JSONException, which is caught.
            val msg = json.getString("msg")
            ToastUtils.showOnUiThread(msg)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException) {
        // Failures only hide the loading indicator; no message is shown.
        activity.hideLoading()
    }
}

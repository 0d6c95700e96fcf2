/*
 * Refills the fragment's quick-phrase list from a server reply. When the JSON code is 0, it
 * replaces the list with the parsed phrases plus one trailing entry with id -1, then refreshes the
 * adapter. A nonzero code or an error leaves the list as it was.
 */
package com.by.im.ui

import com.by.im.QuickPhraseResponse
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.json.JSONException
import org.json.JSONObject

internal class QuickPhraseLoadCallback(
    private val fragment: ChatFragment
) : SimpleCallBack<String>() {

    override fun onSuccess(json: String) {
        if (!fragment.isAdded || fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed) {
            return
        }
        try {
            // JSONObject only reads the code; Gson then parses the full body into the response
            // type.
            val response = JSONObject(json)
            if (response.optInt("code") == 0) {
                val parsed = Gson().fromJson(json, QuickPhraseResponse::class.java)
                fragment.quickPhrases.clear()
                // This entry is appended after the server phrases and carries id -1, which sets it
                // apart from them.
                val quickPhrase = QuickPhraseResponse.QuickPhrase()
                quickPhrase.content = "自定义常用语"
                quickPhrase.id = -1
                parsed.data.add(quickPhrase)
                fragment.quickPhrases.addAll(parsed.data)
                fragment.quickPhraseAdapter.notifyDataSetChanged()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException) {
    }
}

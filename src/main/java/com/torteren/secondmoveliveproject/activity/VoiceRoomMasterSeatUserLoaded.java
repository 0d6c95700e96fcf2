/*
 * Handles the server reply for a tapped seat user. On code 0 it stores the parsed reply on the
 * activity, then opens the user actions with the values captured at request time. A non-zero code
 * shows the server's msg as a toast.
 */
package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the room user data, then passes addToSeat, position and mute on to showSeatUserActions.
 */
final class VoiceRoomMasterSeatUserLoaded
        extends SimpleCallBack
{
    final VoiceRoomMasterActivity activity;
    final boolean addToSeat;
    final int position;
    final boolean mute;

    VoiceRoomMasterSeatUserLoaded(VoiceRoomMasterActivity activity, boolean addToSeat, int position, boolean mute)
    {
        super();
        this.activity = activity;
        this.addToSeat = addToSeat;
        this.position = position;
        this.mute = mute;
    }

    @Override
    public final void onError(ApiException e)
    {
        this.activity.hideLoading();
        new StringBuilder().append(e.getMessage()).append("==");
    }

    @Override
    public final void onSuccess(Object result)
    {
        String response = (String)result;
        // The loading indicator is hidden before parsing, so it closes on every outcome.
        this.activity.hideLoading();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 0)
            {
                // roomUserData must be set before the actions open;
                // VoiceRoomMasterViewProfileClick later reads its id.
                this.activity.roomUserData = new Gson().fromJson(response, RoomUserDataBean.class);
                VoiceRoomMasterActivity.showSeatUserActions(this.activity, this.addToSeat, this.position, this.mute);
            }
            else
            {
                ToastUtils.showShort(jsonObject.getString("msg"));
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON, or a reply missing code or msg, ends here with no message to the
            // user.
            e.printStackTrace();
        }
    }
}

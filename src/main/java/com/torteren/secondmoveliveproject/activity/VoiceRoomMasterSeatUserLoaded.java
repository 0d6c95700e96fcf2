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

    VoiceRoomMasterSeatUserLoaded(VoiceRoomMasterActivity paramVoiceRoomMasterActivity, boolean paramBoolean1, int paramInt, boolean paramBoolean2)
    {
        super();
        this.activity = paramVoiceRoomMasterActivity;
        this.addToSeat = paramBoolean1;
        this.position = paramInt;
        this.mute = paramBoolean2;
    }

    @Override
    public final void onError(ApiException paramApiException)
    {
        this.activity.hideLoading();
        new StringBuilder().append(paramApiException.getMessage()).append("==");
    }

    @Override
    public final void onSuccess(Object paramObject)
    {
        String localString = (String)paramObject;
        this.activity.hideLoading();
        try
        {
            JSONObject localJSONObject = new JSONObject(localString);
            if (localJSONObject.getInt("code") == 0)
            {
                // Replaced on every success; the seat handlers read its id later.
                this.activity.roomUserData = new Gson().fromJson(localString, RoomUserDataBean.class);
                // Runs only after roomUserData is assigned, so the next step sees the fresh data.
                VoiceRoomMasterActivity.showSeatUserActions(this.activity, this.addToSeat, this.position, this.mute);
            }
            else
            {
                // For a non-zero code, roomUserData keeps its old value and the seat action stops
                // here.
                ToastUtils.showShort(localJSONObject.getString("msg"));
            }
        }
        catch (JSONException localJSONException)
        {
            // Invalid JSON also stops the seat action; only the stack trace is printed.
            localJSONException.printStackTrace();
        }
    }
}

package com.torteren.secondmoveliveproject.activity;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the online count shown in the header.
 */
final class VideoLiveRoomMasterActivity$30 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$30(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        String str = (String) data;
        activity.hideLoading();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only code 0 updates the count. data is a nested JSON string whose zaixian field is
            // shown, and a missing key throws JSONException, which is only printed.
            if (jSONObject.getInt("code") == 0) {
                activity.tv_RoomPeopleNum.setText(String.valueOf(new JSONObject(jSONObject.getString("data")).getString("zaixian")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(ApiException apiException) {
        activity.hideLoading();
        new StringBuilder("==").append(apiException.getMessage());
    }
}

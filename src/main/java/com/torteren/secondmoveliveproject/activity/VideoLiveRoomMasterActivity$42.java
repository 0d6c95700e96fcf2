package com.torteren.secondmoveliveproject.activity;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both paths hide the loading indicator, and no view or field of the activity is updated.
 */
final class VideoLiveRoomMasterActivity$42 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$42(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        String str = (String) data;
        activity.hideLoading();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A body without code, or with code 0 but no data, throws JSONException, which is only
            // printed.
            if (jSONObject.getInt("code") == 0) {
                jSONObject.getString("data");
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

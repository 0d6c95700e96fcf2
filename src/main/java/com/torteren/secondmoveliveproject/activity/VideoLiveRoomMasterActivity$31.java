package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one room user's profile and then passes it on together with flag.
 */
final class VideoLiveRoomMasterActivity$31 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    final boolean flag;

    VideoLiveRoomMasterActivity$31(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
        // flag is always true for this callback.
        flag = true;
    }

    @Override
    public final void onSuccess(Object str) {
        String o = (String) str;
        this.activity.hideLoading();
        try {
            JSONObject jSONObject = new JSONObject(o);
            // roomUserDataBean is replaced only on code 0, before access$17100 runs. Other codes
            // show msg and keep the previous user's data.
            if (jSONObject.getInt("code") == 0) {
                activity.roomUserDataBean = new Gson().fromJson(o, RoomUserDataBean.class);
                VideoLiveRoomMasterActivity.access$17100(this.activity, flag);
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort(jSONObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(ApiException apiException) {
        this.activity.hideLoading();
        new StringBuilder().append(apiException.getMessage()).append("==");
    }
}

package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoLiveRoomAudienceActivity$6 extends SimpleCallBack {
    final VideoLiveRoomAudienceActivity activity;
    VideoLiveRoomAudienceActivity$6(VideoLiveRoomAudienceActivity liveRoomAudienceActivity) {
        super();
        this.activity = liveRoomAudienceActivity;
    }

    @Override
    public final void onSuccess(Object t) {
        final String result = (String)t;
        activity.hideLoading();
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 0) {
                Gson gson = new Gson();
                activity.roomInfo = gson.fromJson(result, VoiceRoomDataBean.class);
                if (activity.roomInfo.getData().getPassstate() == 1) {
                    VideoLiveRoomAudienceActivity.access$19000(activity);
                } else {
                    VideoLiveRoomAudienceActivity.access$19100(activity);
                }
            } else {
                ToastUtils.showShort(object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(ApiException e) {
        activity.hideLoading();
        ToastUtils.showShort(e.getMessage());
    }
}

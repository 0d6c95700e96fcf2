package com.torteren.secondmoveliveproject.activity;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注 取消关注
 */
final class VideoLiveRoomAudienceActivity$28 extends SimpleCallBack {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$28(VideoLiveRoomAudienceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        final String result = (String)t;
        activity.hideLoading();
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 0) {
                Gson gson = new Gson();
                if (activity.anchorInfo.getData().getGuanzhuState() == 1) {
                    activity.tvFollow.setText("关注");
                    int num =activity.anchorInfo.getData().getFansnumall() - 1;
                    activity.anchorInfo.getData().setFansnumall(num);
                    activity.tvFansInfo.setText("粉丝：" + num + " · 关注：" + activity.anchorInfo.getData().getGuanzhu());
                    activity.anchorInfo.getData().setGuanzhuState(2);
                } else if (activity.anchorInfo.getData().getGuanzhuState() == 2) {
                    activity.tvFollow.setText("取消关注");
                    int num =activity.anchorInfo.getData().getFansnumall() + 1;
                    activity.anchorInfo.getData().setFansnumall(num);
                    activity.tvFansInfo.setText("粉丝：" + num  + " · 关注：" + activity.anchorInfo.getData().getGuanzhu());
                    activity.anchorInfo.getData().setGuanzhuState(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(ApiException e) {
        activity.hideLoading();
    }
}

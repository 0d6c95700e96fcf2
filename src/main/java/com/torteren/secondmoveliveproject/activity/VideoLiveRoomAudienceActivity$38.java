package com.torteren.secondmoveliveproject.activity;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询直播间信息 返回值接口
 */
final class VideoLiveRoomAudienceActivity$38 extends SimpleCallBack {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$38(VideoLiveRoomAudienceActivity activity) {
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
                final  String data = object.getString("data");
                JSONObject object1 = new JSONObject(data);
                String zaixian = object1.getString("zaixian");
                activity.tv_RoomPeopleNum.setText(String.valueOf(zaixian));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(ApiException e) {
        activity.hideLoading();
        new StringBuilder("==").append(e.getMessage());
    }
}

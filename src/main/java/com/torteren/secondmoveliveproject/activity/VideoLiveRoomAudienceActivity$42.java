package com.torteren.secondmoveliveproject.activity;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoLiveRoomAudienceActivity$42 extends SimpleCallBack {
    final VideoLiveRoomAudienceActivity activity;

    VideoLiveRoomAudienceActivity$42(VideoLiveRoomAudienceActivity activity) {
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
                RoomMessageDataBean.MessageDataBean msgBean = new RoomMessageDataBean.MessageDataBean();
                String logincode = SharedPreferencesUtils.getString(activity, "logincode", "");
                msgBean.setMessage("加入粉丝团");
                msgBean.setPic("" + activity.userDataBean.pic);
                msgBean.setUserid("" + activity.userDataBean.userId);
                msgBean.setMessageType(9);
                if (activity.roomInfo != null) {
                    msgBean.setIsfensi("" + activity.roomInfo.getData().getIsfensi());
                    msgBean.setRoomrole("" + activity.roomInfo.getData().getRoomrole());
                }
                msgBean.setNobilityPic("" + activity.userDataBean.medal);
                msgBean.setName("" + activity.userDataBean.nick);
                msgBean.setTXuserId(String.valueOf(logincode));
                msgBean.setSex("" + activity.userDataBean.sex);
                String str = new Gson().toJson(msgBean);
                activity.messageSender.sendMessage(str, new VideoLiveRoomAudienceActivity$42$1(this));
                if (activity.roomInfo != null) activity.roomInfo.getData().setIsfensi(1);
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

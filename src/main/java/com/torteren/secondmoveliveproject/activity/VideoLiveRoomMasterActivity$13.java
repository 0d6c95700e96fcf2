package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the room-info response: it fills the header, leaves the previous IM group and posts the
 * room notice.
 */
final class VideoLiveRoomMasterActivity$13 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$13(VideoLiveRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        String str = (String) data;
        // Loading is hidden before parsing, so it goes away even when the body is not valid JSON.
        activity.hideLoading();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only code 0 is applied; otherwise the server's msg is shown. A missing code or msg
            // key throws JSONException, which is only printed.
            if (jSONObject.getInt("code") == 0) {
                activity.voiceRoomDataBean = new Gson().fromJson(str, VoiceRoomDataBean.class);
                ImageLoader2.loadImage(activity, "" + activity.voiceRoomDataBean.getData().getRoombeiimg(), activity.iv_roonBeijing);
                ImageLoader2.loadAvatar(activity, "" + activity.voiceRoomDataBean.getData().getPic(), activity.room_heard_imageview);
                activity.tv_room_Name.setText("" + activity.voiceRoomDataBean.getData().getRoomname());
                activity.tv_RoomID.setText("ID：" + activity.voiceRoomDataBean.getData().getRoomcode());
                activity.tv_RoomPeopleNum.setText("" + activity.voiceRoomDataBean.getData().getOnlinenum());
                // Leave the IM group of the previously joined room
                if (activity.voiceRoomDataBean.getData().getLastroomtxcode() != Integer.parseInt(activity.txUserId)) {
                    // The quit result is ignored in both callbacks, so the room loads whether or
                    // not the quit succeeds.
                    V2TIMManager.getInstance().quitGroup("" + activity.voiceRoomDataBean.getData().getLastroomtxcode(), new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                // Show the room notice as the first chat message
                RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
                messageDataBean.setMessage("" + activity.voiceRoomDataBean.getData().getRoomnotice());
                messageDataBean.setPic("" + activity.userDataBean.pic);
                messageDataBean.setUserid("" + activity.userDataBean.userId);
                // Type 5 marks the notice entry, while the sender fields come from the current
                // user.
                messageDataBean.setMessageType(5);
                messageDataBean.setName("" + activity.userDataBean.nick);
                messageDataBean.setTXuserId("" + activity.txUserId);
                messageDataBean.setSex("" + activity.userDataBean.sex);
                new Gson().toJson(messageDataBean);
                // Index 0 keeps the notice at the top of the list, and the whole adapter is
                // refreshed after the insert.
                activity.messageList.add(0, messageDataBean);
                activity.messageAdapter.notifyDataSetChanged();
                // Runs only after the bean and the header views are set.
                activity.onRoomInfoLoaded();
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort(jSONObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(ApiException apiException) {
        // On failure only the loading indicator is hidden, so the header keeps its previous
        // values.
        activity.hideLoading();
        new StringBuilder().append(apiException.getMessage()).append("==");

    }
}

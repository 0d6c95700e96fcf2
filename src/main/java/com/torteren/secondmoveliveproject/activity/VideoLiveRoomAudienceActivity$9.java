package com.torteren.secondmoveliveproject.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoLiveRoomAudienceActivity$9 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;
    final EditText val$passwordText;

    VideoLiveRoomAudienceActivity$9(VideoLiveRoomAudienceActivity liveRoomAudienceActivity, EditText editText) {
        this.activity = liveRoomAudienceActivity;
        this.val$passwordText = editText;
    }

    /** The server checks the entered password; the viewer enters on its yes. */
    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(val$passwordText.getText().toString())) {
            ToastUtils.showOnUiThread("请输入密码");
        } else {
            activity.post(BaseNetWorkAllApi.APP_checkRoomPass, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        if (new JSONObject(s).getInt("code") != 0) {
                            ToastUtils.showOnUiThread("密码错误");
                            val$passwordText.setText("");
                            val$passwordText.setHint("密码错误");
                            val$passwordText.setHintTextColor(activity.getResources().getColor(R.color.red));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    activity.isClose = true;
                    VideoLiveRoomAudienceActivity.access$19100(activity);
                    activity.passwordDialog.dismiss();
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtils.showOnUiThread(e.getMessage());
                }
            }, "roomid", "" + activity.userRoomId, "pass", val$passwordText.getText().toString());
        }
    }
}

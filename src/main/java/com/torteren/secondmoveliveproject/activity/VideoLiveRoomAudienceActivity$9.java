package com.torteren.secondmoveliveproject.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

final class VideoLiveRoomAudienceActivity$9 implements View.OnClickListener {
    final VideoLiveRoomAudienceActivity activity;
    final EditText val$passwordText;

    VideoLiveRoomAudienceActivity$9(VideoLiveRoomAudienceActivity liveRoomAudienceActivity, EditText editText) {
        this.activity = liveRoomAudienceActivity;
        this.val$passwordText = editText;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(val$passwordText.getText().toString())) {
            ToastUtils.showOnUiThread("请输入密码");
        } else {
            if (!val$passwordText.getText().toString().equals("" + activity.roomInfo.getData().getRoompass())) {
                ToastUtils.showOnUiThread("密码错误");
                val$passwordText.setText("");
                val$passwordText.setHint("密码错误");
                val$passwordText.setHintTextColor(activity.getResources().getColor(R.color.red));
                return;
            }
            activity.isClose = true;
            VideoLiveRoomAudienceActivity.access$19100(activity);
            activity.passwordDialog.dismiss();
        }
    }
}

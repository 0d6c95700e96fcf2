/*
 * Runs a live room for a viewer, driven by server replies and IM callbacks that are handled in
 * static nested classes holding the activity. initView fetches the room detail. RoomDetailCallback
 * stores roomInfo and either shows the password popup or calls enterRoom directly; enterRoom fills
 * the header, quits the previously visited IM group when it differs and joins the room's group
 * through messageSender. Incoming room messages are split into kick, mute and chat rows. Link mic
 * is a chain: requestJoinAnchor, then LinkMicAnswerCallback, then startCameraPreview, then
 * startPublish. The button stays disabled until one of those steps ends the chain. The callbacks
 * write straight back into shared fields such as roomInfo, anchorInfo, isClose, isLinkMic, isMuted
 * and the popups.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;
import com.torteren.secondmoveliveproject.bean.RoomFansTuanActivity;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.helper.RoomHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video live room as the audience sees it. A room with a password asks for it first; the viewer
 * then enters the anchor's IM group, sees the members' messages, and may follow the anchor, join
 * the room's fans club and link mic with the anchor; the anchor's kick, mute and leaving are heeded.
 */
public class VideoLiveRoomAudienceActivity extends VideoLiveRoomBaseActivity {

    /** Own IM id. */
    String selfUserId;
    /**
     * Set by RoomDetailCallback from the room-detail reply and null until then; enterRoom,
     * openAnchorCard, showFansClub and the settings item all read its data, so they need that
     * reply first.
     */
    VoiceRoomDataBean roomInfo;
    /**
     * Set by AnchorCardCallback before the card shows; FollowCallback then edits its data in place
     * to keep the card's counts and button current.
     */
    RoomUserDataBean anchorInfo;
    ImageView room_heard_imageview;
    TextView tv_room_Name, tvFollow, tvFansInfo;
    View linkMicButton;
    /**
     * isClose becomes true once the password is accepted, which stops the popup's dismissal from
     * finishing the activity. isLinkMic is true only after the stream has started publishing.
     * isMuted follows the anchor's latest type-15 message about this viewer.
     */
    boolean isClose, isLinkMic, isMuted;
    /**
     * Each popup field is assigned when its popup is shown, and the click listeners dismiss the
     * popup through that field.
     */
    PopupWindow passwordDialog, morePopup, infoPopup, fansClubPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_room_audience;
    }

    @Override
    public void initView() {
        super.initView();
        // The IM login id; kick messages are matched against it and it names the published stream.
        selfUserId = V2TIMManager.getInstance().getLoginUser();
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        linkMicButton = findViewById(R.id.linkMicButton);
        linkMicButton.setOnClickListener(v -> linkMic());
        showLoading();
        // The trailing arguments are alternating parameter names and values; the loading indicator
        // shown above is hidden in RoomDetailCallback.
        post(BaseNetWorkAllApi.APP_getRoomDetail, new RoomDetailCallback(this), "roomid", "" + userRoomId);
    }

    /** Sends an emoji, unless the anchor has muted this viewer. */
    @Override
    void sendEmoji(String emoji) {
        // isMuted changes only through a type-15 message, so a mute lasts until the anchor sends
        // "2" for this viewer.
        if (isMuted) {
            ToastUtils.showShort("你已被禁言");
            return;
        }
        RoomMessageDataBean.MessageDataBean bean = ownMessage(emoji, selfUserId);
        // The emoji joins the local list only after the send succeeds, in EmojiSentCallback, so a
        // failed send never appears on screen.
        messageSender.sendMessage(new Gson().toJson(bean), new EmojiSentCallback(this, bean));
    }

    /** Someone came or went: the online count is asked again. */
    @Override
    public void onMembersChanged() {
        // Also called once the room's IM group has been joined, so the count is fresh on entry.
        post(BaseNetWorkAllApi.APP_getRoomOnline, new OnlineCountCallback(this), "roomid", "" + userRoomId);
    }

    /** The anchor's kick (7) of this viewer leaves the room, its mute (15, maiId "1" mute, "2" not) of this viewer is kept; others are chat rows. */
    @Override
    public void onRoomMessage(String json) {
        RoomMessageDataBean.MessageDataBean bean = new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class);
        // The kick compares the message body with the IM login id, while the mute below compares
        // it with the app's userId; the two checks use different ids.
        if (bean.getMessageType() == 7 && selfUserId.equals(bean.getMessage())) {
            exitRoom();
        } else if (bean.getMessageType() == 15 && ("" + userDataBean.userId).equals(bean.getMessage())) {
            isMuted = "1".equals(bean.getMaiId());
        } else if (bean.getMessageType() != 7 && bean.getMessageType() != 15) {
            addMessage(bean);
        }
    }

    /** The anchor has left: the room closes. */
    @Override
    public void onRoomDismissed() {
        exitRoom();
    }

    /** Enters the room: the header and its buttons, the previous room's IM group left, the anchor's group joined. */
    static void enterRoom(VideoLiveRoomAudienceActivity activity) {
        // Needs roomInfo, which RoomDetailCallback sets before either path reaches here.
        VoiceRoomDataBean.DataBean room = activity.roomInfo.getData();
        ImageLoader2.loadAvatar(activity, "" + room.getPic(), activity.room_heard_imageview);
        activity.tv_room_Name.setText("" + room.getRoomname());
        activity.tv_RoomPeopleNum.setText("" + room.getOnlinenum());
        activity.room_heard_imageview.setOnClickListener(v -> activity.openAnchorCard());
        activity.findViewById(R.id.tv_fans_club).setOnClickListener(v -> activity.showFansClub());
        activity.findViewById(R.id.tv_more).setOnClickListener(v -> activity.showMoreMenu());
        // The last room's code is compared with the current one as strings, so re-entering the
        // same room never quits its own group; for example, a last code of 123 against "123" skips
        // the quit.
        if (!String.valueOf(room.getLastroomtxcode()).equals(room.getTengxuncode())) {
            // The quit result is only logged, and the join below starts without waiting for it.
            V2TIMManager.getInstance().quitGroup("" + room.getLastroomtxcode(), new QuitLastGroupCallback(activity));
        }
        // A join code of 0 refreshes the online count; any other code leaves the room.
        activity.messageSender.enterRoom(room.getTengxuncode(), (code, msg) -> {
            if (code == 0) activity.onMembersChanged();
            else activity.exitRoom();
        });
    }

    /** The password popup over the dimmed room; closing it without entering closes the room. */
    static void showPasswordDialog(VideoLiveRoomAudienceActivity activity) {
        View content = activity.getLayoutInflater().inflate(R.layout.popup_room_password, null, false);
        EditText passwordText = content.findViewById(R.id.et_room_pass);
        content.findViewById(R.id.tv_confirm).setOnClickListener(new PasswordConfirmListener(activity, passwordText));
        // The final true makes the popup focusable, so the password field can take keyboard input.
        activity.passwordDialog = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity.passwordDialog.setOnDismissListener(new PasswordDismissListener(activity));
        // The window is dimmed before the popup shows; PasswordDismissListener restores full alpha
        // on every dismissal.
        activity.dim();
        activity.passwordDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    void showMoreMenu() {
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_menu, null, false);
        content.findViewById(R.id.tv_minimize).setOnClickListener(new MinimizeClickListener(this));
        content.findViewById(R.id.tv_setting).setOnClickListener(new SettingClickListener(this));
        content.findViewById(R.id.tv_report_room).setOnClickListener(new ReportClickListener(this));
        content.findViewById(R.id.tv_exit).setOnClickListener(new ExitClickListener(this));
        // Each item's listener dismisses this popup through morePopup.
        morePopup = popup(content);
    }

    /** The room keeps running behind; its open panel closes. */
    void minimizeRoom() {
        // Only the emoji panel is hidden here; MinimizeClickListener then hands the activity to
        // RoomHelper.show.
        emojiPanel.setVisibility(View.GONE);
    }

    /** The anchor's card: follow state and counts. */
    void openAnchorCard() {
        showLoading();
        // The room's tengxuncode is sent as the anchor's user id.
        post(BaseNetWorkAllApi.APP_getRoomUser, new AnchorCardCallback(this), "roomid", "" + userRoomId, "userid", "" + roomInfo.getData().getTengxuncode());
    }

    void showAnchorCard() {
        RoomUserDataBean.DataBean anchor = anchorInfo.getData();
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_anchor, null, false);
        ImageLoader2.loadAvatar(this, "" + anchor.getPic(), content.findViewById(R.id.iv_user_pic));
        ((TextView) content.findViewById(R.id.tv_user_nick)).setText(anchor.getNick());
        tvFansInfo = content.findViewById(R.id.tv_fans_info);
        tvFansInfo.setText("粉丝：" + anchor.getFansnumall() + " · 关注：" + anchor.getGuanzhu());
        tvFollow = content.findViewById(R.id.tv_follow);
        // A follow state of 1 means already following, so the button offers to unfollow; the
        // request then sends "leixing" "2" to unfollow and "1" to follow.
        tvFollow.setText(anchor.getGuanzhuState() == 1 ? "取消关注" : "关注");
        tvFollow.setOnClickListener(v -> {
            showLoading();
            // FollowCallback updates the button, the fan count and the stored state only when the
            // server answers code 0.
            post(BaseNetWorkAllApi.APP_appguanzhuandfensi, new FollowCallback(this),
                    "userid", "" + anchor.getId(), "leixing", anchor.getGuanzhuState() == 1 ? "2" : "1");
        });
        content.findViewById(R.id.tv_close).setOnClickListener(new CloseCardClickListener(this));
        infoPopup = popup(content);
    }

    void showFansClub() {
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_fans, null, false);
        content.findViewById(R.id.tv_fans_open).setOnClickListener(new FansClubOpenClickListener(this));
        content.findViewById(R.id.tv_fans_join).setOnClickListener(new FansClubJoinClickListener(this));
        // The join button is hidden once the viewer is a fan (isfensi 1); JoinFansCallback sets
        // that flag locally after joining.
        content.findViewById(R.id.tv_fans_join).setVisibility(roomInfo.getData().getIsfensi() == 1 ? View.GONE : View.VISIBLE);
        fansClubPopup = popup(content);
    }

    /** Joins the room's fans club. */
    static void joinFansClub(VideoLiveRoomAudienceActivity activity) {
        activity.showLoading();
        activity.post(BaseNetWorkAllApi.APP_joinRoomFans, new JoinFansCallback(activity), "roomid", "" + activity.userRoomId);
    }

    /** Asks the anchor to link mic, or ends the link. */
    void linkMic() {
        // While linked, the same button ends the link instead of asking again.
        if (isLinkMic) {
            stopLinkMic();
            return;
        }
        // The button stays disabled until an answer arrives, which blocks duplicate requests;
        // every failure path in the callbacks enables it again.
        linkMicButton.setEnabled(false);
        linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_off);
        showLoading();
        messageSender.requestJoinAnchor("", 15000, new LinkMicAnswerCallback(this));
    }

    /** Accepted: the camera shows, then the viewer's stream is published. */
    static void startLinkMic(VideoLiveRoomAudienceActivity activity) {
        activity.messageSender.startCameraPreview(new CameraPreviewCallback(activity));
    }

    /**
     * Stops publishing before closing the camera and clears isLinkMic; it does not enable the
     * button, so the callers that need it do that themselves.
     */
    void stopLinkMic() {
        messageSender.stopPublish();
        messageSender.stopCameraPreview();
        isLinkMic = false;
        linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
    }

    /** The anchor's card answer: the card shows. */
    static final class AnchorCardCallback extends SimpleCallBack<String> {
        private final VideoLiveRoomAudienceActivity activity;

        AnchorCardCallback(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            activity.hideLoading();
            try {
                // A non-zero code hides the loading indicator and nothing more, so no card
                // appears.
                if (new JSONObject(s).getInt("code") == 0) {
                    activity.anchorInfo = new Gson().fromJson(s, RoomUserDataBean.class);
                    activity.showAnchorCard();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ApiException e) {
            activity.hideLoading();
        }
    }

    /**
     * Holds the sent emoji so that it can be added to the list only on success.
     */
    static final class EmojiSentCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomAudienceActivity activity;
        final RoomMessageDataBean.MessageDataBean message;

        EmojiSentCallback(VideoLiveRoomAudienceActivity liveRoomAudienceActivity, RoomMessageDataBean.MessageDataBean messageDataBean) {
            this.activity = liveRoomAudienceActivity;
            this.message = messageDataBean;
        }

        @Override
        public final void onResult(int errCode, String errMsg) {
            if (errCode == 0) {
                activity.addMessage(this.message);
            } else {
                Log.e("==表情发送失败==", errCode + "==加入房间==" + errMsg);
                ToastUtils.showShort("表情发送失败!");
            }
        }
    }

    /**
     * A raw SimpleCallBack, so the reply arrives as an Object and is cast to String.
     */
    static final class RoomDetailCallback extends SimpleCallBack {
        final VideoLiveRoomAudienceActivity activity;
        RoomDetailCallback(VideoLiveRoomAudienceActivity liveRoomAudienceActivity) {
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
                    // A passstate of 1 routes through the password popup; any other value enters
                    // at once.
                    if (activity.roomInfo.getData().getPassstate() == 1) {
                        showPasswordDialog(activity);
                    } else {
                        enterRoom(activity);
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
            // A failed detail request leaves the room unentered, with only the error toasted.
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Used only when quitting the previous room's IM group; both outcomes are only logged.
     */
    static final class QuitLastGroupCallback implements V2TIMCallback {
        final VideoLiveRoomAudienceActivity activity;

        QuitLastGroupCallback(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onError(int code, String desc) {
            Log.e("===退出该群==", "=onError=" + code + "===" + desc);
        }

        @Override
        public final void onSuccess() {
            Log.e("===退出该群==", "=onSuccess=");
        }
    }

    /**
     * Runs on every dismissal of the password popup, whether from a correct password, the back key
     * or a touch outside.
     */
    static final class PasswordDismissListener implements PopupWindow.OnDismissListener {
        final VideoLiveRoomAudienceActivity activity;

        PasswordDismissListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onDismiss() {
            // Resets the window alpha to 1.0, undoing the dim applied before the popup was shown.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
            // isClose is still false when the popup closes without an accepted password, so the
            // viewer leaves the room screen.
            if (!activity.isClose) {
                activity.finish();
            }
        }
    }

    static final class PasswordConfirmListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;
        final EditText passwordText;

        PasswordConfirmListener(VideoLiveRoomAudienceActivity liveRoomAudienceActivity, EditText editText) {
            this.activity = liveRoomAudienceActivity;
            this.passwordText = editText;
        }

        /** The server checks the entered password; the viewer enters on its yes. */
        @Override
        public final void onClick(View v) {
            // An empty field only toasts and sends no request.
            if (TextUtils.isEmpty(passwordText.getText().toString())) {
                com.torteren.secondmoveliveproject.utils.ToastUtils.showOnUiThread("请输入密码");
            } else {
                activity.post(BaseNetWorkAllApi.APP_checkRoomPass, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // A wrong password clears the field and shows a red hint; the popup
                            // stays open for another try.
                            if (new JSONObject(s).getInt("code") != 0) {
                                com.torteren.secondmoveliveproject.utils.ToastUtils.showOnUiThread("密码错误");
                                passwordText.setText("");
                                passwordText.setHint("密码错误");
                                passwordText.setHintTextColor(activity.getResources().getColor(R.color.red));
                                return;
                            }
                        } catch (JSONException e) {
                            // An unreadable reply returns without entering the room, and the popup
                            // stays open.
                            e.printStackTrace();
                            return;
                        }
                        // isClose must be true before dismiss below, or the dismiss listener would
                        // finish the activity right after entering.
                        activity.isClose = true;
                        enterRoom(activity);
                        activity.passwordDialog.dismiss();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On a request error the popup stays open with the error toasted.
                        com.torteren.secondmoveliveproject.utils.ToastUtils.showOnUiThread(e.getMessage());
                    }
                }, "roomid", "" + activity.userRoomId, "pass", passwordText.getText().toString());
            }
        }
    }

    /**
     * 关注 取消关注
     */
    static final class FollowCallback extends SimpleCallBack {
        final VideoLiveRoomAudienceActivity activity;

        FollowCallback(VideoLiveRoomAudienceActivity activity) {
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
                    // State 1 becomes 2, with one fan fewer; state 2 becomes 1, with one fan more.
                    // For example, 10 fans while following leaves 9 and the button reading 关注. Any
                    // other state leaves the card unchanged.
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

    static final class MinimizeClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        MinimizeClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // The menu is dismissed first, then the panel is hidden and the floating room view is
            // shown.
            activity.morePopup.dismiss();
            activity.minimizeRoom();
            RoomHelper.show(activity);
        }
    }

    static final class SettingClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        SettingClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.morePopup.dismiss();
            // Only a roomrole of 2 opens room settings; any other role gets a no-permission toast.
            if (activity.roomInfo.getData().getRoomrole() == 2) {
                activity.startActivity(new Intent(activity, RoomSettingActivity.class).putExtra("identity", "VideoAudience").putExtra("userRoomId", activity.userRoomId + ""));
                activity.morePopup.dismiss();
            } else {
                ToastUtils.showLong("暂无权限！");
            }
        }
    }

    static final class ReportClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        ReportClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // Opens the report screen for this room, with the room id passed as the report target.
            activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("identity", "VideoAudience").putExtra("leixing", "room").putExtra("JubaoID", activity.userRoomId + ""));
            activity.morePopup.dismiss();
        }
    }

    static final class ExitClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        ExitClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.morePopup.dismiss();
            activity.exitRoom();
        }
    }

    static final class CloseCardClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        CloseCardClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.infoPopup.dismiss();
        }
    }

    /**
     * 查询直播间信息 返回值接口
     */
    static final class OnlineCountCallback extends SimpleCallBack {
        final VideoLiveRoomAudienceActivity activity;

        OnlineCountCallback(VideoLiveRoomAudienceActivity activity) {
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
                    // "data" is read as a string and parsed again, and its "zaixian" value becomes
                    // the shown count.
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
        }
    }

    /**
     * Opens the fans club screen for this room and closes the fans popup.
     */
    static final class FansClubOpenClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        FansClubOpenClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.startActivity(new Intent(activity, RoomFansTuanActivity.class).putExtra("identity", "audience").putExtra("userRoomId", activity.userRoomId + ""));
            activity.fansClubPopup.dismiss();
        }
    }

    static final class FansClubJoinClickListener implements View.OnClickListener {
        final VideoLiveRoomAudienceActivity activity;

        FansClubJoinClickListener(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // The popup closes straight away, while the join request is still running.
            joinFansClub(activity);
            activity.fansClubPopup.dismiss();
        }
    }

    static final class JoinFansCallback extends SimpleCallBack {
        final VideoLiveRoomAudienceActivity activity;

        JoinFansCallback(VideoLiveRoomAudienceActivity activity) {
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
                    // Builds a type-9 room message from the viewer's own profile, so the other
                    // members see the join in chat.
                    RoomMessageDataBean.MessageDataBean msgBean = new RoomMessageDataBean.MessageDataBean();
                    // The stored "logincode", or "" when none is stored, is sent as the sender's
                    // IM user id.
                    String logincode = SharedPreferencesUtils.getString(activity, "logincode", "");
                    msgBean.setMessage("加入粉丝团");
                    msgBean.setPic("" + activity.userDataBean.pic);
                    msgBean.setUserid("" + activity.userDataBean.userId);
                    msgBean.setMessageType(9);
                    // Without roomInfo the fan and role fields stay unset in the message.
                    if (activity.roomInfo != null) {
                        msgBean.setIsfensi("" + activity.roomInfo.getData().getIsfensi());
                        msgBean.setRoomrole("" + activity.roomInfo.getData().getRoomrole());
                    }
                    msgBean.setNobilityPic("" + activity.userDataBean.medal);
                    msgBean.setName("" + activity.userDataBean.nick);
                    msgBean.setTXuserId(String.valueOf(logincode));
                    msgBean.setSex("" + activity.userDataBean.sex);
                    String str = new Gson().toJson(msgBean);
                    activity.messageSender.sendMessage(str, new JoinFansMessageCallback(this));
                    // The flag is set whether or not the chat message goes out, because the server
                    // join has already succeeded.
                    if (activity.roomInfo != null) activity.roomInfo.getData().setIsfensi(1);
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

    /**
     * The result of sending the fans-club join message (type 9) to the room.
     */
    static final class JoinFansMessageCallback implements RoomMessageSender.SendCallback {
        final JoinFansCallback callback;

        JoinFansMessageCallback(JoinFansCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onResult(int errCode, String errMsg) {
            // A failed send is only logged and toasted; the server-side join is not undone.
            if (errCode != 0) {
                Log.e("==加入粉丝团消息发送失败==", errCode + "==" + errMsg);
                ToastUtils.showShort(errMsg);
            }
        }
    }

    /**
     * Handles the anchor's answer to a link-mic request; the loading indicator is hidden on every
     * outcome.
     */
    static final class LinkMicAnswerCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomAudienceActivity activity;

        LinkMicAnswerCallback(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(int errCode, String errMsg) {
            // Code 0 means accepted; -1 shows errMsg as it is, and any other code wraps errMsg in
            // the request-failed string.
            if (errCode == 0) {
                activity.hideLoading();
                ToastUtils.showShort(activity.getString(R.string.trtcliveroom_anchor_accept_link_mic));
                startLinkMic(activity);
            } else {
                if (errCode == -1) {
                    ToastUtils.showShort(errMsg);
                } else {
                    ToastUtils.showShort(activity.getString(R.string.trtcliveroom_error_request_link_mic, errMsg));
                }
                // A refused or failed request puts the button back to its enabled, link-on look.
                activity.linkMicButton.setEnabled(true);
                activity.hideLoading();
                activity.isLinkMic = false;
                activity.linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
            }
        }
    }

    /**
     * Handles the camera preview result and then the publish result that follows it; the button is
     * enabled on every path.
     */
    static final class CameraPreviewCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomAudienceActivity activity;

        CameraPreviewCallback(VideoLiveRoomAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(int errCode, String errMsg) {
            if (errCode == 0) {
                // The stream id is the IM id with "_stream" appended; for example "abc" publishes
                // as "abc_stream".
                activity.messageSender.startPublish(activity.selfUserId + "_stream", new RoomMessageSender.SendCallback() {
                    @Override
                    public final void onResult(int errCode, String errMsg) {
                        if (errCode == 0) {
                            activity.linkMicButton.setEnabled(true);
                            activity.isLinkMic = true;
                        } else {
                            // A publish failure also closes the already running preview through
                            // stopLinkMic, which clears isLinkMic as well.
                            activity.stopLinkMic();
                            activity.linkMicButton.setEnabled(true);
                            activity.linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
                            // The duration argument 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(activity, activity.getString(R.string.trtcliveroom_fail_link_mic, errMsg), 0).show();
                        }
                    }
                });
            } else {
                // The preview itself failed, so nothing was started; only the button is reset and
                // the failure toasted.
                activity.linkMicButton.setEnabled(true);
                activity.linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on);
                Toast.makeText(activity, activity.getString(R.string.trtcliveroom_fail_link_mic, errMsg), 0).show();
            }
        }
    }
}

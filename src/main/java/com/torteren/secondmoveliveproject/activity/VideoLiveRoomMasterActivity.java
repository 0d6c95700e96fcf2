package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anchor's video live room. Its details fill the header, the room (its IM group) is created
 * and published, the members' messages show in the chat, and a tapped row opens its sender's card
 * with the anchor's actions on them; a viewer's link-mic request is agreed or refused.
 */
public class VideoLiveRoomMasterActivity extends VideoLiveRoomBaseActivity {

    VoiceRoomDataBean voiceRoomDataBean;
    RoomUserDataBean roomUserDataBean;
    ImageView iv_roonBeijing, room_heard_imageview;
    TextView tv_room_Name, tv_RoomID, tvFollow;
    /** Own IM id. */
    String txUserId;
    boolean roomCreated, creatingRoom;
    PopupWindow roomMenuPopup, userInfoPopup;
    Dialog tipDialog;
    IM1V1GiftFragment giftFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_room_master;
    }

    @Override
    public void initView() {
        super.initView();
        txUserId = V2TIMManager.getInstance().getLoginUser();
        iv_roonBeijing = findViewById(R.id.iv_roonBeijing);
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        tv_RoomID = findViewById(R.id.tv_RoomID);
        findViewById(R.id.tv_more).setOnClickListener(v -> showRoomMenu());
        showLoading();
        post(BaseNetWorkAllApi.APP_getRoomDetail, new VideoLiveRoomMasterActivity$13(this), "roomid", "" + userRoomId);
    }

    /** After the header is filled: the notice opens, and the room's IM group (the owner's IM id) is created once. */
    void onRoomInfoLoaded() {
        findViewById(R.id.tv_notice).setOnClickListener(v -> showTip());
        if (roomCreated || creatingRoom) return;
        creatingRoom = true;
        VoiceRoomDataBean.DataBean room = voiceRoomDataBean.getData();
        messageSender.createRoom(room.getTengxuncode(), room.getRoomname(), new VideoLiveRoomMasterActivity$14(this));
    }

    /** The room is open: the camera shows and the anchor's stream is published. */
    void onRoomCreated() {
        messageSender.startCameraPreview((code, msg) -> messageSender.startPublish(txUserId + "_stream", (c, m) -> {
        }));
        onMembersChanged();
    }

    void closeRoomPanel() {
        emojiPanel.setVisibility(View.GONE);
    }

    /** Someone came or went: the online count is asked again. */
    @Override
    public void onMembersChanged() {
        post(BaseNetWorkAllApi.APP_getRoomOnline, new VideoLiveRoomMasterActivity$30(this), "roomid", "" + userRoomId);
    }

    /** A viewer asks to link mic: the anchor, asked in a dialog naming them, agrees or refuses. */
    @Override
    public void onRequestJoinAnchor(String userId, String reason) {
        post(BaseNetWorkAllApi.APP_getRoomUser, new LinkMicRequestCallback(this, userId), "roomid", "" + userRoomId, "userid", userId);
    }

    @Override
    void sendEmoji(String emoji) {
        RoomMessageDataBean.MessageDataBean bean = ownMessage(emoji, txUserId);
        messageSender.sendMessage(new Gson().toJson(bean), new VideoLiveRoomMasterActivity$11(this, bean));
    }

    /** The sent emoji shows in the chat. */
    static void access$15800(VideoLiveRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean) {
        activity.addMessage(bean);
    }

    void showTip() {
        View content = getLayoutInflater().inflate(R.layout.dialog_video_room_tip, null, false);
        ((TextView) content.findViewById(R.id.tv_tip)).setText("" + voiceRoomDataBean.getData().getRoomnotice());
        content.findViewById(R.id.tv_tip_close).setOnClickListener(new VideoLiveRoomMasterActivity$29(this));
        tipDialog = new Dialog(this);
        tipDialog.setContentView(content);
        tipDialog.show();
    }

    void showRoomMenu() {
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_menu, null, false);
        content.findViewById(R.id.tv_minimize).setOnClickListener(new VideoLiveRoomMasterActivity$18(this));
        content.findViewById(R.id.tv_report_room).setOnClickListener(new VideoLiveRoomMasterActivity$19(this));
        content.findViewById(R.id.tv_exit).setOnClickListener(new VideoLiveRoomMasterActivity$20(this));
        content.findViewById(R.id.tv_setting).setOnClickListener(new VideoLiveRoomMasterActivity$21(this));
        roomMenuPopup = popup(content);
    }

    /** A tapped chat row: its sender's card in this room. */
    @Override
    void onMessageTapped(RoomMessageDataBean.MessageDataBean bean) {
        showLoading();
        post(BaseNetWorkAllApi.APP_getRoomUser, new VideoLiveRoomMasterActivity$31(this), "roomid", "" + userRoomId, "userid", bean.getUserid());
    }

    /** The card of roomUserDataBean, over the dimmed room. */
    static void access$17100(VideoLiveRoomMasterActivity activity, boolean flag) {
        RoomUserDataBean.DataBean user = activity.roomUserDataBean.getData();
        View content = activity.getLayoutInflater().inflate(R.layout.popup_video_room_user, null, false);
        ImageLoader2.loadAvatar(activity, "" + user.getPic(), content.findViewById(R.id.iv_user_pic));
        ((TextView) content.findViewById(R.id.tv_user_nick)).setText(user.getNick());
        activity.tvFollow = content.findViewById(R.id.tv_follow);
        activity.tvFollow.setText(user.getGuanzhuState() == 1 ? "取消关注" : "关注");
        ((TextView) content.findViewById(R.id.tv_mute)).setText(user.getIsjinyan() == 1 ? "解除禁言" : "禁言");
        ((TextView) content.findViewById(R.id.tv_admin)).setText(user.getRoomrole() == 2 ? "取消管理员" : "设为管理员");
        content.findViewById(R.id.tv_report).setOnClickListener(new VideoLiveRoomMasterActivity$33(activity));
        content.findViewById(R.id.tv_chat).setOnClickListener(new VideoLiveRoomMasterActivity$35(activity));
        activity.tvFollow.setOnClickListener(new VideoLiveRoomMasterActivity$36(activity));
        content.findViewById(R.id.tv_home).setOnClickListener(new VideoLiveRoomMasterActivity$37(activity));
        content.findViewById(R.id.tv_gift).setOnClickListener(new VideoLiveRoomMasterActivity$38(activity));
        content.findViewById(R.id.tv_mute).setOnClickListener(new VideoLiveRoomMasterActivity$39(activity));
        content.findViewById(R.id.tv_kick).setOnClickListener(new VideoLiveRoomMasterActivity$40(activity));
        content.findViewById(R.id.tv_admin).setOnClickListener(new VideoLiveRoomMasterActivity$41(activity));
        activity.dim();
        activity.userInfoPopup = activity.popup(content);
        activity.userInfoPopup.setOnDismissListener(new VideoLiveRoomMasterActivity$32(activity));
    }

    /** Follows (leixing "1") or unfollows ("2") the card's user. */
    static void access$17200(VideoLiveRoomMasterActivity activity, String userId, String leixing) {
        activity.showLoading();
        activity.post(BaseNetWorkAllApi.APP_appguanzhuandfensi, new FollowCallback(activity), "userid", userId, "leixing", leixing);
    }

    /** The card's user's new chat-mute state (1 muted, 2 not). */
    static void access$17300(VideoLiveRoomMasterActivity activity, int state) {
        activity.roomUserDataBean.getData().setIsjinyan(state);
    }

    /** Makes the card's user an admin of the room, or no longer one. */
    static void access$17400(VideoLiveRoomMasterActivity activity, String userId) {
        activity.showLoading();
        activity.post(BaseNetWorkAllApi.APP_setRoomAdmin, new VideoLiveRoomMasterActivity$42(activity), "roomid", "" + activity.userRoomId, "userid", userId);
    }

    /** The requesting viewer's card answer: the dialog naming them; 取消 refuses. */
    static final class LinkMicRequestCallback extends SimpleCallBack<String> {
        private final VideoLiveRoomMasterActivity activity;
        private final String userId;

        LinkMicRequestCallback(VideoLiveRoomMasterActivity activity, String userId) {
            this.activity = activity;
            this.userId = userId;
        }

        @Override
        public void onSuccess(String s) {
            RoomUserDataBean.DataBean user = new Gson().fromJson(s, RoomUserDataBean.class).getData();
            if (user == null) return;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setListener(which -> {
                dialog.dismiss();
                activity.messageSender.responseJoinAnchor(userId, which == 0, which == 0 ? "" : "主播拒绝了你的连麦请求");
            }, "同意 " + user.getNick() + " 连麦");
            dialog.show();
        }

        @Override
        public void onError(ApiException e) {
        }
    }

    /** The follow answer: the card's state and label flip. */
    static final class FollowCallback extends SimpleCallBack<String> {
        private final VideoLiveRoomMasterActivity activity;

        FollowCallback(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            activity.hideLoading();
            try {
                JSONObject object = new JSONObject(s);
                if (object.getInt("code") != 0) {
                    com.blankj.utilcode.util.ToastUtils.showShort(object.getString("msg"));
                    return;
                }
                RoomUserDataBean.DataBean user = activity.roomUserDataBean.getData();
                user.setGuanzhuState(user.getGuanzhuState() == 1 ? 2 : 1);
                activity.tvFollow.setText(user.getGuanzhuState() == 1 ? "取消关注" : "关注");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ApiException e) {
            activity.hideLoading();
        }
    }
}

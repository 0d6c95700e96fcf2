package com.torteren.secondmoveliveproject.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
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
    VoiceRoomDataBean roomInfo;
    RoomUserDataBean anchorInfo;
    ImageView room_heard_imageview;
    TextView tv_room_Name, tvFollow, tvFansInfo;
    View linkMicButton;
    boolean isClose, isLinkMic, isMuted;
    PopupWindow passwordDialog, morePopup, infoPopup, fansClubPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_room_audience;
    }

    @Override
    public void initView() {
        super.initView();
        selfUserId = V2TIMManager.getInstance().getLoginUser();
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        linkMicButton = findViewById(R.id.linkMicButton);
        linkMicButton.setOnClickListener(v -> linkMic());
        showLoading();
        post(BaseNetWorkAllApi.APP_getRoomDetail, new VideoLiveRoomAudienceActivity$6(this), "roomid", "" + userRoomId);
    }

    /** Sends an emoji, unless the anchor has muted this viewer. */
    @Override
    void sendEmoji(String emoji) {
        if (isMuted) {
            com.blankj.utilcode.util.ToastUtils.showShort("你已被禁言");
            return;
        }
        RoomMessageDataBean.MessageDataBean bean = ownMessage(emoji, selfUserId);
        messageSender.sendMessage(new Gson().toJson(bean), new VideoLiveRoomAudienceActivity$5(this, bean));
    }

    /** The sent emoji shows in the chat. */
    static void access$16300(VideoLiveRoomAudienceActivity activity, RoomMessageDataBean.MessageDataBean bean) {
        activity.addMessage(bean);
    }

    /** Someone came or went: the online count is asked again. */
    @Override
    public void onMembersChanged() {
        post(BaseNetWorkAllApi.APP_getRoomOnline, new VideoLiveRoomAudienceActivity$38(this), "roomid", "" + userRoomId);
    }

    /** The anchor's kick (7) of this viewer leaves the room, its mute (15, maiId "1" mute, "2" not) of this viewer is kept; others are chat rows. */
    @Override
    public void onRoomMessage(String json) {
        RoomMessageDataBean.MessageDataBean bean = new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class);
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
    static void access$19100(VideoLiveRoomAudienceActivity activity) {
        VoiceRoomDataBean.DataBean room = activity.roomInfo.getData();
        ImageLoader2.loadAvatar(activity, "" + room.getPic(), activity.room_heard_imageview);
        activity.tv_room_Name.setText("" + room.getRoomname());
        activity.tv_RoomPeopleNum.setText("" + room.getOnlinenum());
        activity.room_heard_imageview.setOnClickListener(v -> activity.openAnchorCard());
        activity.findViewById(R.id.tv_fans_club).setOnClickListener(v -> activity.showFansClub());
        activity.findViewById(R.id.tv_more).setOnClickListener(v -> activity.showMoreMenu());
        if (!String.valueOf(room.getLastroomtxcode()).equals(room.getTengxuncode())) {
            V2TIMManager.getInstance().quitGroup("" + room.getLastroomtxcode(), new VideoLiveRoomAudienceActivity$7(activity));
        }
        activity.messageSender.enterRoom(room.getTengxuncode(), (code, msg) -> {
            if (code == 0) activity.onMembersChanged();
            else activity.exitRoom();
        });
    }

    /** The password popup over the dimmed room; closing it without entering closes the room. */
    static void access$19000(VideoLiveRoomAudienceActivity activity) {
        View content = activity.getLayoutInflater().inflate(R.layout.popup_room_password, null, false);
        EditText passwordText = content.findViewById(R.id.et_room_pass);
        content.findViewById(R.id.tv_confirm).setOnClickListener(new VideoLiveRoomAudienceActivity$9(activity, passwordText));
        activity.passwordDialog = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity.passwordDialog.setOnDismissListener(new VideoLiveRoomAudienceActivity$8(activity));
        activity.dim();
        activity.passwordDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    void showMoreMenu() {
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_menu, null, false);
        content.findViewById(R.id.tv_minimize).setOnClickListener(new VideoLiveRoomAudienceActivity$30(this));
        content.findViewById(R.id.tv_setting).setOnClickListener(new VideoLiveRoomAudienceActivity$31(this));
        content.findViewById(R.id.tv_report_room).setOnClickListener(new VideoLiveRoomAudienceActivity$32(this));
        content.findViewById(R.id.tv_exit).setOnClickListener(new VideoLiveRoomAudienceActivity$33(this));
        morePopup = popup(content);
    }

    /** The room keeps running behind; its open panel closes. */
    void minimizeRoom() {
        emojiPanel.setVisibility(View.GONE);
    }

    /** The anchor's card: follow state and counts. */
    void openAnchorCard() {
        showLoading();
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
        tvFollow.setText(anchor.getGuanzhuState() == 1 ? "取消关注" : "关注");
        tvFollow.setOnClickListener(v -> {
            showLoading();
            post(BaseNetWorkAllApi.APP_appguanzhuandfensi, new VideoLiveRoomAudienceActivity$28(this),
                    "userid", "" + anchor.getId(), "leixing", anchor.getGuanzhuState() == 1 ? "2" : "1");
        });
        content.findViewById(R.id.tv_close).setOnClickListener(new VideoLiveRoomAudienceActivity$36(this));
        infoPopup = popup(content);
    }

    void showFansClub() {
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_fans, null, false);
        content.findViewById(R.id.tv_fans_open).setOnClickListener(new VideoLiveRoomAudienceActivity$40(this));
        content.findViewById(R.id.tv_fans_join).setOnClickListener(new VideoLiveRoomAudienceActivity$41(this));
        content.findViewById(R.id.tv_fans_join).setVisibility(roomInfo.getData().getIsfensi() == 1 ? View.GONE : View.VISIBLE);
        fansClubPopup = popup(content);
    }

    /** Joins the room's fans club. */
    static void access$19700(VideoLiveRoomAudienceActivity activity) {
        activity.showLoading();
        activity.post(BaseNetWorkAllApi.APP_joinRoomFans, new VideoLiveRoomAudienceActivity$42(activity), "roomid", "" + activity.userRoomId);
    }

    /** Asks the anchor to link mic, or ends the link. */
    void linkMic() {
        if (isLinkMic) {
            stopLinkMic();
            return;
        }
        linkMicButton.setEnabled(false);
        linkMicButton.setBackgroundResource(R.drawable.trtcliveroom_linkmic_off);
        showLoading();
        messageSender.requestJoinAnchor("", 15000, new VideoLiveRoomAudienceActivity$48(this));
    }

    /** The anchor has answered (or not in time). */
    static void access$18800(VideoLiveRoomAudienceActivity activity) {
        activity.hideLoading();
    }

    /** Accepted: the camera shows, then the viewer's stream is published. */
    static void access$18900(VideoLiveRoomAudienceActivity activity) {
        activity.messageSender.startCameraPreview(new VideoLiveRoomAudienceActivity$49(activity));
    }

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
}

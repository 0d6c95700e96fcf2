/*
 * Runs the anchor's side of a video live room on top of VideoLiveRoomBaseActivity and
 * RoomMessageSender. initView posts the room-detail request. RoomDetailCallback fills the header,
 * quits the IM group of the previously joined room, puts the notice at the top of the chat and
 * calls onRoomInfoLoaded, which creates the room's IM group once; CreateRoomCallback then starts
 * the camera and the stream, or leaves the room on failure. A tapped chat row fetches its sender's
 * card into roomUserDataBean, and every card listener reads that shared field. The nested static
 * classes keep the activity and use its package-private fields directly.
 */
package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.helper.RoomHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anchor's video live room. Its details fill the header, the room (its IM group) is created
 * and published, the members' messages show in the chat, and a tapped row opens its sender's card
 * with the anchor's actions on them; a viewer's link-mic request is agreed or refused.
 */
public class VideoLiveRoomMasterActivity extends VideoLiveRoomBaseActivity {

    /**
     * Null until RoomDetailCallback gets code 0, so onRoomInfoLoaded and showTip run only after
     * the details have loaded.
     */
    VoiceRoomDataBean voiceRoomDataBean;
    /**
     * The card fetched last. UserCardCallback replaces it only on code 0. The card listeners,
     * FollowCallback and setMuteState all act on this object, so they act on whichever user was
     * loaded last.
     */
    RoomUserDataBean roomUserDataBean;
    ImageView iv_roonBeijing, room_heard_imageview;
    /**
     * Set again in showUserCard each time a card opens, so FollowCallback relabels the button of
     * the card currently shown.
     */
    TextView tv_room_Name, tv_RoomID, tvFollow;
    /** Own IM id. */
    String txUserId;
    /**
     * creatingRoom is true from the createRoom call until CreateRoomCallback runs, and roomCreated
     * becomes true on success. Together they keep a second onRoomInfoLoaded from creating the
     * group again.
     */
    boolean roomCreated, creatingRoom;
    /**
     * Each holds the popup shown last; the click listeners dismiss the popup through these fields.
     */
    PopupWindow roomMenuPopup, userInfoPopup;
    Dialog tipDialog;
    /**
     * Created on the first gift tap and kept after that; GiftClickListener sets its target user
     * again before each show.
     */
    IM1V1GiftFragment giftFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_room_master;
    }

    @Override
    public void initView() {
        // The base class must run first: it sets userRoomId, messageSender, the message adapter
        // and tv_RoomPeopleNum, which the request below and its callbacks use.
        super.initView();
        // The IM user who is logged in. It prefixes the stream id, is written as TXuserId into the
        // anchor's chat messages, and RoomDetailCallback compares it as an int with the last
        // room's code.
        txUserId = V2TIMManager.getInstance().getLoginUser();
        iv_roonBeijing = findViewById(R.id.iv_roonBeijing);
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        tv_RoomID = findViewById(R.id.tv_RoomID);
        findViewById(R.id.tv_more).setOnClickListener(v -> showRoomMenu());
        // The loading view is hidden on both the success and the error path of RoomDetailCallback.
        showLoading();
        post(BaseNetWorkAllApi.APP_getRoomDetail, new RoomDetailCallback(this), "roomid", "" + userRoomId);
    }

    /** After the header is filled: the notice opens, and the room's IM group (the owner's IM id) is created once. */
    void onRoomInfoLoaded() {
        // The listener is set here and not in initView because showTip reads voiceRoomDataBean,
        // which is null before the details arrive.
        findViewById(R.id.tv_notice).setOnClickListener(v -> showTip());
        // Returns while a create is still pending or after one has succeeded, so a repeated
        // details answer does not open a second group.
        if (roomCreated || creatingRoom) return;
        creatingRoom = true;
        VoiceRoomDataBean.DataBean room = voiceRoomDataBean.getData();
        // The group id is the room's tengxuncode. When the create succeeds, RoomMessageSender
        // records it as roomId with owner true, and its listeners then accept this group's events
        // and link-mic requests.
        messageSender.createRoom(room.getTengxuncode(), room.getRoomname(), new CreateRoomCallback(this));
    }

    /** The room is open: the camera shows and the anchor's stream is published. */
    void onRoomCreated() {
        // Publishing starts only inside the preview's result. The stream id is the IM id plus
        // "_stream", so "10086" gives "10086_stream". The publish result is not acted on.
        messageSender.startCameraPreview((code, msg) -> messageSender.startPublish(txUserId + "_stream", (c, m) -> {
        }));
        // Called directly so the online count loads once when the room opens, before any member
        // enters or leaves.
        onMembersChanged();
    }

    void closeRoomPanel() {
        emojiPanel.setVisibility(View.GONE);
    }

    /** Someone came or went: the online count is asked again. */
    @Override
    public void onMembersChanged() {
        // Each enter or leave event posts a new count request, and OnlineCountCallback writes its
        // "zaixian" value into tv_RoomPeopleNum.
        post(BaseNetWorkAllApi.APP_getRoomOnline, new OnlineCountCallback(this), "roomid", "" + userRoomId);
    }

    /** A viewer asks to link mic: the anchor, asked in a dialog naming them, agrees or refuses. */
    @Override
    public void onRequestJoinAnchor(String userId, String reason) {
        // The viewer's reason is not shown. The viewer's room card is fetched only to get the
        // nickname for the dialog, and LinkMicRequestCallback sends the answer.
        post(BaseNetWorkAllApi.APP_getRoomUser, new LinkMicRequestCallback(this, userId), "roomid", "" + userRoomId, "userid", userId);
    }

    @Override
    void sendEmoji(String emoji) {
        // The message is built from the signed-in user's profile as type 1, with the anchor's IM
        // id.
        RoomMessageDataBean.MessageDataBean bean = ownMessage(emoji, txUserId);
        // The emoji is added to the chat only when EmojiSentCallback sees code 0. The group
        // listener reports room messages to the chat, and this method does not rely on it for the
        // anchor's own message.
        messageSender.sendMessage(new Gson().toJson(bean), new EmojiSentCallback(this, bean));
    }

    /**
     * Each call inflates and shows a new dialog. tipDialog keeps the latest one, which is the one
     * TipCloseClickListener closes.
     */
    void showTip() {
        View content = getLayoutInflater().inflate(R.layout.dialog_video_room_tip, null, false);
        ((TextView) content.findViewById(R.id.tv_tip)).setText("" + voiceRoomDataBean.getData().getRoomnotice());
        content.findViewById(R.id.tv_tip_close).setOnClickListener(new TipCloseClickListener(this));
        // The text falls back to "null" through the string concatenation when the room has no
        // notice.
        tipDialog = new Dialog(this);
        tipDialog.setContentView(content);
        tipDialog.show();
    }

    /**
     * Each tap inflates a new menu, and roomMenuPopup is replaced so that its four listeners
     * dismiss the menu now on screen.
     */
    void showRoomMenu() {
        View content = getLayoutInflater().inflate(R.layout.popup_video_room_menu, null, false);
        content.findViewById(R.id.tv_minimize).setOnClickListener(new MinimizeClickListener(this));
        content.findViewById(R.id.tv_report_room).setOnClickListener(new ReportRoomClickListener(this));
        content.findViewById(R.id.tv_exit).setOnClickListener(new ExitClickListener(this));
        content.findViewById(R.id.tv_setting).setOnClickListener(new SettingClickListener(this));
        roomMenuPopup = popup(content);
    }

    /** A tapped chat row: its sender's card in this room. */
    @Override
    void onMessageTapped(RoomMessageDataBean.MessageDataBean bean) {
        // UserCardCallback hides the loading view on every path.
        showLoading();
        // The card is requested by the message's server user id (userid), not by its IM id.
        post(BaseNetWorkAllApi.APP_getRoomUser, new UserCardCallback(this), "roomid", "" + userRoomId, "userid", bean.getUserid());
    }

    /** The card of roomUserDataBean, over the dimmed room. */
    static void showUserCard(VideoLiveRoomMasterActivity activity, boolean flag) {
        // Reads the data that UserCardCallback stored just before calling this method.
        RoomUserDataBean.DataBean user = activity.roomUserDataBean.getData();
        View content = activity.getLayoutInflater().inflate(R.layout.popup_video_room_user, null, false);
        ImageLoader2.loadAvatar(activity, "" + user.getPic(), content.findViewById(R.id.iv_user_pic));
        ((TextView) content.findViewById(R.id.tv_user_nick)).setText(user.getNick());
        activity.tvFollow = content.findViewById(R.id.tv_follow);
        // guanzhuState 1 means followed and shows "取消关注"; any other value shows "关注".
        // FollowCallback keeps this rule when it flips the state.
        activity.tvFollow.setText(user.getGuanzhuState() == 1 ? "取消关注" : "关注");
        ((TextView) content.findViewById(R.id.tv_mute)).setText(user.getIsjinyan() == 1 ? "解除禁言" : "禁言");
        ((TextView) content.findViewById(R.id.tv_admin)).setText(user.getRoomrole() == 2 ? "取消管理员" : "设为管理员");
        // The listeners below read activity.roomUserDataBean when they are tapped, not when the
        // card is built.
        content.findViewById(R.id.tv_report).setOnClickListener(new ReportUserClickListener(activity));
        content.findViewById(R.id.tv_chat).setOnClickListener(new ChatClickListener(activity));
        activity.tvFollow.setOnClickListener(new FollowClickListener(activity));
        content.findViewById(R.id.tv_home).setOnClickListener(new HomePageClickListener(activity));
        content.findViewById(R.id.tv_gift).setOnClickListener(new GiftClickListener(activity));
        content.findViewById(R.id.tv_mute).setOnClickListener(new MuteClickListener(activity));
        content.findViewById(R.id.tv_kick).setOnClickListener(new KickClickListener(activity));
        content.findViewById(R.id.tv_admin).setOnClickListener(new AdminClickListener(activity));
        // The window is dimmed before the popup shows. UserCardDismissListener restores it on
        // every dismissal, including the ones made by the card's own actions.
        activity.dim();
        activity.userInfoPopup = activity.popup(content);
        activity.userInfoPopup.setOnDismissListener(new UserCardDismissListener(activity));
    }

    /** Follows (leixing "1") or unfollows ("2") the card's user. */
    static void follow(VideoLiveRoomMasterActivity activity, String userId, String leixing) {
        // FollowCallback hides the loading view on every path.
        activity.showLoading();
        // The same endpoint follows or unfollows; leixing selects which one.
        activity.post(BaseNetWorkAllApi.APP_appguanzhuandfensi, new FollowCallback(activity), "userid", userId, "leixing", leixing);
    }

    /** The card's user's new chat-mute state (1 muted, 2 not). */
    static void setMuteState(VideoLiveRoomMasterActivity activity, int state) {
        // Changes only the cached card data; nothing is sent to the server here. A card opened
        // later is fetched again.
        activity.roomUserDataBean.getData().setIsjinyan(state);
    }

    /** Makes the card's user an admin of the room, or no longer one. */
    static void setRoomAdmin(VideoLiveRoomMasterActivity activity, String userId) {
        // SetAdminCallback hides the loading view on every path.
        activity.showLoading();
        // The same request grants or removes the admin role, keyed by the server room id and the
        // user's server id; the card reads roomrole 2 as admin.
        activity.post(BaseNetWorkAllApi.APP_setRoomAdmin, new SetAdminCallback(activity), "roomid", "" + activity.userRoomId, "userid", userId);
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
            // When data is null no dialog shows and no answer is sent. The viewer's request then
            // ends through its own timeout in RoomMessageSender with -2.
            RoomUserDataBean.DataBean user = new Gson().fromJson(s, RoomUserDataBean.class).getData();
            if (user == null) return;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setListener(which -> {
                // The dialog is dismissed before the answer is sent.
                dialog.dismiss();
                // which 0 agrees with an empty reason, and any other value refuses with the fixed
                // reason. The viewer's side maps agree true to 0 and false to -1.
                activity.messageSender.responseJoinAnchor(userId, which == 0, which == 0 ? "" : "主播拒绝了你的连麦请求");
            }, "同意 " + user.getNick() + " 连麦");
            dialog.show();
        }

        /**
         * On a failed card request no dialog shows and the viewer's request times out.
         */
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
            // Hidden before parsing so that the loading view also closes on the error-code and
            // parse-failure paths.
            activity.hideLoading();
            try {
                JSONObject object = new JSONObject(s);
                // A nonzero code shows the server's msg and leaves the cached state and the label
                // unchanged.
                if (object.getInt("code") != 0) {
                    com.blankj.utilcode.util.ToastUtils.showShort(object.getString("msg"));
                    return;
                }
                RoomUserDataBean.DataBean user = activity.roomUserDataBean.getData();
                // The state is flipped locally without reading it back from the server: 1 becomes
                // 2, any other value becomes 1, so 2 becomes 1 and the label reads "取消关注".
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

    static final class EmojiSentCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomMasterActivity activity;

        final RoomMessageDataBean.MessageDataBean bean;

        EmojiSentCallback(VideoLiveRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public final void onResult(int code, String msg) {
            // On success the message goes into the local chat list.
            if (code == 0) {
                activity.addMessage(bean);
            } else {
                // On failure the chat is unchanged, and the error is logged and shown as a toast.
                Log.e("==表情发送失败==", code + "==加入房间==" + msg);
                com.blankj.utilcode.util.ToastUtils.showShort("表情发送失败!");
            }
        }
    }

    static final class RoomDetailCallback extends SimpleCallBack {
        final VideoLiveRoomMasterActivity activity;

        RoomDetailCallback(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object data) {
            // The raw SimpleCallBack passes the response as an Object, and it is cast to its
            // String body here.
            String str = (String) data;
            activity.hideLoading();
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.getInt("code") == 0) {
                    // The whole response is parsed again into the bean that the header, showTip
                    // and onRoomInfoLoaded read.
                    activity.voiceRoomDataBean = new Gson().fromJson(str, VoiceRoomDataBean.class);
                    ImageLoader2.loadImage(activity, "" + activity.voiceRoomDataBean.getData().getRoombeiimg(), activity.iv_roonBeijing);
                    ImageLoader2.loadAvatar(activity, "" + activity.voiceRoomDataBean.getData().getPic(), activity.room_heard_imageview);
                    activity.tv_room_Name.setText("" + activity.voiceRoomDataBean.getData().getRoomname());
                    activity.tv_RoomID.setText("ID：" + activity.voiceRoomDataBean.getData().getRoomcode());
                    activity.tv_RoomPeopleNum.setText("" + activity.voiceRoomDataBean.getData().getOnlinenum());
                    // Leave the IM group of the previously joined room
                    if (activity.voiceRoomDataBean.getData().getLastroomtxcode() != Integer.parseInt(activity.txUserId)) {
                        // Runs only when the last room's IM code differs from the anchor's own id:
                        // a last code of 2001 with own id "1001" quits group "2001". An equal code
                        // is the anchor's own group and is kept. The quit result is ignored.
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
                    // The notice becomes a type 5 message signed with the anchor's own profile and
                    // IM id.
                    messageDataBean.setMessage("" + activity.voiceRoomDataBean.getData().getRoomnotice());
                    messageDataBean.setPic("" + activity.userDataBean.pic);
                    messageDataBean.setUserid("" + activity.userDataBean.userId);
                    messageDataBean.setMessageType(5);
                    messageDataBean.setName("" + activity.userDataBean.nick);
                    messageDataBean.setTXuserId("" + activity.txUserId);
                    messageDataBean.setSex("" + activity.userDataBean.sex);
                    // Inserted at index 0 so the notice stays above any message that arrived
                    // before the details did.
                    activity.messageList.add(0, messageDataBean);
                    activity.messageAdapter.notifyDataSetChanged();
                    // Called last, after the bean and the header are set, because group creation
                    // and the notice listener read voiceRoomDataBean.
                    activity.onRoomInfoLoaded();
                } else {
                    // A refused details request only shows the server's msg. No group is created
                    // and the activity stays open.
                    com.blankj.utilcode.util.ToastUtils.showShort(jSONObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onError(ApiException apiException) {
            // On a network error the room group is never created.
            activity.hideLoading();

        }
    }

    static final class CreateRoomCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomMasterActivity activity;

        CreateRoomCallback(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(int code, String msg) {
            if (code == 0) {
                // Set before onRoomCreated so that a repeated onRoomInfoLoaded during startup
                // returns early.
                activity.roomCreated = true;
                activity.onRoomCreated();
            } else {
                // A failed create leaves the room through exitRoom, which finishes the activity.
                activity.exitRoom();
            }
            // Cleared on both paths once the create has ended.
            activity.creatingRoom = false;
        }
    }

    static final class MinimizeClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        MinimizeClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The menu popup and the room panel both close before RoomHelper.show runs.
            activity.roomMenuPopup.dismiss();
            activity.closeRoomPanel();
            RoomHelper.show(activity);
        }
    }

    static final class ReportRoomClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ReportRoomClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The report targets the room by its server id; "room" and "VideoMaster" are passed as
            // the report type and the reporter's role.
            activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("identity", "VideoMaster").putExtra("leixing", "room").putExtra("JubaoID", "" + activity.userRoomId));
            // The menu closes after the report screen starts.
            activity.roomMenuPopup.dismiss();
        }
    }

    static final class ExitClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ExitClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            activity.roomMenuPopup.dismiss();
            // exitRoom stops the IM room and finishes the activity.
            activity.exitRoom();
        }
    }

    static final class SettingClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        SettingClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The settings screen gets the server room id and the anchor role.
            activity.startActivity(new Intent(activity, RoomSettingActivity.class).putExtra("identity", "VideoMaster").putExtra("userRoomId", "" + activity.userRoomId));
            activity.roomMenuPopup.dismiss();
        }
    }

    static final class TipCloseClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        TipCloseClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Closes the dialog that showTip created last.
            activity.tipDialog.dismiss();
        }
    }

    static final class OnlineCountCallback extends SimpleCallBack {
        final VideoLiveRoomMasterActivity activity;

        OnlineCountCallback(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object data) {
            String str = (String) data;
            // No showLoading precedes the count request; this hide runs on every answer.
            activity.hideLoading();
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.getInt("code") == 0) {
                    // "data" is read as a string and parsed again, and its "zaixian" value is
                    // shown as it is. A nonzero code leaves the count unchanged.
                    activity.tv_RoomPeopleNum.setText(String.valueOf(new JSONObject(jSONObject.getString("data")).getString("zaixian")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onError(ApiException apiException) {
            activity.hideLoading();
        }
    }

    static final class UserCardCallback extends SimpleCallBack {
        final VideoLiveRoomMasterActivity activity;

        final boolean flag;

        UserCardCallback(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
            // Always true, and passed on to showUserCard.
            flag = true;
        }

        @Override
        public final void onSuccess(Object str) {
            String o = (String) str;
            this.activity.hideLoading();
            try {
                JSONObject jSONObject = new JSONObject(o);
                // roomUserDataBean is replaced only on code 0, before showUserCard runs. Other codes
                // show msg and keep the previous user's data.
                if (jSONObject.getInt("code") == 0) {
                    activity.roomUserDataBean = new Gson().fromJson(o, RoomUserDataBean.class);
                    showUserCard(this.activity, flag);
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(jSONObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onError(ApiException apiException) {
            this.activity.hideLoading();
        }
    }

    static final class UserCardDismissListener implements PopupWindow.OnDismissListener {
        final VideoLiveRoomMasterActivity activity;

        UserCardDismissListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        // Restore the window's full opacity once the popup closes
        @Override
        public final void onDismiss() {
            android.view.WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            this.activity.getWindow().setAttributes(attributes);
        }
    }

    static final class ReportUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ReportUserClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The user is reported by their server id from the current card.
            activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "VideoMaster").putExtra("leixing", "user").putExtra("JubaoID", "" + activity.roomUserDataBean.getData().getId()));
            activity.userInfoPopup.dismiss();
        }
    }

    static final class ChatClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ChatClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The card closes first, and then the chat opens with the card user's IM id and
            // nickname.
            activity.userInfoPopup.dismiss();
            ChatActivity.startChat(activity, "" + activity.roomUserDataBean.getData().getTengxuncode(), activity.roomUserDataBean.getData().getNick());
        }
    }

    static final class FollowClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        FollowClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        // Toggle the follow state: 1 sends "2", 2 sends "1"
        @Override
        public final void onClick(View view) {
            // A state other than 1 or 2 sends no request.
            if (activity.roomUserDataBean.getData().getGuanzhuState() == 1) {
                follow(this.activity, "" + activity.roomUserDataBean.getData().getId(), "2");
            } else if (activity.roomUserDataBean.getData().getGuanzhuState() == 2) {
                follow(this.activity, "" + activity.roomUserDataBean.getData().getId(), "1");
            }
        }
    }

    static final class HomePageClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        HomePageClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            activity.userInfoPopup.dismiss();
            // Compares the card's server id with the signed-in user's id; the anchor's own card
            // opens the self page without a userid.
            if (activity.roomUserDataBean.getData().getId() == activity.userDataBean.userId) {
                activity.startActivity(new Intent(activity, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
            } else {
                activity.startActivity(new Intent(activity, PersonalDetailsActivity.class).putExtra("userid", "" + activity.roomUserDataBean.getData().getId()).putExtra("isSelfOrOther", "other"));
            }
        }
    }

    static final class GiftClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        GiftClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // One fragment is reused across cards.
            if (activity.giftFragment == null) {
                this.activity.giftFragment = new IM1V1GiftFragment();
            }
            // The target is set again before every show, with the server id, the IM id and the
            // "master" role, so the gift goes to the card now open.
            activity.giftFragment.setUserid("" + activity.roomUserDataBean.getData().getId(), "" + activity.roomUserDataBean.getData().getTengxuncode(), "master");
            activity.giftFragment.show(activity.getSupportFragmentManager());
        }
    }

    static final class MuteClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        MuteClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Message type 15 toggles the user's mute state
            RoomMessageDataBean.MessageDataBean dataBean = new RoomMessageDataBean.MessageDataBean();
            // The message carries the target's server id. maiId carries the requested state: 1
            // gives "2", 2 gives "1", and any other value leaves it unset.
            dataBean.setMessage("" + activity.roomUserDataBean.getData().getId());
            dataBean.setPic("" + activity.userDataBean.pic);
            dataBean.setUserid("" + activity.userDataBean.userId);
            dataBean.setMessageType(15);
            dataBean.setName("" + activity.userDataBean.nick);
            dataBean.setTXuserId("" + activity.txUserId);
            if (activity.roomUserDataBean.getData().getIsjinyan() == 1) {
                dataBean.setMaiId("2");
            } else if (activity.roomUserDataBean.getData().getIsjinyan() == 2) {
                dataBean.setMaiId("1");
            }
            // Sent to the whole room as a group message. The cached state changes only in the
            // result callback.
            activity.messageSender.sendMessage(new Gson().toJson(dataBean), new RoomMessageSender.SendCallback() {
                @Override
                public final void onResult(int i, String str) {
                    if (i == 0) {
                        // The state is read again when the result arrives. On success setMuteState
                        // gets the other value (1 → 2, 2 → 1) and the popup closes. A failure logs,
                        // shows a toast and leaves the popup open.
                        if (activity.roomUserDataBean.getData().getIsjinyan() == 1) {
                            setMuteState(activity, 2);
                        } else if (activity.roomUserDataBean.getData().getIsjinyan() == 2) {
                            setMuteState(activity, 1);
                        }
                        activity.userInfoPopup.dismiss();
                        return;
                    }
                    // On failure the cached state stays as it was, and the error is logged and
                    // shown as a toast.
                    Log.e("==发送消息失败==", i + "====" + str);
                    com.blankj.utilcode.util.ToastUtils.showShort("禁言失败!");
                }
            });
        }
    }

    static final class KickClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        KickClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // kickOut 0 marks a user who cannot be kicked: a toast shows and nothing is sent.
            if (activity.roomUserDataBean.getData().getKickOut() == 0) {
                com.torteren.secondmoveliveproject.utils.ToastUtils.showOnUiThread("当前用户是大帝等级,不能踢出房间");
            } else {
                // Message type 7 kicks the user out of the room
                RoomMessageDataBean.MessageDataBean dataBean = new RoomMessageDataBean.MessageDataBean();
                // Unlike the mute message, the kick message carries the target's IM id
                // (tengxuncode), not their server id.
                dataBean.setMessage("" + activity.roomUserDataBean.getData().getTengxuncode());
                dataBean.setPic("" + activity.userDataBean.pic);
                dataBean.setUserid("" + activity.userDataBean.userId);
                dataBean.setMessageType(7);
                dataBean.setName("" + activity.userDataBean.nick);
                dataBean.setTXuserId("" + activity.txUserId);
                // maiId is empty; only the message type and the IM id name the action.
                dataBean.setMaiId("");
                activity.messageSender.sendMessage(new Gson().toJson(dataBean), new RoomMessageSender.SendCallback() {
                    @Override
                    public final void onResult(int i, String str) {
                        if (i == 0) {
                            // The card closes only when the send succeeds; the toast names the
                            // user from the cached card.
                            activity.userInfoPopup.dismiss();
                            com.blankj.utilcode.util.ToastUtils.showShort(activity.roomUserDataBean.getData().getNick() + "已踢出房间！");
                            return;
                        }
                        Log.e("==发送消息失败==", i + "====" + str);
                        com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
                    }
                });
            }
        }
    }

    static final class AdminClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        AdminClickListener(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The card closes right away, without waiting for SetAdminCallback, and the loading
            // view shows until the answer arrives.
            setRoomAdmin(this.activity, "" + activity.roomUserDataBean.getData().getId());
            activity.userInfoPopup.dismiss();
        }
    }

    static final class SetAdminCallback extends SimpleCallBack {
        final VideoLiveRoomMasterActivity activity;

        SetAdminCallback(VideoLiveRoomMasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object data) {
            String str = (String) data;
            // The loading view is hidden on every success path. The card is not refreshed; a card
            // opened later fetches roomrole again.
            activity.hideLoading();
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.getInt("code") == 0) {
                    jSONObject.getString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onError(ApiException apiException) {
            // On a network error only the loading view is hidden.
            activity.hideLoading();
        }
    }
}

/*
 * Runs the host side of a voice room screen. onCreate wires the views, the seat grid and the chat
 * list, registers with EventBus, and posts a room-detail request whose callback is handed this
 * activity. createRoom needs roomInfo to be set, and copies the IM group id into tengxunCode,
 * which readSeats and the seat calls read afterwards. Each seat change reported to RoomListener
 * leads to readSeats, whose attribute callback feeds seatInfos to rebuildSeatItems, which refills
 * the seatItems list that the grid adapter shares. Incoming room messages either join applyList,
 * shown through a badge and an application popup, or join the chat list. Most popups and dialogs
 * are built in code as a column of text buttons, each wired to a handler object constructed with
 * this activity.
 */
package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomState;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.drawable.HeadHaloDrawable;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.helper.RoomHelper;

import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's voice room, opened with its server room id as the "userRoomId" extra. The handlers are
 * the VoiceRoomMaster... classes beside it; its own callbacks are lambdas or named nested classes.
 */
public class VoiceRoomMasterActivity extends BaseActivityNew {

    /**
     * One manager per screen. onCreate gives it a RoomListener before the detail request goes out,
     * so seat and message events reach this activity.
     */
    final VoiceRoomManager voiceRoomManager = new VoiceRoomManager();
    /** The signed-in user's IM id. */
    String txUserId;
    /** The server room id; the room's IM group id. */
    String userRoomId;
    /**
     * The IM group id, copied from the detail's tengxuncode in createRoom. Room creation and
     * readSeats pass it to the IM calls, so it stays null until createRoom runs.
     */
    String tengxunCode;
    /**
     * The seat count from the room detail, passed to createRoom along with the group id.
     */
    int seatCount;
    int audioQuality;
    boolean needSeatRefresh;
    /** The host approves seat applications. */
    boolean isAnchor = true;
    VoiceRoomDataBean roomInfo;
    /** The tapped seat user's card. */
    RoomUserDataBean roomUserData;
    VoiceRoomState roomState;
    /**
     * Seat states read from the group attributes. rebuildSeatItems returns early while this is
     * null.
     */
    List<SeatInfo> seatInfos;
    /**
     * Final and shared with seatAdapter, so rebuildSeatItems refills this list in place instead of
     * replacing it, and the adapter always sees the current seats.
     */
    final List<SeatItem> seatItems = new ArrayList<>();
    /**
     * Each seat application message is appended here with no check for repeats, so one user who
     * applies twice appears twice. The refuse button removes entries by position.
     */
    final List<RoomMessageDataBean.MessageDataBean> applyList = new ArrayList<>();
    /**
     * Invites keyed by the invited user's IM id. A second invite to the same user overwrites the
     * first.
     */
    final Map<String, WheatInvite> inviteMap = new HashMap<>();
    final List<RoomMessageDataBean.MessageDataBean> messageList = new ArrayList<>();
    VoiceRoomMasterSeatAdapter seatAdapter;
    MessageAdapter messageAdapter;
    VoiceRoomMasterApplyAdapter applyAdapter;
    IM1V1GiftFragment giftFragment;

    /**
     * Selected means the host's microphone is open. The click handler mutes local audio whenever
     * the button is not selected.
     */
    View btn_mic;
    /**
     * tv_textPMNum is the application badge: it shows applyList's size, or is hidden at zero.
     */
    TextView tv_textPMNum, tv_room_Name, tv_RoomID, tv_RoomPeopleNum;
    ImageView iv_roonBeijing;
    SimpleDraweeView room_heard_imageview;
    /**
     * Each show call overwrites the matching field, so only the most recent popup or dialog of
     * each kind can be reached for dismissal.
     */
    PopupWindow seatPopup, applyPopup, profilePopup;
    Dialog actionDialog, menuDialog, infoDialog;
    /** The profile popup's follow and chat-mute buttons. */
    TextView tv_follow, tv_jinyan;

    /** An applicant invited to a seat. */
    static class WheatInvite {
        String inviteUserId;
        int seatIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_master);
        btn_mic = findViewById(R.id.btn_mic);
        tv_textPMNum = findViewById(R.id.tv_textPMNum);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        tv_RoomID = findViewById(R.id.tv_RoomID);
        tv_RoomPeopleNum = findViewById(R.id.tv_RoomPeopleNum);
        iv_roonBeijing = findViewById(R.id.iv_roonBeijing);
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        // userRoomId goes into the room-detail request below, and txUserId into outgoing chat
        // messages.
        userRoomId = getIntent().getStringExtra("userRoomId");
        txUserId = V2TIMManager.getInstance().getLoginUser();

        RecyclerView seats = findViewById(R.id.recy_seat);
        // Five seats per row.
        seats.setLayoutManager(new GridLayoutManager(this, 5));
        seatAdapter = new VoiceRoomMasterSeatAdapter(this, this, seatItems);
        seats.setAdapter(seatAdapter);
        RecyclerView messages = findViewById(R.id.recy_message);
        messages.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this, messageList);
        messages.setAdapter(messageAdapter);
        // The application adapter is built now but attached only when showApplyPopup creates its
        // list, so incoming applications can notify it before any popup exists.
        applyAdapter = new VoiceRoomMasterApplyAdapter(this, this, applyList);

        voiceRoomManager.setListener(new RoomListener());
        btn_mic.setOnClickListener(v -> {
            // The state is toggled first and then negated for the mute call: going from unselected
            // to selected calls muteLocalAudio(false), which opens the mic.
            btn_mic.setSelected(!btn_mic.isSelected());
            voiceRoomManager.muteLocalAudio(!btn_mic.isSelected());
        });
        findViewById(R.id.tv_emoji).setOnClickListener(v -> sendEmoji("😊"));
        findViewById(R.id.fl_wheatApply).setOnClickListener(v -> showApplyPopup());
        findViewById(R.id.tv_roomMenu).setOnClickListener(v -> showMenuDialog());
        findViewById(R.id.ll_roomHeader).setOnClickListener(v -> showInfoDialog());

        // Registered here and unregistered in onDestroy. onSettingChanged receives every posted
        // MessageDataBean in between.
        EventBus.getDefault().register(this);
        showLoading();
        // Nothing else in onCreate waits for this request. Until it returns, showInfoDialog does
        // nothing because roomInfo is still null.
        EasyHttp.post(BaseNetWorkAllApi.APP_getRoomDetail)
                .params("roomid", "" + userRoomId)
                .accessToken(true)
                .timeStamp(true)
                .execute(new VoiceRoomMasterRoomDetail(this));
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the destroyed activity stops receiving
        // settings events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A change made in the room's settings (6 the background, 12 the gift effects) is told to the room. */
    @Subscribe
    public void onSettingChanged(RoomMessageDataBean.MessageDataBean bean) {
        // Every event is broadcast to the room as JSON. The send result is ignored, so a failed
        // send leaves no trace locally.
        voiceRoomManager.sendMessage(new Gson().toJson(bean), (code, msg) -> {
        });
        // Only type 6 changes this screen: its message is loaded as the background image.
        if (bean.getMessageType() == 6) ImageLoader2.loadImage(this, bean.getMessage(), iv_roonBeijing);
    }

    /** The room keeps running behind; its plain Intent brings it back. */
    void minimizeRoom() {
        // Nothing here finishes the activity or leaves the room.
        RoomHelper.show(this);
    }

    /** The host closes the room and the screen. */
    void exitRoom() {
        // finish runs in the callback whatever the code, so the screen closes even when leaving
        // the room fails.
        voiceRoomManager.exitRoom((code, msg) -> finish());
    }

    @Override
    public void onBackPressed() {
        // Back never falls through to the default handling. The screen closes only through
        // exitRoom's callback.
        exitRoom();
    }

    /** What the room's IM group tells. */
    class RoomListener implements VoiceRoomManager.VoiceRoomListener {
        @Override
        public void onSeatsChanged() {
            // Every seat change triggers a full re-read of the group attributes rather than an
            // update of a single seat.
            readSeats(VoiceRoomMasterActivity.this);
        }

        @Override
        public void onRoomMessage(String senderId, String json) {
            RoomMessageDataBean.MessageDataBean bean = new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class);
            // An application is queued and the badge is set to the new count, so the third pending
            // application shows "3". Applications never reach the chat.
            if (bean.getMessageType() == VoiceRoomManager.MESSAGE_APPLY_SEAT) {
                applyList.add(bean);
                tv_textPMNum.setVisibility(View.VISIBLE);
                tv_textPMNum.setText(applyList.size() + "");
                applyAdapter.notifyDataSetChanged();
            } else if (bean.getMessageType() != 7 && bean.getMessageType() != 15) {
                showChatMessage(VoiceRoomMasterActivity.this, bean);
            }
        }

        @Override
        public void onRoomDismissed() {
        }
    }

    /** The chat rows: the notice, then each message with its sender. */
    static class MessageAdapter extends BaseRecyclerAdapter<RoomMessageDataBean.MessageDataBean> {
        MessageAdapter(Context context, List<RoomMessageDataBean.MessageDataBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.recy_voice_message_item;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            RoomMessageDataBean.MessageDataBean bean = list.get(position);
            // Type 5 rows get the notice prefix. All other rows show "name：message".
            holder.getTextView(R.id.tv_message).setText(bean.getMessageType() == 5 ? "公告：" + bean.getMessage() : bean.getName() + "：" + bean.getMessage());
        }
    }

    /** Follow (leixing "1") or unfollow ("2") the tapped user. */
    static class FollowCallback extends SimpleCallBack<String> {
        final VoiceRoomMasterActivity activity;
        final String leixing;

        FollowCallback(VoiceRoomMasterActivity activity, String leixing) {
            this.activity = activity;
            this.leixing = leixing;
        }

        @Override
        public void onError(ApiException e) {
            // Loading is hidden on failure too, but the follow state and the label stay as they
            // were.
            activity.hideLoading();
        }

        @Override
        public void onSuccess(String response) {
            activity.hideLoading();
            try {
                JSONObject object = new JSONObject(response);
                // Only code 0 changes the stored follow state: leixing "1" stores 1, and any other
                // value stores 2. The button label is then refreshed from that state.
                if (object.getInt("code") == 0) {
                    activity.roomUserData.getData().setGuanzhuState("1".equals(leixing) ? 1 : 2);
                    activity.showFollowState();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendEmoji(String emoji) {
        RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
        bean.setMessage(emoji);
        // The sender's picture, ids, name and sex travel with the emoji, and the chat row shows
        // the name.
        bean.setPic("" + userDataBean.pic);
        bean.setUserid("" + userDataBean.userId);
        bean.setName("" + userDataBean.nick);
        bean.setTXuserId(txUserId);
        bean.setSex("" + userDataBean.sex);
        voiceRoomManager.sendMessage(new Gson().toJson(bean), new VoiceRoomMasterEmojiSent(this, bean));
    }

    /** A column of text buttons, one per label and action. */
    private LinearLayout buttons(String[] labels, View.OnClickListener[] actions) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        // labels and actions are paired by index. actions must be at least as long as labels or
        // the loop throws, and any extra actions are ignored.
        for (int i = 0; i < labels.length; i++) {
            TextView button = new TextView(this);
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            // The vertical padding is in raw pixels, so button height varies with screen density.
            button.setPadding(0, 36, 0, 36);
            button.setOnClickListener(actions[i]);
            column.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return column;
    }

    /** Shows a popup along the bottom, the room dimmed behind it until it closes. */
    private PopupWindow popup(View content, PopupWindow.OnDismissListener onDismiss) {
        // Passing true makes the popup focusable, so it takes touches and the back key until it is
        // dismissed.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed before the popup shows. The onDismiss listener must set alpha back
        // to 1, as the application popup's lambda does, or the room stays dimmed.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        // The popup is full width and anchored to the bottom edge of the root layout.
        popup.showAtLocation((View) findViewById(R.id.fl_voiceRoot), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    private Dialog dialog(View content) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(content);
        // The dialog is shown at once, and the caller keeps the returned Dialog so it can dismiss
        // it later.
        dialog.show();
        return dialog;
    }

    private void showApplyPopup() {
        // Each popup gets a fresh list, but all of them share applyAdapter, so the rows track
        // applyList across openings.
        RecyclerView list = new RecyclerView(this);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(applyAdapter);
        applyPopup = popup(list, () -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
    }

    private void showMenuDialog() {
        menuDialog = dialog(buttons(new String[]{"最小化", "举报房间", "退出房间", "房间设置"}, new View.OnClickListener[]{
                new VoiceRoomMasterMinimizeClick(this), new VoiceRoomMasterReportRoomClick(this), new VoiceRoomMasterExitClick(this), new VoiceRoomMasterSettingsClick(this)}));
    }

    private void showInfoDialog() {
        // Before the room detail has loaded there is nothing to show, so the tap does nothing.
        if (roomInfo == null) return;
        LinearLayout content = buttons(new String[]{"关闭"}, new View.OnClickListener[]{new VoiceRoomMasterInfoCloseClick(this)});
        TextView notice = new TextView(this);
        notice.setPadding(36, 36, 36, 0);
        notice.setText(roomInfo.getData().getRoomname() + "\n" + roomInfo.getData().getRoomnotice());
        // Inserted at index 0 so the name and notice sit above the close button.
        content.addView(notice, 0);
        infoDialog = dialog(content);
    }

    void showFollowState() {
        // Needs tv_follow, set by showUserPopup, and a loaded roomUserData. State 1 means the user
        // is already followed, so the button offers to unfollow.
        tv_follow.setText(roomUserData.getData().getGuanzhuState() == 1 ? "取消关注" : "关注");
    }

    /** Shows a sent emoji in the chat. */
    static void showChatMessage(VoiceRoomMasterActivity a, RoomMessageDataBean.MessageDataBean bean) {
        // RoomListener also calls this for incoming messages. The list grows without limit, and
        // the whole list is rebound each time.
        a.messageList.add(bean);
        a.messageAdapter.notifyDataSetChanged();
    }

    /** Rebuilds the seat grid from seatInfos, keeping the profiles of users still seated. */
    static void rebuildSeatItems(VoiceRoomMasterActivity a) {
        if (a.seatInfos == null) return;
        // A copy of the old items is kept so that profiles can be matched by seat index after the
        // shared list is cleared.
        List<SeatItem> old = new ArrayList<>(a.seatItems);
        a.seatItems.clear();
        for (int i = 0; i < a.seatInfos.size(); i++) {
            SeatInfo info = a.seatInfos.get(i);
            SeatItem item = new SeatItem();
            item.isUsed = info.status == SeatInfo.STATUS_USED;
            item.isClose = info.status == SeatInfo.STATUS_CLOSE;
            item.isMute = info.mute;
            item.userId = info.user;
            // A profile carries over only when the index existed before, the seat is taken, and
            // the user id is unchanged. If seat 2 holds u1 both times, it keeps u1's name and
            // avatar. If a different user now sits on seat 2, that seat starts without the copied
            // profile.
            if (i < old.size() && item.isUsed && item.userId.equals(old.get(i).userId)) {
                item.userName = old.get(i).userName;
                item.userAvatar = old.get(i).userAvatar;
                item.userDefined = old.get(i).userDefined;
            }
            a.seatItems.add(item);
        }
        // The whole grid is rebound, since any seat may have changed.
        a.seatAdapter.notifyDataSetChanged();
    }

    /** Reads the seats from the group's attributes. */
    static void readSeats(VoiceRoomMasterActivity a) {
        // A null key list asks the IM SDK for all of the group's attributes, which covers every
        // seat.
        V2TIMManager.getGroupManager().getGroupAttributes(a.tengxunCode, null, new VoiceRoomMasterSeatAttributes(a));
    }

    /** The host takes the host seat. */
    static void takeHostSeat(VoiceRoomMasterActivity a) {
        // Seat 0 is the host seat.
        a.voiceRoomManager.takeSeat(0, new VoiceRoomMasterHostSeatTaken(a));
    }

    /** Loads the card of the user on seat pos. */
    static void loadSeatUser(VoiceRoomMasterActivity a, boolean addToSeat, String seatUserId, int pos, boolean isMute) {
        // Shows loading, then posts the request. The callback is given addToSeat, pos and isMute
        // along with the activity.
        a.showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_getRoomUser)
                .params("roomid", "" + a.userRoomId)
                .params("userid", seatUserId)
                .accessToken(true)
                .timeStamp(true)
                .execute(new VoiceRoomMasterSeatUserLoaded(a, addToSeat, pos, isMute));
    }

    /** The host leaves its seat; its mic goes off. */
    static void leaveOwnSeat(VoiceRoomMasterActivity a, int pos) {
        // On success the mic is switched off and disabled, so the host cannot reopen it while
        // unseated. On failure nothing changes.
        a.voiceRoomManager.leaveSeat((code, msg) -> {
            if (code == 0) {
                a.btn_mic.setSelected(false);
                a.btn_mic.setEnabled(false);
            }
        });
    }

    /** The free seat's popup: take it, mute or unmute it, invite someone to it. */
    static void showFreeSeatPopup(VoiceRoomMasterActivity a, int pos, boolean isClose) {
        // The mute label follows the seat's current flag, and the mute handler is given that same
        // flag. A muted seat therefore offers unmuting.
        boolean isMute = a.seatItems.get(pos).isMute;
        a.seatPopup = a.popup(a.buttons(new String[]{"上麦", isMute ? "解除禁麦" : "禁麦", "抱人上麦", "取消"}, new View.OnClickListener[]{
                new VoiceRoomMasterTakeSeatClick(a, pos), new VoiceRoomMasterEmptySeatMuteClick(a, isMute, pos),
                new VoiceRoomMasterPickUserForSeatClick(a, pos), new VoiceRoomMasterSeatPopupCancel(a)}), new VoiceRoomMasterSeatPopupDismiss(a));
    }

    /** Gives the seat's halo view its drawable. */
    static void attachHeadHalo(VoiceRoomMasterActivity a, Context context, ImageView iv_HeadHalo) {
        // The drawable is created only when the view lacks one, so rebinding a seat keeps its
        // existing halo instead of making a new one.
        if (!(iv_HeadHalo.getDrawable() instanceof HeadHaloDrawable)) iv_HeadHalo.setImageDrawable(new HeadHaloDrawable(context));
    }

    /** Follows ("1") or unfollows ("2") the user. */
    static void updateFollowState(VoiceRoomMasterActivity a, String userId, String leixing) {
        // leixing is passed on to FollowCallback, which stores the matching state when the server
        // returns code 0.
        a.showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
                .params("userid", userId)
                .params("leixing", leixing)
                .accessToken(true)
                .timeStamp(true)
                .execute(new FollowCallback(a, leixing));
    }

    /** The tapped user's new chat mute (1 muted, 2 not). */
    static void updateMuteState(VoiceRoomMasterActivity a, int isjinyan) {
        // Only the local card and the label change here.
        a.roomUserData.getData().setIsjinyan(isjinyan);
        a.tv_jinyan.setText(isjinyan == 1 ? "解除禁言" : "禁言");
    }

    /** The tapped user's profile popup. */
    static void showUserPopup(VoiceRoomMasterActivity a, boolean addToSeat, String userId, int pos) {
        RoomUserDataBean.DataBean user = a.roomUserData.getData();
        // Labels at indexes 2 and 5 are blank because the follow and mute texts are filled in
        // below. Labels and actions pair by index, so their orders must match.
        LinearLayout content = a.buttons(new String[]{"举报", "私聊", "", "主页", "送礼", "", "踢出房间"}, new View.OnClickListener[]{
                new VoiceRoomMasterReportUserClick(a), new VoiceRoomMasterChatClick(a), new VoiceRoomMasterFollowClick(a), new VoiceRoomMasterHomePageClick(a),
                new VoiceRoomMasterGiftClick(a), new VoiceRoomMasterMuteUserClick(a), new VoiceRoomMasterKickClick(a, pos)});
        TextView name = new TextView(a);
        name.setGravity(Gravity.CENTER);
        name.setText(user.getNick() + "  ID:" + userId);
        content.addView(name, 0);
        // The name row inserted at index 0 shifts every button down by one, so label index 2
        // (follow) becomes child 3 and index 5 (mute) becomes child 6. Reordering the labels
        // breaks these casts.
        a.tv_follow = (TextView) content.getChildAt(3);
        a.tv_jinyan = (TextView) content.getChildAt(6);
        // roomUserData must already hold the tapped user's card when this runs.
        a.showFollowState();
        a.tv_jinyan.setText(user.getIsjinyan() == 1 ? "解除禁言" : "禁言");
        a.profilePopup = a.popup(content, new VoiceRoomMasterProfilePopupDismiss(a));
    }

    /** Starts the room: the owner opens its IM group. */
    static void createRoom(VoiceRoomMasterActivity a) {
        // Requires roomInfo from the detail request. tengxunCode is set here, and every later
        // group call reads it.
        a.tengxunCode = a.roomInfo.getData().getTengxuncode();
        a.seatCount = a.roomInfo.getData().getSeatnum();
        a.voiceRoomManager.createRoom(a.tengxunCode, a.roomInfo.getData().getRoomname(), a.seatCount, new VoiceRoomMasterRoomCreated(a));
    }

    /** The seated user's actions: clear the seat, mute it, see the profile. */
    static void showSeatUserActions(VoiceRoomMasterActivity a, boolean addToSeat, int pos, boolean mute) {
        // The mute label and its handler both get the seat's current mute flag, so the two agree
        // on the seat's present state.
        a.actionDialog = a.dialog(a.buttons(new String[]{"抱下麦", mute ? "解除禁麦" : "禁麦", "查看资料"}, new View.OnClickListener[]{
                new VoiceRoomMasterUnseatClick(a, pos), new VoiceRoomMasterTakenSeatMuteClick(a, pos, mute), new VoiceRoomMasterViewProfileClick(a, addToSeat, pos)}));
    }
}

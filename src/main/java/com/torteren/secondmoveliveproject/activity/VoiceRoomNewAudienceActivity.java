/*
 * Runs a voice room for a listener: on create it fetches the room's detail from the server, fills
 * the header, enters the IM group and reads the group's attributes to build the seat grid. Seat
 * changes reported by the room listener re-read those attributes; each rebuild clears and refills
 * seatItems, then asks IM for the seated users' profiles to fill in names and avatars. Room
 * messages are sorted into the mic queue, a background change, a kick that closes the screen, or
 * chat rows. Tapping a seat applies for it, offers to leave it, or fetches that user's card into
 * detailResponse and opens the user popup, whose actions read that field. Server calls in this
 * class go through post, which shows a loading state and passes on only answers with code 0.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomState;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A voice room as the audience sees it: the room's header, its seat grid (from the IM group's
 * attributes), the chat rows, the mic queue for a listener with a room role, and the popup that
 * acts on a seated user. Opened by an Intent with the server room id as "userRoomId"; a plain
 * Intent brings the running room back.
 */
public class VoiceRoomNewAudienceActivity extends BaseActivityNew {

    VoiceRoomManager voiceRoomManager;
    /**
     * Server room id from the Intent extra, sent as roomid to getRoomDetail and getRoomUser; if
     * the extra is missing, post sends the text "null", because it prefixes each value with an
     * empty string.
     */
    String userRoomId;
    /** The room's IM group id. */
    String tengxunCode;
    /** The signed-in user's IM id. */
    String txUserId;
    int audioQuality;
    /** Whether this listener may approve or refuse the mic queue (the room's owner or an admin). */
    boolean isAnchor;
    /**
     * Assigned only when getRoomDetail answers with code 0, so it stays null until then.
     */
    VoiceRoomDataBean roomInfo;
    /** The user whose popup is open, as the room-user card gives them. */
    RoomUserDataBean detailResponse;
    /**
     * The same list object is SeatAdapter's backing list; onSeatAttributes clears and refills it
     * in place, so the adapter's reference stays valid, and an item's index is its seat number.
     */
    final List<SeatItem> seatItems = new ArrayList<>();
    /**
     * The mic queue: each application message is appended in arrival order, repeats included;
     * applyAdapter reads it and tv_textPMNum shows its size.
     */
    final List<RoomMessageDataBean.MessageDataBean> applyList = new ArrayList<>();
    /**
     * Chat rows; the room notice is inserted at index 0 once the detail arrives, while later
     * messages are appended at the end.
     */
    final List<RoomMessageDataBean.MessageDataBean> messageList = new ArrayList<>();
    SeatAdapter seatAdapter;
    VoiceRoomMasterActivity.MessageAdapter messageAdapter;
    VoiceRoomAudienceApplyAdapter applyAdapter;
    PopupWindow popupWindow;
    PopupWindow applyPopup;
    IM1V1GiftFragment giftFragment;
    ImageView iv_roonBeijing;
    SimpleDraweeView room_heard_imageview;
    TextView tv_room_Name, tv_RoomID, tv_RoomPeopleNum, tv_textPMNum;

    /**
     * Adapters are bound to their lists before any network call, so later callbacks only change
     * the lists and notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_audience);
        iv_roonBeijing = findViewById(R.id.iv_roonBeijing);
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        tv_RoomID = findViewById(R.id.tv_RoomID);
        tv_RoomPeopleNum = findViewById(R.id.tv_RoomPeopleNum);
        tv_textPMNum = findViewById(R.id.tv_textPMNum);
        RecyclerView seats = findViewById(R.id.recy_seat);
        // Four seats per row; with nine seats, positions 0 to 3 fill the first row, 4 to 7 the
        // second and 8 the third.
        seats.setLayoutManager(new GridLayoutManager(this, 4));
        seatAdapter = new SeatAdapter(this, seatItems);
        seats.setAdapter(seatAdapter);
        RecyclerView messages = findViewById(R.id.recy_message);
        messages.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new VoiceRoomMasterActivity.MessageAdapter(this, messageList);
        messages.setAdapter(messageAdapter);
        // Built now but attached to a RecyclerView only when the queue popup opens, so
        // applications that arrive earlier are still kept in applyList.
        applyAdapter = new VoiceRoomAudienceApplyAdapter(this, this, applyList);
        findViewById(R.id.rl_wheatList).setOnClickListener(v -> showApplyPopup());
        // txUserId is read from the IM login here; the seat tap and the kick check compare user
        // ids against it.
        txUserId = V2TIMManager.getInstance().getLoginUser();
        voiceRoomManager = new VoiceRoomManager();
        voiceRoomManager.setListener(new RoomListener(this));
        userRoomId = getIntent().getStringExtra("userRoomId");
        // Everything else depends on this answer: onRoomDetail enters the IM room and reads the
        // seats, so no seats are shown until the detail comes back with code 0.
        post(BaseNetWorkAllApi.APP_getRoomDetail, body -> onRoomDetail(new Gson().fromJson(body, VoiceRoomDataBean.class)), "roomid", userRoomId);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before exitRoom, so RoomListener is no longer given to the
        // manager while the room is left.
        voiceRoomManager.setListener(null);
        voiceRoomManager.exitRoom(new VoiceRoomAudienceRoomExited(this));
        super.onDestroy();
    }

    /** Posts to the server with the session's token; code 0 hands the answer on, another code shows its msg. */
    private void post(String path, Consumer<String> onSuccess, String... keyValues) {
        showLoading();
        PostRequest request = EasyHttp.post(path);
        // keyValues is read in key, value pairs, so its length must be even: ("roomid", "42",
        // "userid", "7") sends roomid=42 and userid=7, while an odd length makes keyValues[i + 1]
        // go out of range.
        for (int i = 0; i < keyValues.length; i += 2) request.params(keyValues[i], "" + keyValues[i + 1]);
        request.accessToken(true).timeStamp(true).execute(new Answer(this, onSuccess));
    }

    /**
     * Every outcome, whether error, non-zero code or bad JSON, ends the loading state; onSuccess
     * receives the raw body only for code 0, and the caller parses it again with Gson.
     */
    static final class Answer extends SimpleCallBack<String> {
        final VoiceRoomNewAudienceActivity activity;
        final Consumer<String> onSuccess;

        Answer(VoiceRoomNewAudienceActivity activity, Consumer<String> onSuccess) {
            this.activity = activity;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onError(ApiException e) {
            // A network error only ends the loading state and the caller's onSuccess never runs;
            // for the room detail, this means the room is neither entered nor its seats read.
            activity.hideLoading();
        }

        @Override
        public void onSuccess(String response) {
            activity.hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing code throws JSONException and goes to the catch below, so the caller's
                // step does not run.
                if (jsonObject.getInt("code") == 0) {
                    onSuccess.accept(response);
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * tengxunCode has to be set before enterRoom and readSeats, because both use it as the group
     * id.
     */
    void onRoomDetail(VoiceRoomDataBean room) {
        roomInfo = room;
        VoiceRoomDataBean.DataBean data = room.getData();
        ImageLoader2.loadImage(this, "" + data.getRoombeiimg(), iv_roonBeijing);
        ImageLoader2.loadAvatar(this, "" + data.getPic(), room_heard_imageview);
        tv_room_Name.setText("" + data.getRoomname());
        tv_RoomID.setText("ID：" + data.getRoomcode());
        tv_RoomPeopleNum.setText("" + data.getOnlinenum());
        RoomMessageDataBean.MessageDataBean notice = new RoomMessageDataBean.MessageDataBean();
        notice.setMessage("" + data.getRoomnotice());
        // The notice is stored as a message of type 5 and placed at index 0, ahead of any chat
        // rows that arrived before the detail.
        notice.setMessageType(5);
        messageList.add(0, notice);
        messageAdapter.notifyDataSetChanged();
        // Roles 1 and 2 grant it; any other role hides the kick, unseat and mute buttons in
        // showUserPopup.
        isAnchor = data.getRoomrole() == 1 || data.getRoomrole() == 2;
        tengxunCode = data.getTengxuncode();
        audioQuality = 20;
        // The IM profile comes from the app's user data; the "" prefix turns a null nick or pic
        // into the text "null".
        voiceRoomManager.setSelfProfile("" + userDataBean.nick, "" + userDataBean.pic, "");
        voiceRoomManager.enterRoom(tengxunCode, new VoiceRoomAudienceRoomEntered(this));
        // readSeats does not wait for enterRoom's callback, so the attribute read and the room
        // entry run at the same time.
        readSeats();
    }

    void readSeats() {
        // Null keys request all of the group's attributes, and the answer goes to
        // onSeatAttributes.
        V2TIMManager.getGroupManager().getGroupAttributes(tengxunCode, null, new SeatAttributes(this));
    }

    /** Hears the room: its seats changed, a message came, or the owner closed it. */
    static final class RoomListener implements VoiceRoomManager.VoiceRoomListener {
        final VoiceRoomNewAudienceActivity activity;

        RoomListener(VoiceRoomNewAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSeatsChanged() {
            // Any seat change causes a full re-read, so the grid is rebuilt from the group
            // attributes instead of patched.
            activity.readSeats();
        }

        @Override
        public void onRoomMessage(String senderId, String json) {
            activity.onRoomMessage(json);
        }

        @Override
        public void onRoomDismissed() {
            // When the owner closes the room, this screen finishes, and onDestroy then exits the
            // room.
            activity.finish();
        }
    }

    static final class SeatAttributes implements V2TIMValueCallback<Map<String, String>> {
        final VoiceRoomNewAudienceActivity activity;

        SeatAttributes(VoiceRoomNewAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Map<String, String> attributes) {
            activity.onSeatAttributes(attributes);
        }

        /**
         * A failed read is dropped, and the grid keeps what it showed before.
         */
        @Override
        public void onError(int code, String desc) {
        }
    }

    /** Rebuilds the seats from the group's attributes, then fills in the seated users' profiles. */
    void onSeatAttributes(Map<String, String> attributes) {
        VoiceRoomState state = SeatAttributeHelper.parseRoomState(attributes);
        // If no room state can be parsed, the method returns before clearing, so the previous grid
        // stays.
        if (state == null) return;
        seatItems.clear();
        List<String> ids = new ArrayList<>();
        // Each SeatInfo from parseSeatInfos becomes one SeatItem in the same order, so the grid's
        // length and order follow what parseSeatInfos returns for state.seatSize.
        for (SeatInfo info : SeatAttributeHelper.parseSeatInfos(attributes, state.seatSize)) {
            SeatItem item = new SeatItem();
            // Used and closed come from status alone; any other status leaves both false, and the
            // seat then shows as free.
            item.isUsed = info.status == SeatInfo.STATUS_USED;
            item.isClose = info.status == SeatInfo.STATUS_CLOSE;
            item.isMute = info.mute;
            item.userId = info.user;
            seatItems.add(item);
            // Empty or null users are skipped, so a seat cleared to "" requests no profile; one id
            // on two seats is listed twice.
            if (!TextUtils.isEmpty(info.user)) ids.add(info.user);
        }
        // The grid is notified before the profiles arrive, so a used seat whose name is still
        // empty shows the adapter's loading text.
        seatAdapter.notifyDataSetChanged();
        // When nobody is seated, no profile request is sent.
        if (!ids.isEmpty()) V2TIMManager.getInstance().getUsersInfo(ids, new SeatProfiles(this));
    }

    static final class SeatProfiles implements V2TIMValueCallback<List<V2TIMUserFullInfo>> {
        final VoiceRoomNewAudienceActivity activity;

        SeatProfiles(VoiceRoomNewAudienceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<V2TIMUserFullInfo> users) {
            for (V2TIMUserFullInfo user : users) {
                for (SeatItem item : activity.seatItems) {
                    if (user.getUserID().equals(item.userId)) {
                        item.userName = user.getNickName();
                        item.userAvatar = user.getFaceUrl();
                        item.userDefined = user.getSelfSignature();
                    }
                }
            }
            activity.seatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int code, String desc) {
        }
    }

    /** A room message: an application joins the mic queue, a new background (6) is shown, a kick (7) of this user closes the room; others but 7, 12 (gift effects) and 15 are chat rows. */
    void onRoomMessage(String json) {
        RoomMessageDataBean.MessageDataBean bean = new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class);
        // A kick carries the kicked user's IM id in message; only that listener finishes, while
        // for everyone else the type-7 message falls through to the last branch, which drops it.
        if (bean.getMessageType() == 7 && txUserId.equals(bean.getMessage())) {
            finish();
        } else if (bean.getMessageType() == VoiceRoomManager.MESSAGE_APPLY_SEAT) {
            // Every application is appended, even a repeat from the same user, and the badge shows
            // the new count; a third application shows 3.
            applyList.add(bean);
            tv_textPMNum.setVisibility(View.VISIBLE);
            tv_textPMNum.setText(applyList.size() + "");
            applyAdapter.notifyDataSetChanged();
        } else if (bean.getMessageType() == 6) {
            ImageLoader2.loadImage(this, bean.getMessage(), iv_roonBeijing);
        } else if (bean.getMessageType() != 7 && bean.getMessageType() != 12 && bean.getMessageType() != 15) {
            messageList.add(bean);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /** A tap on a seat: a free, unlocked one applies for it, one's own offers to leave it, another user's opens their popup. */
    void onSeatClick(int position) {
        SeatItem item = seatItems.get(position);
        if (!item.isUsed) {
            // A locked free seat does nothing on tap; an unlocked one only sends an application,
            // and the grid does not change here.
            if (!item.isClose) applyForSeat(position);
            return;
        }
        if (txUserId.equals(item.userId)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setListener(which -> {
                // Both buttons close the dialog; only which == 0 leaves the seat, and
                // VoiceRoomAudienceSeatLeft receives the position.
                dialog.dismiss();
                if (which == 0) voiceRoomManager.leaveSeat(new VoiceRoomAudienceSeatLeft(this, position));
            }, "下麦");
            dialog.show();
        } else {
            // The user's room card is fetched first, because the popup takes its avatar, nick,
            // follow state and mute state from detailResponse; showUserPopup runs only on a code-0
            // answer.
            post(BaseNetWorkAllApi.APP_getRoomUser, body -> {
                detailResponse = new Gson().fromJson(body, RoomUserDataBean.class);
                showUserPopup(position);
            }, "roomid", userRoomId, "userid", item.userId);
        }
    }

    /** Asks the room's host and admins for the seat: the application joins their mic queues. */
    void applyForSeat(int position) {
        RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
        bean.setMessageType(VoiceRoomManager.MESSAGE_APPLY_SEAT);
        // The seat index travels as a string in maiId, so tapping seat 3 sends "3".
        bean.setMaiId("" + position);
        bean.setTXuserId(txUserId);
        bean.setName("" + userDataBean.nick);
        bean.setPic("" + userDataBean.pic);
        bean.setSex("" + userDataBean.sex);
        // The send result is not checked, and this listener's own applyList is not changed here.
        voiceRoomManager.sendMessage(new Gson().toJson(bean), (code, msg) -> {
        });
    }

    /**
     * A new popup is built on each call and stored in popupWindow before updateFollowText and
     * updateMuteText run, since both look up their buttons through that field.
     */
    void showUserPopup(int position) {
        View content = getLayoutInflater().inflate(R.layout.popup_voice_room_user, null, false);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageLoader2.loadAvatar(this, "" + detailResponse.getData().getPic(), content.findViewById(R.id.head_image_mine));
        ((TextView) content.findViewById(R.id.tv_popNick)).setText("" + detailResponse.getData().getNick());
        content.findViewById(R.id.tv_popReport).setOnClickListener(new VoiceRoomAudienceReportClick(this));
        content.findViewById(R.id.tv_popChat).setOnClickListener(new VoiceRoomAudienceChatClick(this));
        content.findViewById(R.id.tv_popFollow).setOnClickListener(new VoiceRoomAudienceFollowClick(this));
        content.findViewById(R.id.tv_popProfile).setOnClickListener(new VoiceRoomAudienceHomePageClick(this));
        content.findViewById(R.id.tv_popGift).setOnClickListener(new VoiceRoomAudienceGiftClick(this));
        content.findViewById(R.id.tv_popKick).setOnClickListener(new VoiceRoomAudienceKickClick(this, position));
        content.findViewById(R.id.tv_popUnseat).setOnClickListener(new VoiceRoomAudienceUnseatClick(this, position));
        content.findViewById(R.id.tv_popMute).setOnClickListener(new VoiceRoomAudienceMuteUserClick(this));
        // Kick, unseat and mute are shown only to owners and admins; their click listeners are set
        // either way.
        for (int id : new int[]{R.id.tv_popKick, R.id.tv_popUnseat, R.id.tv_popMute}) content.findViewById(id).setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        updateFollowText();
        updateMuteText();
        popupWindow.setOnDismissListener(new VoiceRoomAudienceUserPopupDismiss(this));
        dimAndShow(popupWindow);
    }

    /**
     * Each call creates a new RecyclerView and popup around the same applyAdapter, so the list
     * shows every application received so far.
     */
    void showApplyPopup() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(applyAdapter);
        applyPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        applyPopup.setOnDismissListener(new VoiceRoomAudienceApplyPopupDismiss(this));
        dimAndShow(applyPopup);
    }

    private void dimAndShow(PopupWindow popup) {
        // The window's alpha is halved to 0.5 and written back so it takes effect, then the popup
        // is anchored at the bottom of the decor view with no offset.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Follows (leixing "1") or unfollows ("2") the user; the popup's button follows the answer. */
    void updateFollowState(String userId, String leixing) {
        post(BaseNetWorkAllApi.APP_appguanzhuandfensi, body -> {
            // The state changes only after a code-0 answer: leixing "1" sets state 1, which
            // updateFollowText shows with the unfollow label, and any other value sets 2.
            detailResponse.getData().setGuanzhuState("1".equals(leixing) ? 1 : 2);
            updateFollowText();
        }, "userid", userId, "leixing", leixing);
    }

    void updateMuteState(int isjinyan) {
        // Only the local copy and the button label change; no server request is sent here. A value
        // of 1 gives the lift-mute label, and any other value gives the mute label.
        detailResponse.getData().setIsjinyan(isjinyan);
        updateMuteText();
    }

    void updateFollowText() {
        ((TextView) popupWindow.getContentView().findViewById(R.id.tv_popFollow)).setText(detailResponse.getData().getGuanzhuState() == 1 ? "取消关注" : "关注");
    }

    void updateMuteText() {
        ((TextView) popupWindow.getContentView().findViewById(R.id.tv_popMute)).setText(detailResponse.getData().getIsjinyan() == 1 ? "解除禁言" : "禁言");
    }

    /** The seat grid: index 0 is the host's seat. */
    static final class SeatAdapter extends BaseRecyclerAdapter<SeatItem> {
        final VoiceRoomNewAudienceActivity activity;

        SeatAdapter(VoiceRoomNewAudienceActivity activity, List<SeatItem> list) {
            super(activity, list);
            this.activity = activity;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.recyseat_privatechat_item;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            SeatItem item = list.get(position);
            SimpleDraweeView head = (SimpleDraweeView) holder.getView(R.id.seat_heard_imageview);
            TextView name = holder.getTextView(R.id.tv_seatName);
            // Closed is checked before used, so a seat marked as both shows as locked.
            if (item.isClose) {
                head.setImageResource(R.drawable.wheat_suo_icon);
                name.setText("座位已锁定");
            } else if (!item.isUsed) {
                head.setImageResource(R.drawable.room_wheat_moren_icon_new);
                // A free seat at position 3 is labelled "3号麦", and position 0 is labelled "主持".
                name.setText(position > 0 ? position + "号麦" : "主持");
            } else {
                ImageLoader2.loadAvatar(activity, "" + item.userAvatar, head);
                name.setText(TextUtils.isEmpty(item.userName) ? "加载中..." : item.userName);
            }
            holder.getImageView(R.id.iv_wheatJM).setVisibility(item.isMute ? View.VISIBLE : View.GONE);
            // The click uses the position from bind time; every rebuild calls
            // notifyDataSetChanged, which rebinds the rows, so the position matches the current
            // seatItems.
            holder.getView(R.id.rl_seatItem).setOnClickListener(v -> activity.onSeatClick(position));
        }
    }
}

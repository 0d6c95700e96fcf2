package com.torteren.secondmoveliveproject.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.room.RoomMessageSender;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.helper.RoomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the anchor's and the viewer's video live rooms share: the room, opened with the server room
 * id "userRoomId" (singleTask: a plain Intent brings the running room back), over the app's room
 * layer; its chat with the emoji panel; the online count; the popups; leaving.
 */
public abstract class VideoLiveRoomBaseActivity extends BaseActivityNew implements RoomMessageSender.RoomListener {

    /** The server's room id. */
    String userRoomId;
    TextView tv_RoomPeopleNum;
    RoomMessageSender messageSender;
    final List<RoomMessageDataBean.MessageDataBean> messageList = new ArrayList<>();
    RecyclerView.Adapter<?> messageAdapter;
    View emojiPanel;

    @Override
    public void initView() {
        userRoomId = getIntent().getStringExtra("userRoomId");
        messageSender = new RoomMessageSender(this);
        tv_RoomPeopleNum = findViewById(R.id.tv_RoomPeopleNum);
        RecyclerView messages = findViewById(R.id.rv_message);
        messages.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this);
        messages.setAdapter(messageAdapter);
        emojiPanel = findViewById(R.id.ll_emoji);
        for (int i = 0; i < ((ViewGroup) emojiPanel).getChildCount(); i++) {
            ((ViewGroup) emojiPanel).getChildAt(i).setOnClickListener(v -> sendEmoji(((TextView) v).getText().toString()));
        }
        findViewById(R.id.tv_emoji).setOnClickListener(v -> emojiPanel.setVisibility(emojiPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    /** Sends an emoji into the room; the side's send result shows it. */
    abstract void sendEmoji(String emoji);

    /** A tapped chat row (the anchor opens its sender's card). */
    void onMessageTapped(RoomMessageDataBean.MessageDataBean bean) {
    }

    /** Posts a request as the signed-in user, with its parameters as key, value, ... */
    void post(String api, SimpleCallBack<?> callBack, String... keyValues) {
        PostRequest request = EasyHttp.post(api).accessToken(true).timeStamp(true);
        for (int i = 0; i < keyValues.length; i += 2) request.params(keyValues[i], keyValues[i + 1]);
        request.execute(callBack);
    }

    /** An emoji message (type 1) of the signed-in user, whose IM id is txUserId. */
    RoomMessageDataBean.MessageDataBean ownMessage(String message, String txUserId) {
        RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
        bean.setMessage(message);
        bean.setPic("" + userDataBean.pic);
        bean.setUserid("" + userDataBean.userId);
        bean.setMessageType(1);
        bean.setName("" + userDataBean.nick);
        bean.setTXuserId("" + txUserId);
        bean.setSex("" + userDataBean.sex);
        return bean;
    }

    void addMessage(RoomMessageDataBean.MessageDataBean bean) {
        messageList.add(bean);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomMessage(String json) {
        addMessage(new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class));
    }

    /** A popup at the bottom of the room. */
    PopupWindow popup(View content) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /** Dims the room behind a popup (its dismiss listener brightens it again). */
    void dim() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
    }

    void exitRoom() {
        messageSender.exitRoom((code, msg) -> {
        });
        RoomHelper.cleanUp(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        exitRoom();
    }

    /** The chat rows, "name：message". */
    static final class MessageAdapter extends BaseRecyclerAdapter<RoomMessageDataBean.MessageDataBean> {
        private final VideoLiveRoomBaseActivity activity;

        MessageAdapter(VideoLiveRoomBaseActivity activity) {
            super(activity, activity.messageList);
            this.activity = activity;
        }

        @Override
        public int getLayoutId(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            RoomMessageDataBean.MessageDataBean bean = list.get(position);
            ((TextView) holder.itemView).setText(bean.getName() + "：" + bean.getMessage());
            holder.itemView.setOnClickListener(v -> activity.onMessageTapped(bean));
        }
    }
}

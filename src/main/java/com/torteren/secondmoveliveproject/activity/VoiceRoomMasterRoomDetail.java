/*
 * Handles the reply to the room detail request. On a code-0 reply it stores the parsed room info,
 * fills the header views and puts the room notice at the top of the chat list. It then resets seat
 * and audio settings, sets the host's profile on the voice room manager and creates the room.
 * Errors and non-zero codes hide the loading indicator and show a toast. Unparsable JSON only
 * hides it.
 */
package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

final class VoiceRoomMasterRoomDetail
        extends SimpleCallBack
{
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterRoomDetail(VoiceRoomMasterActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onError(ApiException e)
    {
        // Loading is hidden before the toast, the same as on the success path.
        this.activity.hideLoading();
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public final void onSuccess(Object result)
    {
        // The raw text is parsed twice: once as a JSONObject to read the code, and once by Gson
        // into VoiceRoomDataBean.
        String response = (String)result;
        this.activity.hideLoading();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // Only code 0 is accepted; for other codes the "msg" field is shown in a short toast.
            if (jsonObject.getInt("code") == 0)
            {
                this.activity.roomInfo = new Gson().fromJson(response, VoiceRoomDataBean.class);
                // Each value is prefixed with "", so a null field is shown as the text "null"
                // instead of throwing.
                ImageLoader2.loadImage(this.activity, "" + this.activity.roomInfo.getData().getRoombeiimg(), this.activity.iv_roonBeijing);
                ImageLoader2.loadAvatar(this.activity, "" + this.activity.roomInfo.getData().getPic(), this.activity.room_heard_imageview);
                this.activity.tv_room_Name.setText("" + this.activity.roomInfo.getData().getRoomname());
                this.activity.tv_RoomID.setText("ID：" + this.activity.roomInfo.getData().getRoomcode());
                this.activity.tv_RoomPeopleNum.setText("" + this.activity.roomInfo.getData().getOnlinenum());

                // room notice shown as the first chat message
                RoomMessageDataBean.MessageDataBean noticeMessage = new RoomMessageDataBean.MessageDataBean();
                // The notice is given type 5 and signed with the host's own profile from
                // userDataBean and txUserId.
                noticeMessage.setMessage("" + this.activity.roomInfo.getData().getRoomnotice());
                noticeMessage.setPic("" + this.activity.userDataBean.pic);
                noticeMessage.setUserid("" + this.activity.userDataBean.userId);
                noticeMessage.setMessageType(5);
                noticeMessage.setName("" + this.activity.userDataBean.nick);
                noticeMessage.setTXuserId("" + this.activity.txUserId);
                noticeMessage.setSex("" + this.activity.userDataBean.sex);
                new Gson().toJson(noticeMessage);
                // Inserting at index 0 places the notice ahead of any messages already in the
                // list.
                this.activity.messageList.add(0, noticeMessage);
                this.activity.messageAdapter.notifyDataSetChanged();
                // needSeatRefresh is cleared here, before the room is created.
                this.activity.needSeatRefresh = false;
                // audioQuality is set before createRoom, so VoiceRoomMasterRoomCreated applies
                // this value of 20 once creation succeeds.
                this.activity.audioQuality = 20;
                // The host's nick and pic go to the manager before the room is created, with an
                // empty third argument.
                this.activity.voiceRoomManager.setSelfProfile("" + this.activity.userDataBean.nick, "" + this.activity.userDataBean.pic, "");
                // createRoom is the final step and runs only after the room info, views and notice
                // are in place.
                VoiceRoomMasterActivity.createRoom(this.activity);
            }
            else
            {
                ToastUtils.showShort(jsonObject.getString("msg"));
            }
        }
        catch (JSONException e)
        {
            // A parse failure only prints the stack trace. No toast is shown and no room is
            // created.
            e.printStackTrace();
        }
    }
}

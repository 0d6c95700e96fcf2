/*
 * Binds each seat cell of the room's seat grid from the activity's seatItems list. It labels the
 * seat, wires a click listener and parses the seat user's signature JSON. It then draws one of
 * three states (locked, empty or occupied), followed by the mute icon and the head halo. When the
 * seat belongs to the current TX user, the bound state also sets the activity's mic button. Every
 * bound position must have an entry in seatItems.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.torteren.secondmoveliveproject.drawable.HeadHaloDrawable;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.UserDefinedSignatureBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import java.util.List;

final class VoiceRoomMasterSeatAdapter
        extends BaseRecyclerAdapter
{
    final VoiceRoomMasterActivity activity;

    /**
     * The list goes to the base adapter. The activity is kept for seatItems, the views it updates
     * and the mic button.
     */
    VoiceRoomMasterSeatAdapter(VoiceRoomMasterActivity activity, Context context, List list)
    {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public final int getLayoutId(int viewType)
    {
        // Every row uses the same layout, whatever the viewType.
        return R.layout.recyseat_privatechat_item;
    }

    @Override
    public final void onBind(BaseViewHolder holder, int position)
    {
        SimpleDraweeView headView = (SimpleDraweeView)holder.getView(R.id.seat_heard_imageview);
        TextView seatNameView = holder.getTextView(R.id.tv_seatName);
        ImageView muteIcon = holder.getImageView(R.id.iv_wheatJM);
        TextView charmView = holder.getTextView(R.id.tv_meilizhi);
        ImageView haloView = holder.getImageView(R.id.iv_HeadHalo);
        ImageView headFrameView = holder.getImageView(R.id.iv_headFram);
        // Position 0 is the host seat and gets the host label. Other seats show their number, so
        // position 3 reads "3号麦".
        if (position > 0) {
            seatNameView.setText(position + "号麦");
        } else {
            seatNameView.setText("主持");
        }
        SeatItem seatItem = this.activity.seatItems.get(position);
        // The listener is given the position and the SeatItem read at bind time.
        holder.getView(R.id.rl_seatItem).setOnClickListener(new VoiceRoomMasterSeatClick(this, position, seatItem));
        // the user's signature may carry JSON with charm, head wear, halo and noble level
        UserDefinedSignatureBean signature = null;
        // Only a signature containing "{" is parsed as JSON. Plain text, or text that is not valid
        // JSON, leaves the bean null, so charm, head wear and name color are not set for an
        // occupied seat and keep whatever the view last held.
        if (!TextUtils.isEmpty(seatItem.userDefined))
        {
            Log.e("===seatuserDefined==", seatItem.userDefined + "==");
            if (seatItem.userDefined.contains("{")) {
                try {
                    signature = new Gson().fromJson(seatItem.userDefined, UserDefinedSignatureBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // The halo is attached before the state branches and then read back from the ImageView.
        // haloDrawable may be null, and each later use checks for that.
        VoiceRoomMasterActivity.attachHeadHalo(this.activity, this.activity, haloView);
        HeadHaloDrawable haloDrawable = (HeadHaloDrawable)haloView.getDrawable();
        // A locked seat shows the lock image and label and returns early, so its mute icon, halo
        // animation and mic button are not touched.
        if (seatItem.isClose)
        {
            headView.setImageResource(R.drawable.wheat_suo_icon);
            haloView.setVisibility(View.GONE);
            headFrameView.setVisibility(View.GONE);
            seatNameView.setText("座位已锁定");
            seatNameView.setTextColor(Color.parseColor("#ffffff"));
            return;
        }
        else if (!seatItem.isUsed)
        {
            // An empty seat shows the default avatar and a charm of "0". It keeps the seat-number
            // label set above, because this branch never replaces the text.
            headView.setImageResource(R.drawable.room_wheat_moren_icon_new);
            charmView.setText("0");
            haloView.setVisibility(View.GONE);
            headFrameView.setVisibility(View.GONE);
            seatNameView.setTextColor(Color.parseColor("#ffffff"));
        }
        else
        {
            // For an occupied seat, a missing avatar falls back to a default image and a missing
            // name shows a loading label.
            haloView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(seatItem.userAvatar)) {
                ImageLoader2.loadAvatar(this.activity, seatItem.userAvatar, headView);
            } else {
                headView.setImageResource(R.mipmap.heard);
            }
            if (!TextUtils.isEmpty(seatItem.userName)) {
                seatNameView.setText(seatItem.userName);
            } else {
                seatNameView.setText("加载中...");
            }
            // Without a parsed signature, this cell's charm, head frame and name color are left
            // unchanged.
            if (signature != null)
            {
                charmView.setText("" + signature.getCharmNum());
                if ((signature.getHeadWear() == null) || (signature.getHeadWear().equals("")))
                {
                    headFrameView.setVisibility(View.GONE);
                }
                else
                {
                    ImageLoader2.loadImage(this.activity, signature.getHeadWear(), headFrameView);
                    headFrameView.setVisibility(View.VISIBLE);
                }
                // Noble id 5 or higher selects a different name color from lower ids.
                if (signature.getNobleid() >= 5) {
                    seatNameView.setTextColor(Color.parseColor("#ffde00"));
                } else {
                    seatNameView.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
        // The mute check runs for every seat that is not locked, including empty ones.
        if (seatItem.isMute)
        {
            muteIcon.setVisibility(View.VISIBLE);
            // When the muted seat belongs to the current TX user, the mic button is deselected and
            // disabled. This is the reverse of what VoiceRoomMasterHostSeatTaken does on success.
            if ((this.activity.txUserId != null) && (seatItem.userId.equals(this.activity.txUserId)))
            {
                this.activity.btn_mic.setSelected(false);
                this.activity.btn_mic.setEnabled(false);
            }
            if (haloDrawable != null) {
                haloDrawable.stop();
            }
        }
        else
        {
            // The halo animates only when the seat is unmuted and the signature's headHalo is "0".
            // Only on that path, and only when a halo drawable exists, is the current user's mic
            // button selected and enabled again.
            if ((signature != null) && (signature.getHeadHalo() != null) && (signature.getHeadHalo().equals("0")))
            {
                if (haloDrawable != null)
                {
                    haloDrawable.start();
                    if ((this.activity.txUserId != null) && (seatItem.userId.equals(this.activity.txUserId)))
                    {
                        this.activity.btn_mic.setSelected(true);
                        this.activity.btn_mic.setEnabled(true);
                    }
                }
            }
            else if (haloDrawable != null) {
                haloDrawable.stop();
            }
            muteIcon.setVisibility(View.GONE);
        }
    }
}

/*
 * Puts the master on a chosen free seat from the seat popup. It refuses an occupied seat, then
 * either prepares the seats first or calls takeSeat directly. On a failed attempt it rewrites that
 * seat's group attribute as empty, keeping its mute flag, and calls takeSeat once more, ignoring
 * that retry's result. The popup is closed at the end of the click, whatever the later callbacks
 * report.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.SeatAttributeHelper;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base.SeatItem;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

final class VoiceRoomMasterTakeSeatClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;
  final int position;

  VoiceRoomMasterTakeSeatClick(VoiceRoomMasterActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Occupancy is read from the activity at click time; returning here also skips the dismiss
    // below, so the popup stays open.
    if (this.activity.seatItems.get(this.position).isUsed)
    {
      ToastUtils.showShort("该麦位已被占用！");
      return;
    }
    // Only a seatCount of exactly 20 goes through prepareSeats first; any other count calls
    // takeSeat straight away.
    if (this.activity.seatCount == 20)
    {
      this.activity.voiceRoomManager.prepareSeats(new VoiceRoomManager.VoiceRoomCallback()
      {
        @Override
        public final void onResult(int code, String msg)
        {
          // Code 0 from prepareSeats leads straight to takeSeat, and the return keeps the reset
          // path below from also running.
          if (code == 0)
          {
            activity.voiceRoomManager.takeSeat(position, new VoiceRoomManager.VoiceRoomCallback()
            {
              @Override
              public final void onResult(int code, String msg)
              {
                if (code != 0) {
                  new StringBuilder("====code===").append(code).append("==msg===").append(msg);
                }
              }
            });
            return;
          }
          // If prepareSeats fails, the seat's group attribute is overwritten with an empty entry
          // that keeps its mute state. takeSeat is retried once, and only after that write succeeds.
          SeatItem seatItem = activity.seatItems.get(position);
          // Reset the seat attributes on the group, keeping the mute state, then try to take the seat again
          SeatInfo seatInfo = new SeatInfo();
          seatInfo.status = 0;
          seatInfo.mute = seatItem.isMute;
          seatInfo.user = "";
          HashMap<String, String> attributes = SeatAttributeHelper.buildSeatAttributes(position, seatInfo);
          // The write targets the group named by tengxunCode; if it fails there is no retry and
          // nothing is shown to the user.
          V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attributes, new V2TIMCallback()
          {
            @Override
            public final void onError(int code, String msg)
            {
              new StringBuilder("====onError===").append(code).append("==msg===").append(msg);
            }

            @Override
            public final void onSuccess()
            {
              // The only takeSeat call on this path, made after the reset is written; its result
              // is ignored.
              activity.voiceRoomManager.takeSeat(position, new VoiceRoomManager.VoiceRoomCallback()
              {
                @Override
                public final void onResult(int code, String msg) {}
              });
            }
          });
        }
      });
    }
    else
    {
      this.activity.voiceRoomManager.takeSeat(this.position, new VoiceRoomManager.VoiceRoomCallback()
      {
        @Override
        public final void onResult(int code, String msg)
        {
          // Any non-zero code starts the same reset-and-retry as the prepareSeats failure path.
          if (code != 0)
          {
            new StringBuilder("====code===").append(code).append("==msg===").append(msg);
            // Reset the seat attributes on the group, keeping the mute state, then try again
            SeatItem seatItem = activity.seatItems.get(position);
            SeatInfo seatInfo = new SeatInfo();
            seatInfo.status = 0;
            seatInfo.mute = seatItem.isMute;
            seatInfo.user = "";
            HashMap<String, String> attributes = SeatAttributeHelper.buildSeatAttributes(position, seatInfo);
            V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attributes, new V2TIMCallback()
            {
              @Override
              public final void onError(int code, String msg)
              {
                new StringBuilder("====onError===").append(code).append("==msg===").append(msg);
              }

              @Override
              public final void onSuccess()
              {
                // Second and last attempt: its result is ignored, so a failed click makes at most
                // two takeSeat calls.
                activity.voiceRoomManager.takeSeat(position, new VoiceRoomManager.VoiceRoomCallback()
                {
                  @Override
                  public final void onResult(int code, String msg) {}
                });
              }
            });
          }
        }
      });
    }
    // Reached on both branches once the requests are started; it does not depend on their results.
    this.activity.seatPopup.dismiss();
  }
}

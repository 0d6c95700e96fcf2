/*
 * Opens a gift panel for the user whose profile is being shown. A new IM1V1GiftFragment is stored
 * on the activity and given the user's id and tengxuncode with the role "master". It is then shown
 * through the activity's support fragment manager.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

final class VoiceRoomMasterGiftClick
  implements View.OnClickListener
{
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterGiftClick(VoiceRoomMasterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A fresh fragment is built on every click and replaces the activity's reference, so
    // giftFragment always refers to the latest panel.
    this.activity.giftFragment = new IM1V1GiftFragment();
    IM1V1GiftFragment giftFragment = this.activity.giftFragment;
    // Both values are read from roomUserData at click time and turned into text by appending an
    // empty string.
    StringBuilder idBuilder = new StringBuilder();
    idBuilder.append(this.activity.roomUserData.getData().getId());
    idBuilder.append("");
    StringBuilder codeBuilder = new StringBuilder();
    codeBuilder.append(this.activity.roomUserData.getData().getTengxuncode());
    codeBuilder.append("");
    // setUserid runs before show, with the tapped user's id and tengxuncode as strings.
    giftFragment.setUserid(idBuilder.toString(), codeBuilder.toString(), "master");
    this.activity.giftFragment.show(this.activity.getSupportFragmentManager());
  }
}

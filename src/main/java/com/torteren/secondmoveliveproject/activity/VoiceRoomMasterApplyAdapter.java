/*
 * Binds each row of the applicant list for VoiceRoomMasterActivity. Row data is read from the
 * activity's applyList by position, not from the list handed to the base adapter. A row shows a
 * 1-based number, avatar, name, "ID:" plus user id, and a sex icon. The accept and refuse buttons
 * appear only when the activity's isAnchor flag is set. Each bind attaches new refuse and consent
 * listeners that carry this adapter and the row position.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import java.util.List;

final class VoiceRoomMasterApplyAdapter
  extends BaseRecyclerAdapter
{
  /**
   * The owning activity, which supplies applyList, isAnchor and the views that row listeners and
   * callbacks reach through this adapter.
   */
  final VoiceRoomMasterActivity activity;

  VoiceRoomMasterApplyAdapter(VoiceRoomMasterActivity activity, Context context, List list)
  {
    super(context, list);
    this.activity = activity;
  }
  
  @Override
  public final int getLayoutId(int viewType)
  {
    return R.layout.recy_wheatapplyfor_item;
  }
  
  @Override
  public final void onBind(BaseViewHolder holder, int position)
  {
    TextView numView = holder.getTextView(R.id.tv_itemNum);
    // Position 0 is shown as 1. The number is turned into a String because setText(int) would
    // treat it as a string resource id.
    StringBuilder builder = new StringBuilder();
    builder.append(position + 1);
    builder.append("");
    numView.setText(builder.toString());
    LinearLayout anchorButtons = (LinearLayout)holder.getView(R.id.ll_isAnchorBt);
    // Visibility is set in both branches because recycled rows may still carry the other state.
    if (this.activity.isAnchor) {
      anchorButtons.setVisibility(View.VISIBLE);
    } else {
      anchorButtons.setVisibility(View.GONE);
    }
    TextView consentView = holder.getTextView(R.id.tv_consent);
    SimpleDraweeView headImage = (SimpleDraweeView)holder.getView(R.id.head_image_mine);
    TextView nameView = holder.getTextView(R.id.tv_NamePM);
    ImageView sexView = holder.getImageView(R.id.iv_SexPM);
    TextView idView = holder.getTextView(R.id.tv_IDPM);
    TextView refuseView = holder.getTextView(R.id.tv_jujueShang);
    // The "" + prefix turns a null picture or name into the text "null" instead of passing null.
    ImageLoader2.loadImage(this.activity, "" + this.activity.applyList.get(position).getPic(), headImage);
    nameView.setText("" + this.activity.applyList.get(position).getName());
    builder = new StringBuilder();
    builder.append("ID:");
    builder.append(this.activity.applyList.get(position).getTXuserId());
    idView.setText(builder.toString());
    // "1" picks the man icon, "2" the girl icon, and any other non-empty value the default. A null
    // or empty sex clears the icon, so a recycled row keeps no previous one.
    if ((this.activity.applyList.get(position).getSex() != null) && (!this.activity.applyList.get(position).getSex().equals("")))
    {
      if (this.activity.applyList.get(position).getSex().equals("1")) {
        sexView.setImageResource(R.drawable.man_icon);
      } else if (this.activity.applyList.get(position).getSex().equals("2")) {
        sexView.setImageResource(R.drawable.girl_icon);
      } else {
        sexView.setImageResource(R.drawable.sex_icon_moren);
      }
    } else {
      sexView.setImageDrawable(null);
    }
    // Listeners are replaced on every bind, so a recycled row acts on its current position.
    refuseView.setOnClickListener(new VoiceRoomMasterApplyRefuseClick(this, position));
    consentView.setOnClickListener(new VoiceRoomMasterApplyConsentClick(this, position));
  }
}

/*
 * Binds each pending seat request row from the activity's apply list: position number, avatar,
 * name, ID and sex icon. The accept and refuse controls are shown only when the activity's
 * isAnchor flag is set. Rows read activity.applyList rather than the list given to the base class.
 * Each bind attaches fresh refuse and consent listeners holding this adapter and the row position,
 * and those handlers change activity.applyList directly and then ask this adapter to redraw.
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

//我要上麦的用户
final class VoiceRoomAudienceApplyAdapter extends BaseRecyclerAdapter {


/**
 * Source of the apply list, the host flag and the views that the row handlers update.
 */
final VoiceRoomNewAudienceActivity activity;


    VoiceRoomAudienceApplyAdapter(VoiceRoomNewAudienceActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.recy_wheatapplyfor_item;
    }


    @Override
    public void onBind(BaseViewHolder holder, final int position) {

        // Shows a 1-based rank, so position 0 displays "1".
        holder.getTextView(R.id.tv_itemNum).setText((position + 1) + "");

        LinearLayout  ll_isAnchorBt=(LinearLayout) holder.getView(R.id.ll_isAnchorBt);

        // Only a host sees the accept and refuse button row; other viewers get the list without
        // actions.
        if(activity.isAnchor){
            ll_isAnchorBt.setVisibility(View.VISIBLE);
        }else{

            ll_isAnchorBt.setVisibility(View.GONE);

        }



        final TextView btn_consent=holder.getTextView(R.id.tv_consent);
        SimpleDraweeView head_image=(SimpleDraweeView) holder.getView(R.id.head_image_mine);
        TextView  tv_name=holder.getTextView(R.id.tv_NamePM);
        ImageView   iv_sex=holder.getImageView(R.id.iv_SexPM);
        TextView  tv_ID=holder.getTextView(R.id.tv_IDPM);


        // Appending "" turns a null picture into the text "null" instead of passing null to the
        // loader.
        ImageLoader2.loadImage(activity, activity.applyList.get(position).getPic() + "", head_image);

        tv_name.setText(activity.applyList.get(position).getName() + "");
        tv_ID.setText("ID:" + activity.applyList.get(position).getTXuserId());

        // A null or empty sex clears the icon; "1" shows the man icon, "2" the girl icon, any other
        // value the default icon.
        if (activity.applyList.get(position).getSex() != null && !activity.applyList.get(position).getSex().equals("")) {
            if (activity.applyList.get(position).getSex().equals("1")) {

                iv_sex.setImageResource(R.drawable.man_icon);

            } else if (activity.applyList.get(position).getSex().equals("2")) {
                iv_sex.setImageResource(R.drawable.girl_icon);
            } else {
                iv_sex.setImageResource(R.drawable.sex_icon_moren);
            }
        } else {
            iv_sex.setImageDrawable(null);
        }



        // The position is fixed at bind time. The handlers run later and rely on
        // notifyDataSetChanged rebinding every row after each list change, so each stored position
        // matches the list again.
        holder.getTextView(R.id.tv_jujueShang).setOnClickListener(new VoiceRoomAudienceApplyRefuseClick(this,position));
        btn_consent.setOnClickListener(new VoiceRoomAudienceApplyConsentClick(this,position));


    }

}

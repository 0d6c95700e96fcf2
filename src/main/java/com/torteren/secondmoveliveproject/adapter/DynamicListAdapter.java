/*
 * Shows a scrolling feed of user posts, inflating one row from recy_hotitem_dongtai for each entry
 * in the public dataList. onBindViewHolder fills a row from its bean: the avatar with optional
 * frame and medal, a sex icon, a styled tag, the text and counters, and a nested image grid, and
 * then attaches click handlers. Post details, profiles and chat are opened directly from the
 * adapter's context. Like and more taps go to OnDynamicActionListener with the row position. The
 * heart button posts a request and, on success, edits dataList in place and refreshes every row,
 * so callers share that list with the adapter and must notify it after their own changes.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：动态adapter
 */
public final class DynamicListAdapter extends RecyclerView.Adapter {
    /**
     * Owned and filled by the caller. The adapter reads it at bind time and on every click, and
     * writes to it only when a heart request succeeds.
     */
    public List<DyNamicListDataBean.DataBean> dataList = new ArrayList<>();
    /**
     * Must be assigned before a like or more tap reaches the row; both handlers call it without a
     * check.
     */
    public OnDynamicActionListener listener;
    /**
     * Used for inflation, colour lookups, Glide, preference reads and for starting every activity
     * opened from a row.
     */
    Context context;
    public DynamicListAdapter(Context context) {
        this.context = context;

    }

    /**
     * The id is the row index, so it moves with the row when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position it was first created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows and never calls onBindViewHolder.
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is the same for every view type; viewType is ignored here.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_hotitem_dongtai, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates DynamicViewHolder.
        final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        viewHolder.nicknameText.setText("" + dataList.get(position).getNick());
        // Read once here and used later to choose between hiding the grid and setting it up with
        // two or three columns.
        int imageSize = dataList.get(position).getImageList().size();

        ImageLoader.load(dataList.get(position).getPic(), viewHolder.headImage);
        viewHolder.sex_image.setVisibility(View.VISIBLE);
        // Sex 1 and 2 pick their icons; any other value, for example 0, hides the icon entirely
        // rather than leaving an old one visible.
        if (dataList.get(position).getSex() == 1) {
            viewHolder.sex_image.setImageResource(R.drawable.man_icon);
        } else if (dataList.get(position).getSex() == 2) {
            viewHolder.sex_image.setImageResource(R.drawable.girl_icon);
        } else {
            viewHolder.sex_image.setVisibility(View.GONE);
        }

        //标签处理
        viewHolder.tvType.setText("" + dataList.get(position).definition);
        LinearLayout recommendLayout = viewHolder.recommendLayout;
        ImageView recommendIcon = viewHolder.recommendIcon;
        TextView tvType = viewHolder.tvType;
        String definition = dataList.get(position).definition;
        // A null or empty definition hides the whole tag row. This check also keeps null out of
        // the string switch below, which would otherwise throw.
        if (TextUtils.isEmpty(definition)) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            tvType.setText(definition);
            recommendLayout.setVisibility(View.VISIBLE);
            int tagStyle;
            // The label is first turned into an index from 0 to 3 by exact string match. Any other
            // text becomes -1.
            switch (definition) {
                case "小众搭子":
                    tagStyle = 0;
                    break;
                case "玩搭子":
                    tagStyle = 1;
                    break;
                case "饭搭子":
                    tagStyle = 2;
                    break;
                case "聊搭子":
                    tagStyle = 3;
                    break;
                default:
                    tagStyle = -1;
                    break;
            }
            // The index picks the icon, background and text colour together. The default branch
            // repeats style 0, so an unknown label such as one outside the four cases looks like
            // the first tag.
            switch (tagStyle) {
                case 0:
                    recommendIcon.setImageResource(R.drawable.ic_tag1);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_1));
                    break;
                case 1:
                    recommendIcon.setImageResource(R.drawable.ic_tag2);

                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg2);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_2));
                    break;
                case 2:
                    recommendIcon.setImageResource(R.drawable.ic_tag3);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg3);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_3));
                    break;
                case 3:
                    recommendIcon.setImageResource(R.drawable.ic_tag4);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg4);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_4));
                    break;
                default:
                    recommendIcon.setImageResource(R.drawable.ic_tag1);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_1));
                    break;


            }
        }
        // Concatenating with "" turns the numeric counters and time into text for setText.
        viewHolder.timeText.setText("" + dataList.get(position).getFabuTime());
        viewHolder.messageText.setText("" + dataList.get(position).getMessage());
        viewHolder.likeCountText.setText("" + dataList.get(position).getGivenum());
        viewHolder.tv_pinglunNum.setText("" + dataList.get(position).getCommentnum());
        viewHolder.shareCountText.setText("" + dataList.get(position).getZhuanfa());
        // The frame image is shown only when toushi is non-null and non-empty; otherwise the view
        // is hidden, so a reused row never keeps a previous frame.
        if (dataList.get(position).getToushi() != null && !dataList.get(position).getToushi().equals("")) {
            viewHolder.iv_headFram.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrame(context, "" + dataList.get(position).getToushi(), viewHolder.iv_headFram);
        } else {
            viewHolder.iv_headFram.setVisibility(View.GONE);
        }
        // Same rule as the frame: the medal is shown only for a non-empty value and hidden
        // otherwise.
        if (dataList.get(position).getMedal() != null && !dataList.get(position).getMedal().equals("")) {
            viewHolder.iv_GuiZU_image.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrame(context, "" + dataList.get(position).getMedal(), viewHolder.iv_GuiZU_image);
        } else {
            viewHolder.iv_GuiZU_image.setVisibility(View.GONE);
        }

        // Only the value 1 shows the red icon; every other value, including 0, shows the grey one.
        if (dataList.get(position).getDzstate() == 1) {
            viewHolder.likeIcon.setImageResource(R.drawable.guanzhu_icon_red);//红色的

        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.guanzhu_icon_huise);//灰色的
        }
        //心动gif图加载
        Glide.with(context).asGif().load(R.drawable.heart_gif).into(viewHolder.ivHeartGif);
        // A value of 1 means the heart has already been sent to this author, so the heart is
        // replaced by the chat button; every other value shows the heart.
        if (dataList.get(position).getIsBeckoning() == 1) {
            viewHolder.rlHeart.setVisibility(View.GONE);
            viewHolder.tvChat.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlHeart.setVisibility(View.VISIBLE);
            viewHolder.tvChat.setVisibility(View.GONE);
        }
        //心动按钮点击
        viewHolder.rlHeart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read when the tap happens, from the position captured at bind time, and kept
                // final for use inside the callback.
                final int userId = dataList.get(position).getUserid();
                // Sends the author's id as text, with the access token attached.
                EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift)
                        .params("userid", "" + userId).accessToken(true)
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // optInt yields 0 when "code" is absent, so such a reply also
                                    // takes the success branch.
                                    if (jsonObject.optInt("code") == 0) {
                                        // The tapped row is switched at once; the loop below makes
                                        // the data agree so the rebind keeps the chat button
                                        // showing.
                                        viewHolder.rlHeart.setVisibility(View.GONE);
                                        viewHolder.tvChat.setVisibility(View.VISIBLE);
                                        // Marks every loaded post by the same user, not just this
                                        // row. notifyDataSetChanged then rebinds them all so each
                                        // shows the chat button. The author is the one tapped,
                                        // even if the list changed meanwhile.
                                        for (int i = 0; i < dataList.size(); i++) {
                                            if (userId == dataList.get(i).getUserid()) {
                                                dataList.get(i).setIsBeckoning(1);
                                            }
                                        }
                                        notifyDataSetChanged();
                                        ToastUtil.toastShortMessage("心动成功");

                                    } else {
                                        // Any non-zero code leaves the heart in place and only
                                        // shows the server's msg text.
                                        ToastUtil.toastShortMessage(jsonObject.optString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A reply that isn't valid JSON is only printed; the row and
                                    // the data stay unchanged.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                // Network or API failures only show the error text, so the heart
                                // stays tappable for another try.
                                ToastUtil.toastShortMessage(e.getMessage());
                            }
                        });
            }
        });
        //聊天按钮点击
        viewHolder.tvChat.setOnClickListener(view -> {
            // Opens chat using the author's tengxuncode as text and the nickname as the title.
            ChatActivity.startChat(context, dataList.get(position).getTengxuncode() + "", dataList.get(position).getNick());
        });
        //图片加载
        if (imageSize == 0) {
            // Posts without images hide the grid.
            viewHolder.imageRecycler.setVisibility(View.GONE);
        } else {
            viewHolder.imageRecycler.setVisibility(View.VISIBLE);

            // Three or more images use three columns, so 4 images fill two rows of 3 and 1. One or
            // two images use two columns.
            if (imageSize >= 3) {
                viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                viewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 2));//每行显示两个图片
            }

            // The nested adapter's own index is imagePosition. position still refers to the outer post
            // row.
            viewHolder.imageRecycler.setAdapter(new BaseRecyclerAdapter(context, dataList.get(position).getImageList()) {
                @Override
                public int getLayoutId(int viewType) {
                    // Every thumbnail uses the same item layout.
                    return R.layout.image_look_show_item;
                }

                @Override
                public void onBind(BaseViewHolder holder, int imagePosition) {
                    ImageFilterView imageView = (ImageFilterView) holder.getView(R.id.circle_image);
                    // Loads the image URL from the outer post's list at the thumbnail's own index,
                    // so the list must still match the one passed to the nested adapter.
                    ImageLoader2.loadImage(context, dataList.get(position).getImageList().get(imagePosition), imageView);

                    // A thumbnail tap opens the post's details, not a viewer for that single
                    // image.
                    holder.getView(R.id.circle_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same four extras as the message, row and share taps: the id as text,
                            // medal, frame and the heart flag under "isBreaking". Keep all four
                            // copies in step when one changes.
                            context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                                    .putExtra("dongtaiId", "" + dataList.get(position).getId())
                                    .putExtra("guizu", dataList.get(position).getMedal())
                                    .putExtra("toushi", dataList.get(position).getToushi())
                                    .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));
                        }
                    });
                }
            });

        }
        // The signed-in user's id, or 0 when none is stored. The head tap below also uses it to
        // pick the self or other profile.
        int userId = SharedPreferencesUtils.getInt(context, "userId", 0);
        // Own posts show the more button and hide the chat area. Other users' posts do the
        // reverse.
        if (dataList.get(position).getUserid() == userId) {
            viewHolder.rl_moreOnclick.setVisibility(View.VISIBLE);
            viewHolder.chatLayout.setVisibility(View.GONE);
        } else {
            viewHolder.rl_moreOnclick.setVisibility(View.GONE);
            viewHolder.chatLayout.setVisibility(View.VISIBLE);

        }
        viewHolder.rl_moreOnclick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter only reports the row index. Whatever the more action does is left to
                // the listener.
                listener.onMoreClick(position);
            }
        });
        //动态点击同样跳转
        viewHolder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message text gets its own handler that starts the same details screen as the
                // row itself.
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId", "" + dataList.get(position).getId())
                        .putExtra("guizu", dataList.get(position).getMedal())
                        .putExtra("toushi", dataList.get(position).getToushi())
                        .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));
            }
        });
        //条目点击动态详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap anywhere else on the row opens the post's details with the same extras.
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId", "" + dataList.get(position).getId())
                        .putExtra("guizu", dataList.get(position).getMedal())
                        .putExtra("toushi", dataList.get(position).getToushi())
                        .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));

            }
        });

        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For the signed-in user the profile opens with "self" and no userid; for anyone
                // else the author's id is passed as text with "other".
                if (dataList.get(position).getUserid() == userId) {
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
                } else {
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("userid", "" + dataList.get(position).getUserid())
                            .putExtra("isSelfOrOther", "other"));
                }
            }
        });

        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter doesn't change dzstate or the like count itself; the listener must
                // update the data and notify the adapter.
                listener.onLikeClick(position);
            }
        });
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share opens the details screen with the same extras as a row tap.
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId", "" + dataList.get(position).getId())
                        .putExtra("guizu", dataList.get(position).getMedal())
                        .putExtra("toushi", dataList.get(position).getToushi())
                        .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));
            }
        });

    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public final class DynamicViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_headFram, iv_GuiZU_image, sex_image;
        RelativeLayout rl_moreOnclick;
        ImageFilterView headImage;
        TextView nicknameText, timeText;
        LinearLayout likeLayout, shareLayout;
        ImageView likeIcon;
        TextView likeCountText, shareCountText, tv_pinglunNum;
        TextView circleNameText, messageText;
        private LinearLayout commentLayout, threadLayout;
        RecyclerView imageRecycler;
        /**
         * Assigned once in the constructor and read by the heart callback after the request
         * returns.
         */
        final TextView tvChat;
        final RelativeLayout rlHeart, chatLayout;
        final ImageView ivHeartGif;

        //标签
        LinearLayout recommendLayout;
        TextView tvType;
        ImageView recommendIcon;
        LinearLayout llCircle;

        /**
         * Each id must exist in recy_hotitem_dongtai; findViewById returns null for a missing id,
         * and binding would then fail on that field.
         */
        public DynamicViewHolder(View itemView) {
            super(itemView);
            iv_headFram = itemView.findViewById(R.id.iv_headFram);
            iv_GuiZU_image = itemView.findViewById(R.id.iv_GuiZU_image);
            rl_moreOnclick = itemView.findViewById(R.id.rl_moreOnclick);
            likeLayout = itemView.findViewById(R.id.ll_dianZan);
            likeIcon = itemView.findViewById(R.id.iv_isDianZan);
            shareCountText = itemView.findViewById(R.id.tv_shareNum);
            tv_pinglunNum = itemView.findViewById(R.id.tv_pinglunNum);
            likeCountText = itemView.findViewById(R.id.tv_dianZan);
            commentLayout = itemView.findViewById(R.id.ll_pinglun);
            threadLayout = itemView.findViewById(R.id.linyout_hread);
            headImage = itemView.findViewById(R.id.image_heard);
            nicknameText = itemView.findViewById(R.id.nickname);
            messageText = itemView.findViewById(R.id.message_item);
            imageRecycler = itemView.findViewById(R.id.recyc_image_view);
            tvChat = itemView.findViewById(R.id.tvChat);
            rlHeart = itemView.findViewById(R.id.rlHeart);
            ivHeartGif = itemView.findViewById(R.id.ivHeartGif);
            chatLayout = itemView.findViewById(R.id.rl_chatLL);
            shareLayout = itemView.findViewById(R.id.ll_shareFX);
            sex_image = itemView.findViewById(R.id.sex_image);
            timeText = itemView.findViewById(R.id.creationtime);

            //标签
            recommendLayout = itemView.findViewById(R.id.ll_recommend);
            tvType = itemView.findViewById(R.id.tv_recommend);
            recommendIcon = itemView.findViewById(R.id.iv_reommend);
            llCircle = itemView.findViewById(R.id.ll_circle);
            circleNameText = itemView.findViewById(R.id.tv_circle_name);
        }
    }

    /**
     * Receives the outer row index as bound, and reads the post from dataList itself.
     */
    public interface OnDynamicActionListener {
        void onLikeClick(int position);

        void onMoreClick(int position);

    }
}

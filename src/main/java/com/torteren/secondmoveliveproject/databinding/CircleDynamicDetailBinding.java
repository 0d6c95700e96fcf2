/*
 * Gathers the views of the circle post detail screen. The header has back, avatar, nick, sex icon,
 * browse count and more views. A refreshable body holds title, content, a photo list with an
 * indicator list, a video player with cover and play image, pay tip and pay texts, a voice bar and
 * a time text. The footer has a comment list, a comment text, and like and send texts. inflate
 * creates the tree and the private constructor resolves each id through find. A layout missing any
 * id throws at construction, so no field is null afterwards.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.torteren.secondmoveliveproject.R;

/** Views of activity_circle_dynamic_detail.xml. */
public final class CircleDynamicDetailBinding implements ViewBinding {
    /**
     * clRoot is the inflated root itself, cast without a lookup. A layout whose top element is not
     * a ConstraintLayout fails here with ClassCastException.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivAvatar;
    public final android.widget.TextView tvNick;
    public final android.widget.ImageView ivSex;
    public final android.widget.LinearLayout llBrowser;
    public final android.widget.TextView tvBrowserNum;
    public final android.widget.ImageView ivMore;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvContent;
    public final android.widget.RelativeLayout rlPhoto;
    public final androidx.recyclerview.widget.RecyclerView rvPhoto;
    public final androidx.recyclerview.widget.RecyclerView rvIndicator;
    public final android.widget.RelativeLayout rlVideo;
    /**
     * This class only holds the player and never starts, pauses or releases it.
     */
    public final xyz.doikki.videoplayer.player.VideoView videoView;
    public final android.widget.ImageView ivVideoCover;
    public final android.widget.ImageView ivPlayVideo;
    public final android.widget.TextView tvPayShowTip;
    public final android.widget.TextView tvPay;
    public final android.widget.LinearLayout llVoice;
    public final android.widget.TextView tvVoiceTime;
    public final android.widget.TextView tvTime;
    public final androidx.recyclerview.widget.RecyclerView rvComment;
    public final android.widget.TextView tvComment;
    public final android.widget.LinearLayout llLike;
    public final android.widget.ImageView ivLike;
    public final android.widget.TextView tvLikeNum;
    public final android.widget.TextView tvSendLW;

    /**
     * Lookups run in field order and stop at the first missing id. The exception therefore names
     * only that first absent view, even if others are missing too.
     */
    private CircleDynamicDetailBinding(View root) {
        clRoot = (androidx.constraintlayout.widget.ConstraintLayout) root;
        ivBack = (android.widget.ImageView) find(root, R.id.iv_back);
        ivAvatar = (android.widget.ImageView) find(root, R.id.iv_avatar);
        tvNick = (android.widget.TextView) find(root, R.id.tv_nick);
        ivSex = (android.widget.ImageView) find(root, R.id.iv_sex);
        llBrowser = (android.widget.LinearLayout) find(root, R.id.ll_browser);
        tvBrowserNum = (android.widget.TextView) find(root, R.id.tv_browser_num);
        ivMore = (android.widget.ImageView) find(root, R.id.iv_more);
        // refreshLayout and videoView use camelCase ids, unlike the rest. Each id must match the
        // layout's android:id exactly, or find throws.
        refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) find(root, R.id.refreshLayout);
        tvTitle = (android.widget.TextView) find(root, R.id.tv_title);
        tvContent = (android.widget.TextView) find(root, R.id.tv_content);
        rlPhoto = (android.widget.RelativeLayout) find(root, R.id.rl_photo);
        rvPhoto = (androidx.recyclerview.widget.RecyclerView) find(root, R.id.rv_photo);
        rvIndicator = (androidx.recyclerview.widget.RecyclerView) find(root, R.id.rv_indicator);
        rlVideo = (android.widget.RelativeLayout) find(root, R.id.rl_video);
        videoView = (xyz.doikki.videoplayer.player.VideoView) find(root, R.id.videoView);
        ivVideoCover = (android.widget.ImageView) find(root, R.id.iv_video_cover);
        ivPlayVideo = (android.widget.ImageView) find(root, R.id.iv_play_video);
        tvPayShowTip = (android.widget.TextView) find(root, R.id.tv_pay_show_tip);
        tvPay = (android.widget.TextView) find(root, R.id.tv_pay);
        llVoice = (android.widget.LinearLayout) find(root, R.id.ll_voice);
        tvVoiceTime = (android.widget.TextView) find(root, R.id.tv_voice_time);
        tvTime = (android.widget.TextView) find(root, R.id.tv_time);
        rvComment = (androidx.recyclerview.widget.RecyclerView) find(root, R.id.rv_comment);
        tvComment = (android.widget.TextView) find(root, R.id.tv_comment);
        llLike = (android.widget.LinearLayout) find(root, R.id.ll_like);
        ivLike = (android.widget.ImageView) find(root, R.id.iv_like);
        tvLikeNum = (android.widget.TextView) find(root, R.id.tv_like_num);
        tvSendLW = (android.widget.TextView) find(root, R.id.tv_send_lw);
    }

    public static CircleDynamicDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached tree. No bind(View) is offered,
        // so an already inflated tree cannot be wrapped.
        return new CircleDynamicDetailBinding(inflater.inflate(R.layout.activity_circle_dynamic_detail, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    private static View find(View root, int id) {
        // The message shows the resource name of the missing id through getResourceName.
        View view = root.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returns the ConstraintLayout type, so callers need no cast.
        return clRoot;
    }
}

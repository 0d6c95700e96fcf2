/*
 * Holds the views of one circle comment row (avatar, an attached image, a like icon, and the
 * content, nick and time texts), passed in ready-found through the public constructor.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of circle_item_comment.xml. */
public final class CircleCommentItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * ivAvatar and ivImage are ImageFilterView, a ConstraintLayout image view that also supports
     * rounding and color filters.
     */
    public final ImageFilterView ivAvatar;
    public final ImageFilterView ivImage;
    public final ImageView ivLike;
    public final TextView tvContent;
    public final TextView tvNick;
    public final TextView tvTime;

    /**
     * Stores the arguments unchanged with no null check.
     */
    public CircleCommentItemBinding(ConstraintLayout rootView, ImageFilterView ivAvatar, ImageFilterView ivImage, ImageView ivLike, TextView tvContent, TextView tvNick, TextView tvTime) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivImage = ivImage;
        this.ivLike = ivLike;
        this.tvContent = tvContent;
        this.tvNick = tvNick;
        this.tvTime = tvTime;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

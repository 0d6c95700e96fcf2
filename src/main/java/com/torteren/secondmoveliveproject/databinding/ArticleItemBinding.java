/*
 * Holds the views of one article list row: a cover image, like and reply icons, title,
 * description, day and time texts, like, reply and scan counts, and two plain views. Only a public
 * constructor exists, so whoever inflates the row must look up each view and pass it in parameter
 * order.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** Views of item_article.xml. */
public final class ArticleItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout clItem;
    public final ShapeableImageView ivArticleCover;
    public final ImageView ivArticleLike;
    public final ImageView ivArticleReply;
    public final TextView tvArticleDay;
    public final TextView tvArticleDesc;
    public final TextView tvArticleTime;
    public final TextView tvArticleTitle;
    public final TextView tvLikeNum;
    public final TextView tvReplyNum;
    public final TextView tvScanNum;
    /**
     * tvTime is typed LinearLayout, not TextView, so it offers no setText.
     */
    public final LinearLayout tvTime;
    public final View vCircle;
    public final View vLine;

    /**
     * Stores each argument as given, with no null check or lookup.
     */
    public ArticleItemBinding(ConstraintLayout rootView, ConstraintLayout clItem, ShapeableImageView ivArticleCover,
            ImageView ivArticleLike, ImageView ivArticleReply, TextView tvArticleDay, TextView tvArticleDesc,
            TextView tvArticleTime, TextView tvArticleTitle, TextView tvLikeNum, TextView tvReplyNum, TextView tvScanNum,
            LinearLayout tvTime, View vCircle, View vLine) {
        this.rootView = rootView;
        this.clItem = clItem;
        this.ivArticleCover = ivArticleCover;
        this.ivArticleLike = ivArticleLike;
        this.ivArticleReply = ivArticleReply;
        this.tvArticleDay = tvArticleDay;
        this.tvArticleDesc = tvArticleDesc;
        this.tvArticleTime = tvArticleTime;
        this.tvArticleTitle = tvArticleTitle;
        this.tvLikeNum = tvLikeNum;
        this.tvReplyNum = tvReplyNum;
        this.tvScanNum = tvScanNum;
        this.tvTime = tvTime;
        this.vCircle = vCircle;
        this.vLine = vLine;
    }

    /**
     * Returns rootView, the first ConstraintLayout passed in. clItem is a separate argument and
     * may or may not be the same object.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}

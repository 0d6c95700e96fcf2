/*
 * Inflates or binds a screen layout with twenty-four child views: cover, title, counters, a
 * progress bar, two RecyclerViews, an entry block, a price, payment rows with their icons, a save
 * text and a quit row. Both inflate overloads end in bind. bind resolves every child through find,
 * which throws on the first absent id, so a returned binding never holds a null field. getRoot
 * returns the LinearLayout root.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torteren.secondmoveliveproject.R;

/** Views of activity_group_join.xml. */
public final class GroupJoinBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * llRoot comes from a lookup of ll_root. findViewById also tests the root itself, so this may
     * or may not be the same object as rootView.
     */
    public final LinearLayout llRoot;
    public final ImageView ivBack;
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvCircleId;
    public final TextView tvIntro;
    public final TextView tvModel;
    public final TextView tvBrowserNum;
    public final TextView tvSignInNum;
    public final TextView tvOnlienNum;
    public final TextView tvPrizePool;
    public final TextView tvDiamond;
    public final ProgressBar pbDiamond;
    public final RecyclerView rvUser;
    public final RecyclerView rvSign;
    public final ConstraintLayout clEnter;
    public final TextView tvPrice;
    public final LinearLayout llPay;
    public final LinearLayout llWchat;
    public final ImageView ivWchat;
    public final LinearLayout llZfb;
    public final ImageView ivZfb;
    public final TextView tvSave;
    public final LinearLayout llQuit;

    /**
     * The twenty-five parameters, many of the same type, must arrive in field order. bind passes
     * them in exactly this order, and the constructor is private, so bind is the only way in.
     */
    private GroupJoinBinding(LinearLayout rootView, LinearLayout llRoot, ImageView ivBack, ImageView ivCover, TextView tvTitle, TextView tvCircleId, TextView tvIntro, TextView tvModel, TextView tvBrowserNum, TextView tvSignInNum, TextView tvOnlienNum, TextView tvPrizePool, TextView tvDiamond, ProgressBar pbDiamond, RecyclerView rvUser, RecyclerView rvSign, ConstraintLayout clEnter, TextView tvPrice, LinearLayout llPay, LinearLayout llWchat, ImageView ivWchat, LinearLayout llZfb, ImageView ivZfb, TextView tvSave, LinearLayout llQuit) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivBack = ivBack;
        this.ivCover = ivCover;
        this.tvTitle = tvTitle;
        this.tvCircleId = tvCircleId;
        this.tvIntro = tvIntro;
        this.tvModel = tvModel;
        this.tvBrowserNum = tvBrowserNum;
        this.tvSignInNum = tvSignInNum;
        this.tvOnlienNum = tvOnlienNum;
        this.tvPrizePool = tvPrizePool;
        this.tvDiamond = tvDiamond;
        this.pbDiamond = pbDiamond;
        this.rvUser = rvUser;
        this.rvSign = rvSign;
        this.clEnter = clEnter;
        this.tvPrice = tvPrice;
        this.llPay = llPay;
        this.llWchat = llWchat;
        this.ivWchat = ivWchat;
        this.llZfb = llZfb;
        this.ivZfb = ivZfb;
        this.tvSave = tvSave;
        this.llQuit = llQuit;
    }

    public static GroupJoinBinding inflate(LayoutInflater inflater) {
        // A null parent with attach set to false means no container layout params and no addView
        // call, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    public static GroupJoinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root pick up layout params from
        // parent. The next line attaches it when asked, so both cases share bind.
        View root = inflater.inflate(R.layout.activity_group_join, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Throws like generated view binding when a view is missing. */
    public static GroupJoinBinding bind(View root) {
        // Lookups run left to right (ll_root, then iv_back, and so on), so when several ids are
        // absent only the first is reported. A view whose class does not match its cast fails with
        // ClassCastException.
        return new GroupJoinBinding((LinearLayout) root, (LinearLayout) find(root, R.id.ll_root), (ImageView) find(root, R.id.iv_back), (ImageView) find(root, R.id.iv_cover), (TextView) find(root, R.id.tv_title), (TextView) find(root, R.id.tv_circle_id), (TextView) find(root, R.id.tv_intro), (TextView) find(root, R.id.tv_model), (TextView) find(root, R.id.tv_browser_num), (TextView) find(root, R.id.tv_sign_in_num), (TextView) find(root, R.id.tv_onlien_num), (TextView) find(root, R.id.tv_prize_pool), (TextView) find(root, R.id.tv_diamond), (ProgressBar) find(root, R.id.pb_diamond), (RecyclerView) find(root, R.id.rv_user), (RecyclerView) find(root, R.id.rv_sign), (ConstraintLayout) find(root, R.id.cl_enter), (TextView) find(root, R.id.tv_price), (LinearLayout) find(root, R.id.ll_pay), (LinearLayout) find(root, R.id.ll_wchat), (ImageView) find(root, R.id.iv_wchat), (LinearLayout) find(root, R.id.ll_zfb), (ImageView) find(root, R.id.iv_zfb), (TextView) find(root, R.id.tv_save), (LinearLayout) find(root, R.id.ll_quit));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // getResourceName gives the package:type/entry form of the id, so the message names the
        // layout entry rather than a raw integer.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

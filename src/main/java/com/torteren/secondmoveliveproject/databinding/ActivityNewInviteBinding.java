/*
 * Groups the views of an invite screen: a search field, buttons, coin labels, a user list under a
 * pull-to-refresh layout and two side panels. This class offers no inflate or bind. Whoever calls
 * the public constructor must find every view and pass it in the order of the parameters.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Views of activity_new_invite.xml. */
public final class ActivityNewInviteBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout, so it cannot be the same object as llRoot, which is a
     * LinearLayout.
     */
    public final ConstraintLayout rootView;
    public final EditText etSearch;
    public final ImageView ivBack;
    public final ImageView ivBg;
    public final ImageView ivBtn;
    public final ImageView ivRule;
    public final LinearLayout llCoin;
    public final LinearLayout llRoot;
    public final RelativeLayout rlBinding;
    public final RelativeLayout rlLeft;
    public final RelativeLayout rlRight;
    public final RecyclerView rvUser;
    public final SmartRefreshLayout srView;
    public final TextView tvCoin;
    public final TextView tvCoinCount;
    public final TextView tvCoinTitle;
    public final TextView tvNowCoin;
    public final TextView tvNowCoinCount;
    public final TextView tvNowCoinTitle;
    public final TextView tvRecord;
    public final TextView tvSearch;
    public final View vLeft;
    public final View vRight;

    /**
     * Stores each argument unchanged with no null check, so a null passed in leaves that field
     * null. The order must match all twenty-three parameters exactly, because two views of the
     * same type swapped in the call would go unnoticed.
     */
    public ActivityNewInviteBinding(ConstraintLayout rootView, EditText etSearch, ImageView ivBack, ImageView ivBg, ImageView ivBtn, ImageView ivRule, LinearLayout llCoin, LinearLayout llRoot, RelativeLayout rlBinding, RelativeLayout rlLeft, RelativeLayout rlRight, RecyclerView rvUser, SmartRefreshLayout srView, TextView tvCoin, TextView tvCoinCount, TextView tvCoinTitle, TextView tvNowCoin, TextView tvNowCoinCount, TextView tvNowCoinTitle, TextView tvRecord, TextView tvSearch, View vLeft, View vRight) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.ivBtn = ivBtn;
        this.ivRule = ivRule;
        this.llCoin = llCoin;
        this.llRoot = llRoot;
        this.rlBinding = rlBinding;
        this.rlLeft = rlLeft;
        this.rlRight = rlRight;
        this.rvUser = rvUser;
        this.srView = srView;
        this.tvCoin = tvCoin;
        this.tvCoinCount = tvCoinCount;
        this.tvCoinTitle = tvCoinTitle;
        this.tvNowCoin = tvNowCoin;
        this.tvNowCoinCount = tvNowCoinCount;
        this.tvNowCoinTitle = tvNowCoinTitle;
        this.tvRecord = tvRecord;
        this.tvSearch = tvSearch;
        this.vLeft = vLeft;
        this.vRight = vRight;
    }

    /**
     * Returns the ConstraintLayout type rather than View, so callers get the root's own class
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Resolves the views of the circle management screen: a back icon, then rows for notice, dynamic
 * sharing, join model, show, online, sign-in, permission and guard. Five rows come as a
 * LinearLayout, an icon or text, and a plain View. The notice row has no icon, and the permission
 * and guard rows have only their container. inflate builds the tree and bind looks up each id
 * through find, so the object is only created when all twenty ids exist.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.torteren.secondmoveliveproject.R;

/** Views of circle_manage.xml. */
public final class CircleManageBinding implements ViewBinding {
    /**
     * rootView and llRoot are the same LinearLayout, because bind passes root for both.
     */
    public final LinearLayout rootView;
    public final LinearLayout llRoot;
    public final ImageView ivBack;
    public final LinearLayout llNotice;
    /**
     * The v* fields are looked up without a cast, so any view class is accepted for them.
     */
    public final View vNotice;
    public final LinearLayout llShareDynamic;
    public final ImageView ivShareDynamic;
    public final View vShare;
    public final LinearLayout llJoinModel;
    public final TextView tvJoinModel;
    public final View vJoinModel;
    public final LinearLayout llShow;
    public final ImageView ivShow;
    public final View vShow;
    public final LinearLayout llOnline;
    public final ImageView ivOnline;
    public final View vOnline;
    public final LinearLayout llSignIn;
    public final ImageView ivSignIn;
    public final View vSignIn;
    public final LinearLayout llPermission;
    public final LinearLayout llGuard;

    /**
     * Private, so instances come only from bind, which fixes the order of the twenty-two
     * arguments.
     */
    private CircleManageBinding(LinearLayout rootView, LinearLayout llRoot, ImageView ivBack, LinearLayout llNotice, View vNotice, LinearLayout llShareDynamic, ImageView ivShareDynamic, View vShare, LinearLayout llJoinModel, TextView tvJoinModel, View vJoinModel, LinearLayout llShow, ImageView ivShow, View vShow, LinearLayout llOnline, ImageView ivOnline, View vOnline, LinearLayout llSignIn, ImageView ivSignIn, View vSignIn, LinearLayout llPermission, LinearLayout llGuard) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivBack = ivBack;
        this.llNotice = llNotice;
        this.vNotice = vNotice;
        this.llShareDynamic = llShareDynamic;
        this.ivShareDynamic = ivShareDynamic;
        this.vShare = vShare;
        this.llJoinModel = llJoinModel;
        this.tvJoinModel = tvJoinModel;
        this.vJoinModel = vJoinModel;
        this.llShow = llShow;
        this.ivShow = ivShow;
        this.vShow = vShow;
        this.llOnline = llOnline;
        this.ivOnline = ivOnline;
        this.vOnline = vOnline;
        this.llSignIn = llSignIn;
        this.ivSignIn = ivSignIn;
        this.vSignIn = vSignIn;
        this.llPermission = llPermission;
        this.llGuard = llGuard;
    }

    public static CircleManageBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached tree that the caller must attach.
        return bind(inflater.inflate(R.layout.circle_manage, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    public static CircleManageBinding bind(View root) {
        // A wrong class at any id throws ClassCastException. A missing id throws from find, naming
        // the first absent id in argument order.
        return new CircleManageBinding((LinearLayout) root, (LinearLayout) root, (ImageView) find(root, R.id.iv_back), (LinearLayout) find(root, R.id.ll_notice), find(root, R.id.v_notice), (LinearLayout) find(root, R.id.ll_share_dynamic), (ImageView) find(root, R.id.iv_share_dynamic), find(root, R.id.v_share), (LinearLayout) find(root, R.id.ll_join_model), (TextView) find(root, R.id.tv_join_model), find(root, R.id.v_join_model), (LinearLayout) find(root, R.id.ll_show), (ImageView) find(root, R.id.iv_show), find(root, R.id.v_show), (LinearLayout) find(root, R.id.ll_online), (ImageView) find(root, R.id.iv_online), find(root, R.id.v_online), (LinearLayout) find(root, R.id.ll_sign_in), (ImageView) find(root, R.id.iv_sign_in), find(root, R.id.v_sign_in), (LinearLayout) find(root, R.id.ll_permission), (LinearLayout) find(root, R.id.ll_guard));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // getResourceName turns the int id into its resource name for the message.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

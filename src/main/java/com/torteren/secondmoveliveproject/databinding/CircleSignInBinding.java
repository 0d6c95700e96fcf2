/*
 * Resolves the views of a circle sign-in list screen: a back icon, a ViewPager with left and right
 * pointer images, and a RecyclerView under a SmartRefreshLayout. inflate builds the tree and bind
 * looks up each id through find, throwing at once if any is absent. Every field is therefore
 * non-null after construction.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** Views of activity_circle_sign_in_list.xml. */
public final class CircleSignInBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Same object as rootView, because bind passes root for both.
     */
    public final LinearLayout llRoot;
    public final ImageView ivBack;
    /**
     * This is the androidx.viewpager ViewPager, not ViewPager2, so it takes a PagerAdapter rather
     * than a RecyclerView adapter.
     */
    public final ViewPager vpSignIn;
    public final ImageView pointerLeft;
    public final ImageView pointerRight;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvCircleSignIn;

    private CircleSignInBinding(LinearLayout rootView, LinearLayout llRoot, ImageView ivBack, ViewPager vpSignIn, ImageView pointerLeft, ImageView pointerRight, SmartRefreshLayout refreshLayout, RecyclerView rvCircleSignIn) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivBack = ivBack;
        this.vpSignIn = vpSignIn;
        this.pointerLeft = pointerLeft;
        this.pointerRight = pointerRight;
        this.refreshLayout = refreshLayout;
        this.rvCircleSignIn = rvCircleSignIn;
    }

    public static CircleSignInBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree detached.
        return bind(inflater.inflate(R.layout.activity_circle_sign_in_list, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    public static CircleSignInBinding bind(View root) {
        // Ids are checked in argument order, and a view of the wrong class throws
        // ClassCastException.
        return new CircleSignInBinding((LinearLayout) root, (LinearLayout) root, (ImageView) find(root, R.id.iv_back), (ViewPager) find(root, R.id.vp_sign_in), (ImageView) find(root, R.id.pointer_left), (ImageView) find(root, R.id.pointer_right), (SmartRefreshLayout) find(root, R.id.refresh_layout), (RecyclerView) find(root, R.id.rv_circle_sign_in));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

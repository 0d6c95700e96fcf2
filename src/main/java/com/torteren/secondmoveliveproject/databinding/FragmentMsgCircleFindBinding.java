/*
 * Inflates or binds a fragment layout with a refresh container, a nested scroll view, two
 * RecyclerViews and a back-to-top text view. inflate builds the tree, attaches it when asked and
 * delegates to bind. bind resolves all five children through find, which throws on the first
 * absent id, so a returned binding holds no null field. getRoot returns the FrameLayout root.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.torteren.secondmoveliveproject.R;

/** Views of fragment_msg_circle_find.xml. */
public final class FragmentMsgCircleFindBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final SmartRefreshLayout rvRefreshLayout;
    public final NestedScrollView nsView;
    public final RecyclerView rvUser;
    public final RecyclerView rvRecommend;
    public final TextView tvBackToTop;

    private FragmentMsgCircleFindBinding(FrameLayout rootView, SmartRefreshLayout rvRefreshLayout, NestedScrollView nsView, RecyclerView rvUser, RecyclerView rvRecommend, TextView tvBackToTop) {
        this.rootView = rootView;
        this.rvRefreshLayout = rvRefreshLayout;
        this.nsView = nsView;
        this.rvUser = rvUser;
        this.rvRecommend = rvRecommend;
        this.tvBackToTop = tvBackToTop;
    }

    public static FragmentMsgCircleFindBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is given only for layout params; the next line does the attaching, so bind sees
        // the same root either way.
        View root = inflater.inflate(R.layout.fragment_msg_circle_find, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Throws like generated view binding when a view is missing. */
    public static FragmentMsgCircleFindBinding bind(View root) {
        // Finds run in argument order, so the first missing id is the one reported. rvUser and
        // rvRecommend share a type and are told apart only by their ids.
        return new FragmentMsgCircleFindBinding((FrameLayout) root, (SmartRefreshLayout) find(root, R.id.rv_refresh_layout), (NestedScrollView) find(root, R.id.ns_view), (RecyclerView) find(root, R.id.rv_user), (RecyclerView) find(root, R.id.rv_recommend), (TextView) find(root, R.id.tv_back_to_top));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // getResourceName converts the int id into its package:type/entry form for the message.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

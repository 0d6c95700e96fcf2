/*
 * Inflates a fragment layout and gathers its refresh container, list, refresh icon and a nested
 * binding for an included layout. inflate builds the tree and optionally attaches it. It then
 * looks up each child and wraps the one with id in_null through LayoutNullBinding.bind.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** Views of fragment_article.xml. */
public final class FragmentArticleBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LayoutNullBinding inNull;
    public final ImageView ivRefresh;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;

    private FragmentArticleBinding(FrameLayout rootView, LayoutNullBinding inNull, ImageView ivRefresh, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.inNull = inNull;
        this.ivRefresh = ivRefresh;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public static FragmentArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take layout params from parent, while attachment
        // is left to the next line.
        View root = inflater.inflate(R.layout.fragment_article, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        // The three direct views are stored as findViewById returns them, null included. The root
        // cast needs a FrameLayout.
        return new FragmentArticleBinding((FrameLayout) root,
                LayoutNullBinding.bind(root.findViewById(R.id.in_null)),
                root.findViewById(R.id.iv_refresh),
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.refresh_layout));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

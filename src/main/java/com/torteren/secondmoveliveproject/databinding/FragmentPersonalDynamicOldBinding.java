/*
 * Inflates a fragment layout holding a refresh container, a list, a refresh icon, an unlock text
 * view and an included layout bound through LayoutNullBinding. inflate creates the tree against
 * parent and attaches it only when asked. It then looks up each child and wraps the include with
 * id in_null.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** Views of fragment_personal_dynamic_old.xml. */
public final class FragmentPersonalDynamicOldBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LayoutNullBinding inNull;
    public final ImageView ivRefresh;
    public final RecyclerView recyviewDynamicList;
    public final SmartRefreshLayout smartrefreshlayout;
    public final TextView tvUnlock;

    private FragmentPersonalDynamicOldBinding(FrameLayout rootView, LayoutNullBinding inNull, ImageView ivRefresh,
            RecyclerView recyviewDynamicList, SmartRefreshLayout smartrefreshlayout, TextView tvUnlock) {
        this.rootView = rootView;
        this.inNull = inNull;
        this.ivRefresh = ivRefresh;
        this.recyviewDynamicList = recyviewDynamicList;
        this.smartrefreshlayout = smartrefreshlayout;
        this.tvUnlock = tvUnlock;
    }

    public static FragmentPersonalDynamicOldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false keeps inflate from attaching while still giving the root layout params from
        // parent. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_personal_dynamic_old, parent, false);
        if (attachToParent) parent.addView(root);
        // The four direct views come straight from findViewById, so an absent id leaves a null
        // field rather than raising an error. The root cast needs a FrameLayout.
        return new FragmentPersonalDynamicOldBinding((FrameLayout) root,
                LayoutNullBinding.bind(root.findViewById(R.id.in_null)),
                root.findViewById(R.id.iv_refresh),
                root.findViewById(R.id.recyview_dynamic_list),
                root.findViewById(R.id.smartrefreshlayout),
                root.findViewById(R.id.tv_unlock));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

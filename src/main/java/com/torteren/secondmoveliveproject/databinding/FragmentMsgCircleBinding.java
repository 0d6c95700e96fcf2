/*
 * Inflates or binds a fragment layout whose CoordinatorLayout root holds an AppBarLayout. inflate
 * creates the tree and forwards to bind, and bind requires the app bar through find. As a result,
 * a returned binding never holds a null app bar.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;

import com.torteren.secondmoveliveproject.R;

/** Views of fragment_msg_circle.xml. */
public final class FragmentMsgCircleBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;

    private FragmentMsgCircleBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
    }

    public static FragmentMsgCircleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false applies parent's layout params to the
        // root. Adding the root by hand afterwards keeps one code path for both cases.
        View root = inflater.inflate(R.layout.fragment_msg_circle, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Throws like generated view binding when a view is missing. */
    public static FragmentMsgCircleBinding bind(View root) {
        return new FragmentMsgCircleBinding((CoordinatorLayout) root, (AppBarLayout) find(root, R.id.app_bar_layout));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // The exception names the missing id by its package:type/entry resource name rather than
        // the raw integer.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

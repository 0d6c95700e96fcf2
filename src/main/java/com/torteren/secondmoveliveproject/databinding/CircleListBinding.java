/*
 * Holds a dialog's root LinearLayout and its RecyclerView, passed in through the public
 * constructor with no lookup or null check.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_list.xml. */
public final class CircleListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView rvCircle;

    public CircleListBinding(LinearLayout rootView, RecyclerView rvCircle) {
        this.rootView = rootView;
        this.rvCircle = rvCircle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

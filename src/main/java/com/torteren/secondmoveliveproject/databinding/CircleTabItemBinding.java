/*
 * Holds one tab item, a LinearLayout root and its TextView, passed in ready-found through the
 * public constructor with no checks.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of item_circle_tab.xml. */
public final class CircleTabItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvTab;

    public CircleTabItemBinding(LinearLayout rootView, TextView tvTab) {
        this.rootView = rootView;
        this.tvTab = tvTab;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

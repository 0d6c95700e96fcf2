/*
 * Wraps the empty or error state layout, whose root is itself the StateLayout. There is no child
 * lookup, and the only check is on the root's class.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.StateLayout;

/** Views of layout_null.xml (a list's empty/error state), included as "in_null". */
public final class LayoutNullBinding implements ViewBinding {
    public final StateLayout rootView;
    public final StateLayout stateLayout;

    /**
     * Both fields point at one object, so either can be used.
     */
    private LayoutNullBinding(StateLayout rootView) {
        this.rootView = rootView;
        this.stateLayout = rootView;
    }

    public static LayoutNullBinding bind(View view) {
        // Any other root is reported as a missing state_layout view, with the same message that a
        // failed child lookup gives elsewhere.
        if (!(view instanceof StateLayout)) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.state_layout));
        }
        return new LayoutNullBinding((StateLayout) view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

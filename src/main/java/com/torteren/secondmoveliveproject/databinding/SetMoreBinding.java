/*
 * Holds the circle "more settings" dialog's root, its cancel text and one option text, passed in
 * by the caller and stored as given.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_set_more.xml. */
public final class SetMoreBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCancel;
    public final TextView tvVal1;

    public SetMoreBinding(LinearLayout rootView, TextView tvCancel, TextView tvVal1) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvVal1 = tvVal1;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

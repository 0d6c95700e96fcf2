/*
 * Holds the views of a topic-type dialog (a RecyclerView plus cancel and confirm texts), given
 * ready-found to the public constructor.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_topic_type.xml. */
public final class CircleTopicTypeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView rv;
    public final TextView tvCancel;
    public final TextView tvConfirm;

    /**
     * Stores each argument as given; nothing is looked up or checked.
     */
    public CircleTopicTypeBinding(LinearLayout rootView, RecyclerView rv, TextView tvCancel, TextView tvConfirm) {
        this.rootView = rootView;
        this.rv = rv;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

/*
 * Holds a topic-type dialog row: its LinearLayout root and title text, as the caller passes them.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_item_topic_type.xml. */
public final class TopicItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvTitle;

    public TopicItemBinding(LinearLayout rootView, TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

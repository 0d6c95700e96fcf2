/*
 * Groups a list dialog's root, its RecyclerView and two text views into one object; the caller
 * looks the views up and passes them in, since nothing here inflates or searches.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_article_type.xml. */
public final class DialogArticleTypeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView rv;
    public final TextView tvCancel;
    public final TextView tvTitle;

    /**
     * No argument is checked, so a null passed here stays null in its field.
     */
    public DialogArticleTypeBinding(LinearLayout rootView, RecyclerView rv, TextView tvCancel, TextView tvTitle) {
        this.rootView = rootView;
        this.rv = rv;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

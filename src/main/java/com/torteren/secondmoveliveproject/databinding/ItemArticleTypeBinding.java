/*
 * Inflates a list row whose whole layout is a single TextView and exposes that view twice, as the
 * root and as tvTitle.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.torteren.secondmoveliveproject.R;

/** Views of item_article_type.xml. */
public final class ItemArticleTypeBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView tvTitle;

    private ItemArticleTypeBinding(TextView rootView) {
        this.rootView = rootView;
        // tvTitle aliases rootView: both fields point at the same TextView, so text set through
        // either shows in the row.
        this.tvTitle = rootView;
    }

    /** Inflates a row for parent without adding it (the list adds its rows itself). */
    public static ItemArticleTypeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The cast needs the layout root to be a TextView; any other root class throws
        // ClassCastException.
        return new ItemArticleTypeBinding((TextView) inflater.inflate(R.layout.item_article_type, parent, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

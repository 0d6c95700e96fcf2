/*
 * Inflates or binds a layout with a title, a RecyclerView and a cancel text view. inflate only
 * creates the tree and delegates to bind, so both paths share the same lookups. bind resolves each
 * required child through find, which stops with an exception naming the missing id instead of
 * leaving a null field.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.torteren.secondmoveliveproject.R;

/** Views of dialog_more_action.xml. */
public final class DialogMoreActionBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvTitle;
    public final RecyclerView rv;
    public final TextView tvCancel;

    private DialogMoreActionBinding(LinearLayout rootView, TextView tvTitle, RecyclerView rv, TextView tvCancel) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.rv = rv;
        this.tvCancel = tvCancel;
    }

    public static DialogMoreActionBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_more_action, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    public static DialogMoreActionBinding bind(View root) {
        // Lookups run left to right, so the first missing id is the one reported. A view of the
        // wrong class fails its cast with ClassCastException instead.
        return new DialogMoreActionBinding((LinearLayout) root, (TextView) find(root, R.id.tv_title), (RecyclerView) find(root, R.id.rv), (TextView) find(root, R.id.tv_cancel));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // points at the layout entry.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

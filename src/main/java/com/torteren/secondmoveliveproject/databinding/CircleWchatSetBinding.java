/*
 * Resolves a settings screen's views (back icon, save text, an image and one price input) from a
 * LinearLayout root. inflate builds the tree and bind looks up each id through find, which throws
 * if any is missing. The holder is therefore never built with a null field.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.torteren.secondmoveliveproject.R;

/** Views of activity_circle_wchat_set.xml. */
public final class CircleWchatSetBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Same object as rootView, because bind passes root for both.
     */
    public final LinearLayout llRoot;
    public final ImageView ivBack;
    public final TextView tvSave;
    public final ImageView ivWx;
    public final EditText etPrice;

    private CircleWchatSetBinding(LinearLayout rootView, LinearLayout llRoot, ImageView ivBack, TextView tvSave, ImageView ivWx, EditText etPrice) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivBack = ivBack;
        this.tvSave = tvSave;
        this.ivWx = ivWx;
        this.etPrice = etPrice;
    }

    public static CircleWchatSetBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree detached for the caller to
        // attach.
        return bind(inflater.inflate(R.layout.activity_circle_wchat_set, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    public static CircleWchatSetBinding bind(View root) {
        return new CircleWchatSetBinding((LinearLayout) root, (LinearLayout) root, (ImageView) find(root, R.id.iv_back), (TextView) find(root, R.id.tv_save), (ImageView) find(root, R.id.iv_wx), (EditText) find(root, R.id.et_price));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // The exception message carries the missing id's resource name from getResourceName.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

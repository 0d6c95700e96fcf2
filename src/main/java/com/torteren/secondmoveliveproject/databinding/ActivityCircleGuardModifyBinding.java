/*
 * Resolves a screen's views (back icon, save text, an image and three price inputs for month, year
 * and forever) from one inflated LinearLayout. inflate builds the tree and bind looks up each id
 * through find. A missing view therefore fails while the holder is being built, never later
 * through a null field.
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

/** Views of activity_circle_guard_modify.xml. */
public final class ActivityCircleGuardModifyBinding implements ViewBinding {
    /**
     * rootView and llRoot are one object, because bind passes root for both.
     */
    public final LinearLayout rootView;
    public final LinearLayout llRoot;
    public final ImageView ivBack;
    public final TextView tvSave;
    public final ImageView ivGuard;
    public final EditText etPriceMonth;
    public final EditText etPriceYear;
    public final EditText etPriceForever;

    private ActivityCircleGuardModifyBinding(LinearLayout rootView, LinearLayout llRoot, ImageView ivBack, TextView tvSave, ImageView ivGuard, EditText etPriceMonth, EditText etPriceYear, EditText etPriceForever) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivBack = ivBack;
        this.tvSave = tvSave;
        this.ivGuard = ivGuard;
        this.etPriceMonth = etPriceMonth;
        this.etPriceYear = etPriceYear;
        this.etPriceForever = etPriceForever;
    }

    public static ActivityCircleGuardModifyBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree detached, so the caller must
        // attach getRoot itself.
        return bind(inflater.inflate(R.layout.activity_circle_guard_modify, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    public static ActivityCircleGuardModifyBinding bind(View root) {
        // A view with the right id but another class makes its cast throw ClassCastException here.
        return new ActivityCircleGuardModifyBinding((LinearLayout) root, (LinearLayout) root, (ImageView) find(root, R.id.iv_back), (TextView) find(root, R.id.tv_save), (ImageView) find(root, R.id.iv_guard), (EditText) find(root, R.id.et_price_month), (EditText) find(root, R.id.et_price_year), (EditText) find(root, R.id.et_price_forever));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // getResourceName turns the int id into its resource name for the message.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

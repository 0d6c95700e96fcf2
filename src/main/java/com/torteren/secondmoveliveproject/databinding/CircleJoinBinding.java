/*
 * Holds the views of a circle join-mode settings screen: back icon, free and pay texts, a pay
 * panel with a price input, and a save text. They are supplied ready-found through the public
 * constructor.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of activity_circle_join_model.xml. */
public final class CircleJoinBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etPrice;
    public final ImageView ivBack;
    public final LinearLayout llPay;
    /**
     * llRoot is a RelativeLayout, so it is a different object from the LinearLayout rootView.
     */
    public final RelativeLayout llRoot;
    public final TextView tvFree;
    public final TextView tvPay;
    public final TextView tvSave;

    public CircleJoinBinding(LinearLayout rootView, EditText etPrice, ImageView ivBack, LinearLayout llPay, RelativeLayout llRoot, TextView tvFree, TextView tvPay, TextView tvSave) {
        this.rootView = rootView;
        this.etPrice = etPrice;
        this.ivBack = ivBack;
        this.llPay = llPay;
        this.llRoot = llRoot;
        this.tvFree = tvFree;
        this.tvPay = tvPay;
        this.tvSave = tvSave;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

/*
 * Pairs a LinearLayout root with content, ok and title text views passed in by the caller; nothing
 * is inflated or looked up here.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of dialog_invite_rule.xml. */
public final class InviteRuleBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvContent;
    public final TextView tvOk;
    public final TextView tvTitle;

    public InviteRuleBinding(LinearLayout rootView, TextView tvContent, TextView tvOk, TextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    /**
     * The narrowed return type lets callers use the root as a LinearLayout directly.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

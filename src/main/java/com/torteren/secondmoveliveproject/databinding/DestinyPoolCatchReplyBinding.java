/*
 * Holds direct references to the nine views of one inflated layout so callers can reach them
 * without repeated lookups. inflate builds the tree and hands its root to the private constructor,
 * which resolves every child id once. getRoot then returns that same root for use as dialog or
 * screen content.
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

/** Views of destiny_pool_catch_reply.xml. */
public final class DestinyPoolCatchReplyBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etContent;
    public final ImageView ivAvatar;
    public final ImageView ivImage;
    public final TextView tvCancel;
    public final TextView tvContent;
    public final TextView tvName;
    public final TextView tvOk;
    public final TextView tvTotal;

    private DestinyPoolCatchReplyBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when no descendant carries the id, and that null is stored
        // unchanged in the field.
        etContent = rootView.findViewById(R.id.et_content);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        ivImage = rootView.findViewById(R.id.iv_image);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvName = rootView.findViewById(R.id.tv_name);
        tvOk = rootView.findViewById(R.id.tv_ok);
        tvTotal = rootView.findViewById(R.id.tv_total);
    }

    public static DestinyPoolCatchReplyBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent means the root's XML layout params are not resolved against any
        // container. The cast requires the layout root to be a LinearLayout.
        return new DestinyPoolCatchReplyBinding((LinearLayout) inflater.inflate(R.layout.destiny_pool_catch_reply, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

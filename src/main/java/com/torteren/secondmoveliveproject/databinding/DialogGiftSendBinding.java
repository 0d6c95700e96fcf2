/*
 * Inflates a small layout and keeps its root, a name text view and a send button together: inflate
 * creates the tree, looks up both children and passes them to the private constructor.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.torteren.secondmoveliveproject.R;

/** Views of dialog_gift_send.xml. */
public final class DialogGiftSendBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvGiftName;
    public final Button btnSend;

    private DialogGiftSendBinding(LinearLayout rootView, TextView tvGiftName, Button btnSend) {
        this.rootView = rootView;
        this.tvGiftName = tvGiftName;
        this.btnSend = btnSend;
    }

    public static DialogGiftSendBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's XML layout params are dropped and the view is not
        // attached anywhere; the caller decides where it goes.
        View root = inflater.inflate(R.layout.dialog_gift_send, null, false);
        // Each lookup returns null if its id is absent, and that null reaches the field unchecked.
        return new DialogGiftSendBinding((LinearLayout) root, root.findViewById(R.id.tv_gift_name), root.findViewById(R.id.btn_send));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

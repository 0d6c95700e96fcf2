/*
 * Shows two tappable text rows stacked vertically, the caller's label and a fixed cancel label,
 * and reports the tapped row's index to a listener. Tapping a row does not dismiss the dialog
 * here; the listener decides that.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice dialog: the given action (choice 0) and cancel (choice 1).
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(int which);
    }

    private final LinearLayout content;

    public ConfirmDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setListener(ConfirmListener listener, String label) {
        // Clearing first lets setListener be called again on the same dialog without rows piling
        // up.
        content.removeAllViews();
        String[] choices = {label, "取消"};
        for (int i = 0; i < choices.length; i++) {
            int which = i;
            TextView choice = new TextView(getContext());
            choice.setText(choices[i]);
            choice.setGravity(Gravity.CENTER);
            choice.setPadding(0, 40, 0, 40);
            // which is a fresh copy on each pass, so each row reports its own index: 0 for the
            // label, 1 for cancel.
            choice.setOnClickListener(v -> listener.onConfirm(which));
            // The width of 600 and the padding of 40 are raw pixels, not scaled by screen density.
            content.addView(choice, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}

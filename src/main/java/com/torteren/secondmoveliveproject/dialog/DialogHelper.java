package com.torteren.secondmoveliveproject.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's dialogs around a ready view: along the bottom or top of the screen, or in its middle.
 */
public final class DialogHelper {

    /** A full-width dialog along the bottom of the screen; a tap outside closes it. */
    public static Dialog createDialog(View view) {
        return createDialog(view, false);
    }

    /** The same, along the top of the screen when top. */
    public static Dialog createDialog(View view, boolean top) {
        Dialog dialog = new Dialog(view.getContext());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(top ? Gravity.TOP : Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** A dialog in the middle of the screen, marginDp from its left and right edges. */
    public static AlertDialog createAlertDialog(Context context, View view, int marginDp, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        dialog.setOnShowListener(d -> {
            int margin = Math.round(marginDp * context.getResources().getDisplayMetrics().density);
            int width = context.getResources().getDisplayMetrics().widthPixels - 2 * margin;
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        });
        return dialog;
    }
}

/*
 * Shows an alert dialog and toasts on behalf of an Activity or Context. showToast passes no level
 * to showToastWithLevel, and only a level of "e" also logs the message before the toast is posted
 * to the UI thread. The last toast is kept in a static field so that each new toast cancels the
 * one before it.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class DialogToastUtils {

    public static String ACTION_OPEN_DOCUMENT = "android.intent.action.OPEN_DOCUMENT";
    private static Dialog dialog;
    private static String HEX_DIGITS = "0123456789ABCDEF";
    public static int KITKAT_SDK_INT = 19;
    private static Toast mToast;

    //弹框
    public static final void showMessageDialog(Context context, String  fileMessage, String  title) {
        // Each comma becomes a line break, so "a,b" shows as two lines; a null message throws
        // NullPointerException here, before any dialog is built.
        fileMessage = fileMessage.replace(",", "\n");
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(fileMessage)
                .setNegativeButton("\u77e5\u9053\u4e86", null)
                .create()
                .show();
    }

    //关闭弹框
    public static final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // The reference is cleared after dismissal, so a second call does nothing.
            dialog = null;
        }
    }

    //自定义toast
    public static final void showToastWithLevel(final Activity activity, final  String  message, final String  level) {
        // The comparison starts from the literal, so a null level (which showToast passes) does
        // not throw; any level other than "e" skips logging.
        if ("e".equals(level)) {
            Log.e("sdkDemo", message);
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This runs on the UI thread, so the static mToast is read and replaced from one
                // thread; cancelling the previous toast stops rapid calls from queueing up.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    //调用自定义
    public static final void showToast(Activity activity, final String message) {
        showToastWithLevel(activity, message, null);
    }


}

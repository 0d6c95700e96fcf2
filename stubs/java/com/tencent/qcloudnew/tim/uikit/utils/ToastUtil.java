// Stand-in for TUIKit's ToastUtil (the app's renamed TUIKit copy is not to be had here).
package com.tencent.qcloudnew.tim.uikit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, shown on the main thread with the application's context.
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    private static void show(final String message, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application(), message, duration).show();
            }
        });
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

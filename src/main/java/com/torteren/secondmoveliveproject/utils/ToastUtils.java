/*
 * Shows a long toast on the foreground BaseActivity from any thread. On the main thread the toast
 * is shown at once; on other threads it is posted to the application's main Handler. A null or
 * empty message, or no foreground activity, shows nothing.
 */
package com.torteren.secondmoveliveproject.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseAppLication;

/**
 * Toast提示消息
 */
public final class ToastUtils {

    /**
     * 提供的API显示提示信息（在主线程中操作）
     * @param message message
     */
    public static void showOnUiThread(final String message) {
        // TextUtils.isEmpty treats null and "" alike, so both are dropped before the thread check.
        if (!TextUtils.isEmpty(message)) {
            if (isMainThread()) {
                showToast(message);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                };
                // Posting moves the toast to the main looper, since Toast.makeText needs a thread
                // with a Looper.
                BaseAppLication.getMainHandler().post(runnable);
            }
        }
    }

    static void showToast(String msg) {
        // The foreground activity is looked up when the toast is shown, not when it was requested,
        // so a posted toast goes to whichever activity is in front at that moment.
        BaseActivity activity = BaseActivity.getForegroundActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 查看当前是否在主线程中
     * <p>主线程和子线程的线程ID是不一样的</p>
     * <ul>
     *     <li>true: myTid() == BaseAppLication.getMainThreadId()</li>
     *     <li>false: myTid() != BaseAppLication.getMainThreadId()</li>
     * </ul>
     * @return true/false
     */
    private static boolean isMainThread() {
        return android.os.Process.myTid() == BaseAppLication.getMainThreadId();
    }

}

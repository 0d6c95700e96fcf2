/*
 * Checks one runtime permission. When it is not granted, the method shows a dialog offering to
 * open this app's system settings page and returns false. Below API 23 (M) every permission counts
 * as granted, so the method returns true without checking. The result reflects the state at the
 * moment of the call, and what the user does in settings is not reported back.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * 检查权限
 */
public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * context is used both to show the dialog and to start the settings activity, so it must be
     * able to host a dialog.
     */
    public static boolean checkPermission(Context context, String permission) {
        // Runtime permissions start at API 23; earlier releases grant permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager
                    .PERMISSION_GRANTED) {
                // The dialog is built for each call, so it and its settings button belong to this
                // caller's screen.
                AlertDialog permissionDialog = new AlertDialog.Builder(context)
                        .setMessage("\u7406\u7531\uff1a\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u9700\u8981\u5f00\u542f\u6743\u9650\uff0c\u9274\u4e8e\u60a8\u7981\u7528\u76f8\u5173\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u8bbe\u7f6e\u5f00\u542f\u6743\u9650")
                        .setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                            // Closes the dialog first, then opens the app details settings screen
                            // for this package through a URI of the form "package:" followed by
                            // the package name.
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();

                                Uri packageURI = Uri
                                        .parse("package:"
                                                + context.getPackageName());
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        packageURI);
                                context.startActivity(intent);
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel only closes the dialog; the caller has already received
                                // false.
                                dialog.cancel();
                            }
                        }).create();
                permissionDialog.show();
                // false is returned right after show(), before the user taps either button.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}

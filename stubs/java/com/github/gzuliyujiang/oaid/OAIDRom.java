// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * ROM checks: system properties and the Coolpad ID service.
 */
public final class OAIDRom {

    private OAIDRom() {
    }

    /**
     * Reads a system property through android.os.SystemProperties (hidden API, so by reflection);
     * returns defValue when it cannot be read.
     */
    public static String sysProperty(String key, String defValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defValue);
            return value != null ? value.toString() : defValue;
        } catch (Throwable e) {
            return defValue;
        }
    }

    /**
     * True only when the package com.coolpad.deviceidsupport is installed.
     */
    public static boolean isCoolpad(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }
}

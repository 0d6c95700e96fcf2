// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid;

import android.util.Log;

/**
 * Debug log under the tag "OAID".
 */
public final class OAIDLog {

    private OAIDLog() {
    }

    public static void print(Object log) {
        Log.d("OAID", String.valueOf(log));
    }
}

/*
 * Reports whether a click comes within 1000 ms of the last accepted click, using one static
 * timestamp shared by every caller.
 */
package com.torteren.secondmoveliveproject.utils;

public final class DoubleClickGuard {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long timestamp = System.currentTimeMillis();

        // Only accepted clicks update lastClickTime: clicks at t, t+600 and t+1100 ms return
        // false, true, false, because t+1100 is measured against t.
        if ((timestamp - lastClickTime) < 1000){
            return true;
        }
        lastClickTime = timestamp;
        return false;
    }
}

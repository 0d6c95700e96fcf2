package com.spg.common;

/**
 * App-wide switches.
 */
public final class AppConfig {
    /** Whether the user must tick the recharge agreement by hand before paying. */
    public static boolean requireManualAgreement = true;
}

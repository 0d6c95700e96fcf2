// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid.impl;

import com.github.gzuliyujiang.oaid.IOAID;

/**
 * Holds the provider chosen by the first lookup in the process.
 */
public final class OAIDFactory {

    public static IOAID ioaid;

    private OAIDFactory() {
    }
}

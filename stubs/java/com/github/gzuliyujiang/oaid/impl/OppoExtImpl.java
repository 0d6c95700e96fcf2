// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid.impl;

import android.content.Context;

import com.github.gzuliyujiang.oaid.IGetter;
import com.github.gzuliyujiang.oaid.IOAID;
import com.github.gzuliyujiang.oaid.OAIDException;

/**
 * OPPO / OnePlus StdID service (the fallback when OppoImpl is not supported).
 * There is no such service on this host, so it is never supported.
 */
public class OppoExtImpl implements IOAID {

    public OppoExtImpl(Context context) {
    }

    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter getter) {
        getter.onOAIDGetError(new OAIDException("OPPO StdID service not available"));
    }
}

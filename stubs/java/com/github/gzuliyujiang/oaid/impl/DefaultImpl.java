// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid.impl;

import com.github.gzuliyujiang.oaid.IGetter;
import com.github.gzuliyujiang.oaid.IOAID;
import com.github.gzuliyujiang.oaid.OAIDException;

/**
 * Used when no provider is found: never supported, and doGet always reports an error.
 */
public class DefaultImpl implements IOAID {

    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter getter) {
        getter.onOAIDGetError(new OAIDException("OAID/AAID was not supported"));
    }
}

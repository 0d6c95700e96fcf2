// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid;

/**
 * An OAID provider.
 */
public interface IOAID {

    boolean supported();

    void doGet(IGetter getter);
}

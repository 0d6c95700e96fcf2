// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid;

/**
 * Receives the result of {@link IOAID#doGet(IGetter)}.
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}

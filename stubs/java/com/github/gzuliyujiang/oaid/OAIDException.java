// Stand-in for the OAID library (Android_CN_OAID by gzuliyujiang), which no registry serves.
package com.github.gzuliyujiang.oaid;

/**
 * Error handed to {@link IGetter#onOAIDGetError(Exception)}.
 */
public final class OAIDException extends RuntimeException {

    public OAIDException(String message) {
        super(message);
    }
}

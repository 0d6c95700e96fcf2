// Stand-in for the app's renamed copy of the RxEasyHttp library (not served by any registry).
package com.tencent.RxRetrofitHttp.exception;

/**
 * A failed request: the HTTP status, or {@link ERROR#NETWORD_ERROR} when no answer came.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Codes of failures that have no HTTP status. */
    public static class ERROR {
        public static final int NETWORD_ERROR = 1002;
    }
}

// Stand-in for the app's renamed copy of the RxEasyHttp library (not served by any registry).
package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * The answer of a request, on the main thread: the raw body, or the error.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}

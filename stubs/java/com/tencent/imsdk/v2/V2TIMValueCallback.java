// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}

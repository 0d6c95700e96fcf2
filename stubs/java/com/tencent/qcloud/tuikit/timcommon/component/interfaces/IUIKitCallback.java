// Stand-in for Tencent TUIKit (timcommon): not served in a form that runs on the JVM.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

/** Told how a TUIKit call ended (onSuccess/onError) and how far it has got (onProgress). */
public abstract class IUIKitCallback {
    public void onSuccess(Object data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }

    public void onProgress(Object curSize) {
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

/** Hears one-to-one messages as they arrive and as they are changed. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageModified(V2TIMMessage msg) {
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

/** The offline push of a message (none is pushed here). */
public class V2TIMOfflinePushInfo {
}

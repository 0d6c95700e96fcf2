// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

/** A member of a group, as group messages and events name them. */
public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

/**
 * A user's IM profile. Only the fields set are changed by setSelfInfo.
 */
public class V2TIMUserFullInfo extends V2TIMUserInfo {
    private Integer level;
    private String selfSignature;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getLevel() {
        return level == null ? 0 : level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    /** Copies the fields that info sets. */
    void update(V2TIMUserFullInfo info) {
        if (info.nickName != null) nickName = info.nickName;
        if (info.faceUrl != null) faceUrl = info.faceUrl;
        if (info.level != null) level = info.level;
        if (info.selfSignature != null) selfSignature = info.selfSignature;
    }

    static V2TIMUserFullInfo of(String userID) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        return info;
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2): the served SDK is native and does not run on the JVM.
package com.tencent.imsdk.v2;

/**
 * A user's IM profile. Only the fields set are changed by setSelfInfo.
 */
public class V2TIMUserFullInfo {
    private String userID;
    private String nickName;
    private String faceUrl;
    private Integer level;

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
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

    /** Copies the fields that info sets. */
    void update(V2TIMUserFullInfo info) {
        if (info.nickName != null) nickName = info.nickName;
        if (info.faceUrl != null) faceUrl = info.faceUrl;
        if (info.level != null) level = info.level;
    }

    static V2TIMUserFullInfo of(String userID) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        return info;
    }
}

package com.torteren.secondmoveliveproject.TXKit;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * The app's side of the IM service.
 */
public final class TxImManager {

    private static final TxImManager instance = new TxImManager();

    public static TxImManager getInstance() {
        return instance;
    }

    /** Sets the signed-in user's IM avatar. */
    public void setAvatar(String url) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setFaceUrl(url);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}

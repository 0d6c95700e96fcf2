package com.torteren.secondmoveliveproject.TXKit;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * The app's side of the IM service.
 */
public final class TxImManager {

    private static final TxImManager instance = new TxImManager();

    /** The outcome is not used. */
    private static final V2TIMCallback IGNORED = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    public static TxImManager getInstance() {
        return instance;
    }

    /** Logs the signed-in user into IM with their IM id (tengxuncode). */
    public void login(String imId) {
        V2TIMManager.getInstance().login(imId, "", IGNORED);
    }

    /** Sets the signed-in user's IM avatar. */
    public void setAvatar(String url) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setFaceUrl(url);
        V2TIMManager.getInstance().setSelfInfo(info, IGNORED);
    }
}

// Stand-in for Tencent TUIKit (tuichat): not served in a form that runs on the JVM.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

/** Sends messages into the one-to-one chat set by setChatInfo. */
public class C2CChatPresenter {
    private ChatInfo chatInfo;

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void sendMessage(TUIMessageBean message, boolean onlineUserOnly, final IUIKitCallback callback) {
        // Passes null offline push info, so offline receivers get no push; TUIKit's presenter
        // builds push info for each message it sends.
        V2TIMManager.getMessageManager().sendMessage(message.getV2TIMMessage(), chatInfo.getId(), null, 0, onlineUserOnly, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        callback.onSuccess(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError("C2CChatPresenter", code, desc);
                    }
                });
    }
}

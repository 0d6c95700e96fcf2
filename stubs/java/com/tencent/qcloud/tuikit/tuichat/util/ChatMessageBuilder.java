// Stand-in for Tencent TUIKit (tuichat): not served in a form that runs on the JVM.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/** Makes the chat-row messages to send, each wrapping a created IM message. */
public class ChatMessageBuilder {

    public static TUIMessageBean buildTextMessage(String text) {
        return wrap(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        return wrap(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), description, extension));
    }

    private static TUIMessageBean wrap(V2TIMMessage message) {
        TUIMessageBean bean = new TUIMessageBean();
        bean.setCommonAttribute(message);
        return bean;
    }
}

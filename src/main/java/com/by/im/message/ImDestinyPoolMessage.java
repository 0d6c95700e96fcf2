package com.by.im.message;

/** The custom IM message of a destiny-pool reply: the original words and image, the reply's words and image. */
public class ImDestinyPoolMessage {
    public String sendText;
    public String sendIcon;
    public String replyText;
    public String replyIcon;
}

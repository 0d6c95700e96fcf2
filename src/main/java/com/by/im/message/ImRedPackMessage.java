package com.by.im.message;

/** The custom IM message of a red packet sent in a one-to-one chat: its id, play type and words. */
public class ImRedPackMessage {
    public String rid;
    public int playType;
    public String content;
}

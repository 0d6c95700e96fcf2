package com.by.im.message;

/** The custom IM message of a red packet sent in a group chat. */
public class ImGroupRedPackMessage {
}

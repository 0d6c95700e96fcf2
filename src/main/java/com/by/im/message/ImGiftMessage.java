package com.by.im.message;

/** The custom IM message of a gift given in a one-to-one chat ("chat-gift"); money is what the gift brings its receiver. */
public class ImGiftMessage {
    public String img;
    public String giftsName;
    public String text;
    public String giftsNum;
    public String uuid;
    public String giftsId;
    public String giftsPrice;
    public String svgaUrl;
    public String money;
    public String type;
}

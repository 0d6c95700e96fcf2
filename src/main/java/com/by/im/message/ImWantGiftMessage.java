package com.by.im.message;

/** The custom IM message asking the other user for a gift ("want-gift"). */
public class ImWantGiftMessage {
    public String img;
    public String giftsName;
    public String giftsId;
    public String giftsPrice;
    public String svgaUrl;
}

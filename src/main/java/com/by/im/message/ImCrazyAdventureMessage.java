package com.by.im.message;

/**
 * The custom IM message of a crazy adventure ("crazy-adventure"): words and a picture offered for a
 * gift; state 1 once the gift is given.
 */
public class ImCrazyAdventureMessage {
    public String giftImg;
    public String giftsName;
    public String giftsId;
    public String giftsPrice;
    public String svgaUrl;
    public String text;
    public String resourceUrl;
    public int state;
}

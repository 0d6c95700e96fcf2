package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean;

/**
 * One seat as the room's IM group keeps it in its attributes.
 */
public class SeatInfo {
    public static final int STATUS_FREE = 0;
    public static final int STATUS_USED = 1;
    public static final int STATUS_CLOSE = 2;

    /** 0 free, 1 taken, 2 locked. */
    public int status;
    public boolean mute;
    /** The IM id of the seated user, "" when free. */
    public String user;
}

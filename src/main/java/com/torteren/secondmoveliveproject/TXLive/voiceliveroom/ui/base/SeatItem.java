package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.base;

import java.io.Serializable;

/**
 * One seat of the room's seat grid, with the seated user's profile.
 */
public class SeatItem implements Serializable {
    public boolean isUsed;
    public boolean isClose;
    public boolean isMute;
    public String userId;
    public String userName;
    public String userAvatar;
    public String userDefined;
}

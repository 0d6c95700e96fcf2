package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean;

/**
 * A room user's IM profile.
 */
public class RoomUserInfo {
    public String userId;
    public String userName;
    public String avatarURL;
    /** The IM signature: JSON of charm, head wear, halo and noble level. */
    public String userDefined;
}

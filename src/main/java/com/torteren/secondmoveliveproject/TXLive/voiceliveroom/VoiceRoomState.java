package com.torteren.secondmoveliveproject.TXLive.voiceliveroom;

/**
 * A voice room as its IM group's attributes describe it.
 */
public class VoiceRoomState {
    /** The IM group id. */
    public String roomId;
    public String roomName;
    /** The owner's IM id. */
    public String ownerId;
    public int seatSize;

    /** One seat's state. */
    public static class SeatState {
        public String userId;
        public boolean mute;
        public int status;
    }
}

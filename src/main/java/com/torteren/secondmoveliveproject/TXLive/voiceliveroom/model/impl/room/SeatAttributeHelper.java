package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomState;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's group attributes: "roomInfo" holds the room (JSON of {@link VoiceRoomState}), "seat" + index
 * holds each seat (JSON of {@link SeatInfo}).
 */
public class SeatAttributeHelper {
    public static final String ROOM_INFO = "roomInfo";
    public static final String SEAT = "seat";

    private static final Gson gson = new Gson();

    public static HashMap<String, String> buildRoomAttributes(VoiceRoomState state) {
        HashMap<String, String> map = new HashMap<>();
        map.put(ROOM_INFO, gson.toJson(state));
        return map;
    }

    public static HashMap<String, String> buildSeatAttributes(int index, SeatInfo info) {
        HashMap<String, String> map = new HashMap<>();
        map.put(SEAT + index, gson.toJson(info));
        return map;
    }

    /** The room, or null when the attributes hold none. */
    public static VoiceRoomState parseRoomState(Map<String, String> map) {
        String json = map == null ? null : map.get(ROOM_INFO);
        return json == null ? null : gson.fromJson(json, VoiceRoomState.class);
    }

    /** The seats 0..seatSize-1; a seat with no entry is free. */
    public static List<SeatInfo> parseSeatInfos(Map<String, String> map, int seatSize) {
        List<SeatInfo> seats = new ArrayList<>();
        for (int i = 0; i < seatSize; i++) seats.add(parseSeat(map, i));
        return seats;
    }

    public static SeatInfo parseSeat(Map<String, String> map, int index) {
        String json = map == null ? null : map.get(SEAT + index);
        SeatInfo info = json == null ? null : gson.fromJson(json, SeatInfo.class);
        if (info == null) info = new SeatInfo();
        if (info.user == null) info.user = "";
        return info;
    }
}

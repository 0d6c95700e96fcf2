package com.torteren.secondmoveliveproject.bean;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A room's fans club. Opened from a video room with "identity" and "userRoomId".
 */
public class RoomFansTuanActivity extends BaseActivityNew {
}

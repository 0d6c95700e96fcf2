package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The room's notice (公告) setting. Opened from the room settings with the room's id in "userRoomId".
 */
public class RoomSetingGGActivity extends BaseActivityNew {
}

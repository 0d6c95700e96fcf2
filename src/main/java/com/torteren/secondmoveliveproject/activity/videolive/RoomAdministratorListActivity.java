package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The room's administrators. Opened from the room settings with the room's id in "userRoomId".
 */
public class RoomAdministratorListActivity extends BaseActivityNew {
}

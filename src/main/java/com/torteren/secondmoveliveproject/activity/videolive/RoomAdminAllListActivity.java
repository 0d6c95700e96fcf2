package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * All of a room's administrators, opened from a live room.
 */
public class RoomAdminAllListActivity extends BaseActivityNew {
}

package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The room's chat-banned users. Opened from the room settings with the room's id in "userRoomId".
 */
public class BannedManagementActivity extends BaseActivityNew {
}

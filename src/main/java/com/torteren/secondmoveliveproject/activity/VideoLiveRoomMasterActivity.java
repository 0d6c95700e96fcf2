package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The anchor's video live room.
 */
public class VideoLiveRoomMasterActivity extends BaseActivityNew {
}
